/*
 * Animates a Destination's frame index by one frame every second step call, counting down when the
 * target is frame 0 and up otherwise. At the frame range edges a looping animation wraps around,
 * while a non-looping one clamps. On stop it snaps to the target frame, and a shaking destination
 * is set to waiting at frame 11.
 */
package com.melberen.dp.game.animations;

import com.melberen.dp.game.logic.Destination;

/**
 * Classe che gestisce le animazioni della destinazione dell'acqua
 * 
 */
public class DestinationAnimation extends GameAnimation {

	/** targetValue */
	private int targetValue;	
	/** loop */
	private boolean loop;
	/** counter */
	private int counter;
	/** stepincrease */
	private int stepIncrease;

	/**
	 * @param d
	 * @param targetValue
	 * @param maxStep
	 * @param loop
	 */
	public DestinationAnimation(Destination d, int targetValue, int maxStep, boolean loop) {
		super(d);
		this.maxStep = maxStep;
		this.targetValue = targetValue;
		this.loop = loop;
		// A target of 0 plays the frames backwards; any other target plays them forwards.
		this.stepIncrease = (targetValue == 0 ? - 1 : 1 );
		this.counter = 0;
	}

	@Override
	public boolean step() {
		if(obj == null) return false;
		
		this.counter ++;
		// Odd calls return here, so a run of maxStep frame changes takes 2 * maxStep calls.
		if(counter < 2) return true;
		
		//cambio frame ogni due step
		counter = 0;
		
		Destination d = (Destination)obj;
		// Past maxStep, a loop restarts at 0 and a one-shot run holds at maxStep; the next branch
		// mirrors this below 0.
		if(d.getIdxFrameCurrent() + stepIncrease > maxStep) {
			if(loop) {
				d.setIdxFrameCurrent(0);
			} else {
				d.setIdxFrameCurrent(maxStep);
			}
		} else 	if(d.getIdxFrameCurrent() + stepIncrease < 0) {
			if(loop) {
				d.setIdxFrameCurrent(maxStep);
			} else {
				d.setIdxFrameCurrent(0);
			}
		} else {
			d.setIdxFrameCurrent(d.getIdxFrameCurrent() + stepIncrease);
		}
		
		// Only non-looping runs advance currentStep, so with a positive maxStep a looping
		// animation never ends through this check.
		if(!loop) {
			this.currentStep ++;
		}
		
		if(currentStep >= maxStep) {
			this.stop();
			return false;
		}
		return true;
	}

	@Override
	public void stop() {
		if(obj == null) return;
		
		Destination d = (Destination)obj;
		d.setIdxFrameCurrent(targetValue);
		// The target frame set above is overridden for either shaking status, which falls back to
		// waiting with the same frame 11 the constructor starts from.
		if(d.getStatus() == Destination.DEST_STATUS_SHAKING || d.getStatus() == Destination.DEST_STATUS_SHAKING2) {
			d.setStatus(Destination.DEST_STATUS_WAITING);
			d.setIdxFrameCurrent(11);
		}
	}

}
