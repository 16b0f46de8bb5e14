/*
 * A SurfaceView that draws game objects by looking up a Painter for each object's class, and
 * forwards touch presses to the event queue. setHandler must be called before the surface is
 * created, because surfaceCreated posts MSG_S_CREATED through the handler. drawObjects does
 * nothing until a surface exists. Every class passed to drawObjects needs a registered painter,
 * and registerEventsForCategory switches on touch forwarding. On the first frame drawn, the canvas
 * aspect decides the reduced layout flag, which is then handed to every painter.
 */
package com.melberen.dp.gameview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.melberen.dp.constants.Constants;
import com.melberen.dp.game.events.EventQ;
import com.melberen.dp.game.logic.GameObject;
import com.melberen.dp.gameview.painters.Painter;

import java.util.HashMap;
import java.util.Vector;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	
	/**
	 * Keyed by the exact runtime class, because drawObjects looks up g.getClass(); a subclass does
	 * not use its parent's painter.
	 */
	private HashMap<Class<? extends GameObject>,Painter> painters;
	private Handler handler;
	private SurfaceHolder holder;
	private boolean surfaceExists;
	/**
	 * While null, touches are not forwarded.
	 */
	private String eventCategory;
	/**
	 * Decided once, on the first canvas that is drawn, while testReduced is still true; later size
	 * changes do not update it.
	 */
	private boolean reduced;
	private boolean testReduced;
	
	public void setHandler(Handler handler)
	{
		this.handler = handler;
	}
	
	public GameView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		customGameView(context);
	}

	public GameView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		customGameView(context);
	}

	public GameView(Context context) 
	{
		super(context);
		customGameView(context);
	}

	private void customGameView(Context context)
	{
		this.holder = this.getHolder();
		this.holder.addCallback(this);
		this.painters = new HashMap<Class<? extends GameObject>, Painter>();
		this.surfaceExists = false;
		this.reduced = false;
		this.testReduced = true;
	}

	public void registerPainterForClass(Class<? extends GameObject> toPaint, Painter painter)
	{
		this.painters.put(toPaint, painter);
	}
	
	public void unregisterPainters()
	{
		this.painters.clear();
	}
	
	public void registerEventsForCategory(String eventCategory)
	{
		this.eventCategory = eventCategory;
	}
	
	public void unregisterEvents()
	{
		this.eventCategory = null;
	}	
	
	public void drawObjects(Vector<GameObject> toDraw)
	{
		if(!this.surfaceExists)
		{
			return;
		}
		// lockCanvas can return null when no canvas is available; in that case the frame is
		// skipped.
		Canvas cv = holder.lockCanvas(null);
		if(cv!=null)
		{
			if(this.testReduced)
			{
				this.testReduced = false;
				// Height over width. For example, 1000x1040 gives 1.04, which is below 1.0625, so
				// reduced; 1000x1250 gives 1.25, so not reduced.
				float ratio = (float)cv.getHeight()/cv.getWidth();
				if(ratio<1.0625)
				{
					this.reduced = true;
				}
			}
			// Clears to transparent so pixels from the previous frame do not remain beneath the
			// new one.
			cv.drawColor(Color.TRANSPARENT,PorterDuff.Mode.CLEAR);
			for (GameObject g : toDraw) 
			{
				// The lookup has no fallback, so each object's exact class must already be
				// registered.
				Painter p = this.painters.get(g.getClass());
		        if(p.enabled)
		        {
		        	p.draw(g, cv, this.reduced);
		        }
			}
			// Posting stays inside the null check, so each successful lock is paired with one
			// unlock.
			this.holder.unlockCanvasAndPost(cv);
		}
	}
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) 
	{
		this.surfaceExists = true;
		// Tells the owner of the handler that drawing can begin; the handler must already be set.
		Message m = this.handler.obtainMessage(Constants.MSG_S_CREATED);
		this.handler.sendMessage(m);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		this.surfaceExists = false;
	}
	
	@Override
	public boolean onTouchEvent (MotionEvent event)
	{
		// Forwards only the initial press, not moves or releases. The view's current size goes
		// with the event so it can be mapped to game coordinates.
		if(this.eventCategory!=null && this.surfaceExists && event.getAction() == MotionEvent.ACTION_DOWN)
		{
    		EventQ.getInstance().newEvent(this.eventCategory, event, this.getWidth(), this.getHeight());
    	}
		// Returning true claims every touch, so the later events of the gesture keep arriving
		// here.
		return true;
	}
	
	public HashMap<Class<? extends GameObject>, Painter> getPainters()
	{
		return this.painters;
	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// Same height cap as GameViewPlaceHolder. Width 800 gives 10*(800/8)=1000, so an offered
    	// height of 1200 becomes exactly 1000 while 900 stays unchanged. Because width/8 is
    	// integer division, width 805 also caps at 1000.
    	if( heightMeasureSpec != 0 )
        {
        	int width = MeasureSpec.getSize(widthMeasureSpec);
    		int height = MeasureSpec.getSize(heightMeasureSpec);
    		
    		//cap the height at 10/8 of the width
    		int cappedHeightSpec = MeasureSpec.makeMeasureSpec(10*(width/8), MeasureSpec.EXACTLY);
    		if(MeasureSpec.getSize(cappedHeightSpec)<height)
    		{
    			heightMeasureSpec = cappedHeightSpec;
    		}
        }
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
