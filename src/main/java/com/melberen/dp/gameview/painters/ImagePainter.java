/*
 * Draws any Drawable game object by stretching its bitmap into a rect built from the object's
 * position and size, given as fractions of the canvas.
 */
package com.melberen.dp.gameview.painters;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.melberen.dp.game.logic.Drawable;
import com.melberen.dp.game.logic.GameObject;

import java.util.HashMap;

public class ImagePainter extends Painter {
	
	private Paint p;
	private HashMap<String, Rect> rectCache;
	
	public ImagePainter() 
	{
		super();
		super.enabled = true;
		this.p = new Paint();
		this.rectCache = new HashMap<String, Rect>();
	}

	@Override
	public void draw(GameObject toDraw, Canvas cv, boolean reduced) 
	{
		if(toDraw!=null && cv!=null && toDraw instanceof Drawable)
		{
			//the destination rect is computed once per object id and cached
	    	if(!this.rectCache.containsKey(toDraw.getId()))//not cached yet, then do operations
	    	{
	    		// For example, posx 0.25 and sizex 0.5 on an 800-wide canvas give left 200 and
	    		// right 600. Later moves or resizes of the same id are not reflected.
	    		this.rectCache.put(toDraw.getId(),new Rect((int)(toDraw.getPosx()*cv.getWidth()), 
		    			(int)(toDraw.getPosy()*cv.getHeight()),
		    			(int)((toDraw.getPosx()+toDraw.getSizex())*cv.getWidth()), 
		    			((int)((toDraw.getPosy()+toDraw.getSizey())*cv.getHeight()))));
	    	}
	    	int w = (int) (toDraw.getSizex()*cv.getWidth());
	    	int h = (int) (toDraw.getSizey()*cv.getHeight());
	    	// Objects whose size rounds down to 0 pixels draw nothing.
	    	if(w>0&&h>0)
	    	{
	    		// A null source rect draws the whole bitmap, scaled into the cached rect.
	    		cv.drawBitmap(((Drawable)toDraw).getImage(w,h),null,this.rectCache.get(toDraw.getId()),this.p);
	    	}
		}
	}

}
