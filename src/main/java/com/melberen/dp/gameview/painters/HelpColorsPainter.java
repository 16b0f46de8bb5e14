/*
 * Draws HelpColors objects through ImagePainter only while they report visible; hidden objects and
 * other types are skipped.
 */
package com.melberen.dp.gameview.painters;

import android.graphics.Canvas;

import com.melberen.dp.game.logic.GameObject;
import com.melberen.dp.game.logic.HelpColors;

public class HelpColorsPainter extends ImagePainter 
{
	
	public HelpColorsPainter()
	{
		super();
		super.enabled = true;
	}
	@Override
	public void draw(GameObject toDraw, Canvas cv, boolean reduced) 
	{
		if(toDraw!=null && cv!=null && toDraw instanceof HelpColors && ((HelpColors)toDraw).isVisible())
		{
			super.draw(toDraw, cv, reduced);
		}
	}
	
}
