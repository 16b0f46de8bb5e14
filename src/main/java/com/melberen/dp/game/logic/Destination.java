/*
 * Holds a water destination's state: a color index, a position slot, a random spin of 0 or 1, a
 * status code and an animation frame that starts at 11. The color and position setters keep the
 * old value when the new one is too large. The frame index and status are stored without checks;
 * DestinationAnimation moves the frame and sets the status back to waiting.
 */
package com.melberen.dp.game.logic;

import com.melberen.dp.constants.Constants;

public class Destination extends GameObject {
	
	/**
	 * DestinationAnimation.stop sends both SHAKING and SHAKING2 back to WAITING.
	 */
	public static int DEST_STATUS_WAITING = 0; 
	public static int DEST_STATUS_SHAKING = 1;
	public static int DEST_STATUS_DRINKING = 2;
	public static int DEST_STATUS_SHAKING2 = 3;
	
	protected short color;
	protected short position;	
	protected int spin;
	protected int status;
	protected boolean staticClose;
	protected int idxFrameCurrent;
	
	public Destination(short color, short position) {
		super();
		// Unlike the setters, the constructor stores color and position without range checks.
		this.color = color;
		this.position = position;
		// Each instance picks 0 or 1 with equal odds.
		this.spin = Math.random() < 0.5d ? 0 : 1; 
		this.idxFrameCurrent = 11;
		this.staticClose = true;
	}
	
	/**
	 * @return int
	 */
	public int getSpin() {
		return spin;
	}

	/**
	 * @return short
	 */
	public short getColor() {
		return color;
	}
	
	/**
	 * @param color
	 */
	public void setColor(short color) {
		// Only the upper bound is checked; an index at or past the length of Constants.COLORS
		// leaves the color unchanged.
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
		if(position < Constants.N_DESTINATIONS) {
			this.position = position;
		}
	}

	/**
	 * @param idxFrameCurrent
	 */
	public void setIdxFrameCurrent(int idxFrameCurrent) {
		this.idxFrameCurrent = idxFrameCurrent;
	}

	/**
	 * @return int
	 */
	public int getIdxFrameCurrent() {
		return idxFrameCurrent;
	}

	/**
	 * @return int
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * @param status
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Verifica se la destinazione e' nella parte di statica di chiusura 
	 * @return boolean
	 */
	public boolean isStaticClose() {
		return staticClose;
	}

	/**
	 * @param staticClose
	 */
	public void setStaticClose(boolean staticClose) {
		this.staticClose = staticClose;
	}
	
	
}
