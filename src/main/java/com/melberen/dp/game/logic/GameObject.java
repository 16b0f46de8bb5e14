package com.melberen.dp.game.logic;

/**
 * Oggetto di gioco generico: posizione (cella della griglia per i tubi, frazione del canvas per le
 * immagini), profondita' z per l'ordinamento, dimensione e identificativo.
 */
public abstract class GameObject {

	protected float posx;
	protected float posy;
	protected int posz;
	protected int sizex;
	protected int sizey;
	protected String id;

	public float getPosx() {
		return posx;
	}

	public float getPosy() {
		return posy;
	}

	/**
	 * Takes whole cell coordinates. The fields are floats so subclasses can hold canvas fractions.
	 */
	public void setPosition(short posx, short posy) {
		this.posx = posx;
		this.posy = posy;
	}

	public int getPosz() {
		return posz;
	}

	public void setPosz(int posz) {
		this.posz = posz;
	}

	public int getSizex() {
		return sizex;
	}

	public int getSizey() {
		return sizey;
	}

	/**
	 * Sizes are stored as given, with no check for zero or negative values.
	 */
	public void setSize(int sizex, int sizey) {
		this.sizex = sizex;
		this.sizey = sizey;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
