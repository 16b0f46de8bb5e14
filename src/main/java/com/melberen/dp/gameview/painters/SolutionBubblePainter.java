/*
 * Draws visible SolutionBubble objects as bands two tiles tall and N_COLS tiles wide, one band per
 * position, using the bubble's alpha. Each position's rect is cached on first draw, including
 * whatever reduced offset applies at that moment.
 */
package com.melberen.dp.gameview.painters;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.melberen.dp.constants.Constants;
import com.melberen.dp.game.logic.Drawable;
import com.melberen.dp.game.logic.GameObject;
import com.melberen.dp.game.logic.SolutionBubble;

public class SolutionBubblePainter extends Painter 
{
	private double tileSize;
	private Rect[] rectCache;
	private Paint p;
	
	
	public SolutionBubblePainter() 
	{
		super();
		super.enabled = true;
		this.rectCache = new Rect[Constants.N_SOLUTIONBUBBLES];
		this.p = new Paint();		
	}


	@Override
	public void draw(GameObject toDraw, Canvas cv, boolean reduced) 
	{
		if(toDraw!=null && cv!=null && toDraw instanceof SolutionBubble)
		{
			SolutionBubble s = (SolutionBubble)toDraw;
			if(s.isVisible())
			{
				if(this.tileSize==0)
				{
					int w = cv.getWidth();
					this.tileSize = w/8;//tileSize is calculated
				}
				if(this.rectCache[s.getPosition()]==null)
				{
					Rect paddedBorder = new Rect();
					// For example, tile 100 and position 1 give top 250, bottom 450, left 50 and
					// right 50+100*N_COLS; the reduced layout subtracts 25 from both top and
					// bottom.
					paddedBorder.set((int)(tileSize/2), (int)(this.tileSize*2*s.getPosition()+(tileSize/2)+(reduced ? (int)-(tileSize)/4:0)), 
						(int)(tileSize/2+tileSize*Constants.N_COLS), (int)(this.tileSize*2*s.getPosition()+(tileSize/2)+this.tileSize*2+(reduced ? (int)-(tileSize)/4:0)));
					this.rectCache[s.getPosition()] = paddedBorder;
				}
				// The shared Paint keeps this alpha until the next bubble sets its own.
				this.p.setAlpha(s.getAlpha());
				cv.drawBitmap(((Drawable)toDraw).getImage(this.rectCache[s.getPosition()].width(),this.rectCache[s.getPosition()].height()),null,this.rectCache[s.getPosition()],this.p);
			}
		}
	}

}
