package com.melberen.dp.game.animations;

import com.melberen.dp.game.logic.AbstractPipe;

/**
 * Classe derivata dalla classe GameAnimation,
 * realizza le animazioni di rotazione di un tubo
 * 
 */
public class PipeRotateAnimation extends GameAnimation {
	
	/** stepincrease */
	private double stepIncrease;
	/** targetvalue */
	private double targetValue;
	
	/**
	 * Costruttore della classe
	 * 
	 * @param pipe
	 * @param targetValue
	 * @param maxStep
	 */
	public PipeRotateAnimation(AbstractPipe pipe, double targetValue, int maxStep) {
		super(pipe);
		this.maxStep = maxStep;
		this.targetValue = targetValue;
		double currentRotation = pipe.getCurrentRotation();
		// Per-step change spread evenly over maxStep; from 0 to 90 over 9 steps this is 10 degrees
		// per step.
		this.stepIncrease = (targetValue - currentRotation)/maxStep;
	}

	@Override
	public boolean step() {
		if(obj == null) return false;
		AbstractPipe p = (AbstractPipe)obj;
		
		double currentRotation = p.getCurrentRotation();
		// The cast to short truncates each step, so fractional increments can be lost; stop() sets
		// the exact target afterward.
		p.setCurrentRotation((short)(currentRotation + stepIncrease));
		currentStep ++;
		if(currentStep >= maxStep) {
			this.stop();
			return false;
		}
		return true;
	}

	@Override
	public void stop() {
		if(obj == null) return;
		
		AbstractPipe p = (AbstractPipe)obj;
		// The stored rotation is brought back into 0..359, so a target of 360 ends at 0.
		p.setCurrentRotation((short)(targetValue % 360));
		obj = null;
	}

}
