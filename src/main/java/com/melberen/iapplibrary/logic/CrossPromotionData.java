/*
 * Serializable holder for a list of unique code strings plus a counter; codes are added without
 * duplicates and read back as one comma-joined string.
 */
package com.melberen.iapplibrary.logic;

import java.io.Serializable;
import java.util.Vector;

public class CrossPromotionData implements Serializable {
	
	private static final long serialVersionUID = -3604165766568417629L;
	
	private Vector<String> cpCodes;
	private int nExec;
	
	public CrossPromotionData() {
		// Initialization
		cpCodes = new Vector<String>();
		nExec = 0;
	}
	
	/**
	 * Joins in insertion order with no trailing comma: codes "a" and "b" give "a,b", and an empty
	 * list gives an empty string.
	 */
	public String getCpCodesAsString() {
		String code = new String();
		for(int i = 0; i < cpCodes.size(); i++) {
			code += (i > 0 ? "," : "") + cpCodes.get(i);
		}
		return code;
	}
	
	public void addCpCode(String code) {
		for(int i = 0; i < cpCodes.size(); i++) {
			if(cpCodes.get(i).equals(code)) {
				return;
			}
		}
		cpCodes.add(code);
	}
	
	public int getnExec() {
		return nExec;
	}

	public void setnExec(int nExec) {
		this.nExec = nExec;
	}
	
	public void incnExec() {
		nExec++;
	}

}
