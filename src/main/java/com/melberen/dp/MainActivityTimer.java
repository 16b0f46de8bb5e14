/*
 * Runs the timed puzzle mode: a grid of time boxes comes first, and picking box n starts an (n +
 * 1)-minute countdown during which levels are loaded one after another until time runs out.
 * Picking a box fills idxBox and starts a TimeMode with this activity as its listener.
 * initTimeGame then builds a WorldModel, wires the GameView through initBoard, decodes the level
 * strings with loadLevel and starts a GameLoop thread. The game reports back through
 * MessageHandler: a win schedules the next level on timer, while timerFinish schedules the end
 * screen on timerEndGame, and both timer tasks hand their work to the UI thread. appStatus is the
 * shared state that the back key, the overlays and the guards in initTimeGame and winLevel read,
 * so screen changes set it before they act.
 */
package com.melberen.dp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.melberen.dp.adapters.TimeBoxAdapter;
import com.melberen.dp.constants.Constants;
import com.melberen.dp.game.GameLoop;
import com.melberen.dp.game.WorldModel;
import com.melberen.dp.game.logic.AbstractPipe;
import com.melberen.dp.game.logic.Destination;
import com.melberen.dp.game.logic.HelpColors;
import com.melberen.dp.game.logic.Source;
import com.melberen.dp.game.logic.StaticImage;
import com.melberen.dp.game.logic.pipes.BendPipe;
import com.melberen.dp.game.logic.pipes.CrossOverPipe;
import com.melberen.dp.game.logic.pipes.CrossPipe;
import com.melberen.dp.game.logic.pipes.DoubleBendPipe;
import com.melberen.dp.game.logic.pipes.LinearPipe;
import com.melberen.dp.game.logic.pipes.TPipe;
import com.melberen.dp.gameview.GameView;
import com.melberen.dp.gameview.painters.DestinationPainter;
import com.melberen.dp.gameview.painters.HelpColorsPainter;
import com.melberen.dp.gameview.painters.ImagePainter;
import com.melberen.dp.gameview.painters.PipePainter;
import com.melberen.dp.gameview.painters.SourcePainter;
import com.melberen.dp.managers.DataManager;
import com.melberen.dp.managers.ImageResourceManager;
import com.melberen.dp.managers.SoundManager;
import com.melberen.dp.managers.UserManager;
import com.melberen.dp.timemode.TimeMode;
import com.melberen.dp.timemode.TimerListener;
import com.melberen.dp.utility.media.MediaPlayerUtility;
import com.melberen.iapplibrary.IAppActivity;
import com.melberen.plumberland.R;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives the countdown callbacks timerTick and timerFinish from TimeMode through TimerListener.
 */
public class MainActivityTimer extends IAppActivity implements TimerListener {
	/**
	 * Set to GAME_PLAYING when a box is chosen and back to NO_PLAYING in goToBoxes.
	 */
	private short musicStatus;
	private MediaPlayer bgrGameMusic;
	/**
	 * True from a win until the next initTimeGame; while it is set, pauseGame and helpColors
	 * return at once.
	 */
	private boolean winLevel;
	/**
	 * Holds one of the Constants.APP_STATUS_* values; it decides what onBackPressed does and lets
	 * initTimeGame and winLevel refuse to run on the end screen or the box chooser.
	 */
	private int appStatus;
	/**
	 * Schedules the next-level start after a win; goToBoxes cancels and replaces it, because a
	 * cancelled java.util.Timer accepts no new tasks.
	 */
	private Timer timer;
	/**
	 * Schedules the end screen after the countdown ends; it is cancelled in onDestroy.
	 */
	private Timer timerEndGame;
	private TimeMode timeMode;
	private Typeface typeFontFace;
	private Typeface typeFontFaceArial;
	/**
	 * Index of the chosen time box; it sets the countdown to (idxBox + 1) minutes and selects
	 * which best score is read and stored.
	 */
	private short idxBox;
	private RelativeLayout exitGameConfirm;
	private RelativeLayout pauseGame;
	private GameLoop gameLoop;
	/**
	 * Index into DataManager's time levels, taken from TimeMode.next() at each level start.
	 */
	private int level;
	/**
	 * Whether the color help is open; helpColors flips it and passes the new value to the world
	 * model.
	 */
	private boolean inHelpColors;
	private ConsentForm consentForm;
	/**
	 * Built once in onCreate and posted to the UI thread by the timer tasks: Timer_Tick starts the
	 * next level and Timer_TickEG shows the end screen.
	 */
	private Runnable Timer_Tick;
	private Runnable Timer_TickEG;

	/**
	 * Creazione dell'activity.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.appStatus = Constants.APP_STATUS_WAITING;
		this.inHelpColors = false;

		// imposto la modalita a tutto schermo.
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature has to run before any content view is set, which loadBoxes does at
		// the end of onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Both typefaces are loaded once and reused by every label this activity styles.
		this.typeFontFace = Typeface.createFromAsset(this.getAssets(),
				Constants.FONT_FACE);
		this.typeFontFaceArial = Typeface.createFromAsset(this.getAssets(),
				Constants.FONT_FACE_ARIAL);
		
		// Two separate timers let the next-level task and the end-of-game task be scheduled and
		// cancelled independently.
		this.timer = new Timer();
		this.Timer_Tick = new TimerTaskM();
		this.timerEndGame = new Timer();
		this.Timer_TickEG = new TimerTaskEG();

		// Inizializzo User Manager.
		UserManager.getInstance(this.getApplicationContext());

		// carico l'audio.
		final SoundManager oSoundManager = SoundManager.getInstance();
		// Sounds are initialised with this context and loaded before any button handler plays
		// them.
		oSoundManager.initSounds(this);
		oSoundManager.loadSounds();

		this.createBgrGameMusic();
		// Music is treated as playing only in GAME_PLAYING. onPause and onResume stop or restart it
		// only in that case.
		this.musicStatus = Constants.NO_PLAYING;

		// The activity opens on the box chooser.
		this.loadBoxes();
	}

	/**
	 * Creates the looping background player only once; if MediaPlayer.create returns null, the
	 * field stays null and looping is skipped.
	 */
	private void createBgrGameMusic() {
		// crea il lettore musicale di sottofondo.
		if (this.bgrGameMusic == null) {
			this.bgrGameMusic = MediaPlayer.create(getApplicationContext(),
					R.raw.fondo_loop);
			if (this.bgrGameMusic != null) {
				this.bgrGameMusic.setLooping(true);
			}
		}
	}

	/**
	 * Shows the time-box chooser with a banner ad and wires the grid. It runs from onCreate and
	 * again from goToBoxes, so the adapter and click listener are set only when they are missing.
	 */
	private void loadBoxes() {
		this.appStatus = Constants.APP_STATUS_TIMEBOXES;
		this.setContentView(R.layout.choose_timebox);

		LinearLayout llAdmob = (LinearLayout) findViewById(R.id.admob);
		AdView av = new AdView(getApplicationContext());
		av.setAdSize(AdSize.BANNER);
		av.setAdUnitId(this.getResources().getString(R.string.adUnitId));
		llAdmob.addView(av, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		AdRequest.Builder adRequest = new AdRequest.Builder();
		// Non-personalized consent adds npa=1 to the request; both branches cap the ad content
		// rating at G.
		if (ConsentInformation.getInstance(this).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
			Bundle extras = new Bundle();
			extras.putString("npa", "1");
			extras.putString("max_ad_content_rating", "G");
			adRequest.addNetworkExtrasBundle(AdMobAdapter.class, extras);
		} else {
			Bundle extras = new Bundle();
			extras.putString("max_ad_content_rating", "G");
			adRequest.addNetworkExtrasBundle(AdMobAdapter.class, extras);
		}
		av.loadAd(adRequest.build());

		GridView gv = (GridView) this.findViewById(R.id.timeBoxGridView);

		// The adapter is given the display width and height and the main typeface.
		if (gv.getAdapter() == null) {
			gv.setAdapter(new TimeBoxAdapter(this, this.getWindowManager()
					.getDefaultDisplay().getWidth(), this.getWindowManager()
					.getDefaultDisplay().getHeight(), this.typeFontFace));
		}

		gv.setClickable(true);
		if (gv.getOnItemClickListener() == null) {
			// A click turns the grid position into idxBox and switches to the game layout. The
			// order matters: initTimer reads idxBox, and initTimeGame needs the game views and
			// appStatus GAME to pass its guard.
			gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {
					SoundManager.getInstance().playSound(Constants.SOUND_PULSANTE, 1.0f);

					idxBox = (short) position;

					// nasconde il menu e mostra il gioco.
					MainActivityTimer.this.setContentView(R.layout.timemain);

					// The game layout has its own banner slot, so a new ad view is created for it
					// with the same consent rules.
					LinearLayout llAdmob = (LinearLayout) findViewById(R.id.admob);
					AdView av = new AdView(getApplicationContext());
					av.setAdSize(AdSize.BANNER);
					av.setAdUnitId(getResources().getString(R.string.adUnitId));
					llAdmob.addView(av, new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

					AdRequest.Builder adRequest = new AdRequest.Builder();
					if (ConsentInformation.getInstance(getApplicationContext())
							.getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
						Bundle extras = new Bundle();
						extras.putString("npa", "1");
						extras.putString("max_ad_content_rating", "G");
						adRequest
								.addNetworkExtrasBundle(AdMobAdapter.class,
										extras);
					} else {
						Bundle extras = new Bundle();
						extras.putString("max_ad_content_rating", "G");
						adRequest
								.addNetworkExtrasBundle(AdMobAdapter.class,
										extras);
					}
					av.loadAd(adRequest.build());

					// azzera il gioco.
					MediaPlayerUtility
							.start(MainActivityTimer.this.bgrGameMusic);
					MainActivityTimer.this.musicStatus = Constants.GAME_PLAYING;
					MainActivityTimer.this.appStatus = Constants.APP_STATUS_GAME;
					// For box 2, initTimer starts a 180000 ms countdown before the first level is
					// built.
					MainActivityTimer.this.initTimer();
					MainActivityTimer.this.initTimeGame();
					// registra la visualizzazione della pagina.
					trackPageView(Constants.TIME_PLAY_BOX+MainActivityTimer.this.idxBox);
				}
			});
		}
		// Makes the grid rebuild its item views each time the chooser is shown.
		gv.invalidateViews();
	}

	@Override
	protected void onPause() {
		// Pauses the game thread and the countdown together when the activity leaves the
		// foreground; gameLoop is non-null only while a game is set up.
		if (this.gameLoop != null) {
			this.gameLoop.loopPause();
			this.timeMode.toggle(true);
		}
		if (this.musicStatus == Constants.GAME_PLAYING) {
			MediaPlayerUtility.stop(this.bgrGameMusic);
		}

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Both timers are cancelled so that no pending task posts work after destruction, and then
		// the game thread is stopped.
		this.timer.cancel();
		this.timerEndGame.cancel();
		this.stopGameLoop();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		if (this.gameLoop != null) {
			this.gameLoop.loopResume();
			// The countdown resumes only in normal play (APP_STATUS_GAME). The pause overlay, the exit
			// question and the color help keep it paused until they are closed.
			if (this.appStatus == Constants.APP_STATUS_GAME) {
				this.timeMode.toggle(false);
			}
		}
		if (this.musicStatus == Constants.GAME_PLAYING) {
			MediaPlayerUtility.start(this.bgrGameMusic);
		}
		super.onResume();
	}

	/**
	 * Does nothing when the current layout has no completion screen, as on the box chooser.
	 */
	private void hideBoxCompleted() {
		// Nasconde la schermata dell'Animazione di completamento livello.
		final RelativeLayout rlLevelCompletedAnimation = (RelativeLayout) this
				.findViewById(R.id.RLLevelCompleted);
		if (rlLevelCompletedAnimation != null) {
			rlLevelCompletedAnimation.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Each call replaces the TimeMode and starts it with this activity as listener. The duration
	 * is (idxBox + 1) * 60000 ms, for example 60000 ms for box 0.
	 */
	private void initTimer() {
		this.timeMode = new TimeMode();
		this.timeMode.start(this, (idxBox + 1) * 60000);
	}

	private void initTimeGame() {
		// Evito di ristartare il gioco se sto mostrando la schermata di fine
		// partita o la scelta delle box.
		if (this.appStatus == Constants.APP_STATUS_TIMEMODE_LEVELCOMPLETED || this.appStatus == Constants.APP_STATUS_TIMEBOXES) {
			return;
		}

		// recupero il livello.
		this.level = this.timeMode.next();
		// arrestare il precedente game loop.
		this.stopGameLoop();
		// The previous loop is asked to stop and is awaited before the new world model is built.
		this.appStatus = Constants.APP_STATUS_GAME;
		// inizializza il resource manager.
		ImageResourceManager.getInstance(getApplicationContext());
		// inizializza il gioco.
		final WorldModel wmModel = new WorldModel(new MessageHandler(this));

		// An explicit collection is requested between levels, after the old loop has been
		// released.
		System.gc();

		// Clearing winLevel enables pause and color help again for the new level.
		this.winLevel = false;
		// nasconde la schermata di completamento livello.
		this.hideBoxCompleted();

		// Solved shows the count TimeMode reports so far; best shows the stored record for this
		// box.
		TextView txtSolved = (TextView) this.findViewById(R.id.solved);
		txtSolved.setTypeface(this.typeFontFace);
		txtSolved.setText(getString(R.string.solved)
				+ this.timeMode.getTimeModeLevelsCurrentIndex());

		TextView txtBest = (TextView) this.findViewById(R.id.best);
		txtBest.setTypeface(this.typeFontFace);
		txtBest.setText(getString(R.string.best)
				+ UserManager.getInstance().getBestLevel(this.idxBox));
		
		TextView txtGameBarRight = (TextView) this
				.findViewById(R.id.txtGameBarRight);
		// The countdown label uses the Arial face, and updateLabelTimer fills in its text.
		txtGameBarRight.setTypeface(this.typeFontFaceArial);

		// Imposta il gameview con tutti i suoi elementi.
		final GameView gvGame = (GameView) this.findViewById(R.id.gameView2);
		// A second MessageHandler is given to the GameView; both handlers point to this activity.
		initBoard(gvGame, wmModel, new MessageHandler(this), R.drawable.background);

		// DataManager supplies the level as a String array, which loadLevel decodes into pipes,
		// destinations, sources and solution.
		loadLevel(DataManager.getInstance().getTimeLevelAtIndex(this.level),
				wmModel);
		// inizzializza il motore di gioco.
		this.gameLoop = new GameLoop(wmModel);
		// The loop thread starts only after the level is fully loaded into the world model.
		this.gameLoop.start();
	}

	/**
	 * Imposta il gameview con i painter e registra lo sfondo e l'aiuto colori: la stessa tavola serve
	 * la modalita' a tempo e quella a livelli.
	 */
	static void initBoard(GameView gvGame, WorldModel wmModel, Handler handler, int background) {
		gvGame.registerPainterForClass(StaticImage.class, new ImagePainter());
		gvGame.registerPainterForClass(Destination.class,
				new DestinationPainter());
		gvGame.registerPainterForClass(Source.class, new SourcePainter());
		gvGame.registerPainterForClass(HelpColors.class,
				new HelpColorsPainter());

		// Painters are registered per game-object class; all six pipe classes share this one
		// PipePainter instance.
		PipePainter pp = new PipePainter();
		gvGame.registerPainterForClass(BendPipe.class, pp);
		gvGame.registerPainterForClass(CrossOverPipe.class, pp);
		gvGame.registerPainterForClass(CrossPipe.class, pp);
		gvGame.registerPainterForClass(DoubleBendPipe.class, pp);
		gvGame.registerPainterForClass(LinearPipe.class, pp);
		gvGame.registerPainterForClass(TPipe.class, pp);
		gvGame.registerEventsForCategory(Constants.EVENT_CATEGORY_MAIN);
		gvGame.setHandler(handler);

		// passa la gameview al world model.
		wmModel.registerGameView(gvGame);

		// The background sits at z -10 and the color help at z 10, so the help is layered above
		// the board; both use size 1 by 1, and the background's cache key includes its drawable
		// id.
		StaticImage siBgr = new StaticImage(background,
				"CACHE_BGR" + background);
		siBgr.setSize(1, 1);
		siBgr.setPosz(-10);
		siBgr.setId("BGR");
		wmModel.registerGameObject(siBgr);

		HelpColors siHelpColors = new HelpColors(R.drawable.help_colors,
				"CACHE_HELPCOLORS");
		siHelpColors.setSize(1, 1);
		siHelpColors.setPosz(10);
		siHelpColors.setId("HELPCOLORS");
		wmModel.registerGameObject(siHelpColors);
	}

	private void goToBoxes() {
		this.timeMode.stop();
		this.appStatus = Constants.APP_STATUS_TIMEBOXES;
		// A next level still pending from a win is dropped with its Timer.
		this.timer.cancel();
		// The next game's win needs a live timer, and a cancelled one refuses new tasks, so a
		// replacement is created.
		this.timer = new Timer();
		MediaPlayerUtility.stop(this.bgrGameMusic);
		// musicStatus goes to NO_PLAYING so that onPause and onResume leave the music alone on the
		// chooser.
		this.musicStatus = Constants.NO_PLAYING;
		this.stopGameLoop();
		this.loadBoxes();
	}

	/**
	 * Restarts the same box with a new countdown. appStatus is set to GAME first, because
	 * initTimeGame returns at once while it is still TIMEMODE_LEVELCOMPLETED.
	 */
	private void goToStart() {
		this.timeMode.stop();
		this.appStatus = Constants.APP_STATUS_GAME;
		
		this.initTimer();
		this.initTimeGame();
	}

	@SuppressLint("Assert")
	public void screenLevelCompletedShare(View view) {
		SoundManager.getInstance().playSound(Constants.SOUND_PULSANTE, 1.0f);
		String strMessage = this.getString(R.string.timemode_modalita)
				+ this.getString(R.string.timemode_solved)
				+ this.getString(R.string.timemode_best);
		strMessage = strMessage.replaceAll("\\{MOD\\}", (this.idxBox + 1) + " "
				+ ((this.idxBox == 0) ? getString(R.string.minuto) : getString(R.string.minuti)));
		strMessage = strMessage.replaceAll("\\{SOL\\}", String
				.valueOf(this.timeMode.getTimeModeLevelsCurrentIndex()));
		strMessage = strMessage.replaceAll("\\{BES\\}", String
				.valueOf(UserManager.getInstance().getBestLevel(this.idxBox)));

		// ACTION_SEND with text/plain lets any app that accepts plain text receive the message.
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, strMessage);
		sendIntent.setType("text/plain");
		startActivity(sendIntent);
	}

	public void screenLevelCompletedRepeat(View view) {
		// effettua il play del suono associato.
		SoundManager.getInstance().playSound(Constants.SOUND_PULSANTE, 1.0f);
		this.hideBoxCompleted();
		this.goToStart();
	}

	/**
	 * Leaves the end screen for the chooser; goToBoxes stops the loop again, which finds gameLoop
	 * already null.
	 */
	public void screenLevelCompletedNext(View view) {
		SoundManager.getInstance().playSound(Constants.SOUND_PULSANTE, 1.0f);
		this.stopGameLoop();
		this.hideBoxCompleted();
		this.goToBoxes();
	}

	/**
	 * Closes the exit question and lets the countdown run again in normal play.
	 */
	public void exitGameConfirmNo(View v) {
		SoundManager.getInstance().playSound(Constants.SOUND_PULSANTE, 1.0f);
		this.timeMode.toggle(false);
		this.appStatus = Constants.APP_STATUS_GAME;
		((RelativeLayout) findViewById(R.id.rlMain))
				.removeView(this.exitGameConfirm);
	}

	/**
	 * Confirming exit returns to the box chooser, and goToBoxes stops the countdown, the music and
	 * the game loop.
	 */
	public void exitGameConfirmYes(View v) {
		SoundManager.getInstance().playSound(Constants.SOUND_PULSANTE, 1.0f);
		((RelativeLayout) findViewById(R.id.rlMain))
				.removeView(this.exitGameConfirm);
		this.goToBoxes();
	}

	private void exitGameConfirm() {
		// The countdown pauses while the exit confirmation is shown, and APP_STATUS_EXITGAME_CONFIRM routes the back
		// key to "no".
		this.timeMode.toggle(true);
		this.appStatus = Constants.APP_STATUS_EXITGAME_CONFIRM;
		final LayoutInflater inflater = getLayoutInflater();
		// The overlay is inflated once and kept for later showings.
		if (this.exitGameConfirm == null) {
			this.exitGameConfirm = (RelativeLayout) inflater.inflate(
					R.layout.exitgame_confirm, null);
		}

		// Each time the overlay is shown, a new ad view replaces the one of the last showing.
		if (this.exitGameConfirm != null) {
			LinearLayout llAdmob = (LinearLayout) this.exitGameConfirm
					.findViewById(R.id.admob_exitgame_confirm);
			if (llAdmob.getChildCount() > 0) {
				((AdView) llAdmob.getChildAt(0)).destroy();
				llAdmob.removeAllViews();
			}
			AdView av = new AdView(getApplicationContext());
			av.setAdSize(AdSize.MEDIUM_RECTANGLE);
			av.setAdUnitId(getResources().getString(R.string.adUnitId));
			llAdmob.addView(av, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			AdRequest.Builder adRequest = new AdRequest.Builder();
			if (ConsentInformation.getInstance(getApplicationContext())
					.getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
				Bundle extras = new Bundle();
				extras.putString("npa", "1");
				extras.putString("max_ad_content_rating", "G");
				adRequest.addNetworkExtrasBundle(AdMobAdapter.class, extras);
			} else {
				Bundle extras = new Bundle();
				extras.putString("max_ad_content_rating", "G");
				adRequest.addNetworkExtrasBundle(AdMobAdapter.class, extras);
			}
			av.loadAd(adRequest.build());
		}

		TextView tvTitle = ((TextView) this.exitGameConfirm
				.findViewById(R.id.tvTitle));
		tvTitle.setTypeface(this.typeFontFace);

		final RelativeLayout rlMain = (RelativeLayout) this
				.findViewById(R.id.rlMain);
		// Removing the overlay first means a second showing does not add it to rlMain twice.
		rlMain.removeView(this.exitGameConfirm);
		try {
			rlMain.addView(this.exitGameConfirm, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		} catch (IllegalStateException e) {
			// If the overlay still has another parent, addView throws IllegalStateException; the
			// overlay is then detached from that parent and added again.
			if (this.exitGameConfirm.getParent() != null) {
				((RelativeLayout) this.exitGameConfirm.getParent())
						.removeView(this.exitGameConfirm);
				rlMain.addView(this.exitGameConfirm, new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			}
		}
	}

	/**
	 * Also called with a null view from onBackPressed and on MSG_ENDHELPCOLORS, and the view
	 * argument is never read; after a win it does nothing.
	 */
	public void helpColors(View v) {
		if (this.winLevel) {
			return;
		}

		// effettua il play del suono associato.
		SoundManager.getInstance().playSound(Constants.SOUND_PULSANTE, 1.0f);

		final ImageView pause = (ImageView) this
				.findViewById(R.id.gameBarLeftPause);

		final TextView solved = (TextView) this.findViewById(R.id.solved);
		final TextView best = (TextView) this.findViewById(R.id.best);
		final TextView txtGameBarRight = (TextView) this
				.findViewById(R.id.txtGameBarRight);
		final RelativeLayout bar = (RelativeLayout) this.findViewById(R.id.bar);
		final RelativeLayout rlsubmain = (RelativeLayout) this
				.findViewById(R.id.rlSubMain);

		// This method toggles the color help. Opening it pauses the countdown, greys the bar and
		// disables pause. Closing it restores the bar and returns to APP_STATUS_GAME.
		if (this.inHelpColors == false) {
			this.appStatus = Constants.APP_STATUS_HELPCOLORS;
			this.timeMode.toggle(true);
			pause.setImageResource(R.drawable.pause_disabled);
			solved.setTextColor(0xff9e9e9e);
			best.setTextColor(0xff9e9e9e);
			txtGameBarRight.setTextColor(0xff9e9e9e);

			bar.setBackgroundResource(R.drawable.top_back_disabled);
			rlsubmain.setBackgroundResource(R.drawable.toptop_back_disabled);
		} else {
			this.appStatus = Constants.APP_STATUS_GAME;
			this.timeMode.toggle(false);
			pause.setImageResource(R.drawable.pause);
			solved.setTextColor(Color.WHITE);
			best.setTextColor(Color.WHITE);
			txtGameBarRight.setTextColor(Color.WHITE);

			bar.setBackgroundResource(R.drawable.top_back);
			rlsubmain.setBackgroundResource(R.drawable.toptop_back);
		}
		// The flag flips after the bar is updated, and the world model receives the new value.
		this.inHelpColors = !this.inHelpColors;
		this.gameLoop.getWm()
				.setInHelpColors(this.inHelpColors);
	}

	/**
	 * Ignores the press after a win, while already paused or while the color help is open;
	 * otherwise it pauses the countdown and shows the pause overlay with a new ad.
	 */
	public void pauseGame(View v) {
		if (this.winLevel) {
			return;
		}
		if (this.appStatus == Constants.APP_STATUS_PAUSE) {
			return;
		}
		if (this.inHelpColors) {
			return;
		}

		// effettua il play del suono associato.
		SoundManager.getInstance().playSound(Constants.SOUND_PULSANTE, 1.0f);
		this.timeMode.toggle(true);
		this.appStatus = Constants.APP_STATUS_PAUSE;
		final LayoutInflater inflater = getLayoutInflater();
		// Inflated once and reused on each pause.
		if (this.pauseGame == null) {
			this.pauseGame = (RelativeLayout) inflater.inflate(R.layout.pause,
					null);
		}

		if (this.pauseGame != null) {
			// The pause layout reuses the admob_exitgame_confirm id for its own ad slot.
			LinearLayout llAdmob = (LinearLayout) this.pauseGame
					.findViewById(R.id.admob_exitgame_confirm);
			if (llAdmob.getChildCount() > 0) {
				((AdView) llAdmob.getChildAt(0)).destroy();
				llAdmob.removeAllViews();
			}
			AdView av = new AdView(getApplicationContext());
			av.setAdSize(AdSize.MEDIUM_RECTANGLE);
			av.setAdUnitId(getResources().getString(R.string.adUnitId));
			llAdmob.addView(av, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			AdRequest.Builder adRequest = new AdRequest.Builder();
			if (ConsentInformation.getInstance(this).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
				Bundle extras = new Bundle();
				extras.putString("npa", "1");
				extras.putString("max_ad_content_rating", "G");
				adRequest.addNetworkExtrasBundle(AdMobAdapter.class, extras);
			} else {
				Bundle extras = new Bundle();
				extras.putString("max_ad_content_rating", "G");
				adRequest.addNetworkExtrasBundle(AdMobAdapter.class, extras);
			}
			av.loadAd(adRequest.build());
		}

		final ImageView audio = (ImageView) this.pauseGame
				.findViewById(R.id.pauseAudio);
		// The audio icon is set from the stored setting each time the overlay opens.
		if (UserManager.getInstance().isAudio()) {
			audio.setImageResource(R.drawable.pause_audio_on);
		} else {
			audio.setImageResource(R.drawable.pause_audio_off);
		}

		final RelativeLayout rlMain = (RelativeLayout) this
				.findViewById(R.id.rlMain);
		rlMain.removeView(this.pauseGame);
		try {
			rlMain.addView(this.pauseGame, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		} catch (IllegalStateException e) {
			if (this.pauseGame.getParent() != null) {
				((RelativeLayout) this.pauseGame.getParent())
						.removeView(this.pauseGame);
				rlMain.addView(this.pauseGame, new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			}
		}
	}

	/**
	 * Loads a consent form asynchronously and shows it once loaded. The status chosen on close is
	 * stored in ConsentInformation, which later ad requests read to decide whether to send npa.
	 */
	public void pauseOptions(View v) {
		URL mUrl = null;
		try {
			mUrl = new URL("http://www.appmaker.example/privacy/");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		// The form offers both personalized and non-personalized ads; load() leads to
		// onConsentFormLoaded, which calls show.
		consentForm = new ConsentForm.Builder(this, mUrl)
				.withListener(new ConsentFormListener() {
					@Override
					public void onConsentFormLoaded() {
						try {
							if (consentForm != null) {
								consentForm.show();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onConsentFormOpened() {
					}

					@Override
					public void onConsentFormClosed(ConsentStatus consentStatus,
							Boolean userPrefersAdFree) {
						final ConsentInformation consentInformation = ConsentInformation
								.getInstance(getApplicationContext());
						consentInformation
								.setConsentStatus(consentStatus);
					}

					@Override
					public void onConsentFormError(String errorDescription) {
					}
				}).withPersonalizedAdsOption().withNonPersonalizedAdsOption()
				.build();
		consentForm.load();
	}

	/**
	 * Flips the stored audio setting and the background music together; musicStatus is not changed
	 * here.
	 */
	public void pauseAudio(View v) {
		SoundManager.getInstance().playSound(Constants.SOUND_PULSANTE, 1.0f);
		final ImageView audio = (ImageView) this.findViewById(R.id.pauseAudio);
		if (UserManager.getInstance().isAudio()) {
			UserManager.getInstance().setAudio(false);
			audio.setImageResource(R.drawable.pause_audio_off);
			MediaPlayerUtility.stop(this.bgrGameMusic);
		} else {
			UserManager.getInstance().setAudio(true);
			audio.setImageResource(R.drawable.pause_audio_on);
			MediaPlayerUtility.start(this.bgrGameMusic);
		}
	}

	/**
	 * Stops the countdown and the game thread, removes the overlay, then closes the activity.
	 */
	public void pauseHome(View v) {
		SoundManager.getInstance().playSound(Constants.SOUND_PULSANTE, 1.0f);
		this.timeMode.stop();
		this.appStatus = Constants.APP_STATUS_WAITING;
		this.stopGameLoop();
		((RelativeLayout) findViewById(R.id.rlMain)).removeView(this.pauseGame);
		this.finish();
	}

	public void pauseLevels(View v) {
		SoundManager.getInstance().playSound(Constants.SOUND_PULSANTE, 1.0f);
		((RelativeLayout) findViewById(R.id.rlMain)).removeView(this.pauseGame);
		this.goToBoxes();
	}

	public void pauseReset(View v) {
		SoundManager.getInstance().playSound(Constants.SOUND_PULSANTE, 1.0f);
		((RelativeLayout) findViewById(R.id.rlMain)).removeView(this.pauseGame);
		// Reset restarts the current box through goToStart with a new countdown.
		this.goToStart();
	}

	public void pauseResume(View v) {
		SoundManager.getInstance().playSound(Constants.SOUND_PULSANTE, 1.0f);
		// Resuming restarts the countdown and returns to APP_STATUS_GAME before the overlay is removed.
		this.timeMode.toggle(false);
		this.appStatus = Constants.APP_STATUS_GAME;
		((RelativeLayout) findViewById(R.id.rlMain)).removeView(this.pauseGame);
	}

	/**
	 * Carica in memoria il livello ricevuto come parametro.
	 */
	@SuppressLint("Assert")
	static void loadLevel(String[] strLevel, WorldModel wmModel) {

		// ESTRAGGO I TUBI
		{
			// strLevel[0] holds the pipe grid: each cell takes 4 ASCII bytes, and each row starts
			// 29 bytes after the previous one.
			final byte[] bf = strLevel[0].getBytes();
			final byte[] bfpipe = new byte[4];

			for (int i = 0; i < Constants.N_ROWS; i++) {
				for (int j = 0; j < Constants.N_COLS; j++) {
					// For row 1, column 2 the cell starts at 1*29 + 2*4 = 37 and spans bytes 37 to
					// 40.
					short psIdx = (short) ((i * 29) + (j * 4));
					bfpipe[0] = bf[psIdx];

					// A first byte of 76 makes the pipe locked.
					boolean blocked = bfpipe[0] == 76;

					bfpipe[1] = bf[psIdx + 1];
					// Subtracting 48 turns an ASCII digit into its value. The second byte chooses
					// the pipe type and the third the rotation in quarter turns, so digit 3 gives
					// 270 degrees.
					short tipo = (short) (bfpipe[1] - 48);

					bfpipe[2] = bf[psIdx + 2];
					short rot = (short) ((bfpipe[2] - 48) * 90);

					bfpipe[3] = bf[psIdx + 3];

					AbstractPipe p = null;

					// A type outside 1 to 6, such as 0, leaves p null and the cell empty.
					switch (tipo) {
					case 1:
						// TPipe
						p = new TPipe();
						break;
					case 2:
						// Double Bend Pipe
						p = new DoubleBendPipe();
						break;
					case 3:
						// Bend Pipe
						p = new BendPipe();
						break;
					case 4:
						// Linear Pipe
						p = new LinearPipe();
						break;
					case 5:
						// OverCross Pipe
						p = new CrossOverPipe();
						break;
					case 6:
						// Cross Pipe
						p = new CrossPipe();
						break;
					}

					if (p != null) {
						// The position is passed as (column, row).
						p.setPosition((short) j, (short) i);
						p.setLocked(blocked);

						// Static and current rotation both start at the level's value.
						p.setStaticRotation(rot);
						p.setCurrentRotation(rot);

						// The fourth digit selects a row of COLORS_BITS, and its three components
						// are copied into the pipe's checkpoint color.
						for (int k = 0; k < 3; k++) {
							p.setCheckpointColorComponent(
									Constants.COLORS_BITS[bfpipe[3] - 48][k],
									k);
						}

						// Each pipe is both placed in the grid and registered as a game object.
						wmModel.addPipeToGrid(p);
						wmModel.registerGameObject(p);
					}
				}
			}
		}

		// ESTRAGGO LE DESTINAZIONI
		{
			// strLevel[1] has one digit per destination slot. 0 leaves the slot empty; any other
			// digit becomes a Destination with that value at the slot index.
			final byte[] bf = strLevel[1].getBytes();
			short psIdx = 0;
			// psIdx and i advance together, so psIdx equals i inside the loop.
			for (int i = 0; i < Constants.N_DESTINATIONS; psIdx = (short) ++i) {
				if (bf[psIdx] != 48) {
					Destination d = new Destination((short) (bf[psIdx] - 48),
							psIdx);
					wmModel.addDestination(d);
					wmModel.registerGameObject(d);
				}
			}
		}

		// ESTRAGGO LE SORGENTI.
		{
			// Sources follow the same one-digit-per-slot rule over N_SOURCES slots.
			final byte[] bf = strLevel[2].getBytes();
			short psIdx = 0;
			for (int i = 0; i < Constants.N_SOURCES; psIdx = (short) ++i) {
				if (bf[psIdx] != 48) {
					Source s = new Source((short) (bf[psIdx] - 48), psIdx);
					wmModel.addSource(s);
					wmModel.registerGameObject(s);
				}
			}
		}

		// ESTRAGGO LA SOLUZIONE DEL LIVELLO.
		{
			final byte[] bf = strLevel[3].getBytes();
			short psIdx = 0;
			// strLevel[3] gives one solution digit per grid cell, N_ROWS * N_COLS in all, stored
			// in order in solutionArray.
			for (int i = 0; i < Constants.N_ROWS * Constants.N_COLS; psIdx = (short) ++i) {
				wmModel.solutionArray[i] = (short) (bf[psIdx] - 48);
			}
		}
		
		// The first-run flag is set only after every object of the level is registered.
		wmModel.setFirstRun(true);
	}

	@Override
	public void onBackPressed() {
		// During play, back opens the exit question; on the chooser it closes the activity; on an
		// overlay it acts as that overlay's cancel. It does nothing while waiting or on the end
		// screen.
		switch (this.appStatus) {
		case Constants.APP_STATUS_WAITING:
			break;
		case Constants.APP_STATUS_GAME:
		// TIMEGAME is handled like GAME.
		case Constants.APP_STATUS_TIMEGAME:
			this.exitGameConfirm();
			break;
		case Constants.APP_STATUS_TIMEBOXES: // se sono nella scelta delle box il tasto back e' equivalente
					// a home.
			this.finish();
			break;
		case Constants.APP_STATUS_EXITGAME_CONFIRM: // con la finestra di conferma uscita aperta, il tasto back
					// svolge la funzione
			this.exitGameConfirmNo(null); // di "NO" presente nella finestra di
											// dialogo.
			break;
		case Constants.APP_STATUS_TIMEMODE_LEVELCOMPLETED:
			break;
		case Constants.APP_STATUS_HELPCOLORS:
			this.helpColors(null);
			break;
		case Constants.APP_STATUS_PAUSE:
			this.pauseResume(null);
			break;
		}
	}

	/**
	 * Shows or hides the placeholder laid over the game view; MSG_S_CREATED hides it.
	 */
	private void setPlaceHolderVisibility(boolean b) {
		final RelativeLayout rl = (RelativeLayout) this
				.findViewById(R.id.gameView2PlaceHolder);
		if (rl != null) {
			rl.setVisibility((b) ? View.VISIBLE : View.INVISIBLE);
		}
	}

	private void winLevel() {
		// Evito di ristartare il gioco se sto mostrando la schermata di fine
		// partita.
		if (this.appStatus == Constants.APP_STATUS_TIMEMODE_LEVELCOMPLETED) {
			return;
		}

		// The next level starts Constants.TIMER_LEVELCOMPLETED ms later through timer. If the
		// countdown ends first, startTimerEndGame sets LEVELCOMPLETED, and initTimeGame then
		// refuses the pending start.
		SoundManager.getInstance().playSound(Constants.SOUND_VITTORIA, 1.0f);
		this.winLevel = true;
		// avvia il nuovo livello.
		this.startTimerNextLevel();
	}

	/**
	 * Aggiorna il componente grafico con il tempo residuo.
	 * 
	 * @param millisUntilFinished
	 */
	@SuppressLint("DefaultLocale")
	private void updateLabelTimer(long millisUntilFinished) {
		// For example, 125400 ms gives 125 s and the label 02:05; the millisecond remainder is
		// dropped.
		final long second = millisUntilFinished / 1000;
		String leftTime = String.format("%02d:%02d", (second / 60),
				(second % 60));

		// imposta la label.
		final TextView txtGameBarRight = (TextView) this
				.findViewById(R.id.txtGameBarRight);
		txtGameBarRight.setText(leftTime);
	}

	/**
	 * Timer runs its task on a background thread, so TimerMethod reposts Timer_Tick to the UI
	 * thread before any view is touched.
	 */
	private void startTimerNextLevel() {
		this.timer.schedule(new TimerTask() {
			@Override
			public void run() {
				MainActivityTimer.this.TimerMethod();
			}
		}, Constants.TIMER_LEVELCOMPLETED);
	}

	private void TimerMethod() {
		this.runOnUiThread(this.Timer_Tick);
	}

	/**
	 * Starts the next level; the guard in initTimeGame stops it on the end screen or the chooser.
	 */
	private class TimerTaskM implements Runnable {
		public void run() {
			MainActivityTimer.this.initTimeGame();
		}
	}

	/**
	 * Setting LEVELCOMPLETED at once blocks winLevel and any pending next level before the end
	 * screen appears TIMER_TIMEMODEEND ms later.
	 */
	private void startTimerEndGame() {
		// imposta il valore di chiusura del game settando lo stato
		// dell'applicazione..
		this.appStatus = Constants.APP_STATUS_TIMEMODE_LEVELCOMPLETED;
		this.timerEndGame.schedule(new TimerTask() {
			@Override
			public void run() {
				MainActivityTimer.this.TimerMethodEG();
			}
		}, Constants.TIMER_TIMEMODEEND);
	}

	private void TimerMethodEG() {
		this.runOnUiThread(this.Timer_TickEG);
	}

	/**
	 * Builds the end screen on the UI thread: it calls checkRate, plays the popup sound, fades in
	 * the completion layout, fills in the solved and best labels, and animates the pipe and
	 * buttons.
	 */
	private class TimerTaskEG implements Runnable {
		public void run() {
			// VERIFICACONDIZIONI RATE.
			checkRate();
			SoundManager.getInstance().playSound(Constants.SOUND_POPUP_TIMER_FINELIVELLO, 1.0f);

			// recupera il layout di completamento livello.
			final RelativeLayout rlLevelCompletedAnimation = (RelativeLayout) findViewById(R.id.RLLevelCompleted);
			// The completion layout belongs to the game layout and was hidden by hideBoxCompleted
			// at each level start.
			rlLevelCompletedAnimation.setVisibility(View.VISIBLE);

			// Carica l'animazione.
			Animation anim = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.fadein);
			rlLevelCompletedAnimation.startAnimation(anim);

			// imposta le informazioni di completamento livello.

			TextView txtSolved = (TextView) MainActivityTimer.this
					.findViewById(R.id.lcsolved);
			txtSolved.setTypeface(MainActivityTimer.this.typeFontFace);
			txtSolved.setText(getString(R.string.lcsolved)
					+ MainActivityTimer.this.timeMode
							.getTimeModeLevelsCurrentIndex());

			TextView txtBest = (TextView) MainActivityTimer.this
					.findViewById(R.id.lcbest);
			txtBest.setTypeface(MainActivityTimer.this.typeFontFace);

			int intBestLevel = UserManager.getInstance().getBestLevel(
					MainActivityTimer.this.idxBox);
			// A count at or below the stored best shows the best. A higher count shows the
			// new-record text and stores the count, so a best of 7 with 9 solved stores 9.
			if (MainActivityTimer.this.timeMode
					.getTimeModeLevelsCurrentIndex() <= intBestLevel) {
				txtBest.setText(MainActivityTimer.this
						.getString(R.string.lcbest) + intBestLevel);
			} else {
				txtBest.setText(MainActivityTimer.this
						.getString(R.string.newRecord));
				UserManager.getInstance()
						.setBestLevel(
								MainActivityTimer.this.idxBox,
								MainActivityTimer.this.timeMode
										.getTimeModeLevelsCurrentIndex());
			}

			// anima il tubo.
			Animation animPipe = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.scalein);
			// The pipe and the three buttons scale in one after another, each delayed by its own
			// integer resource offset.
			int offset = getResources().getInteger(
					R.integer.levelcompleted_fadein_duration);
			animPipe.setStartOffset(offset);

			ImageView envPipe = (ImageView) findViewById(R.id.levelcompleted_pipe);
			if (envPipe != null) {
				envPipe.startAnimation(animPipe);
			}

			Animation animBtn1 = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.scalein);
			int offset1 = getResources().getInteger(
					R.integer.levelcompleted_btn1_offset);
			animBtn1.setStartOffset(offset1);

			ImageView envBtn1 = (ImageView) findViewById(R.id.levelcompleted_repeat);
			if (envBtn1 != null) {
				envBtn1.startAnimation(animBtn1);
			}

			Animation animBtn2 = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.scalein);
			int offset2 = getResources().getInteger(
					R.integer.levelcompleted_btn2_offset);
			animBtn2.setStartOffset(offset2);

			ImageView envBtn2 = (ImageView) findViewById(R.id.levelcompleted_share);
			if (envBtn2 != null) {
				envBtn2.startAnimation(animBtn2);
			}

			Animation animBtn3 = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.scalein);
			int offset3 = getResources().getInteger(
					R.integer.levelcompleted_btn3_offset);
			animBtn3.setStartOffset(offset3);

			ImageView envBtn3 = (ImageView) MainActivityTimer.this
					.findViewById(R.id.levelcompleted_next);
			if (envBtn3 != null) {
				envBtn3.startAnimation(animBtn3);
			}
		}
	}

	/**
	 * Asks the loop to stop, then joins it for up to 500 ms at a time while it still reports a
	 * world model, at most 20 times or about 10 seconds. It drops the reference whatever the
	 * outcome, and an interrupt ends the wait early.
	 */
	private void stopGameLoop() {
		if (this.gameLoop != null) {
			this.gameLoop.setStop();
			int serieSleep = 20;
			try {
				while (this.gameLoop != null && this.gameLoop.getWm() != null) {
					if (serieSleep-- <= 0) {
						break;
					}
					this.gameLoop.join(500);
				}
			} catch (InterruptedException e) {
			}
			this.gameLoop = null;
		}
	}

	public void blockUnderview(View view) {
	}

	/**
	 * Receives game messages and forwards them to the activity. It holds the activity only through
	 * a WeakReference, so queued messages don't keep the activity reachable.
	 */
	public static class MessageHandler extends Handler {
		private final WeakReference<MainActivityTimer> activity;

		public MessageHandler(final MainActivityTimer ma) {
			this.activity = new WeakReference<MainActivityTimer>(ma);
		}

		@Override
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case Constants.MSG_WIN: // livello completato.
				activity.get().winLevel();
				break;
			case Constants.MSG_S_CREATED: // superficie creata: nasconde il segnaposto.
				activity.get().setPlaceHolderVisibility(false);
				break;
			case Constants.MSG_ENDHELPCOLORS: // aiuto colori.
				activity.get().helpColors(null);
				break;
			}
		}
	}

	/**
	 * Logs native heap and Java runtime memory in megabytes at error level. The native figures
	 * keep two decimals, while the runtime figures are divided as longs first and so show whole
	 * megabytes such as 12.00.
	 */
	public static void logHeap() {
		Double allocated = new Double(Debug.getNativeHeapAllocatedSize()) / 1048576.0;
		Double available = new Double(Debug.getNativeHeapSize()) / 1048576.0;
		Double free = new Double(Debug.getNativeHeapFreeSize()) / 1048576.0;

		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(2);

		Log.e("gettings", "debug. =================================");
		Log.e("gettings", "debug.heap native: allocated "
				+ df.format(allocated) + "MB of " + df.format(available)
				+ "MB (" + df.format(free) + "MB free)");
		Log.e("gettings", "debug.memory: allocated: "
				+ df.format(new Double(Runtime.getRuntime().totalMemory() / 1048576))
				+ "MB of "
				+ df.format(new Double(Runtime.getRuntime().maxMemory() / 1048576))
				+ "MB ("
				+ df.format(new Double(Runtime.getRuntime()
						.freeMemory() / 1048576)) + "MB free)");
	}

	/**
	 * TimerListener callback; it refreshes the label with the remaining time.
	 */
	@Override
	public void timerTick(long millisUntilFinished) {
		this.updateLabelTimer(millisUntilFinished);
	}

	/**
	 * On finish the label shows 00:00 and the end screen is scheduled.
	 */
	@Override
	public void timerFinish() {
		this.updateLabelTimer(0);
		this.startTimerEndGame();
	}
}
