package com.melberen.dp.game.logic;

import android.graphics.Bitmap;

/**
 * Interfaccia per le classi disegnabili
 *
 */
public interface Drawable {
	/**
	 * @param percentualeX
	 * @param percentualeY
	 * @return Bitmap
	 */
	public Bitmap getImage(int percentualeX, int percentualeY);
}
