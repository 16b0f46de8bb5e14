package com.melberen.dp.game.logic;

import android.graphics.Bitmap;

import com.melberen.dp.managers.ImageResourceManager;

/**
 * A drawable overlay that only carries visibility and a cached image.
 */
public class HelpColors extends GameObject implements Drawable {

	/** boolean per verificare se l'immagine e' visibile o meno */
	protected boolean visible = false;
	protected int image;
	protected String cacheKey;
	
	
	
	/**
	 * Costruttore della classe
	 * @param image
	 * @param cacheKey
	 */
	public HelpColors(int image, String cacheKey) {
		super();
		this.image = image;
		this.cacheKey = cacheKey;
	}
	
	/**
	 * @return boolean
	 */
	public boolean isVisible() {
		return visible;
	}
	
	/**
	 * @param visible
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	@Override
	public Bitmap getImage(int width, int height) {
		// The image id and cache key select the cached bitmap at the requested pixel size.
		return ImageResourceManager.getInstance().getCachedImage(image, cacheKey, width, height);
	}

	
	
}
