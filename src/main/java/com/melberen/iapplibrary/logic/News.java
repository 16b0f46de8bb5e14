/*
 * Builds one news item from a DOM element, copying its id attribute and known child elements, then
 * starts an asynchronous download of its icon. The downloaded bitmap is stored in onImageReceived
 * and shown through a BitmapDisplayer on the UI thread when an Activity is set. Otherwise it is
 * shown when an ImageView is later attached with setImageView, scaled to dim when dim is non-zero.
 */
package com.melberen.iapplibrary.logic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.melberen.iapplibrary.IAppHPActivity;
import com.melberen.iapplibrary.utility.media.AsyncImageLoaderGET;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class News implements AsyncImageLoaderGET.ImageCallback {
	
	private static final String ATTR_ID = "id";
	private static final String TAG_TITOLO = "titolo";
	private static final String TAG_TESTO = "testo";
	private static final String TAG_ICONA = "icon";
	private static final String TAG_DATA = "data";
	private static final String TAG_LINK = "link";
	
	private int id;
	private String titolo;
	private String testo;
	private String icona;
	private String data;
	private String link;
	private AsyncImageLoaderGET imageLoader;
	private Bitmap bitmap;
	
	private ImageView imageView;
	private int dim;
	
	// Activity
	private Activity activity;
	
	/**
	 * Returns null on any failure: a missing or non-numeric id, or a recognised child element with
	 * no text, ends in the catch.
	 */
	public static News newInstance(Node node, Context context) {
		try {
			// News element
			News news = new News();
			
			// Get the news id
			news.setId(Integer.parseInt(node.getAttributes().getNamedItem(ATTR_ID).getNodeValue()));
			
			// News attributes
			NodeList list = node.getChildNodes();
	        // Text nodes and unrecognised elements are skipped; fields for absent tags stay null.
	        for(int i = 0; i < list.getLength(); i++) {
		    	Node elem = list.item(i);
		
		    	// Set the attribute
		    	String elemName = elem.getNodeName();
		    	if(TAG_LINK.equals(elemName)) {
		    		// Link
		    		news.setLink(elem.getFirstChild().getNodeValue());
		    	} else if(TAG_TITOLO.equals(elemName)) {
		    		// Title
		    		news.setTitolo(elem.getFirstChild().getNodeValue());
		    	} else if(TAG_TESTO.equals(elemName)) {
		    		// Text
		    		news.setTesto(elem.getFirstChild().getNodeValue());
		    	} else if(TAG_ICONA.equals(elemName)) {
		    		// Icon
		    		news.setIcona(elem.getFirstChild().getNodeValue());
		    	} else if(TAG_DATA.equals(elemName)) {
		    		// Date
		    		news.setData(elem.getFirstChild().getNodeValue());
		    	}
	        }
	        
	        // Get the news icon
			String iconUrl =
				IAppHPActivity.appServerName + news.getIcona();
			// Unlike MoreGame, the URL is the server name followed directly by the icon element's
			// text, and the id is passed only as the loader's key.
			news.imageLoader = new AsyncImageLoaderGET(iconUrl, news, news.getId(),context);
			news.imageLoader.setDim(62);
			news.imageLoader.start();
	        
	        return news;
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

	public String getTitolo() {
		return titolo;
	}

	public void setTitolo(String titolo) {
		this.titolo = titolo;
	}

	public String getTesto() {
		return testo;
	}

	public void setTesto(String testo) {
		this.testo = testo;
	}

	public String getIcona() {
		return icona;
	}

	public void setIcona(String icona) {
		this.icona = icona;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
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
	 * Unlike MoreGame, imageView is not null-checked here, so passing null once a bitmap exists
	 * throws.
	 */
	public void setImageView(ImageView imageView) {
		// Set the image view without image resize
		this.imageView = imageView;
		this.dim = 0;
		if(this.bitmap != null) {
			imageView.setImageBitmap(bitmap);
			imageView.invalidate();
		}
	}
	
	/**
	 * Stores dim for later callbacks and, if the bitmap is already loaded, shows a dim by dim
	 * filtered copy; dim 62 turns any bitmap into 62x62.
	 */
	public void setImageView(ImageView imageView, int dim) {
		// Set image dimension
		this.imageView = imageView;
		this.dim = dim;
		if(this.bitmap != null) {
			imageView.setImageBitmap(Bitmap.createScaledBitmap(bitmap, dim, dim , true));
			imageView.invalidate();
		}
	}

	/**
	 * The key is ignored. The bitmap is stored before anything else so that a later setImageView
	 * can still display it, and the loader reference is dropped once loading is done.
	 */
	@Override
	public void onImageReceived(int key, Bitmap image) {
		// Set the bitmap
		this.bitmap = image;
		
		// At this point bitmap is loaded then can be removed
		imageLoader = null;

		// Set imageView
		BitmapDisplayer bitmapDisplayer = new BitmapDisplayer(bitmap,imageView);
		// The display is posted with runOnUiThread because views must only be changed on the UI
		// thread; with no Activity set, nothing is shown until setImageView is called.
		if(activity != null) {
			activity.runOnUiThread(bitmapDisplayer);
		}
	}
	
	public Bitmap getBitmap() {
		return bitmap;
	}
	
	class BitmapDisplayer implements Runnable
	{
		Bitmap bitmap;
		ImageView imageView;
		
		public BitmapDisplayer(Bitmap bitmap, ImageView imageView) {
			this.bitmap = bitmap;
			this.imageView = imageView;
		}
		
		/**
		 * Uses the ImageView captured at callback time but reads dim from the enclosing News when
		 * it runs; it does nothing if no view was attached.
		 */
		public void run() {
			// Set the image
			if(imageView != null && bitmap != null)
			{
				// Bitmap is loaded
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
