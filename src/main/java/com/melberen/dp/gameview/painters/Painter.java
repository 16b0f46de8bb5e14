/*
 * Base for per-class drawing strategies; GameView calls draw only while enabled is true.
 */
package com.melberen.dp.gameview.painters;

import android.graphics.Canvas;

import com.melberen.dp.game.logic.GameObject;

public abstract class Painter 
{
	
	public boolean enabled;
	
	public abstract void draw(GameObject toDraw, Canvas cv, boolean reduced);

}
