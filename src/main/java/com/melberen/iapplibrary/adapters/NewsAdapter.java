/*
 * Adapts a vector of News items to rows for NotificationResponse. Each getView call inflates a
 * fresh news_element row and fills in the title, date and body text. The ImageView is passed to
 * the News item, and dateDbToHuman reorders the stored date for display.
 */
package com.melberen.iapplibrary.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melberen.iapplibrary.NotificationResponse;
import com.melberen.iapplibrary.R;
import com.melberen.iapplibrary.logic.News;

import java.util.Vector;

public class NewsAdapter extends ArrayAdapter<News> {
	
    private Vector<News> news;
    private Context ctx;
    
    public NewsAdapter(Context ctx, int textViewResourceId, Vector<News> objects) {
            super(ctx, textViewResourceId, objects);
            this.news = objects;
            this.ctx = ctx;
    }

    public int getCount() {
            return news.size();
    }

    public Vector<News> getNews(){
            return news;
    }


    public News getItem(int index) {
            return news.get(index);
    }

    public long getItemId(int position) {
            return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	LinearLayout mainView = null; 
                
        News nw = news.get(position);    
        // ctx must be a NotificationResponse; any other context makes this cast throw
        // ClassCastException.
        nw.setActivity((NotificationResponse)ctx);
            
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
               
        mainView = (LinearLayout)inflater.inflate(R.layout.news_element, null);
            
        TextView txt = (TextView)mainView.findViewById(R.id.txtTitolo);
		// Views missing from news_element are skipped instead of causing an error.
		if (txt != null)
			txt.setText(nw.getTitolo());
            
        txt = (TextView)mainView.findViewById(R.id.txtData);
		if (txt != null)
			txt.setText(dateDbToHuman(nw.getData()));
          
        txt = (TextView)mainView.findViewById(R.id.txtTesto);
		if (txt != null)
			txt.setText(nw.getTesto());
        
        ImageView image = (ImageView)mainView.findViewById(R.id.imgNews);
		if (image != null)
			nw.setImageView(image);
           
		return mainView;
    }

    /** converte un data dal formato inglese DB al formato italiano umano */
	public String dateDbToHuman(String data) {
        String ret = new String();
    	// A null or empty input returns ret unchanged, as a new String with no characters.
    	if (!(data != null && !data.equals("")))
    		return ret;
    	
    	// Reads fixed offsets of a year-month-day string: the year from characters 0-3, the month
    	// from 5-6 and the day from 8-9, joined as day/month/year. Input shorter than 10
    	// characters throws StringIndexOutOfBoundsException.
    	ret = data.substring(8, 10) + "/" + data.substring(5, 7) + "/" + data.substring(0,4);
    	return ret;
    }

}
