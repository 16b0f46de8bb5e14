/*
 * Builds the rows of a list of level boxes: one row per box plus a trailing filler row. Each row
 * shows a label, a lock, normal or completed image, and a completion percentage. getView reads box
 * state from the shared UserManager and level counts from DataManager on every bind, so rows show
 * current progress whenever the list rebinds. The row height is scaled by the screen density read
 * once in the constructor.
 */
package com.melberen.dp.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melberen.dp.MainActivity;
import com.melberen.dp.constants.Constants;
import com.melberen.dp.managers.DataManager;
import com.melberen.dp.managers.UserManager;
import com.melberen.plumberland.R;

public class BoxAdapter extends BaseAdapter  {


	//    adapter for the list of level boxes; the last row (position 20) is an empty filler
    private LayoutInflater layoutInflater;
    private MainActivity ma;
    private Typeface typeFontFace;
	/**
	 * Density factor that turns Constants.BOX_ROW_HEIGHT into pixels for each inflated row.
	 */
	private float density;
	/**
	 * Both text colors are set to the same opaque gray, so locked and open rows differ only by
	 * image, percentage and background.
	 */
	private int lockedTextColor;
	private int openTextColor;

    public BoxAdapter( MainActivity mainActivity, int fontId, int color1, Typeface typeFontFace) {

        layoutInflater = (LayoutInflater) mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.ma = mainActivity;
        this.typeFontFace = typeFontFace;
		this.lockedTextColor = 0xFF5D5D5D;
		this.openTextColor = 0xFF5D5D5D;

		DisplayMetrics metrics = new DisplayMetrics();
		mainActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics); //получаем параметры экрана
		this.density = metrics.density;// получаем коэфициент density - для правильной понойки
}

    @Override
    public int getCount() {

        // One row beyond Constants.N_BOXES; getView's filler case handles that extra position.
        return Constants.N_BOXES + 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;



        // используем созданные, но не используемые view
        if (convertView == null) {
            view = layoutInflater.inflate(R.layout.box_element, null);
            // Only freshly inflated views get layout params. For example, a height of 60 at
            // density 2.0 becomes 120 pixels, truncated by the int cast.
            view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int)( Constants.BOX_ROW_HEIGHT * density)));
        } else {
            view = convertView;
        }

        UserManager um = UserManager.getInstance( ma.getApplicationContext() );
		DataManager dm = DataManager.getInstance();

		TextView boxImageLeft 	= (TextView) view.findViewById(R.id.boxImageLeft );
		TextView boxPercRight 	= (TextView) view.findViewById(R.id.boxPercRight );
        TextView boxText 		= (TextView) view.findViewById(R.id.boxText );
		ImageView boxDisc    	= (ImageView) view.findViewById(R.id.boxDisc );

			// Reset before the switch because a recycled filler row has its disc hidden and its
			// text cleared.
			boxDisc.setVisibility(View.VISIBLE);
            boxPercRight.setTypeface(typeFontFace);
            boxText.setText(ma.getString(R.string.levelBox) + (position+1));
            boxText.setTypeface(typeFontFace);


        switch ( position ) {
			// КОСТЫЛЬ
	 		case Constants.N_BOXES  :

				boxText.setText("");
				boxImageLeft.setBackgroundResource(R.drawable.box_block_empty);
				boxPercRight.setText("");
				view.setBackgroundColor(Color.TRANSPARENT);
				boxDisc.setVisibility(View.INVISIBLE);
				view.invalidate();
				// Returning early skips the state lookups, so UserManager is never asked about the
				// box index past the last box.
				return view;
            default  :
		}


        // блокированный бокос
			if (um.isBoxBlocked(position)) {

				boxImageLeft.setBackgroundResource(R.drawable.box_block_lock);
				boxPercRight.setText("0%");
				boxText.setTextColor(lockedTextColor);
				view.setBackgroundColor(0x28EBEBEB);


			} else 

		// текущий бокос
            if (um.isBoxCurrent(position)) {
                boxImageLeft.setBackgroundResource(R.drawable.box_block_normal);

				int nLevel = um.getLastLevelCompleted();

				// Below getNBox for the last completed level the box shows 100%; otherwise the
				// percentage comes from the level's place within a box.
				if(position < DataManager.getInstance().getNBox(nLevel) ){
					boxPercRight.setText("100%");
				} else {
					// Integer arithmetic truncates before Math.round. With 12 levels per box and
					// last completed level 4, (5 % 12) * 100 / 12 = 41, shown as 41%. When nLevel
					// + 1 is a multiple of the box size, the result is 0%.
					int nPerc = Math.round(((nLevel + 1) % dm.getBoxMaxLevels()) * 100 / dm.getBoxMaxLevels());
					boxPercRight.setText(nPerc  + "%");
				}



            boxText.setTextColor(openTextColor);
				view.setBackgroundColor(0x48FFFFFF);

			} else {

				// комплиментиый бокос
					boxImageLeft.setBackgroundResource(R.drawable.box_block_completed);
					// Boxes that are neither blocked nor current use the completed image but the
					// same percentage rule as the current box.
					int nLevel = um.getLastLevelCompleted();

					if(position < DataManager.getInstance().getNBox(nLevel)){
						boxPercRight.setText("100%");
					} else {

						int nPerc = Math.round(((nLevel + 1) % dm.getBoxMaxLevels()) * 100 / dm.getBoxMaxLevels());
						boxPercRight.setText(nPerc  + "%");
					}


            boxText.setTextColor(openTextColor);
				view.setBackgroundColor(0x48FFFFFF);

            }

		view.invalidate();
        return view;
    }


}
