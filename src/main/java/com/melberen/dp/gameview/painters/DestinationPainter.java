/*
 * Draws a Destination as an animated sprite in one slot of a row below the pipe grid. Layout
 * values come from the first canvas drawn (tile = width/8), and each slot rect is cached by
 * position, so later size changes or reduced-flag changes do not move them. The destination's
 * status picks a sprite table, its colour and current frame pick the image, and a spin of 1
 * mirrors the image.
 */
package com.melberen.dp.gameview.painters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.melberen.dp.constants.Constants;
import com.melberen.dp.game.logic.Destination;
import com.melberen.dp.game.logic.GameObject;
import com.melberen.dp.managers.ImageResourceManager;

public class DestinationPainter extends Painter 
{
	/**
	 * Zero means the layout is not computed yet; the first draw fills in this field, horizontalPos
	 * and width.
	 */
	private double verticalPos;
	private double horizontalPos;
	private double width;
	private Matrix matrix;
	private Rect[] rectCache;
	private Paint p;
	
	public DestinationPainter() 
	{
		super();
		super.enabled = true;
		// One cached rect per slot, so getPosition must be below N_DESTINATIONS.
		this.rectCache = new Rect[Constants.N_DESTINATIONS];
		this.p = new Paint();
	}

	@Override
	public void draw(GameObject toDraw, Canvas cv, boolean reduced) 
	{
		if(toDraw!=null && cv!=null && toDraw instanceof Destination)
		{
			//not initialized...first time
			if(this.verticalPos==0)
			{
				// w becomes the tile size by integer division, e.g. width 800 gives 100. The top
				// is then 50 plus 100 times N_ROWS, and the reduced layout raises it by 25.
				int w = cv.getWidth();
				w/=8;
				this.verticalPos = w/2.0 + (w*Constants.N_ROWS);
				if(reduced)//shift up a quarter tile for the reduced layout
				{
					this.verticalPos -= (w/2.0)/2;
				}
				this.width = w;
				this.horizontalPos = w/2.0;
			}
			
			Destination destination = (Destination)toDraw;
			// One Matrix is reused across draws; reset clears the previous object's transform
			// before it is rebuilt.
			if(matrix==null)
			{
				this.matrix = new Matrix();
			}
			else
			{
				this.matrix.reset();
			}
        	// The slot is one tile wide starting at horizontalPos + position*tile and runs from
        	// verticalPos down to the canvas bottom. For example, tile 100 and position 2 give
        	// left 250 and right 350.
        	if(this.rectCache[destination.getPosition()]==null)//not cached yet, do operations and cache
    	   	{
    	   		this.rectCache[destination.getPosition()] = new Rect((int)(this.horizontalPos+(this.width*destination.getPosition())),
    	   				(int)(verticalPos),
    	   				(int)(this.horizontalPos+(this.width*destination.getPosition())+this.width),
    	   				(int)(verticalPos+cv.getHeight()-this.verticalPos));
    	   	}
        	int sprites[][];
        	// Any status other than the three tested here falls through to the drinking sprites.
        	if(destination.getStatus()==Destination.DEST_STATUS_WAITING)
        	{
        		sprites = reduced ? Constants.oca_waiting_r:Constants.oca_waiting;
        	}
        	else if(destination.getStatus()==Destination.DEST_STATUS_SHAKING)
    		{
        		sprites = reduced ? Constants.oca_shaking_r:Constants.oca_shaking;
        	}
    		else if(destination.getStatus()==Destination.DEST_STATUS_SHAKING2)
    		{
    			sprites = reduced ? Constants.oca_shaking2_r:Constants.oca_shaking2;
        	}
    		else
    		{
    			sprites = reduced ? Constants.oca_drinking_r:Constants.oca_drinking;
    		}
    		// A frame index past the end of this colour's sprite table draws nothing for this
    		// call.
    		if(destination.getIdxFrameCurrent()<sprites[destination.getColor()].length)
    		{
    			Bitmap frame = ImageResourceManager.getInstance().getDestinationImage(this.rectCache[destination.getPosition()].width(),
        				this.rectCache[destination.getPosition()].height(), destination.getColor(), destination.getIdxFrameCurrent(),sprites,destination.getStatus());
            	// FILL stretches the whole frame onto the slot rect without keeping its aspect
            	// ratio.
            	this.matrix.setRectToRect(new RectF( 0, 0, frame.getWidth(),frame.getHeight()),
            			new RectF(rectCache[destination.getPosition()]), Matrix.ScaleToFit.FILL);
            	if(destination.getSpin()==1)//mirror horizontally
            	{
            		// Flipping about the rect's left edge moves the image one rect width to the
            		// left, and the following translate shifts it back into the slot.
            		this.matrix.postScale(-1, 1, this.rectCache[destination.getPosition()].left, this.rectCache[destination.getPosition()].top);
            		this.matrix.postTranslate(this.rectCache[destination.getPosition()].width(), 0);
            	}
        		cv.drawBitmap(frame,this.matrix, this.p);
    		}
        	
		}
	}

}
