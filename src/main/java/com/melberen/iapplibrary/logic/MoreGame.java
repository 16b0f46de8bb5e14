/*
 * Builds one promoted-app entry from a DOM element and starts an asynchronous icon download keyed
 * by its id. The loader reports back through onImageReceived, which stores the bitmap and, if an
 * Activity was set, posts a BitmapDisplayer to the UI thread to fill the current ImageView. The
 * view may be attached before or after the download finishes: setImageView shows a bitmap that is
 * already stored, and otherwise the later callback does.
 */
package com.melberen.iapplibrary.logic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.melberen.iapplibrary.IAppHPActivity;
import com.melberen.iapplibrary.constants.Constants;
import com.melberen.iapplibrary.utility.media.AsyncImageLoaderGET;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MoreGame implements AsyncImageLoaderGET.ImageCallback {
	
	// XML tags
	private static final String ATTR_ID = "id";
	private static final String TAG_ICON = "icon";
	private static final String TAG_DESCRIPTION = "description";
	private static final String TAG_LINK = "link";
	private static final String TAG_PRICE = "price";
	private static final String TAG_PCKG_NAME = "pckg_name";
	
	private int id;
	private String icon;
	private String description;
	private String link;
	private String price;
	private String pckgName;
	
	private boolean installed;
	private AsyncImageLoaderGET imageLoader;
	private Bitmap bitmap;
	private ImageView imageView;
	/**
	 * Side length in pixels of the displayed square image; 0 means the bitmap is shown at its own
	 * size.
	 */
	private int dim;
	
	// Activity
	private Activity activity;
	
	/**
	 * Returns null instead of throwing, so callers must check the result. A missing id attribute,
	 * a non-numeric id, or a recognised child element with no text (getFirstChild gives null) all
	 * end in the catch.
	 */
	public static MoreGame newInstance(Node node, Context context) {
		try {
			// More game element
			MoreGame moreGame = new MoreGame();
			
			// Get the app id
			moreGame.setId(Integer.parseInt(node.getAttributes().getNamedItem(ATTR_ID).getNodeValue()));
			
			// More game attributes
			NodeList list = node.getChildNodes();
	        // Whitespace text nodes and unknown elements match no tag and are skipped; a tag that
	        // is absent leaves its field null.
	        for(int i = 0; i < list.getLength(); i++) {
		    	Node elem = list.item(i);
		
		    	// Set the attribute
		    	String elemName = elem.getNodeName();
		    	if(TAG_ICON.equals(elemName)) {
		    		// Icon url
		    		moreGame.setIcon(elem.getFirstChild().getNodeValue());
		    	} else if(TAG_DESCRIPTION.equals(elemName)) {
		    		// Description
		    		moreGame.setDescription(elem.getFirstChild().getNodeValue());
		    	} else if(TAG_LINK.equals(elemName)) {
		    		// Link
		    		moreGame.setLink(elem.getFirstChild().getNodeValue());
		    	} else if(TAG_PRICE.equals(elemName)) {
		    		// Price
		    		moreGame.setPrice(elem.getFirstChild().getNodeValue());
		    	} else if(TAG_PCKG_NAME.equals(elemName)) {
		    		// Application package name
		    		moreGame.setPckgName(elem.getFirstChild().getNodeValue());
		    	}
	        }
	        
	        // Get the application icon
			String iconUrl =
				IAppHPActivity.appServerName + Constants.MOREGAMES_URL + moreGame.getId();
			// The URL uses the numeric id, not the icon element's text: for id 7 it is the server
			// name, then MOREGAMES_URL, then 7. The id is also the loader's key.
			moreGame.imageLoader = new AsyncImageLoaderGET(iconUrl, moreGame, moreGame.getId(),context);
			moreGame.imageLoader.setDim(140);
			// Started only after the loader is stored and its size set, so the callback can safely
			// clear the field.
			moreGame.imageLoader.start();
	        
	        return moreGame;
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Same parsing and null-on-failure rules as newInstance; only the URL constant
	 * (MOREGAMES_URL_HP) and the loader size (160 instead of 140) differ.
	 */
	public static MoreGame newBigInstance(Node node, Context context) {
		try {
			// More game element
			MoreGame moreGame = new MoreGame();

			// Get the app id
			moreGame.setId(Integer.parseInt(node.getAttributes().getNamedItem(ATTR_ID).getNodeValue()));

			// More game attributes
			NodeList list = node.getChildNodes();
			for(int i = 0; i < list.getLength(); i++) {
				Node elem = list.item(i);

				// Set the attribute
				String elemName = elem.getNodeName();
				if(TAG_ICON.equals(elemName)) {
					// Icon url
					moreGame.setIcon(elem.getFirstChild().getNodeValue());
				} else if(TAG_DESCRIPTION.equals(elemName)) {
					// Description
					moreGame.setDescription(elem.getFirstChild().getNodeValue());
				} else if(TAG_LINK.equals(elemName)) {
					// Link
					moreGame.setLink(elem.getFirstChild().getNodeValue());
				} else if(TAG_PRICE.equals(elemName)) {
					// Price
					moreGame.setPrice(elem.getFirstChild().getNodeValue());
				} else if(TAG_PCKG_NAME.equals(elemName)) {
					// Application package name
					moreGame.setPckgName(elem.getFirstChild().getNodeValue());
				}
			}

			// Get the application icon
			String iconUrl =
					IAppHPActivity.appServerName + Constants.MOREGAMES_URL_HP + moreGame.getId();
			moreGame.imageLoader = new AsyncImageLoaderGET(iconUrl, moreGame, moreGame.getId(),context);
			moreGame.imageLoader.setDim(160);
			moreGame.imageLoader.start();

			return moreGame;
		} catch (Exception e) {
			return null;
		}
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPckgName() {
		return pckgName;
	}

	public void setPckgName(String pckgName) {
		this.pckgName = pckgName;
	}

	public boolean isInstalled() {
		return installed;
	}

	public void setInstalled(boolean installed) {
		this.installed = installed;
	}

	public AsyncImageLoaderGET getAsyncImageLoaderGET() {
		return imageLoader;
	}

	public void setAsyncImageLoaderGET(AsyncImageLoaderGET imageLoader) {
		this.imageLoader = imageLoader;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	public ImageView getImageView() {
		return imageView;
	}
	
	/**
	 * Resets dim to 0, so both this call and any later BitmapDisplayer run show the bitmap
	 * unscaled.
	 */
	public void setImageView(ImageView imageView) {
		// Set the image view without image resize
		this.imageView = imageView;
		this.dim = 0;
		if(this.bitmap != null && imageView != null) {
			imageView.setImageBitmap(bitmap);
			imageView.invalidate();
		}
	}
	
	/**
	 * Stores dim for later callbacks. With dim 80, a 200x100 bitmap becomes 80x80, so its aspect
	 * ratio is not kept.
	 */
	public void setImageView(ImageView imageView, int dim) {
		// Set image dimension
		this.imageView = imageView;
		this.dim = dim;
		if(this.bitmap != null && imageView != null) {
			imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, dim, dim , true));
			imageView.invalidate();
		}
	}

	/**
	 * The key is ignored because each instance owns its loader. The bitmap is stored first so that
	 * a view attached later still gets it. After this, getAsyncImageLoaderGET returns null.
	 */
	@Override
	public void onImageReceived(int key, Bitmap image) {
		// Set the bitmap
		this.bitmap = image;
		
		// At this point bitmap is loaded then can be removed
		imageLoader = null;

		// Set imageView
		BitmapDisplayer bitmapDisplayer = new BitmapDisplayer(bitmap,imageView);
		// Without an Activity nothing is shown now, but the next setImageView call applies the
		// stored bitmap. ImageView must be changed on the UI thread.
		if(activity != null) {
			activity.runOnUiThread(bitmapDisplayer);
		}
	}
	
	public Bitmap getBitmap() {
		return bitmap;
	}
	
	/**
	 * Captures the ImageView that is current at callback time, so a view attached afterwards is
	 * not touched by this runnable.
	 */
	class BitmapDisplayer implements Runnable
	{
		Bitmap bitmap;
		ImageView imageView;
		
		public BitmapDisplayer(Bitmap bitmap, ImageView imageView) {
			this.bitmap = bitmap;
			this.imageView = imageView;
		}
		
		/**
		 * dim is read from the enclosing MoreGame when run executes, not when the runnable was
		 * built.
		 */
		public void run() {
			// Set the image
			if(imageView != null && bitmap != null) {
				imageView.setImageBitmap(bitmap);
				
		    	// Set image scaled to dimension
		    	if(dim == 0) {
		    		imageView.setImageBitmap(bitmap);
		    	} else {
		    		imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, dim, dim , true));
		    	}
			}
	    }
	}

}
