package com.melberen.dp.game.logic;

public abstract class AbstractPipe extends GameObject implements ZMobile {
	/**
	 * Pipe type codes, presumably the values stored in tipo.
	 */
	public static final int NULL_PIPE = 0;
	public static final int T_PIPE = 1;
	public static final int DOUBLE_BEND_PIPE = 2;
	public static final int BEND_PIPE = 3;
	public static final int LINEAR_PIPE = 4;
	public static final int CROSS_OVER_PIPE = 5;
	public static final int CROSS_PIPE = 6;
		
	/** staticrotation */
	protected short staticRotation;
	/** currentrotation */
	protected short currentRotation;
	/** boolean che identifica se il tubo e' fisso, non intercambiabile */
	protected boolean locked;
	
	
	/** checkpointcolor */
	protected boolean[] checkpointColor = new boolean[3]; 
	protected int tipo;
	
	/** paths del tubo */
	protected PipePath[] paths;
		
	/**
	 * Verifica se il Pipe e' locked - non modificabile dall'utente
	 * @return boolean
	 */
	public boolean isLocked() {
		return locked;
	}

	/**
	 * Setta il flag di locked del tubo
	 * @param locked
	 */
	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	/**
	 * @return staticrotation
	 */
	public short getStaticRotation() {
		return staticRotation;
	}
	
	/**
	 * Setta la rotazione statica del tubo
	 * @param staticrotation
	 */
	public void setStaticRotation(short staticRotation) {
		this.staticRotation = staticRotation;
	}
	
	/**
	 * @return currentrotation
	 */
	public short getCurrentRotation() {
		return currentRotation;
	}

	/**
	 * Setta la rotazione corrente del pipe
	 * @param currentrotation
	 */
	public void setCurrentRotation(short currentRotation) {
		this.currentRotation = currentRotation;
	}
	
	/**
	 * @return checkpointcolor
	 */
	public boolean[] getCheckpointColor() {
		return checkpointColor;
	}
	
	/**
	 * @param checkpointcolor
	 */
	public void setCheckpointColor(boolean[] checkpointColor) {
		// Stores the given array itself, so later changes by the caller affect this pipe.
		this.checkpointColor = checkpointColor;
	}
	
	/**
	 * Metodo che ritorna la componente del colore del checkpoint
	 * @param index
	 * @return boolean
	 */
	public boolean getCheckpointColorComponent(int index) {
		// index must be 0..2, otherwise ArrayIndexOutOfBoundsException.
		return checkpointColor[index];
	}
	
	/**
	 * 
	 * Metodo che setta la componente del colore del checkpoint
	 * @param b
	 * @param index
	 */
	public void setCheckpointColorComponent(boolean b, int index) {
		checkpointColor[index] = b;
	}

	/**
	 * @return paths
	 */
	public PipePath[] getPaths() {
		return this.paths;
	}
	
	
}
