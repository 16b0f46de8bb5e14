package com.melberen.dp.game.animations;

import com.melberen.dp.game.logic.GameObject;

/**
 * Classe astratta per la generica gestione delle animazioni di gioco
 * 
 */
public abstract class GameAnimation {

	/** oggetto su cui applicare l'animazione */
	protected GameObject obj;
	/** currentStep */
	protected int currentStep;
	/** maxStep */
	protected int maxStep;

	/**
	 * Costruttore della classe che definisce l'oggetto su cui costruire
	 * l'animazione
	 * 
	 * @param obj
	 */
	public GameAnimation(GameObject obj) {
		// Subclasses treat a null obj as a finished animation: step() returns false and stop()
		// does nothing.
		this.obj = obj;
	}
	
	/**
	 * Returns the animated object, or null once stop() has cleared it.
	 */
	public GameObject getObj() {
		return obj;
	}

	/**
	 * Esegue lo step dell'animazione
	 * 
	 * @return false quando l'animazione si conclude
	 */
	public abstract boolean step();

	/** Ferma immediatamente l'animazione */
	public abstract void stop();

}
