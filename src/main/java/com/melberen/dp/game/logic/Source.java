/*
 * Holds a water source's color index and position slot, both range-checked by their setters, and
 * returns the one shared cached source bitmap at the requested size.
 */
package com.melberen.dp.game.logic;

import android.graphics.Bitmap;

import com.melberen.dp.constants.Constants;
import com.melberen.dp.managers.ImageResourceManager;
import com.melberen.plumberland.R;

public class Source extends GameObject implements Drawable {

	protected short color;
	protected short position;
	
	public Source(short color, short position) {
		super();
		// Going through the setters applies their upper-bound checks; a value that is too large
		// leaves the field at its default 0.
		setColor(color);
		setPosition(position);
	}
	

	/**
	 * @return color
	 */
	public short getColor() {
		return color;
	}
	
	/**
	 * @param color
	 */
	public void setColor(short color) {
		if(color < Constants.COLORS.length) {
			this.color = color;
		}
	}
	
	/**
	 * @return short
	 */
	public short getPosition() {
		return position;
	}

	/**
	 * @param position
	 */
	public void setPosition(short position) {
		if(position < Constants.N_SOURCES) {
			this.position = position;
		}
	}

	@Override
	public Bitmap getImage(int width, int height) {
		// Every source uses the same drawable and cache key, so only the width and height change
		// the bitmap.
		return ImageResourceManager.getInstance().getCachedImage(R.drawable.source, "source", width, height);
	}

	
}
