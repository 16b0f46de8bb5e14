/*
 * Blends each flagged path of a pipe from the color it had when the animation was built to a
 * target color over maxStep steps. At the same time the path's scale swells to 1.25 at the
 * midpoint and shrinks back to 1. The constructor splits the start and target colors into
 * per-channel deltas. Each step applies currentStep/maxStep of every delta. Stop writes the exact
 * target colors, resets the scale to 1 and clears the pipe reference, so later calls do nothing.
 * The targetValues and animatedPaths arrays are indexed by path and must be at least as long as
 * the pipe's paths.
 */
package com.melberen.dp.game.animations;

import android.graphics.Color;

import com.melberen.dp.game.logic.AbstractPipe;
import com.melberen.dp.game.logic.PipePath;

/**
 * Classe derivata dalla classe GameAnimation,
 * realizza l'animazione di un tubo
 * quando acquisisce il colore
 * 
 */
public class PipeBumpAnimation extends GameAnimation {

	/** scaleincrease */
	private double stepIncrease;
	/** targetvalues */
	private int[] targetValues;
	/** animatedpaths */
	private boolean[] animatedPaths;
	/**
	 * The step where scaling turns from growing to shrinking, found by integer division; with
	 * maxStep 5 it is 2.
	 */
	private int maxStepMezzi;
	/**
	 * Target minus start for each channel, in the range -255..255, which a short holds.
	 */
	private short rDeltaValues[];
	private short gDeltaValues[];
	private short bDeltaValues[];
	/**
	 * Start colors captured once; step interpolates from these rather than from the color it keeps
	 * overwriting.
	 */
	private int[] currentValues;
	private short rTargetValues[];
	private short gTargetValues[];
	private short bTargetValues[];

	/**
	 * Costruttore della classe
	 * 
	 * @param pipe
	 * @param targetValues
	 * @param animatedPaths
	 * @param maxStep
	 */
	public PipeBumpAnimation(AbstractPipe pipe, int[] targetValues, boolean[] animatedPaths, int maxStep) {
		super(pipe);
		this.maxStep = maxStep;
		this.targetValues = targetValues;
		this.animatedPaths = animatedPaths;
		this.maxStepMezzi = maxStep / 2;
		this.stepIncrease = 1.0d / maxStep;

		rDeltaValues = new short[pipe.getPaths().length];
		gDeltaValues = new short[pipe.getPaths().length];
		bDeltaValues = new short[pipe.getPaths().length];

		rTargetValues = new short[pipe.getPaths().length];
		gTargetValues = new short[pipe.getPaths().length];
		bTargetValues = new short[pipe.getPaths().length];

		currentValues = new int[pipe.getPaths().length];

		for (int i = 0; i < pipe.getPaths().length; i++) {
			currentValues[i] = pipe.getPaths()[i].getCurrentRGBColor();

			rTargetValues[i] = (short) Color.red(targetValues[i]);
			gTargetValues[i] = (short) Color.green(targetValues[i]);
			bTargetValues[i] = (short) Color.blue(targetValues[i]);

			rDeltaValues[i] = (short) (rTargetValues[i] - Color.red(currentValues[i]));
			gDeltaValues[i] = (short) (gTargetValues[i] - Color.green(currentValues[i]));
			bDeltaValues[i] = (short) (bTargetValues[i] - Color.blue(currentValues[i]));

		}

	}

	@Override
	public boolean step() {
		if (obj == null) {
			return false;
		}
		currentStep++;
		AbstractPipe p = (AbstractPipe) obj;

		for (int i = 0; i < p.getPaths().length; i++) {
			if (animatedPaths[i]) {
				// Each channel is start + delta * k / maxStep, truncated; red going from 0 to 255
				// over 10 steps gives 76 at step 3.
				p.getPaths()[i].setCurrentRGBColor(Color.rgb(
						(int)(Color.red(currentValues[i]) + rDeltaValues[i] * (stepIncrease * currentStep)),
						(int)(Color.green(currentValues[i]) + gDeltaValues[i] * (stepIncrease * currentStep)),
						(int)(Color.blue(currentValues[i]) + bDeltaValues[i] * (stepIncrease * currentStep))));

				// With maxStep 10, step 5 gives 1 + 0.25 = 1.25 and step 10 gives 1.5 - 0.5 = 1.0,
				// so both halves meet at the peak.
				if (currentStep <= maxStepMezzi) {
					p.getPaths()[i].setCurrentScale(1 + (stepIncrease * currentStep * 0.5));
				} else {
					p.getPaths()[i].setCurrentScale(1.5 - (stepIncrease * currentStep * 0.5));
				}

			}
		}
		// Stop then writes the exact targets, removing any truncation left by the last
		// interpolated color.
		if (currentStep >= maxStep) {
			this.stop();
			return false;
		}
		return true;
	}

	@Override
	public void stop() {
		if (obj == null) {
			return;
		}
		AbstractPipe p = (AbstractPipe) obj;
		for (int i = 0; i < p.getPaths().length; i++) {
			if (animatedPaths[i]) {
				p.getPaths()[i].setCurrentRGBColor(targetValues[i]);
				p.getPaths()[i].setCurrentScale(1);
			}
		}
		// Clearing the reference makes any further step return false and any further stop return
		// at once.
		obj = null;
	}

}
