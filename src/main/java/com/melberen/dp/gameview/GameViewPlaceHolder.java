/*
 * A RelativeLayout that limits its height to ten eighths of its width, using the same measure rule
 * as GameView so the container and the game surface agree on size.
 */
package com.melberen.dp.gameview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class GameViewPlaceHolder extends RelativeLayout {

	public GameViewPlaceHolder(Context context, AttributeSet attrs,int defStyle) 
		{
			super(context, attrs, defStyle);
		}
	public GameViewPlaceHolder(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	public GameViewPlaceHolder(Context context) 
	{
		super(context);
	}
	
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// A spec of 0 (unspecified, size 0) passes through untouched. Otherwise width 640 caps the
    	// height at 10*(640/8)=800, forced to EXACTLY only when the offered size is larger.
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
