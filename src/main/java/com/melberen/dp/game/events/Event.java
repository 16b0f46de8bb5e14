package com.melberen.dp.game.events;

import android.view.MotionEvent;

/**
 * Classe che definisce il generico evento
 * di gioco (azione + coordinate)
 * 
 */
public class Event {
	
	/** meaction */
	private int meAction; // MotionEvent.ACTION_DOWN, ACTION_UP, ACTION_MOVE
	/** mex */
	private float meX;    //x coordinate
	/** mey */
	private float meY;    //y coordinate
	/** sizex */
	private int sizex;
	/** sizey */
	private int sizey;
	private String source;
		
	/**
	 * Costruttore della classe che sotto ai valori del motionevent, 
	 * sorgente e dimensioni canvas
	 * 
	 * @param source
	 * @param me
	 * @param sizex
	 * @param sizey
	 */
	public Event(String source, MotionEvent me, int sizex, int sizey) {
		super();
		// Only action and coordinates are copied, so later reuse of the MotionEvent by the
		// platform does not change this event.
		this.meAction = me.getAction();
		this.meX = me.getX();
		this.meY = me.getY();
		this.source = source;
		// The canvas size at the time of the touch travels with the event, so coordinates can be
		// scaled against it later.
		this.sizex = sizex;
		this.sizey = sizey;
	}
	
	/**
	 * @return source
	 */
	public String getSource() {
		return source;
	}
	
	/**
	 * @return sizex
	 */
	public int getSizex() {
		return sizex;
	}

	/**
	 * @return sizey
	 */
	public int getSizey() {
		return sizey;
	}

	/**
	 * @return mex
	 */
	public float getMeX() {
		return meX;
	}

	/**
	 * @return mey
	 */
	public float getMeY() {
		return meY;
	}
		
	/**
	 * @return meaction
	 */
	public int getMeAction() {
		return meAction;
	}
}
