package com.melberen.dp.game.animations;

import com.melberen.dp.game.logic.SolutionBubble;

/**
 * Classe che gestisce le animazioni del bubble di appetibile
 * 
 */
public class SolutionBubbleAnimation extends GameAnimation {
	
	/** stepincrease */
	private double stepIncrease;
	/** targetvalue */
	private double targetValue;
	
	/**
	 * @param b
	 * @param targetValue - se negativo il bubble viene nascosto al termine
	 * @param maxStep 
	 * */
	public SolutionBubbleAnimation(SolutionBubble b, double targetValue, int maxStep) {
		super(b);
		this.maxStep = maxStep;
		this.targetValue = targetValue;
		// Alpha change per step, for example 255 over 5 steps gives 51; it is truncated to int in
		// step().
		this.stepIncrease = targetValue/maxStep;
	}

	@Override
	public boolean step() {
		if(obj == null) return false;
		SolutionBubble d = (SolutionBubble)obj;
		d.setAlpha(d.getAlpha() + (int)stepIncrease);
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
		SolutionBubble d = (SolutionBubble)obj;
		// Any positive target ends fully opaque and any other value ends transparent, whatever the
		// actual value.
		d.setAlpha( targetValue > 0 ? 255 : 0 );
		// Only a negative target hides the bubble; a target of exactly 0 leaves it visible.
		if(targetValue < 0) d.setVisible(false);
		obj = null;
	}

}
