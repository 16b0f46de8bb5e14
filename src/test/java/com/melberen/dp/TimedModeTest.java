/*
 * Robolectric tests that drive the timed mode's activity the way a player would: the box list, a
 * run's countdown and board, the end panel, the pause overlay, the back-press confirmation and the
 * color help overlay. Each run is begun through startRun and start, which set the activity up, tap
 * a grid box and give the game view its surface. The tests then act through clicks and board taps
 * and read results from view text or, through the reflective field helper, from private fields
 * such as level, gameLoop and winLevel. The main looper is moved on simulated time by idle, while
 * GameLoop runs as its own thread, which the reset loop joins. Five of the six tests end with
 * leave, which pauses, goes home and checks that gameLoop is null.
 */
package com.melberen.dp;

import static com.melberen.plumberland.AppTestSupport.play;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.melberen.dp.game.GameLoop;
import com.melberen.dp.game.logic.AbstractPipe;
import com.melberen.dp.game.logic.HelpColors;
import com.melberen.dp.managers.DataManager;
import com.melberen.dp.managers.SoundManager;
import com.melberen.dp.managers.UserManager;
import com.melberen.iapplibrary.managers.RatingDataManager;
import com.melberen.plumberland.AppTestSupport;
import com.melberen.plumberland.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Vector;

/** The timed mode's jobs, through MainActivityTimer as the app starts it and a player uses it. */
@RunWith(RobolectricTestRunner.class)
public class TimedModeTest {

	@Test
	public void boxListShowsFiveBoxesWithTheirBestAndATapStartsARunInThatBox() {
		// The best is stored before the activity is built; the box list shows it on child 2, the
		// three-minute box, and the other boxes show 0.
		UserManager.getInstance(RuntimeEnvironment.getApplication()).setBestLevel(2, 7);
		MainActivityTimer a = Robolectric.buildActivity(MainActivityTimer.class).setup().get();
		// Runs the tasks already posted to the main looper, without moving the clock, before the
		// grid's children are read.
		idle(Duration.ZERO);
		GridView boxes = a.findViewById(R.id.timeBoxGridView);
		assertEquals(5, boxes.getChildCount());
		assertEquals("1 minute", text(boxes.getChildAt(0), R.id.boxText));
		assertEquals("3 minutes", text(boxes.getChildAt(2), R.id.boxText));
		assertEquals("Best: 7", text(boxes.getChildAt(2), R.id.boxPercRight));
		assertEquals("Best: 0", text(boxes.getChildAt(4), R.id.boxPercRight));

		start(a, 2);
		assertEquals("03:00", text(a, R.id.txtGameBarRight));
		assertEquals("Best: 7", text(a, R.id.best));
		leave(a);
	}

	@Test
	public void aRunCountsDownTurnsUnlockedPipesAndLoadsTheNextLevelAfterAWin() {
		MainActivityTimer a = startRun(0);
		assertEquals("01:00", text(a, R.id.txtGameBarRight));
		assertEquals("Solved: 0", text(a, R.id.solved));
		assertEquals("Best: 0", text(a, R.id.best));
		// the surface came: the board is no longer hidden
		assertEquals(View.INVISIBLE, a.findViewById(R.id.gameView2PlaceHolder).getVisibility());

		// Keeps the last locked and the last unlocked pipe found; the test needs at least one of
		// each on the board, or the reads below throw NullPointerException.
		AbstractPipe free = null;
		AbstractPipe locked = null;
		for (AbstractPipe[] column : board(a)) {
			for (AbstractPipe p : column) {
				if (p != null && p.isLocked()) {
					locked = p;
				} else if (p != null) {
					free = p;
				}
			}
		}
		int lockedAt = locked.getStaticRotation();
		// Expected rotation after one tap is a quarter turn, wrapped at 360, so 270 becomes 0.
		int turned = (free.getStaticRotation() + 90) % 360;
		// The locked pipe is tapped first, and its rotation is only checked after the free pipe's
		// turn has been seen.
		tap(a, (int) locked.getPosx(), (int) locked.getPosy());
		tap(a, (int) free.getPosx(), (int) free.getPosy());
		AbstractPipe f = free;
		play(() -> f.getStaticRotation() == turned);
		assertEquals(lockedAt, locked.getStaticRotation());

		int first = field(a, "level");
		winLevel(a, 1);
		// The (int) cast fixes the generic result's type, so both arguments are numbers.
		assertNotEquals(first, (int) field(a, "level"));
		leave(a);
	}

	@Test
	public void timeUpShowsTheEndPanelWithShareRepeatAndNext() {
		MainActivityTimer a = startRun(0);
		// Read before time runs out: the end of a run adds exactly one rating action.
		int actions = RatingDataManager.getInstance().getRatingData().getNumAction();
		timeUp(a);
		assertEquals("00:00", text(a, R.id.txtGameBarRight));
		assertEquals("Solved: 0", text(a, R.id.lcsolved));
		assertEquals("Best: 0", text(a, R.id.lcbest));
		assertEquals(actions + 1, RatingDataManager.getInstance().getRatingData().getNumAction());

		// The share text carries the box length, the levels solved and the best.
		a.findViewById(R.id.levelcompleted_share).performClick();
		Intent share = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("I played the 1 minute timed mode of Plumberland. I solved 0 levels. My best is 0.",
				share.getStringExtra(Intent.EXTRA_TEXT));

		// Repeat hides the end panel and restarts the same box from a full minute.
		a.findViewById(R.id.levelcompleted_repeat).performClick();
		idle(Duration.ZERO);
		assertEquals(View.INVISIBLE, a.findViewById(R.id.RLLevelCompleted).getVisibility());
		assertEquals("01:00", text(a, R.id.txtGameBarRight));

		timeUp(a);
		// Next goes back to the box list and drops the loop, so this test needs no leave.
		a.findViewById(R.id.levelcompleted_next).performClick();
		assertNotNull(a.findViewById(R.id.timeBoxGridView));
		assertNull(field(a, "gameLoop"));
	}

	@Test
	public void pauseOverlayHoldsTheCountdownAndItsButtonsWork() throws Exception {
		// The controller is kept so the activity can be sent to the background and back below.
		ActivityController<MainActivityTimer> run = startRun(Robolectric.buildActivity(MainActivityTimer.class), 0);
		MainActivityTimer a = run.get();
		a.findViewById(R.id.gameBarLeftPause).performClick();
		String held = text(a, R.id.txtGameBarRight);
		// Ten simulated seconds pass while paused, and the bar must not change.
		idle(Duration.ofSeconds(10));
		assertEquals(held, text(a, R.id.txtGameBarRight));
		// to the background and back: still held under the overlay
		run.pause().stop().restart().start().resume();
		idle(Duration.ofSeconds(10));
		assertEquals(held, text(a, R.id.txtGameBarRight));

		// audio: off is stored, the icon and the music follow, sounds stay silent
		MediaPlayer music = field(a, "bgrGameMusic");
		// The sound pool is read by reflection so its shadow can report which sounds were played.
		SoundPool sounds = field(SoundManager.getInstance(), "mSoundPool");
		assertTrue(music.isPlaying());
		a.findViewById(R.id.pauseAudio).performClick();
		// Mode 0 is private mode; the default of true means a false here proves that audio off was
		// written.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("prefsFile", 0).getBoolean("audio", true));
		assertEquals(R.drawable.pause_audio_off, shadowOf(((ImageView) a.findViewById(R.id.pauseAudio)).getDrawable()).getCreatedFromResId());
		assertFalse(music.isPlaying());
		// The record is cleared so that the check below sees only this click: turning audio back
		// on plays no button sound, but resume does.
		shadowOf(sounds).clearPlayed();
		a.findViewById(R.id.pauseAudio).performClick();
		assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.pulsante));
		assertTrue(music.isPlaying());
		assertEquals(R.drawable.pause_audio_on, shadowOf(((ImageView) a.findViewById(R.id.pauseAudio)).getDrawable()).getCreatedFromResId());

		// options: the consent form's choice is stored and reaches later ad requests
		click(a, "Options");
		idle(Duration.ZERO);
		// The negative button of the consent form stores non-personalized ads.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(Duration.ZERO);
		assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(a).getConsentStatus());

		a.findViewById(R.id.btnResume).performClick();
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.pulsante));
		idle(Duration.ofSeconds(2));
		assertNotEquals(held, text(a, R.id.txtGameBarRight));

		// reset stops the running loop: its thread ends, each time
		for (int i = 0; i < 60; i++) {
			// Each round resets through the pause overlay, so the earlier loop thread must end
			// within 2 s and the bar must be back at 01:00.
			GameLoop old = field(a, "gameLoop");
			a.findViewById(R.id.gameBarLeftPause).performClick();
			a.findViewById(R.id.btnReset).performClick();
			idle(Duration.ZERO);
			assertEquals("01:00", text(a, R.id.txtGameBarRight));
			old.join(2000);
			assertFalse(old.isAlive());
		}
		// one ad view in the pause overlay, whatever the number of showings
		assertEquals(1, ((ViewGroup) ((View) field(a, "pauseGame")).findViewById(R.id.admob_exitgame_confirm)).getChildCount());

		a.findViewById(R.id.gameBarLeftPause).performClick();
		a.findViewById(R.id.btnLevels).performClick();
		LinearLayout ads = a.findViewById(R.id.admob);
		// The last child of the ad layout is taken as the new ad view; "npa" set to "1" is AdMob's
		// non-personalized flag, following the consent stored above.
		AdRequest request = field(ads.getChildAt(ads.getChildCount() - 1), "request");
		assertEquals("1", request.getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));

		// A run started from the box list and left by home finishes the activity.
		start(a, 0);
		leave(a);
		assertTrue(a.isFinishing());
	}

	@Test
	public void backAsksToLeaveNoResumesTheCountdownYesReturnsToTheBoxes() {
		MainActivityTimer a = startRun(0);
		a.onBackPressed();
		// The confirm view is found as the parent of its title; child 2 resumes the run and child
		// 1 goes back to the boxes.
		ViewGroup confirm = (ViewGroup) a.findViewById(R.id.tvTitle).getParent();
		String held = text(a, R.id.txtGameBarRight);
		idle(Duration.ofSeconds(10));
		assertEquals(held, text(a, R.id.txtGameBarRight));

		confirm.getChildAt(2).performClick();
		assertNull(a.findViewById(R.id.tvTitle));
		idle(Duration.ofSeconds(2));
		assertNotEquals(held, text(a, R.id.txtGameBarRight));

		// yes right after a win: the next level, due 2 s later, does not start on the box list
		solve(a);
		// Yes is pressed right after a win, while the next level is still pending.
		a.onBackPressed();
		confirm.getChildAt(1).performClick();
		assertNotNull(a.findViewById(R.id.timeBoxGridView));
		assertNull(field(a, "gameLoop"));
		// Real time, not looper time, is waited past the 2 s delay, since the next level is
		// awaited on the real clock.
		long due = System.currentTimeMillis() + 2500;
		AppTestSupport.waitFor(() -> System.currentTimeMillis() > due, 5000);
		assertNotNull(a.findViewById(R.id.timeBoxGridView));
		assertEquals(1, ((ViewGroup) confirm.findViewById(R.id.admob_exitgame_confirm)).getChildCount());

		// the same, with a box tapped again at once: the new run keeps its first level
		start(a, 0);
		solve(a);
		a.onBackPressed();
		confirm.getChildAt(1).performClick();
		// A box is tapped again at once; the pending level from the earlier win must not replace
		// the new run's first level.
		start(a, 0);
		int first = field(a, "level");
		long later = System.currentTimeMillis() + 2500;
		AppTestSupport.waitFor(() -> System.currentTimeMillis() > later, 5000);
		assertEquals(first, (int) field(a, "level"));
		leave(a);
	}

	@Test
	public void helpColorsShowsTheOverlayAndHoldsTheCountdownUntilClosedByButtonOrBoard() {
		MainActivityTimer a = startRun(0);
		HelpColors help = null;
		// The help object is found among the game's objects; toArray gives a copy, so the loop
		// thread can change the vector meanwhile.
		Vector<?> objects = field(((GameLoop) field(a, "gameLoop")).getWm(), "gos");
		for (Object go : objects.toArray()) {
			if (go instanceof HelpColors) {
				help = (HelpColors) go;
			}
		}
		HelpColors h = help;
		click(a, "?");
		play(h::isVisible);
		// While help shows, the Solved label is dimmed to this grey; closing it brings back white.
		assertEquals(0xff9e9e9e, ((TextView) a.findViewById(R.id.solved)).getCurrentTextColor());
		String held = text(a, R.id.txtGameBarRight);
		idle(Duration.ofSeconds(10));
		assertEquals(held, text(a, R.id.txtGameBarRight));

		click(a, "?");
		play(() -> !h.isVisible());
		assertEquals(Color.WHITE, ((TextView) a.findViewById(R.id.solved)).getCurrentTextColor());

		click(a, "?");
		play(h::isVisible);
		// A tap on board cell (3, 3) closes help just as the button does.
		tap(a, 3, 3);
		play(() -> !h.isVisible());
		idle(Duration.ofSeconds(2));
		assertNotEquals(held, text(a, R.id.txtGameBarRight));
		leave(a);
	}

	static MainActivityTimer startRun(int box) {
		return startRun(Robolectric.buildActivity(MainActivityTimer.class), box).get();
	}

	/** Launches the timed mode and starts a run in the given box. */
	static ActivityController<MainActivityTimer> startRun(ActivityController<MainActivityTimer> run, int box) {
		// an hour long: past its end the looping music's events keep the looper busy for ever
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		// The media provider is set first, so the music player created during setup gets the hour
		// length.
		run.setup();
		idle(Duration.ZERO);
		start(run.get(), box);
		return run;
	}

	/** Taps a box and gives the board its surface, as the device does. */
	private static void start(MainActivityTimer a, int box) {
		GridView boxes = a.findViewById(R.id.timeBoxGridView);
		// Position box with id 0 starts that box; the surface lets the board be drawn.
		boxes.performItemClick(boxes.getChildAt(box), box, 0);
		AppTestSupport.surface(a.findViewById(R.id.gameView2));
		idle(Duration.ZERO);
	}

	/** Pause, then home: stops the game loop. */
	private static void leave(MainActivityTimer a) {
		a.findViewById(R.id.gameBarLeftPause).performClick();
		a.findViewById(R.id.btnHome).performClick();
		assertNull(field(a, "gameLoop"));
	}

	static void idle(Duration d) {
		// Moves the simulated clock on by d, running the main-looper tasks that fall due.
		shadowOf(Looper.getMainLooper()).idleFor(d);
	}

	static void tap(MainActivityTimer a, int col, int row) {
		// Column and row are board cells, the same units as a pipe's posx and posy.
		AppTestSupport.tap(a.findViewById(R.id.gameView2), col, row);
	}

	static AbstractPipe[][] board(MainActivityTimer a) {
		// The grid is indexed [column][row], 7 by 8, as solve reads it.
		return field(((GameLoop) field(a, "gameLoop")).getWm(), "grid");
	}

	/** Wins the level and waits for the next level to load. */
	static void winLevel(MainActivityTimer a, int solved) {
		solve(a);
		// Waits up to 5000 ms for the Solved label to reach the given count, the sign that the
		// next level has loaded.
		AppTestSupport.waitFor(() -> text(a, R.id.solved).equals("Solved: " + solved), 5000);
	}

	/**
	 * Taps the level on the board into its solution, a pipe at a time, until it is won (the level may
	 * be won before every pipe has its solution turn; taps after the win are dropped).
	 */
	static void solve(MainActivityTimer a) {
		// Entry 3 of the level data holds one digit per cell, row by row and seven wide, each
		// digit a count of quarter turns; for x=2, y=1 it reads char 9, and '3' means 270.
		String solution = DataManager.getInstance().getTimeLevelAtIndex((Integer) field(a, "level"))[3];
		AbstractPipe[][] board = board(a);
		for (int x = 0; x < 7; x++) {
			for (int y = 0; y < 8; y++) {
				AbstractPipe p = board[x][y];
				int target = (solution.charAt(y * 7 + x) - '0') * 90;
				if (p != null && !p.isLocked() && p.getStaticRotation() != target) {
					// Taps needed are the clockwise quarter turns from the current rotation to the
					// target; from 270 to 90 that is (90-270+360)/90%4 = 2. The +360 keeps the
					// dividend non-negative.
					for (int k = (target - p.getStaticRotation() + 360) / 90 % 4; k > 0; k--) {
						tap(a, x, y);
					}
					// Also stops waiting once the level is won, since later taps are dropped and
					// the target may never be reached.
					play(() -> p.getStaticRotation() == target || (boolean) field(a, "winLevel"));
				}
			}
		}
		play(() -> field(a, "winLevel"));
	}

	/** Runs the one-minute countdown out and waits for the end panel. */
	static void timeUp(MainActivityTimer a) {
		// 61 s covers only the one-minute box, a second past its end.
		idle(Duration.ofSeconds(61));
		AppTestSupport.waitFor(() -> a.findViewById(R.id.RLLevelCompleted).getVisibility() == View.VISIBLE, 5000);
	}

	static void click(Activity a, String label) {
		ArrayList<View> found = new ArrayList<>();
		a.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		// Clicks the first view whose text matches; with no match, get(0) throws
		// IndexOutOfBoundsException.
		found.get(0).performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	static <T> T field(Object o, String name) {
		try {
			// Walks up the class chain so that fields declared in a superclass are found; once
			// there is no superclass left it rethrows NoSuchFieldException, wrapped in
			// RuntimeException. The unchecked cast means a wrong T fails at the caller.
			for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
				try {
					Field f = c.getDeclaredField(name);
					f.setAccessible(true);
					return (T) f.get(o);
				} catch (NoSuchFieldException e) {
					if (c.getSuperclass() == null) {
						throw e;
					}
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
