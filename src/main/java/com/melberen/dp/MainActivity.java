/*
 * Runs the puzzle mode as three screens in one activity (box list, level grid of the chosen box,
 * and the board), with appStatus recording which one is showing. A box click stores idxBox and
 * opens the grid. A grid click turns the cell into a global level index, and play builds a
 * WorldModel, the GameView and a GameLoop for it. The world model and the view report back through
 * MessageHandler: a win records progress and returns to the grid after a delay, while hint
 * messages update the counter. Back walks one screen up, and every exit from the board stops the
 * game loop first.
 */
package com.melberen.dp;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melberen.dp.adapters.BoxAdapter;
import com.melberen.dp.adapters.LevelAdapter;
import com.melberen.dp.constants.Constants;
import com.melberen.dp.game.GameLoop;
import com.melberen.dp.game.WorldModel;
import com.melberen.dp.game.logic.SolutionBubble;
import com.melberen.dp.gameview.GameView;
import com.melberen.dp.gameview.painters.SolutionBubblePainter;
import com.melberen.dp.managers.DataManager;
import com.melberen.dp.managers.ImageResourceManager;
import com.melberen.dp.managers.SoundManager;
import com.melberen.dp.managers.UserManager;
import com.melberen.dp.utility.Utility;
import com.melberen.iapplibrary.IAppActivity;
import com.melberen.plumberland.R;

import java.lang.ref.WeakReference;

/**
 * Modalita' a livelli: lista delle box, griglia dei livelli della box e tavola di gioco con gli
 * aiuti.
 */
public class MainActivity extends IAppActivity {
	/**
	 * Current screen; solution, winLevel, the delayed return after a win and the back key all
	 * branch on it.
	 */
	private int appStatus;
	private short idxBox;
	/**
	 * Zero-based global index of the level on the board, the same index that DataManager and
	 * UserManager take.
	 */
	private int level;
	private Typeface typeFontFace;
	private WorldModel wm;
	private GameLoop gameLoop;
	/**
	 * Created along with the activity, so the delayed return after a win is posted to the thread
	 * that built it.
	 */
	private final Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Android requires window features to be requested before any setContentView call, which
		// loadBoxes makes below.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.typeFontFace = Typeface.createFromAsset(this.getAssets(), Constants.FONT_FACE);
		// Called with the application context before any of the no-argument getInstance calls in
		// this class.
		UserManager.getInstance(this.getApplicationContext());
		SoundManager.getInstance().initSounds(this);
		// Sounds are loaded only after initSounds has been given this context.
		SoundManager.getInstance().loadSounds();
		this.loadBoxes();
	}

	private void loadBoxes() {
		this.appStatus = Constants.APP_STATUS_BOXES;
		this.setContentView(R.layout.choose_box);
		ListView lv = (ListView) this.findViewById(R.id.boxListView);
		lv.setAdapter(new BoxAdapter(this, 0, 0, this.typeFontFace));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// la riga 20 e' solo un riempitivo
				if (position < Constants.N_BOXES && !UserManager.getInstance().isBoxBlocked(position)) {
					SoundManager.getInstance().playSound(Constants.SOUND_PULSANTE, 1.0f);
					idxBox = (short) position;
					loadLevels();
				}
			}
		});
	}

	private void loadLevels() {
		this.appStatus = Constants.APP_STATUS_LEVELS;
		this.setContentView(R.layout.choose_level);
		GridView gv = (GridView) this.findViewById(R.id.levelGridView);
		gv.setAdapter(new LevelAdapter(this.idxBox, this, this.getWindowManager()
				.getDefaultDisplay().getWidth(), this.typeFontFace));
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// solo le celle dei livelli (righe pari, colonne pari) si giocano, come in LevelAdapter
				int row = position / 7;
				// An even row starts at an even position in a seven-column grid, so the parity
				// test on position checks the column too. Example: position 16 is row 2, and lvl =
				// 2 / 2 * 4 + (16 - 14) / 2 = 5, the sixth level of the box. Position 7 is row 1
				// and is never played.
				int lvl = row / 2 * 4 + ((position - row * 7) / 2);
				if (row % 2 == 0 && position % 2 == 0 && lvl < DataManager.getInstance().getBoxMaxLevels()) {
					// Utility.globalLevel gives a one-based number (box 2, lvl 0 is shown as Level
					// 33), so 1 is taken off to get the index.
					int global = Utility.globalLevel(idxBox, lvl) - 1;
					if (!UserManager.getInstance().isLevelBlocked(global)) {
						SoundManager.getInstance().playSound(Constants.SOUND_PULSANTE, 1.0f);
						play(global);
					}
				}
			}
		});
	}

	private void play(int global) {
		this.level = global;
		this.appStatus = Constants.APP_STATUS_GAME;
		// The board layout must be in place before the views below are looked up.
		this.setContentView(R.layout.puzzlemain);
		((TextView) this.findViewById(R.id.txtLevel)).setText(getString(R.string.level) + (global + 1));
		this.showHints();
		ImageResourceManager.getInstance(getApplicationContext());
		// The world model and the board each get their own MessageHandler; both reach this
		// activity through a weak reference.
		this.wm = new WorldModel(new MessageHandler(this));
		GameView gvGame = (GameView) this.findViewById(R.id.gameView2);
		MainActivityTimer.initBoard(gvGame, this.wm, new MessageHandler(this),
				Constants.boxbackground[this.idxBox]);
		gvGame.registerPainterForClass(SolutionBubble.class, new SolutionBubblePainter());
		// The solution bubbles are registered before loadLevel fills the world model, and z 5 sets
		// their place in the z ordering of the painters.
		for (short i = 0; i < Constants.N_SOLUTIONBUBBLES; i++) {
			SolutionBubble sb = new SolutionBubble(i, R.drawable.solution_bubble, "CACHE_SOLUTIONBUBBLE");
			sb.setPosz(5);
			this.wm.registerGameObject(sb);
		}
		MainActivityTimer.loadLevel(DataManager.getInstance().getTimeLevelAtIndex(global), this.wm);
		this.gameLoop = new GameLoop(this.wm);
		// The loop starts last, once the world model holds the whole level.
		this.gameLoop.start();
	}

	private void showHints() {
		((TextView) this.findViewById(R.id.txtHints)).setText(getString(R.string.hints)
				+ UserManager.getInstance().getHints());
	}

	/**
	 * Il bottone degli aiuti attiva o chiude la modalita' soluzione.
	 */
	public void solution(View v) {
		// Outside the board, for example during the pause after a win when appStatus is
		// LEVELCOMPLETED, the hint button does nothing.
		if (this.appStatus != Constants.APP_STATUS_GAME && this.appStatus != Constants.APP_STATUS_SOLUTION) {
			return;
		}
		SoundManager.getInstance().playSound(Constants.SOUND_PULSANTE, 1.0f);
		// A press during play enters solution mode, a press in solution mode leaves it, and the
		// world model is told the new state either way.
		boolean inSolution = this.appStatus == Constants.APP_STATUS_GAME;
		this.appStatus = inSolution ? Constants.APP_STATUS_SOLUTION : Constants.APP_STATUS_GAME;
		this.wm.setInSolution(inSolution);
	}

	private void winLevel() {
		// a win still queued from a board already left is ignored
		if (this.appStatus != Constants.APP_STATUS_GAME && this.appStatus != Constants.APP_STATUS_SOLUTION) {
			return;
		}
		SoundManager.getInstance().playSound(Constants.SOUND_VITTORIA, 1.0f);
		// Set before the delay, so a second win message and the hint button are ignored until the
		// board is left.
		this.appStatus = Constants.APP_STATUS_LEVELCOMPLETED;
		UserManager um = UserManager.getInstance();
		// Progress only grows: with 37 recorded, replaying level 32 keeps 37.
		if (this.level > um.getLastLevelCompleted()) {
			um.setLastLevelCompleted(this.level);
		}
		this.handler.postDelayed(new Runnable() {
			public void run() {
				// Rechecked when it runs. If back has already left the board, the status is LEVELS
				// or BOXES and the grid is not loaded a second time.
				if (appStatus == Constants.APP_STATUS_LEVELCOMPLETED) {
					stopGameLoop();
					loadLevels();
				}
			}
		}, Constants.TIMER_LEVELCOMPLETED);
	}

	private void stopGameLoop() {
		if (this.gameLoop != null) {
			// Clearing the field makes onPause, onResume and any later call skip a loop that has
			// been stopped.
			this.gameLoop.setStop();
			this.gameLoop = null;
		}
	}

	@Override
	protected void onPause() {
		if (this.gameLoop != null) {
			this.gameLoop.loopPause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (this.gameLoop != null) {
			this.gameLoop.loopResume();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		this.stopGameLoop();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The default branch covers the board in all its states: game, solution and level
		// completed.
		switch (this.appStatus) {
		case Constants.APP_STATUS_BOXES:
			this.finish();
			break;
		case Constants.APP_STATUS_LEVELS:
			this.loadBoxes();
			break;
		default:
			this.stopGameLoop();
			this.loadLevels();
		}
	}

	/**
	 * Messaggi dal world model e dal game view: 0 vittoria, 2 fine soluzione, 3 aiuto usato, 4 aiuti
	 * finiti.
	 */
	private static class MessageHandler extends Handler {
		/**
		 * A weak reference does not keep the activity from being collected while messages are
		 * still queued.
		 */
		private final WeakReference<MainActivity> activity;

		MessageHandler(MainActivity ma) {
			this.activity = new WeakReference<MainActivity>(ma);
		}

		@Override
		public void handleMessage(Message msg) {
			MainActivity ma = activity.get();
			switch (msg.what) {
			case Constants.MSG_WIN:
				ma.winLevel();
				break;
			case Constants.MSG_ENDSOLUTION:
				// Same state as a second press of the hint button: back to normal play, with
				// solution mode off in the world model.
				ma.appStatus = Constants.APP_STATUS_GAME;
				ma.wm.setInSolution(false);
				break;
			case Constants.MSG_DECHINTS:
				// Each spent hint lowers the stored count by one and redraws the label.
				UserManager.getInstance().setHints(UserManager.getInstance().getHints() - 1);
				ma.showHints();
				break;
			case Constants.MSG_NOHINTS:
				Toast.makeText(ma, R.string.nohints, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}
}
