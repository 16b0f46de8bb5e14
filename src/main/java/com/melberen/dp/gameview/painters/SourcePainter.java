package com.melberen.dp.gameview.painters;

import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

import com.melberen.dp.constants.Constants;
import com.melberen.dp.game.logic.Drawable;
import com.melberen.dp.game.logic.GameObject;
import com.melberen.dp.game.logic.Source;

public class SourcePainter extends Painter {
	
	private double tileSize;
	private double verticalPos;
	private Matrix m;
	private Rect[] rectCache;
	private Paint[] pCache;
	
	public SourcePainter(){
		super();
		enabled=true;
		// Slot index is the source position; positions 0 to 22 share one cached rect and paint
		// each, so a position of 23 or more overflows.
		rectCache=new Rect[Constants.N_SOURCES];
		pCache=new Paint[Constants.N_SOURCES];
	}

	@Override
	public void draw(GameObject toDraw,Canvas canvas,boolean reduced) {
		// The tile size is taken from the first canvas seen and kept; a later canvas of a
		// different width reuses the old size. Integer division: a 500px width gives 62.
		if(tileSize==0){
			tileSize=canvas.getWidth()/8;
			verticalPos=(Constants.N_ROWS*tileSize+tileSize/2);
		}

		Source s=(Source)toDraw;

		if(m==null)
			m=new Matrix();
		else
			m.reset();
		
		// The rect and paint are built once per position, so reduced and colour on the first draw
		// fix them for every later draw at that position.
		if(rectCache[s.getPosition()]==null){
			//dobbiamo creare il rettangolo con le giuste dimensioni
			pCache[s.getPosition()]=new Paint();
			pCache[s.getPosition()].setColorFilter(new LightingColorFilter(Constants.COLORS[s.getColor()],0));
			Rect pathRect=new Rect();
			
			double shift=0;
			// Positions 0 to 7 sit on the left edge, counted upward from verticalPos; with tile
			// 60, verticalPos is 510 and position 0 spans y 450 to 510.
			if(s.getPosition()<8){
				//caso sorgente a sinistra
				if(reduced){
					shift=-tileSize/4;
				}

				pathRect.set(0,(int)(verticalPos-s.getPosition()*tileSize-tileSize+shift),(int)(tileSize/2),(int)(verticalPos-s.getPosition()*tileSize)+(int)shift);
			}
			else if(s.getPosition()<15){
				//caso sorgente in alto
				int rPos=s.getPosition()-8;

				// Top sources shift half a tile when reduced, side sources a quarter.
				if(reduced){
					shift=-tileSize/2;
				}

				//rettangolo centrato in (xSum/2, ySum/2), largo w e alto h
				int xSum=(int)(tileSize/2+rPos*tileSize)+(int)(tileSize/2+rPos*tileSize+tileSize);
				int ySum=(int)(tileSize/2)+(int)shift;
				int w=(int)(tileSize/2);
				int h=(int)tileSize;
				// The rect is built upright and rotated 90 degrees about its centre below, so its
				// width and height swap on screen.
				pathRect.set((xSum-w)/2,(ySum-h)/2,(xSum+w)/2,(ySum+h)/2);
			}
			else{
				//caso sorgente a destra
				int rPos=s.getPosition()-7-8;

				if(reduced){
					shift=-tileSize/4;
				}

				pathRect.set((int)(canvas.getWidth()-tileSize/2),(int)(tileSize/2+rPos*tileSize)+(int)shift,canvas.getWidth(),(int)(tileSize/2+rPos*tileSize+tileSize)+(int)shift);
			}
			rectCache[s.getPosition()]=pathRect;
		}
		if(s.getPosition()>=8 && s.getPosition()<15){
			m.setRotate(90,rectCache[s.getPosition()].centerX(),rectCache[s.getPosition()].centerY());
		}
		else if(s.getPosition()>=15){
			m.setRotate(180,rectCache[s.getPosition()].centerX(),rectCache[s.getPosition()].centerY());
		}

		canvas.save();

		// setMatrix replaces the whole canvas matrix rather than concatenating; save and restore
		// bracket it.
		canvas.setMatrix(m);

		canvas.drawBitmap(((Drawable) toDraw).getImage(rectCache[s.getPosition()].width(),rectCache[s.getPosition()].height()),null,rectCache[s.getPosition()],pCache[s.getPosition()]);

		canvas.restore();
	}
}
