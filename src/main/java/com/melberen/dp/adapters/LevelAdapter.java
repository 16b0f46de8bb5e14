/*
 * Lays out the levels of one box as a seven-column grid. Even rows alternate level cells with link
 * cells between neighbouring levels; odd rows alternate small squares with strips under the level
 * cells. getView derives the row and level from the position. It sends positions whose level
 * exists to getViewLevelsNew and the rest to getViewPadding. Both inflate the same layout and
 * differ in layout params, tag and which children are shown. Level cells get their state from
 * UserManager through getLevelInfo and are painted by setImage.
 */
package com.melberen.dp.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.melberen.dp.managers.DataManager;
import com.melberen.dp.managers.UserManager;
import com.melberen.dp.utility.Utility;
import com.melberen.plumberland.R;

public class LevelAdapter extends BaseAdapter {

	private Context context;
    private LayoutInflater layoutInflater;
	/**
	 * With gridWidth 520 this is (520 - 20) / 5 = 100, so the thin link dimensions are 33 pixels.
	 */
	private int cellSize;
	private short idxBox;
	private Typeface typeFontFace;

	/**
	 * glp11 is a full cell, glp31 a narrow full-height strip, glp13 a full-width short strip and
	 * glp33 a small square, all derived from cellSize.
	 */
	private AbsListView.LayoutParams glp11;
	private AbsListView.LayoutParams glp13;
	private AbsListView.LayoutParams glp31;
	private AbsListView.LayoutParams glp33;

	/**
	 * Only the index changes; the grid shows the new box after the next rebind.
	 */
	public void  setIdxBox(short idx) { this.idxBox = idx; }

	public LevelAdapter ( short idx, Context context, int gridWidth, Typeface typeFontFace) {
		this.idxBox = idx;
		this.context = context;
		this.typeFontFace = typeFontFace;
    	cellSize = ( gridWidth - 20 ) / 5;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		/*
		 *   < grid with 7 components in each row: >
		 *	level cells and the links between them
		 */
		glp11 = new  AbsListView.LayoutParams(cellSize, cellSize);
		glp13 = new  AbsListView.LayoutParams(cellSize, cellSize / 3);
		glp31 = new  AbsListView.LayoutParams(cellSize / 3, cellSize);
		glp33 = new  AbsListView.LayoutParams(cellSize / 3, cellSize / 3);
	}

	@Override
	public int getCount() {

		int maxLevels = DataManager.getInstance().getBoxMaxLevels();
		int mainLevels = maxLevels / 4;
		int remainderLevels = maxLevels % 4;

		// For 12 levels: mainLevels 3 and remainder 0 give 21 + 0 + 2 * 7 = 35, so the count is
		// 56. For 10 levels: 14 + 4 + 14 = 32, so the count is 53. getViewPadding draws positions
		// whose level is past the box size.
		int levelsCount = (7 * mainLevels) + (remainderLevels * 2) + ((remainderLevels == 0 ? mainLevels - 1 : mainLevels) * 7);

		return (levelsCount + 21);
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private String[] getLevelInfo(int position) {

		// Slot 1 stays null, so setImage always takes its numbered-table branch.
		String[] levelInfo = new String[4];

		UserManager um = UserManager.getInstance( context );
		// The blocked and completed flags come from position - 1, while the shown number uses
		// position; both are mapped through Utility.globalLevel with the current box index.
		levelInfo[0] = um.isLevelBlocked(   Utility.globalLevel(idxBox, position - 1) ) ? "1" : "0";
		levelInfo[1] = null; /* isLeveStars */
		levelInfo[2] = um.isLevelCompleted( Utility.globalLevel(idxBox, position - 1) ) ? "1" : "0";
		levelInfo[3] = String.valueOf( Utility.globalLevel(idxBox, position) );

		return levelInfo;
	}

	/**
	 * True only when the parent index is not negative, the child is below the box size and both
	 * fall in the same group of four. For example, 2 and 3 link, but 3 and 4 do not.
	 */
	private boolean hasConnection(int parentLvl, int childLvl) {

		DataManager dm = DataManager.getInstance();

		if ( parentLvl < 0 ||
			 childLvl >= dm.getBoxMaxLevels() ||
			 (parentLvl / 4 != childLvl / 4)
		) return false;

		return true;
	}

@Override
public View getView(int position, View view, ViewGroup viewGroup) {

	// Seven cells per row, four levels per pair of rows. Position 16 gives row 2, column 2, level
	// 4 + 1 = 5. Odd rows map to the level of the row above.
	int row     = position / 7;
	int level   = row / 2 * 4 + (( position - row * 7 )  / 2 );

	return level < DataManager.getInstance().getBoxMaxLevels() ?
		getViewLevelsNew( position, view, viewGroup, row) :
		getViewPadding( position, view, viewGroup, row);

}


	private View getViewLevelsNew( int position, View view, ViewGroup viewGroup, int row) {

		if ( row % 2 == 0 ) {
			// In even rows row * 7 is even, so position parity equals column parity: even columns
			// are level cells and odd columns are the links between them.
			if ( position % 2 == 0 ) {
				// только даные о уроные
				int level = row / 2 * 4 + (( position - row * 7 )  / 2 );
				// A view is reused only when its tag matches, because each kind carries different
				// layout params. Every view inflated here gets a tag.
				if ( (view == null)  || (! view.getTag().equals("E"))) {
					// view перестал использоватся
					view = layoutInflater.inflate(R.layout.level_adapter_all, null);
					view.setLayoutParams(glp11);
					view.setMinimumWidth(cellSize);
					view.setTag("E");
				}

				String[] ls = getLevelInfo(level);
				setImage(ls, view);
			} else {
				// только горизонтальная связь уроней
				int topLevel = row / 2 * 4 + ((  position - 1 - row * 7 ) / 2 );
				// These are the levels left and right of the link. At position 5 they are 2 and 3,
				// which hasConnection accepts when 3 is inside the box.
				int nextLevel= row / 2 * 4 + ((  position + 1 - row * 7 ) / 2 );
				if ( (view == null)  || (! view.getTag().equals("V"))) {
					// view перестал использоватся
					view = layoutInflater.inflate(R.layout.level_adapter_all, null);
					view.setLayoutParams(glp31);
					view.setTag("V");
				}
		
				int lastLevel = row / 2 * 4 + ((  position - row * 7 ) / 2 );
				if (( lastLevel < DataManager.getInstance().getBoxMaxLevels() ) && hasConnection( topLevel, nextLevel ) ) {
					view.findViewById(R.id.verticalLine).setVisibility(View.VISIBLE);
				} else {
					view.findViewById(R.id.verticalLine).setVisibility(View.INVISIBLE);
				}

			}
			// i%7                 0 1 2 3 4 5 6    0 1 2 3 4 5 6
			// row%2 - 0|          E V E V E V E    E V E V E V E
			//       - 1|          S H S H S H S    S H S H S H S

		} else { 
			// pos  0 - 6     7 - 13    14 - 20    21 - 27    28-34    35-41    42-48    49-55    56-62
			//      S H S     S H S     S H S      S H S      S H S    S H S    S H S            S
			if ( position % 2 == 0 ) {
				// In odd rows row * 7 is odd, so an even position is an odd column. These squares
				// sit under the links of the row above, while odd positions, such as position 7 at
				// column 0, are strips under level cells.
				if ( (view == null)  || (! view.getTag().equals("S")) ) {
					// view перестал использоватся
					view = layoutInflater.inflate(R.layout.level_adapter_all, null);
					view.setLayoutParams(glp33);
					view.setTag("S");
				}
				view.findViewById(R.id.verticalLine).setVisibility(View.INVISIBLE);				
			} else {

				// position - 7 and position + 7 give the levels above and below. These always
				// differ by four (e.g. 0 and 4 at position 7), so they fall in different groups
				// and hasConnection returns false for them.
				int topLevel = (row - 1) / 2 * 4 + (( position - 7 - (row - 1) * 7 ) / 2 );
				int nextLevel= (row + 1) / 2 * 4 + (( position + 7 - (row + 1) * 7 ) / 2 );
				if ( (view == null)  || (! view.getTag().equals("H")) ) {
					// view перестал использоватся
					view = layoutInflater.inflate(R.layout.level_adapter_all, null);
					view.setLayoutParams(glp13);
					view.setTag("H");
				}

				if (  hasConnection( topLevel, nextLevel ) ) {
					view.findViewById(R.id.verticalLine).setVisibility(View.VISIBLE);
				} else {
					view.findViewById(R.id.verticalLine).setVisibility(View.INVISIBLE);	
				}

				// The strip shows none of the shared layout's level content: the image is blanked
				// and the award and number table are hidden.
				ImageView img   = (ImageView)view.findViewById(R.id.img);
				img.setImageResource(R.drawable.empty);
				ImageView itlAward   = (ImageView) view.findViewById(R.id.LALImageViewAward);
				TableLayout tl = (TableLayout)view.findViewById(R.id.LALTableLayout);
				itlAward.setVisibility(View.INVISIBLE);
				tl.setVisibility(View.INVISIBLE);
			}

		}


		view.invalidate();
		return view;
	}

	/**
	 * Fills positions whose level is past the box size with empty views, keeping the same cell
	 * shapes. Level columns of even rows get the short strip instead of a full cell, and every
	 * link line stays hidden.
	 */
	private View getViewPadding( int position, View view, ViewGroup viewGroup, int row) {

		if ( row % 2 == 0 ) {
			if ( position % 2 == 0 ) {
				// только горизонтальная связь уроней
				if ( (view == null)  || (! view.getTag().equals("H")) ) {
					// view перестал использоватся
					view = layoutInflater.inflate(R.layout.level_adapter_all, null);
					view.setLayoutParams(glp13);
					view.setTag("H");
				}

				ImageView img   = (ImageView)view.findViewById(R.id.img);
				img.setImageResource(R.drawable.empty);
				ImageView itlAward   = (ImageView) view.findViewById(R.id.LALImageViewAward);
				TableLayout tl = (TableLayout)view.findViewById(R.id.LALTableLayout);
				itlAward.setVisibility(View.INVISIBLE);
				tl.setVisibility(View.INVISIBLE);

				view.findViewById(R.id.verticalLine).setVisibility(View.INVISIBLE);
			} else {
				// только пустые VIEW (нет связей)
				if ( (view == null)  || (! view.getTag().equals("S")) ) {
					// view перестал использоватся
					view = layoutInflater.inflate(R.layout.level_adapter_all, null);
					view.setLayoutParams(glp33);
					view.setTag("S");
				}
				view.findViewById(R.id.verticalLine).setVisibility(View.INVISIBLE);
			}
			// i%7                 0 1 2 3 4 5 6    0 1 2 3 4 5 6
			// row%2 - 0|          E V E V E V E    E V E V E V E
			//       - 1|          S H S H S H S    S H S H S H S
		} else {		// pos  0 - 6     7 - 13    14 - 20    21 - 27    28-34    35-41    42-48    49-55    56-62
						//   row      S H S     S H S     S H S      S H S      S H S    S H S    S H S
			if ( position % 2 == 0 ) {
					// только пустые VIEW (нет связей)
				if ( (view == null)  || (! view.getTag().equals("S")) ) {
					// view перестал использоватся
					view = layoutInflater.inflate(R.layout.level_adapter_all, null);
					view.setLayoutParams(glp33);
					view.setTag("S");
				}
				view.findViewById(R.id.verticalLine).setVisibility(View.INVISIBLE);				
			} else {
				// An odd position in an odd row is an even column, so this strip lies under a
				// level column and is blanked like its counterpart in getViewLevelsNew.
				if ( (view == null)  || (! view.getTag().equals("H")) ) {
					// view перестал использоватся
					view = layoutInflater.inflate(R.layout.level_adapter_all, null);
					view.setLayoutParams(glp13);
					view.setTag("H");
				}

				ImageView img   = (ImageView)view.findViewById(R.id.img);
				img.setImageResource(R.drawable.empty);
				ImageView itlAward   = (ImageView) view.findViewById(R.id.LALImageViewAward);
				TableLayout tl = (TableLayout)view.findViewById(R.id.LALTableLayout);
				itlAward.setVisibility(View.INVISIBLE);
				tl.setVisibility(View.INVISIBLE);

				view.findViewById(R.id.verticalLine).setVisibility(View.INVISIBLE);
			}

		}


		view.invalidate();
		return view;
	}

  // ls[0] - "1" if blocked, ls[1] - award (null if none),
  // ls[2] - "1" if completed, ls[3] - level number text
	public void setImage(String[] ls, View view){
		ImageView img = ( ImageView) view.findViewById(R.id.img);

		ImageView itlAward = (ImageView) view.findViewById(R.id.LALImageViewAward);
		TableLayout tl = (TableLayout)view.findViewById(R.id.LALTableLayout);

		TableRow Tlevels = (TableRow)view.findViewById(R.id.LALTableLevels);
		// Made visible first because an earlier blocked binding of this reused view may have
		// hidden it.
		Tlevels.setVisibility(View.VISIBLE);

			// The number is written only for unblocked levels; for blocked, uncompleted levels the
			// whole number row is hidden below instead.
			if( ls[1] == null ) {

				if (ls[0].equals("0")) {
					TextView bi = (TextView) Tlevels.getChildAt(0);
					bi.setText(ls[3]);
					bi.setTypeface(typeFontFace);
				}
					itlAward.setVisibility(View.INVISIBLE);
					tl.setVisibility(View.VISIBLE);
				}
			else {
				itlAward.setVisibility(View.VISIBLE);
				tl.setVisibility(View.INVISIBLE);
			}
			// Completion takes precedence for the image: a completed level shows block_completed
			// whatever ls[0] holds.
			if (ls[2].equals("0")) {
				if (ls[0].equals("0")) {
					img.setImageResource(R.drawable.block_normal);
				} else {
					img.setImageResource(R.drawable.block_lock);
					Tlevels.setVisibility(View.INVISIBLE);
				}
			} else if (ls[2].equals("1")) {
				img.setImageResource(R.drawable.block_completed);

			}
	}
}
