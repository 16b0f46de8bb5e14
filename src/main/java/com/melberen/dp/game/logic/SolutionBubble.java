package com.melberen.dp.game.logic;

import android.graphics.Bitmap;

import com.melberen.dp.constants.Constants;
import com.melberen.dp.managers.ImageResourceManager;

public class SolutionBubble extends GameObject implements Drawable {

	/** alpha */
	protected int alpha = 0;
	/** boolean per verificare se la bolla e' visibile o meno */
	protected boolean visible;
	/** position, lo short si riferisce alla posizione possibile del bubble */
	protected short position;
	protected int image;
	protected String cacheKey;
	
	
	/**
	 * Costruttore della classe
	 * @param position
	 * @param image
	 * @param cacheKey
	 */
	public SolutionBubble(short position, int image, String cacheKey) {
		super();
		// An out-of-range position is ignored and leaves position at 0.
		setPosition(position);
		// A bubble starts visible but fully transparent, since alpha starts at 0.
		this.visible = true;
		this.image = image;
		this.cacheKey = cacheKey;
	}
	
	/**
	 * @return int
	 */
	public int getAlpha() {
		return alpha;
	}

	/**
	 * @param alpha
	 */
	public void setAlpha(int alpha) {
		// There is no clamping, so alpha can go outside 0..255 while animating.
		this.alpha = alpha;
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
		// Only positions 0..3 are accepted; larger values are ignored.
		if(position < Constants.N_SOLUTIONBUBBLES) {
			this.position = position;
		}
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
		return ImageResourceManager.getInstance().getCachedImage(image, cacheKey, width, height);
	}

	
	
}
