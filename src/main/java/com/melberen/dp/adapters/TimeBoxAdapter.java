/*
 * Supplies the rows of an Android list of time boxes, one row per position up to
 * Constants.N_TIMEBOXES. For each row, getView shows a minute count equal to the position plus
 * one, using the singular string at position 0 and the plural string otherwise. It also shows the
 * user's best level for that position, read from UserManager. The constructor stores the inflater,
 * typeface and screen density that getView uses to size and style each row.
 */
package com.melberen.dp.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melberen.dp.MainActivityTimer;
import com.melberen.dp.constants.Constants;
import com.melberen.dp.managers.UserManager;
import com.melberen.plumberland.R;

public class TimeBoxAdapter extends BaseAdapter {
	private LayoutInflater layoutInflater;
	private MainActivityTimer mat;
	private int greenColor;
	private Typeface typeFontFace;
	private float density;
	
	public TimeBoxAdapter(MainActivityTimer mainActivityTimer,int displayWidth,int displayHeight,Typeface typeFace)
	{
		layoutInflater = (LayoutInflater) mainActivityTimer.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mat = mainActivityTimer;
		this.typeFontFace=typeFace;
		
		greenColor = -10658467;
		
		DisplayMetrics metrics = new DisplayMetrics();
		mainActivityTimer.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// getView multiplies Constants.BOX_ROW_HEIGHT by density to get the row height in pixels;
		// with a density of 2.0 the row is twice that value.
		density = metrics.density;
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) 
	{  
		View box; 

	  	// Only a newly inflated row gets its layout params. A recycled row keeps its own, but its
	  	// text, colours and background are set again on every call, because it may still show
	  	// another position's content.
	  	if (convertView == null)  
	  	{            
	  		box = layoutInflater.inflate(R.layout.box_element_time, null);            
	  		box.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (Constants.BOX_ROW_HEIGHT*density)));
	     } 
	  	else {            
	  		box = convertView;        
	  	}
	  	
	  	TextView imageLeft;
	  	TextView percRight;
	  	TextView text;
	  	
	  	imageLeft = (TextView) box.findViewById(R.id.boxImageLeft);
	  	percRight = (TextView) box.findViewById(R.id.boxPercRight);
	  	text = (TextView) box.findViewById(R.id.boxText);
	  	percRight.setTypeface(this.typeFontFace);
	  	
	  	// Position 0 shows "1 " followed by R.string.minuto, and position 2 shows "3 " followed by
	  	// R.string.minuti.
	  	if(position==0)
	  	{
		  	text.setText((position+1)+" "+mat.getString(R.string.minuto));
	  	}
	  	else
	  	{
	  		text.setText((position+1)+" "+mat.getString(R.string.minuti));
	  	}

	  	
	  	text.setTypeface(this.typeFontFace);
	  	
	  	imageLeft.setBackgroundResource(R.drawable.block_time);
	  	
	  	// The best level is looked up by the same zero-based position as the row, not by the
	  	// minute count shown.
	  	percRight.setText(mat.getString(R.string.bestInTime)+String.valueOf(UserManager.getInstance().getBestLevel(position)));	
	  	text.setTextColor(this.greenColor);

	  	box.setBackgroundColor(0x25FFFFFF);
	  	box.invalidate();

	  	return box;    
  	}

	@Override
	public int getCount() 
	{
		// Count is fixed at five, whatever display size the constructor gets.
		return Constants.N_TIMEBOXES;
	}

	/**
	 * getItem and getItemId return no real data, since each row is built from its position alone.
	 */
	@Override
	public Object getItem(int position) 
	{
		return null;
	}

	@Override
	public long getItemId(int position) 
	{
		return 0;
	}
}
