/*
 * Adapts a vector of MoreGame entries to list rows. The constructor finds installed packages whose
 * names start with the library's package prefix. It flags matching games as installed and moves
 * them to the end of the vector passed in, changing that vector in place. getView then builds each
 * row from the reordered vector and shows INSTALLED instead of the price for flagged games.
 */
package com.melberen.iapplibrary.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melberen.iapplibrary.R;
import com.melberen.iapplibrary.logic.MoreGame;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class MoreGamesAdapter extends ArrayAdapter<MoreGame> {
	
    private Vector<MoreGame> moregames;
    private Context ctx;
    private ArrayList<String> installedApps;
    
    public MoreGamesAdapter(Context ctx, int textViewResourceId, Vector<MoreGame> objects) {

    	super(ctx, textViewResourceId, objects);
        this.moregames = objects;
        this.ctx = ctx;
        // faccio un check su eventuali applicazioni già installate e le sposto in fondo alla lista dei moregames
        PackageManager pm = ctx.getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        installedApps = new ArrayList<String>();
        for (ApplicationInfo appInfo : packages)
            if(appInfo.packageName!=null && appInfo.packageName.startsWith("com.melberen"))
            	installedApps.add(appInfo.packageName);
    	// check
        @SuppressWarnings("unchecked")
		Vector<MoreGame> mgClone = (Vector<MoreGame>)moregames.clone();
        // The scan walks a clone, so appends to moregames don't move the loop bound. Appends go to
        // the end, so the clone's indices still match the original positions.
        Vector<Integer> toRemove = new Vector<Integer>();
    	for (int i=0;i<mgClone.size();i++) {
    		MoreGame moreGame = mgClone.get(i);
    		if (moreGame.getPckgName()!=null && installedApps.contains(moreGame.getPckgName())) {
    			toRemove.add(i);
    			moregames.add(moreGame);
    			moreGame.setInstalled(true);
    		}
    	}
    	// Removing from the highest index down keeps the lower indices valid. For example, [A,B,C]
    	// with A installed becomes [A,B,C,A], and removing index 0 leaves [B,C,A]. The (int) cast
    	// selects remove(int index) rather than remove(Object).
    	for (int i=toRemove.size()-1;i>=0;i--)
    		moregames.remove((int)toRemove.get(i));
    	// fine check
    }

    public int getCount() {
            return moregames.size();
    }

    public Vector<MoreGame> getMoreGames(){
            return moregames;
    }


    public MoreGame getItem(int index) {
            return moregames.get(index);
    }

    public long getItemId(int position) {
            return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	// ctx must be an Activity or this cast throws ClassCastException. convertView is never
    	// reused, so each call inflates a new row.
    	MoreGame moreGame = moregames.get(position);
    	moreGame.setActivity((Activity)ctx);
    	LinearLayout mainView = null;
            
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
                
		mainView = (LinearLayout)inflater.inflate(R.layout.moregame, null);
            
		TextView txt = (TextView)mainView.findViewById(R.id.txtMoreGame);
		// Each lookup is null-checked, so the moregame layout may leave out any of these views.
		if (txt != null)
			txt.setText(moreGame.getDescription());
        
        TextView lnk = (TextView)mainView.findViewById(R.id.lnkMoreGame);
		if (lnk != null)
			lnk.setText(moreGame.isInstalled()?"INSTALLED":moreGame.getPrice());
        
        ImageView image = (ImageView)mainView.findViewById(R.id.imgMoreGame);
		// The ImageView goes to the MoreGame instead of being filled here.
		if (image != null)
			moreGame.setImageView(image);
		
		return mainView;
    }
}
