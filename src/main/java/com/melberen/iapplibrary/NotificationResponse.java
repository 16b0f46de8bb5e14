/*
 * Shows a list of news items fetched through a CommManager. onCreate registers the activity as
 * listener and starts the load. onNewsReceived forwards the result as a Handler message, and
 * MessageHandler passes it to newsReceived, which binds a NewsAdapter and switches which
 * FrameLayout child is visible. Tapping a row opens that item's link with an ACTION_VIEW intent,
 * and the back key sends the task to the background and finishes the activity.
 */
package com.melberen.iapplibrary;

import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.melberen.iapplibrary.adapters.NewsAdapter;
import com.melberen.iapplibrary.constants.Constants;
import com.melberen.iapplibrary.logic.MoreGame;
import com.melberen.iapplibrary.logic.News;
import com.melberen.iapplibrary.logic.Ring;
import com.melberen.iapplibrary.managers.CommManager;
import com.melberen.iapplibrary.utility.Utility;

import java.util.Vector;

public class NotificationResponse extends ListActivity implements CommManager.CommListener {
	
	private MessageHandler handler;
	private CommManager newsCommManager;
	
    @Override	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
    	switch (keyCode) {
    		case KeyEvent.KEYCODE_BACK:
    			// Only the first press is handled here; repeats from a held back key fall through
    			// to the default handling in super.
    			if (event.getRepeatCount() == 0) {
    				moveTaskToBack(true);
    				finish();
                    return true;
    			}
    	}
    	return super.onKeyDown(keyCode, event);
    }
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built before loadNews is called, since onNewsReceived posts to this handler. Creating it
        // in onCreate ties it to the UI thread's looper.
        handler = new MessageHandler();
        if (Utility.isKindleFire())
        	IAppHPActivity.isAmazonKindle = true;
        newsCommManager = new CommManager(getApplicationContext());
        newsCommManager.addListener(this);
        newsCommManager.loadNews(Utility.readNewsLastDate());
        // The layout is set after loading starts. newsReceived can still find news_framelayout
        // because sendMessage only queues the message, and the UI thread runs it after onCreate
        // returns.
        setContentView(R.layout.news);
    }

	@Override
	public void onNewsReceived(Vector<News> news) {
		// Passing the vector through the handler moves the list update onto the handler's thread,
		// whichever thread delivers this callback.
		Message m = handler.obtainMessage(Constants.MSG_NEWS_RECEIVED_MSG,news);
        handler.sendMessage(m);
	}

	/**
	 * The remaining callbacks are required by CommListener; this screen ignores their data.
	 */
	@Override
	public void onNewsCountReceived(Vector<String> newsCount) {}

	@Override
	public void onMoreGamesReceived(Vector<MoreGame> moreGames) {}

	@Override
	public void onCrossPromotionReceived(Vector<String> values) {}

	@Override
	public void onRingReceived(Vector<Ring> values) {}
	
	@Override
	public void onMoreGamesHPReceived(Vector<MoreGame> games) {}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {       
        // position indexes the adapter's own news vector, the one handed to setListAdapter in
        // newsReceived.
        News selezionato = ((NewsAdapter)getListAdapter()).getNews().get(position); 
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.setData(Uri.parse(selezionato.getLink()));
        // If no app can handle the link, the ActivityNotFoundException is swallowed and the tap
        // does nothing.
        try {
        	startActivity(intent);
        } catch (ActivityNotFoundException ex) {}
	}
	
	private void newsReceived(Vector<News> news) {
		
		setListAdapter(new NewsAdapter(NotificationResponse.this, R.layout.news_element, news));
		
		// The layout must contain at least two children in this order: child 0 (HOME_CHILD) is
		// hidden and child 1 (MOREGAMES_CHILD), the list, is shown.
		FrameLayout fl = (FrameLayout) findViewById(R.id.news_framelayout);
		/* Mostro la ListView */
		fl.getChildAt(Constants.HOME_CHILD).setVisibility(View.INVISIBLE);
		fl.getChildAt(Constants.MOREGAMES_CHILD).setVisibility(View.VISIBLE);
		fl.setBackgroundColor(Color.WHITE);
		getListView().setDivider(new ColorDrawable(0x999999FF));
		getListView().setDividerHeight(1);
		fl.requestLayout();
	}
	
    /**
     * Only MSG_NEWS_RECEIVED_MSG is acted on; messages with any other what value are ignored.
     */
    private class MessageHandler extends Handler {
        public void handleMessage(Message msg) {
        	switch(msg.what) {
        	
        		case Constants.MSG_NEWS_RECEIVED_MSG:
        		{	
        			newsReceived((Vector<News>)(msg.obj));
        		}
        		break;
        	
        	}
        }
    }
}
