package com.melberen.dp.game.logic;

import android.graphics.Bitmap;

import com.melberen.dp.managers.ImageResourceManager;

/**
 * Classe per gli oggetti che non hanno valenza logica ma solo grafica
 * 
 */
public class StaticImage extends GameObject implements Drawable {

	protected int image;
	protected String cacheKey;
	
	/**
	 * Costruttore della classe
	 * @param image
	 * @param cacheKey
	 */
	public StaticImage(int image, String cacheKey) {
		super();
		this.image = image;
		this.cacheKey = cacheKey;
	}

	@Override
	public Bitmap getImage(int width, int height) {
		// The image id and cache key pick the cached bitmap, scaled to the given width and height.
		return ImageResourceManager.getInstance().getCachedImage(image, cacheKey, width, height);
	}
	
	
}
