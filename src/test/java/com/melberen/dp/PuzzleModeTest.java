/*
 * Drives MainActivity under Robolectric through its screens by clicking adapter items, tapping the
 * GameView and letting the main looper run. It then asserts on labels, drawables and the progress
 * stored in UserManager. Each test first sets the last completed level and the hint count, then
 * builds the activity, so the screens are drawn from that state. After each test, back is pressed
 * until the activity finishes, which stops any running game loop on the way out.
 */
package com.melberen.dp;

import static com.melberen.plumberland.AppTestSupport.play;
import static com.melberen.plumberland.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.melberen.dp.game.events.EventQ;
import com.melberen.dp.gameview.GameView;
import com.melberen.dp.managers.DataManager;
import com.melberen.dp.managers.UserManager;
import com.melberen.plumberland.AppTestSupport;
import com.melberen.plumberland.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** Puzzle mode: box list, level grid, board, hints and back, then the rules beneath them. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleModeTest {

	private MainActivity a;

	private UserManager user(int lastLevel, int hints) {
		UserManager um = UserManager.getInstance(RuntimeEnvironment.getApplication());
		um.setLastLevelCompleted(lastLevel);
		um.setHints(hints);
		// The activity is built after progress and hints are set, because the box list is filled
		// when it is created.
		a = Robolectric.buildActivity(MainActivity.class).setup().get();
		return um;
	}

	@After
	public void leave() {
		// Each back press moves one screen up, and back on the box list finishes, so the loop ends
		// within three presses.
		while (a != null && !a.isFinishing()) {
			a.onBackPressed();
		}
	}

	/** Plays until the taps are taken and ten more ticks have passed. */
	private static void settle() {
		int[] left = {10};
		// Thanks to &&, the counter is only read when the event queue is empty, so play stops
		// after eleven checks with an empty queue.
		play(() -> EventQ.getInstance().size() == 0 && left[0]-- <= 0);
	}

	private void click(int listId, int position) {
		AdapterView<?> list = a.findViewById(listId);
		// performItemClick needs the row view, found by subtracting the first visible position.
		list.performItemClick(cell(listId, position), position, 0);
		// Runs what the click posted to the main looper before the test looks at the screen.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private View cell(int listId, int position) {
		AdapterView<?> list = a.findViewById(listId);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private void assertBox(int box, String percentage, int image) {
		View row = cell(R.id.boxListView, box);
		assertEquals(percentage, ((TextView) row.findViewById(R.id.boxPercRight)).getText().toString());
		assertEquals(image, shadowOf(row.findViewById(R.id.boxImageLeft).getBackground()).getCreatedFromResId());
	}

	private int levelImage(int position) {
		return shadowOf(((ImageView) cell(R.id.levelGridView, position).findViewById(R.id.img)).getDrawable()).getCreatedFromResId();
	}

	private static String label(View levelCell) {
		return ((TextView) ((TableRow) levelCell.findViewById(R.id.LALTableLevels)).getChildAt(0)).getText().toString();
	}

	private String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private GameView board() {
		return AppTestSupport.surface(a.findViewById(R.id.gameView2));
	}

	/**
	 * The hint button is the third child of the puzzle bar.
	 */
	private void hintButton() {
		((ViewGroup) a.findViewById(R.id.puzzleBar)).getChildAt(2).performClick();
	}

	/** Solves the board through the four hint bubbles, each spending one hint. */
	private void winByHints(UserManager um) {
		GameView gv = board();
		hintButton();
		for (int b = 0; b < 4; b++) {
			// The expected count is taken before the tap, so each step waits for exactly one hint
			// to be spent.
			int left = um.getHints() - 1;
			// The test taps column 0 at rows 0, 2, 4 and 6.
			tap(gv, 0, b * 2);
			play(() -> text(R.id.txtHints).equals("Hints: " + left));
		}
		// After a win the activity goes back to the grid only after its delay, so play waits for
		// the grid view.
		play(() -> a.findViewById(R.id.levelGridView) != null);
	}

	@Test
	public void boxListOpensTheGridOfAnUnlockedBoxOnly() {
		user(-1, 20);
		// Twenty boxes plus a filler row.
		assertEquals(21, ((AdapterView<?>) a.findViewById(R.id.boxListView)).getAdapter().getCount());
		// Box 1 is locked while nothing is completed, so the click leaves the box list on screen.
		click(R.id.boxListView, 1);
		assertNull(a.findViewById(R.id.levelGridView));
		click(R.id.boxListView, 0);
		assertNotNull(a.findViewById(R.id.levelGridView));
	}

	@Test
	public void levelGridPlaysAnOpenLevelOnly() {
		user(-1, 20);
		click(R.id.boxListView, 0);
		// Position 2 is the second level of box 0, locked while no level is completed; position 0
		// is the first level and is open.
		click(R.id.levelGridView, 2);
		assertNull(a.findViewById(R.id.gameView2));
		click(R.id.levelGridView, 0);
		assertEquals("Level 1", text(R.id.txtLevel));
		assertEquals("Hints: 20", text(R.id.txtHints));
	}

	@Test
	public void aWinByTapsStoresTheLevelAndReturnsToTheGrid() {
		UserManager um = user(-1, 20);
		click(R.id.boxListView, 0);
		click(R.id.levelGridView, 0);
		GameView gv = board();
		String[] level = DataManager.getInstance().getTimeLevelAtIndex(0);
		for (int row = 0; row < 8; row++) {
			for (int col = 0; col < 7; col++) {
				// Each cell takes four characters and each row 29, as in the level format.
				String pipe = level[0].substring(row * 29 + col * 4);
				// Only unlocked cells whose pipe digit lies between 1 and 6 are turned.
				if (pipe.charAt(0) != 'L' && pipe.charAt(1) > '0' && pipe.charAt(1) < '7') {
					// Taps needed are the quarter turns from the stored rotation to the solution,
					// mod 4: stored '3' and solution '1' give (1 - 3 + 4) % 4 = 2 taps.
					for (int t = (level[3].charAt(row * 7 + col) - pipe.charAt(2) + 4) % 4; t > 0; t--) {
						tap(gv, col, row);
					}
				}
			}
		}
		play(() -> a.findViewById(R.id.levelGridView) != null);
		// Index 0 is now stored as the last completed level.
		assertEquals(0, um.getLastLevelCompleted());
	}

	@Test
	public void aBubbleSpendsAHintAndAHiddenBubbleEndsTheSolution() {
		user(-1, 20);
		click(R.id.boxListView, 0);
		click(R.id.levelGridView, 0);
		GameView gv = board();
		hintButton();
		// The first bubble spends a hint, 20 to 19; the taps that follow leave the count at 19.
		tap(gv, 3, 0);
		play(() -> text(R.id.txtHints).equals("Hints: 19"));
		tap(gv, 3, 1);
		settle();
		tap(gv, 3, 2);
		settle();
		assertEquals("Hints: 19", text(R.id.txtHints));
	}

	@Test
	public void backGoesFromBoardToGridToBoxesToHome() {
		user(-1, 20);
		click(R.id.boxListView, 0);
		click(R.id.levelGridView, 0);
		a.onBackPressed();
		assertNotNull(a.findViewById(R.id.levelGridView));
		a.onBackPressed();
		assertNotNull(a.findViewById(R.id.boxListView));
		a.onBackPressed();
		assertTrue(a.isFinishing());
	}

	@Test
	public void boxesAndLevelsFollowTheLastCompletedLevel() {
		// 36 means levels 0 to 36 are done, 37 levels in all. Boxes 0 and 1 hold 32 and are full,
		// box 2 has 5 of 16 (31%), and box 3 is locked.
		user(36, 20);
		assertBox(1, "100%", R.drawable.box_block_completed);
		assertBox(2, "31%", R.drawable.box_block_normal);
		assertBox(3, "0%", R.drawable.box_block_lock);
		click(R.id.boxListView, 2);
		// In box 2, grid position 0 is level 33. Position 14 is level 37, done; position 16 is
		// level 38, open; position 18 is level 39, locked.
		assertEquals("33", label(cell(R.id.levelGridView, 0)));
		assertEquals(R.drawable.block_completed, levelImage(14));
		assertEquals("38", label(cell(R.id.levelGridView, 16)));
		assertEquals(R.drawable.block_normal, levelImage(16));
		assertEquals(R.drawable.block_lock, levelImage(18));
	}

	@Test
	public void aWinAdvancesProgressButAReplayDoesNot() {
		UserManager um = user(36, 20);
		click(R.id.boxListView, 2);
		click(R.id.levelGridView, 16);
		// Winning index 37 moves the record from 36 to 37 and opens the next cell.
		winByHints(um);
		assertEquals(37, um.getLastLevelCompleted());
		assertEquals(R.drawable.block_completed, levelImage(16));
		assertEquals(R.drawable.block_normal, levelImage(18));
		click(R.id.levelGridView, 0);
		assertEquals("Level 33", text(R.id.txtLevel));
		// Replaying the first level of the box, index 32, leaves 37 in place.
		winByHints(um);
		assertEquals(37, um.getLastLevelCompleted());
		a.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		// Six of the 16 levels in box 2 are now done, 37%.
		assertBox(2, "37%", R.drawable.box_block_normal);
	}

	@Test
	public void theLastHintIsShownSpentThenNoHintIsToasted() {
		user(-1, 1);
		click(R.id.boxListView, 0);
		click(R.id.levelGridView, 0);
		GameView gv = board();
		hintButton();
		// The only hint goes on the first bubble, shown as 0; the second bubble brings the
		// no-hints toast and no further change.
		tap(gv, 0, 0);
		play(() -> text(R.id.txtHints).equals("Hints: 0"));
		tap(gv, 0, 2);
		play(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("No hints left!", ShadowToast.getTextOfLatestToast());
		assertEquals("Hints: 0", text(R.id.txtHints));
	}
}
