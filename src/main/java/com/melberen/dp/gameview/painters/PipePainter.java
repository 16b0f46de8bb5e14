/*
 * Draws a pipe tile. Its grid cell (posx, posy) sits on a square grid inset half a tile from the
 * canvas edge and is rotated about the cell centre by the pipe's current rotation. Each path
 * bitmap is then scaled about its own pivot and tinted with its colour filter. The tile size and
 * cell rects are computed once, from the first canvas width, and cached.
 */
package com.melberen.dp.gameview.painters;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.melberen.dp.constants.Constants;
import com.melberen.dp.game.logic.AbstractPipe;
import com.melberen.dp.game.logic.GameObject;
import com.melberen.dp.game.logic.PipePath;

public class PipePainter extends Painter {
	
	private Paint p;
	private Matrix pipeMatrix;
	private Matrix scaleMatrix;
	private Matrix drawMatrix;
	private Rect[][] rectCacheA;
	private double tileSize;
	
	public PipePainter() {
		super();
		super.enabled = true;
		this.p = new Paint();
		p.setFilterBitmap(true);
		this.pipeMatrix = new Matrix();
		this.scaleMatrix = new Matrix();
		this.drawMatrix = new Matrix();
		// Indexed [column][row], so posx must be below N_COLS and posy below N_ROWS.
		this.rectCacheA = new Rect[Constants.N_COLS][Constants.N_ROWS];
	}

	@Override
	public void draw(GameObject toDraw, Canvas cv, boolean reduced) {
		
		if(this.tileSize==0)
		{
			int w = cv.getWidth();
			// Integer division happens before widening, so width 805 gives 100.0.
			this.tileSize = w/8;//tileSize is calculated
		}
		AbstractPipe pipe = (AbstractPipe) toDraw;
		// For example, tile 100 and cell (2,3) give the rect from 250,350 to 350,450.
		if(this.rectCacheA[(int) pipe.getPosx()][(int) pipe.getPosy()]==null)
		{
			//tile rect, offset by half a tile of border
			this.rectCacheA[(int) pipe.getPosx()][(int) pipe.getPosy()] = 
    				new Rect((int)(pipe.getPosx()*tileSize+(tileSize/2)),
   						(int)(pipe.getPosy()*tileSize+(tileSize/2)), 
   						(int)(pipe.getPosx()*tileSize+tileSize+(tileSize/2)), 
   						(int)(pipe.getPosy()*tileSize+tileSize+(tileSize/2)));
		}
		// Translating to the cell corner first and then rotating about the cell centre in canvas
		// space makes the tile turn in place.
		this.pipeMatrix.setTranslate(this.rectCacheA[(int) pipe.getPosx()][(int) pipe.getPosy()].left, this.rectCacheA[(int) pipe.getPosx()][(int) pipe.getPosy()].top);
		this.pipeMatrix.postRotate(pipe.getCurrentRotation(),
				this.rectCacheA[(int) pipe.getPosx()][(int) pipe.getPosy()].centerX(),
				this.rectCacheA[(int) pipe.getPosx()][(int) pipe.getPosy()].centerY());
		for (PipePath pp : pipe.getPaths()) 
		{
			this.p.setColorFilter(pp.getLcf());
			// The pivot is a fraction of the cell size relative to the cell's top-left corner,
			// because this matrix is applied before pipeMatrix. For example, pivot (0,1) on a 100
			// tile is (0,100).
			this.scaleMatrix.setScale((float)pp.getCurrentScaleX(), (float)pp.getCurrentScaleY(),
					(float)((pp.getsCenterx()*this.rectCacheA[(int) pipe.getPosx()][(int) pipe.getPosy()].width())),
					(float)((pp.getsCentery()*this.rectCacheA[(int) pipe.getPosx()][(int) pipe.getPosy()].height())));
 
			// setConcat(pipe, scale) applies the scale first, then the translate and rotate.
			this.drawMatrix.setConcat(pipeMatrix, this.scaleMatrix);
			
			if(reduced)
			{
				// The reduced layout lifts every pipe a quarter tile, matching the same shift in
				// DestinationPainter and SolutionBubblePainter.
				this.drawMatrix.postTranslate(0, (float)-(this.tileSize/4));
			}
			
			// The bitmap is requested at tile size and drawn at its own pixel size through the
			// matrix, with no rect-to-rect stretch.
			Bitmap bmp = 
					pp.getImage((int)this.tileSize,(int)this.tileSize);
    		
			// A path that has no image is skipped.
			if(bmp!=null)
			{
				cv.drawBitmap(bmp,this.drawMatrix,this.p);
			}
		}
	}
	
}
