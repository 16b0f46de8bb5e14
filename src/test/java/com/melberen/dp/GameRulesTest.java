/*
 * Checks the game rules beneath the screens under Robolectric. Small levels are written in the
 * shipped text format and loaded into a WorldModel whose handler only records message codes; the
 * world is then updated and the codes and pipe colours are inspected. Taps go through the EventQ
 * singleton, which is emptied before each test. Further tests run every shipped level against its
 * stored solution, and check the TimeMode level order and countdown, RandomComparator and the box
 * record, reusing helpers from TimedModeTest.
 */
package com.melberen.dp;

import static com.melberen.dp.TimedModeTest.field;
import static com.melberen.dp.TimedModeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;

import com.melberen.dp.comparators.RandomComparator;
import com.melberen.dp.constants.Constants;
import com.melberen.dp.game.WorldModel;
import com.melberen.dp.game.events.EventQ;
import com.melberen.dp.game.logic.AbstractPipe;
import com.melberen.dp.managers.DataManager;
import com.melberen.dp.managers.SoundManager;
import com.melberen.dp.managers.UserManager;
import com.melberen.dp.timemode.TimeMode;
import com.melberen.dp.timemode.TimerListener;
import com.melberen.plumberland.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The rules the timed mode rests on. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

	private final List<Integer> messages = new ArrayList<>();
	/**
	 * Android routes sendMessage, sendEmptyMessage and their delayed forms through
	 * sendMessageAtTime, so this override records every code and delivers nothing.
	 */
	private final Handler recorder = new Handler(Looper.getMainLooper()) {
		@Override
		public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
			messages.add(msg.what);
			return true;
		}
	};

	@Before
	public void sounds() {
		UserManager.getInstance(RuntimeEnvironment.getApplication());
		SoundManager.getInstance().initSounds(RuntimeEnvironment.getApplication());
		SoundManager.getInstance().loadSounds();
		// Empties the shared event queue, so taps left by an earlier test are not taken here.
		while (EventQ.getInstance().dequeue() != null) {
		}
	}

	/**
	 * Sources in slots 8 and 9 (top of columns 0 and 1): a locked bend at (0,0) takes the first to
	 * a locked T at (1,0) that also takes the second and feeds seven straight pipes down column 1
	 * to goose 1; the pipe at (1,3) has rotation rot13, the one at (1,5) checkpoint cp.
	 */
	private WorldModel load(int src8, int src9, String dests, int rot13, int cp) {
		// Eight rows of seven four-character cells plus a closing bar, 29 characters a row. In a
		// cell the first character marks a lock, the second picks the pipe, the third is the
		// rotation in quarter turns and the fourth the checkpoint.
		char[] p = "-000-000-000-000-000-000-000|".repeat(8).toCharArray();
		"L320L130".getChars(0, 8, p, 0);
		// Writes column 1 of rows 1 to 7 at offset row * 29 + 4; for example, row 3 with rot13 0
		// becomes "-400" at offset 91.
		for (int row = 1; row < 8; row++) {
			("-4" + (row == 3 ? rot13 : 1) + (row == 5 ? cp : 0)).getChars(0, 4, p, row * 29 + 4);
		}
		WorldModel wm = new WorldModel(recorder);
		// Fields in order: pipes, destinations, sources and solution.
		MainActivityTimer.loadLevel(new String[] {new String(p), dests,
				"00000000" + src8 + src9 + "0000000000000", "0".repeat(56)}, wm);
		// Loading may already send messages; clearing leaves only those from the updates the test
		// runs.
		messages.clear();
		return wm;
	}

	private static AbstractPipe pipe(WorldModel wm, int col, int row) {
		// Reads the private grid through reflection; it is indexed by column, then row.
		return ((AbstractPipe[][]) field(wm, "grid"))[col][row];
	}

	private static int colour(WorldModel wm, int col, int row) {
		return pipe(wm, col, row).getPaths()[0].getStaticRGBColor();
	}

	/** A touch on cell (col,row) of a board 800 wide (cells of 100). */
	private static void tap(int col, int row) {
		// Only queues the touch; the world model takes it on a later updateWorld.
		EventQ.getInstance().newEvent("EVENT_CATEGORY_MAIN", MotionEvent.obtain(0, 0,
				MotionEvent.ACTION_DOWN, 100 * (col + 1), 100 * (row + 1), 0), 800, 1000);
	}

	@Test
	public void coloursFlowThroughLinkedPathsAndMixAndATapTurnsAnUnlockedPipe() {
		// source colours, then the colour of the column below them
		int[][] mixes = {{1, 0, 1}, {1, 2, 4}, {1, 3, 5}, {2, 3, 6}, {4, 3, 7}};
		for (int[] mix : mixes) {
			WorldModel wm = load(mix[0], mix[1], "0000000", 0, 0);
			wm.updateWorld();
			assertEquals(Constants.COLORS[mix[2]], colour(wm, 0, 0));
			// Row 2 stands for the stretch of column 1 between the T and the crosswise pipe.
			assertEquals(Constants.COLORS[mix[2]], colour(wm, 1, 2));
			// the flow stops at the crosswise pipe
			assertEquals(Constants.COLORS[0], colour(wm, 1, 3));
		}

		// Goose 1 now asks for colour 4, which sources 1 and 2 make; the crosswise pipe at (1,3)
		// must be turned for the colour to arrive.
		WorldModel wm = load(1, 2, "0400000", 0, 0);
		wm.updateWorld();
		// The T at (1,0) is locked, so its tap leaves it at three quarter turns, 270. The tap on
		// (1,3) turns it one quarter, from 0 to 90.
		tap(1, 0);
		tap(1, 3);
		// The extra updates give the queued taps time to be taken and the colour time to reach row
		// 7.
		for (int i = 0; i < 6; i++) {
			wm.updateWorld();
		}
		assertEquals(270, pipe(wm, 1, 0).getStaticRotation());
		assertEquals(90, pipe(wm, 1, 3).getStaticRotation());
		assertEquals(Constants.COLORS[4], colour(wm, 1, 7));
		assertTrue(messages.contains(0));
	}

	@Test
	public void levelIsWonOnlyWhenEveryGooseGetsItsColourAndEveryCheckpointCarriesIt() {
		// destinations, checkpoint on (1,5), won; the column carries orange
		Object[][] cases = {{"0400000", 0, true}, {"0200000", 0, false}, {"1400000", 0, false},
				{"0400000", 5, false}, {"0400000", 4, true}};
		// "0200000" asks for the wrong colour, and "1400000" also asks goose 0 for a colour it
		// never gets. A checkpoint of 5 does not match the colour 4 the column carries, while 4
		// does.
		for (Object[] c : cases) {
			// rot13 1 keeps (1,3) in line, so the flow reaches the goose.
			WorldModel wm = load(1, 2, (String) c[0], 1, (Integer) c[1]);
			wm.updateWorld();
			assertEquals(c[0] + " " + c[1], c[2], messages.contains(0));
		}
	}

	@Test
	public void everyShippedLevelIsSolvedByItsSolutionAndNotAsStored() {
		DataManager dm = DataManager.getInstance();
		for (int i = 0; i < dm.getMaxTimeModeLevels(); i++) {
			String[] level = dm.getTimeLevelAtIndex(i);
			WorldModel wm = new WorldModel(recorder);
			messages.clear();
			MainActivityTimer.loadLevel(level, wm);
			wm.updateWorld();
			// A stored level must start unsolved, or it would be won before the first tap.
			assertFalse("level " + i + " solved as stored", messages.contains(0));

			char[] pipes = level[0].toCharArray();
			// For each of the 56 cells, the rotation character is replaced by the solution digit
			// unless the cell is locked; cell 8 is row 1, column 1, at offset 29 + 4 = 33.
			for (int cell = 0; cell < 56; cell++) {
				int at = cell / 7 * 29 + cell % 7 * 4;
				if (pipes[at] != 'L') {
					pipes[at + 2] = level[3].charAt(cell);
				}
			}
			wm = new WorldModel(recorder);
			MainActivityTimer.loadLevel(new String[] {new String(pipes), level[1], level[2], level[3]}, wm);
			wm.updateWorld();
			assertTrue("level " + i + " not solved by its solution", messages.contains(0));
		}
	}

	@Test
	public void timeModeHandsOutEveryLevelOnceInShuffledOrder() {
		TimeMode tm = new TimeMode();
		// A run is started with no listener and stopped straight away; next is then read max
		// times.
		tm.start(null, 1000);
		tm.stop();
		int max = DataManager.getInstance().getMaxTimeModeLevels();
		Set<Integer> seen = new HashSet<>();
		boolean shuffled = false;
		for (int i = 0; i < max; i++) {
			int level = tm.next();
			seen.add(level);
			shuffled |= level != i;
		}
		// max distinct values in max draws means no level repeats, and one value out of place
		// shows the order is not the identity.
		assertEquals(max, seen.size());
		assertTrue(shuffled);
	}

	@Test
	public void randomComparatorAnswersConsistentlySoASortShuffles() {
		RandomComparator c = new RandomComparator();
		List<Integer> values = new ArrayList<>();
		for (int i = 0; i < 1000; i++) {
			values.add(i);
		}
		for (int i = 1; i < 1000; i++) {
			// A sort needs both of these from a comparator: opposite answers for swapped
			// arguments, and zero for equal values.
			assertEquals(c.compare(i - 1, i), -c.compare(i, i - 1));
		}
		assertEquals(0, c.compare(1000, 1000));
		List<Integer> sorted = new ArrayList<>(values);
		sorted.sort(new RandomComparator());
		// The sort keeps every value, and a sorted list of 1000 values that differs from the input
		// shows the comparator shuffles.
		assertEquals(new HashSet<>(values), new HashSet<>(sorted));
		assertFalse(sorted.equals(values));
	}

	@Test
	public void countdownStandsStillWhilePausedAndGoesOnAfterResume() {
		final List<Long> ticks = new ArrayList<>();
		final boolean[] finished = {false};
		TimeMode tm = new TimeMode();
		tm.start(new TimerListener() {
			public void timerTick(long millisUntilFinished) {
				ticks.add(millisUntilFinished);
			}

			public void timerFinish() {
				finished[0] = true;
			}
		}, 3000);
		// With 3000 ms and one second of looper time, the last tick reports 2000 left.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(Long.valueOf(2000), ticks.get(ticks.size() - 1));

		tm.toggle(true);
		ticks.clear();
		// Ten seconds paused bring no tick, and the 2000 ms left are kept.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertTrue(ticks.isEmpty());

		tm.toggle(false);
		// After resume the countdown ends exactly when the kept 2000 ms have run: at 1999 it has
		// not finished, and one more millisecond finishes it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
		assertFalse(finished[0]);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertTrue(finished[0]);
	}

	@Test
	public void onlyAStrictlyGreaterCountBecomesTheBoxRecord() {
		// Box 0, one level won, then the time runs out: the first score for the box is a record.
		MainActivityTimer a = TimedModeTest.startRun(0);
		TimedModeTest.winLevel(a, 1);
		TimedModeTest.timeUp(a);
		assertEquals("New record!", text(a, R.id.lcbest));
		assertEquals(1, UserManager.getInstance().getBestLevel(0));

		// a tie keeps the record and shows it
		a.findViewById(R.id.levelcompleted_repeat).performClick();
		TimedModeTest.winLevel(a, 1);
		TimedModeTest.timeUp(a);
		assertEquals("Best: 1", text(a, R.id.lcbest));
		assertEquals(1, UserManager.getInstance().getBestLevel(0));
		a.findViewById(R.id.levelcompleted_next).performClick();
	}
}
