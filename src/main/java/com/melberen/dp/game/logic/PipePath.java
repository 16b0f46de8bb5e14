package com.melberen.dp.game.logic;

import android.graphics.Bitmap;
import android.graphics.LightingColorFilter;

import com.melberen.dp.constants.Constants;
import com.melberen.dp.managers.ImageResourceManager;

public class PipePath implements Drawable {
	public static final int RCOLOR = 0; //indice della componente R
	public static final int GCOLOR = 1; //indice della componente G
	public static final int BCOLOR = 2; //indice della componente B
	
	public static final int UP = 0;
	public static final int RIGHT = 90;
	public static final int DOWN = 180;
	public static final int LEFT = 270;	

	
	protected double currentScaleX = 1.0d;
	protected double currentScaleY = 1.0d;
	/**
	 * Paths start with the colour at index 0 of Constants.COLORS for both current and static
	 * colour.
	 */
	private int currentRGBColor = Constants.COLORS[0];
	private int staticRGBColor = Constants.COLORS[0];
	private boolean[] currentColor = new boolean[3]; 
	private boolean[] staticColor = new boolean[3];
	protected double sCenterx;
	protected double sCentery;	
	protected boolean sx;
	protected boolean sy;
	private boolean connected = false;

	
	/**
	 * Link directions are stored as shorts, using UP, RIGHT, DOWN and LEFT in degrees.
	 */
	private short[] links;
	private TYPES type;
	private LightingColorFilter lcf; 
	
	public static enum TYPES { 
		T, DOUBLE_BEND_UPPER, DOUBLE_BEND_LOWER, BEND, LINEAR, XOVER_HORIZONTAL, XOVER_VERTICAL, X 
	}
	
	/**
	 * Costruttore della classe
	 *  
	 * @param type
	 */
	public PipePath(PipePath.TYPES type) {
		this.type = type;
		// The filter multiplies pixels by the current colour and adds nothing; it is rebuilt
		// whenever the colour changes.
		lcf = new LightingColorFilter(currentRGBColor, 0);
	}

	/**
	 * Costruttore di una path di un pipe con due collegamenti
	 * 
	 * @param link1
	 * @param link2
	 * @param type
	 */
	public PipePath(int link1, int link2, TYPES type) {
		this(type);
		//Link
		this.links = new short[2];
		this.links[0] = (short)link1;
		this.links[1] = (short)link2;
	}
	
	/**
	 * Costruttore di una path di un pipe con tre collegamenti
	 * 
	 * @param link1
	 * @param link2
	 * @param link3
	 * @param type
	 */
	public PipePath(int link1, int link2, int link3, TYPES type) {
		this(type);
		//Link
		this.links = new short[3];
		this.links[0] = (short)link1;
		this.links[1] = (short)link2;
		this.links[2] = (short)link3;
	}
	
	/**
	 * Costruttore di una path di un pipe con quattro collegamenti
	 * 
	 * @param link1
	 * @param link2
	 * @param link3
	 * @param link4
	 * @param type
	 */
	public PipePath(int link1, int link2, int link3, int link4, TYPES type) {
		this(type);
		//Link
		this.links = new short[4];
		this.links[0] = (short)link1;
		this.links[1] = (short)link2;
		this.links[2] = (short)link3;
		this.links[3] = (short)link4;
	}

	/**
	 * Metodo che ritorna i link del path
	 * @return short[]
	 */
	public short[] getLinks() {
		return links;
	}

	/**
	 * Metodo che serve ad aggiornare il colore static del tubo
	 */
	public void updateStaticRGBColor() {
		// Falls back to the colour at index 0 when no entry of COLORS_BITS matches the three
		// flags.
		this.staticRGBColor = Constants.COLORS[0];
		// The first row whose three flags all equal staticColor picks the colour at the same index
		// in COLORS, so the two tables must line up.
		for(short j=0; j<Constants.COLORS_BITS.length; j++) {
			if(	staticColor[0] == Constants.COLORS_BITS[j][0] &&
					staticColor[1] == Constants.COLORS_BITS[j][1] &&
					staticColor[2] == Constants.COLORS_BITS[j][2] 
			) {
				this.staticRGBColor = Constants.COLORS[j];
				break;
			}
		}
		
	}
	
	/**
	 * @return int
	 */
	public int getStaticRGBColor() {		
		return staticRGBColor;
	}
	
	/**
	 * @param staticRGBColor
	 */
	public void setStaticRGBColor (int staticRGBColor) {		
		this.staticRGBColor = staticRGBColor;
	}
	
	/**
	 * @return int
	 */
	public int getCurrentRGBColor() {
		return currentRGBColor;
	}
	
	/**
	 * @param currentRGBColor
	 */
	public void setCurrentRGBColor(int currentRGBColor) {
		this.currentRGBColor = currentRGBColor;
		// The filter is recreated so drawing always uses the colour just set.
		this.lcf = new LightingColorFilter(currentRGBColor, 0);
	}
	
	/**
	 * @return boolean
	 */
	public boolean isConnected() {
		return connected;
	}

	/**
	 * @param connect
	 */
	public void connect(boolean connect) {
		this.connected = connect;
	}
	

	/**
	 * @return boolean[]
	 */
	public boolean[] getCurrentColor() {
		return currentColor;
	}

	/**
	 * @param currentColor
	 */
	public void setCurrentColor(boolean[] currentColor) {
		// Stores the array itself, not a copy.
		this.currentColor = currentColor;
	}

	/**
	 * @return boolean[]
	 */
	public boolean[] getStaticColor() {
		return staticColor;
	}

	/**
	 * @param staticColor
	 */
	public void setStaticColor(boolean[] staticColor) {
		this.staticColor = staticColor;
	}
	
	/**
	 * @param index
	 * @return boolean
	 */
	public boolean getCurrentColorComponent(int index) {
		return currentColor[index];
	}
	
	/**
	 * 
	 * @param b
	 * @param index
	 */
	public void setCurrentColorComponent(boolean b, int index) {
		this.currentColor[index] = b;
	}

	/**
	 * @param index
	 * @return boolean
	 */
	public boolean getStaticColorComponent(int index) {
		return staticColor[index];
	}
	
	/**
	 * 
	 * @param b
	 * @param index
	 */
	public void setStaticColorComponent(boolean b, int index) {
		this.staticColor[index] = b;
	}

	/**
	 * Azzera tutte le componenti del colore statico
	 */
	public void eraseStaticColor() {
		// Clears the flags in place, so anyone holding the array sees the change.
		for(int i = 0; i<3; i++) { 
			staticColor[i] = false;
		}
	}
	
	/**
	 * @return TYPES
	 */
	public TYPES getType() {
		return type;
	}

	/**
	 * @param type
	 */
	public void setType(TYPES type) {
		this.type = type;
	}

	/**
	 * @return double
	 */
	public double getsCenterx() {
		return sCenterx;
	}

	/**
	 * @param sCenterx
	 */
	public void setsCenterx(double sCenterx) {
		this.sCenterx = sCenterx;
	}
	
	/**
	 * @return double
	 */
	public double getsCentery() {
		return sCentery;
	}

	/**
	 * @param sCentery
	 */
	public void setsCentery(double sCentery) {
		this.sCentery = sCentery;
	}

	/**
	 * @return boolean
	 */
	public boolean isSx() {
		return sx;
	}

	/**
	 * @param sx
	 */
	public void setSx(boolean sx) {
		this.sx = sx;
	}

	/**
	 * @return boolean
	 */
	public boolean isSy() {
		return sy;
	}

	/**
	 * @param sy
	 */
	public void setSy(boolean sy) {
		this.sy = sy;
	}
	
	/**
	 * @return double
	 */
	public double getCurrentScaleX() {
		return currentScaleX;
	}
	
	/**
	 * @return double
	 */
	public double getCurrentScaleY() {
		return currentScaleY;
	}
	
	/**
	 * @param currentScale
	 */
	public void setCurrentScale(double currentScale) {
		// Only the axes enabled by sx and sy take the new scale; with both false the call does
		// nothing.
		if(sx) this.currentScaleX = currentScale;
		if(sy) this.currentScaleY = currentScale;
	}
	/**
	 * @return LightingColorFilter
	 */
	public LightingColorFilter getLcf() {
		return lcf;
	}

	@Override
	public Bitmap getImage(int width, int height) {
		// The bitmap depends only on the path type and size, not on colour; colour comes from
		// getLcf().
		return ImageResourceManager.getInstance().getPipePathImage(width, height, type );
	}


}
