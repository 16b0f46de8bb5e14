package com.melberen.dp.game.logic;

import android.graphics.Bitmap;

/**
 * Interfaccia per le classi disegnabili
 *
 */
public interface Drawable {
	/**
	 * @param width
	 * @param height
	 * @return Bitmap
	 */
	public Bitmap getImage(int width, int height);
}
