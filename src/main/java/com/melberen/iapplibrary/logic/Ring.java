/*
 * Builds one entry from a DOM element by copying known child element texts into fields, parsing
 * the category as an int. Unlike MoreGame and News, it has no id attribute and downloads no image.
 */
package com.melberen.iapplibrary.logic;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Ring {
	
	// XML tags
	private static final String TAG_TEXT_VALUE = "text_value";
	private static final String TAG_ICON = "icon";
	private static final String TAG_LINK = "link";
	private static final String TAG_ID_CATEGORY = "id_category";
	private static final String TAG_PCKG_NAME = "pckg_name";
	private static final String TAG_TYPE = "type";
	
	private String pckgName;
	private String icon;
	private String textValue;
	private int idCategory;
	private String type;
	private String link;
	
	/**
	 * Returns null if anything throws, for example an id_category that is not an integer or a
	 * recognised element with no text child; callers must check for null.
	 */
	public static Ring newInstance(Node node) {
		try {
			// Ring element
			Ring ring = new Ring();
			
			// Ring attributes
			NodeList list = node.getChildNodes();
	        // Whitespace text nodes and unknown elements match no tag and are skipped. Absent tags
	        // leave strings null and idCategory at 0, and a repeated tag keeps its last value.
	        for(int i = 0; i < list.getLength(); i++) {
		    	Node elem = list.item(i);
		
		    	// Set the attribute
		    	String elemName = elem.getNodeName();
		    	if(TAG_TEXT_VALUE.equals(elemName)) {
		    		// Text
		    		ring.setTextValue(elem.getFirstChild().getNodeValue());
		    	} else if(TAG_ICON.equals(elemName)) {
		    		// Icon url
		    		ring.setIcon(elem.getFirstChild().getNodeValue());
		    	} else if(TAG_LINK.equals(elemName)) {
		    		// Link
		    		ring.setLink(elem.getFirstChild().getNodeValue());
		    	} else if(TAG_ID_CATEGORY.equals(elemName)) {
		    		// Id category
		    		ring.setIdCategory(Integer.parseInt(elem.getFirstChild().getNodeValue()));
		    	}  else if(TAG_PCKG_NAME.equals(elemName)) {
		    		// Application package name
		    		ring.setPckgName(elem.getFirstChild().getNodeValue());
		    	} else if(TAG_TYPE.equals(elemName)) {
		    		// Type
		    		ring.setType(elem.getFirstChild().getNodeValue());
		    	}
	        }
	        
	        // Reached only if every recognised element parsed; fields may still be partly unset.
	        return ring;
		} catch (Exception e) {
			return null;
		}
	}

	public String getPckgName() {
		return pckgName;
	}

	public void setPckgName(String pckgName) {
		this.pckgName = pckgName;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTextValue() {
		return textValue;
	}

	public void setTextValue(String textValue) {
		this.textValue = textValue;
	}

	public int getIdCategory() {
		return idCategory;
	}

	public void setIdCategory(int idCategory) {
		this.idCategory = idCategory;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

}
