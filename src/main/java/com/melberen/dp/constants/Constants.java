/*
 * Holds the fixed settings the game reads from everywhere: debug toggles, board and box sizes,
 * screen-state codes, handler message codes, preference keys, sound names, animation step counts,
 * colour tables, per-colour frame tables and per-box background tables. Nothing here runs or
 * changes state. Several groups are tied together by index or by length, so editing one entry can
 * require matching edits elsewhere: COLORS_BITS and COLORS share one eight-entry colour order, the
 * frame tables use the same order for their rows, and the three background tables hold one entry
 * per box. Primitive and String constants set from constant expressions are inlined by the
 * compiler into the classes that read them, so changing one means recompiling those classes. The
 * final arrays fix only the reference, so a write into any element is seen by every reader.
 */
package com.melberen.dp.constants;

import android.graphics.Color;

import com.melberen.plumberland.R;

/**
 * Every member is static, so callers read values as Constants.NAME and never need an instance.
 */
public class Constants {
	
	/**
	 * Debug overlays for frame rate, update rate and memory. With each one false, code under an if
	 * on them never runs, and because they are compile-time constants the compiler may leave that
	 * code out of the build entirely.
	 */
	public static final boolean SHOW_FPS = false; 
	public static final boolean SHOW_UPS = false; 
	public static final boolean SHOW_MEM = false;
	/**
	 * Updates per second; if a second is divided by this rate, each update step lasts 1000 / 40 =
	 * 25 milliseconds, so raising it shortens every step.
	 */
	public static final int UPS = 40;
	public static final double MAX_SCALE_BUMP = 0.5;
	
	//game data
	public static final int N_ROWS = 8;
	/**
	 * The board is N_ROWS by N_COLS, 8 × 7 = 56 cells. Counted from zero, valid rows are 0 to 7
	 * and valid columns are 0 to 6, so changing either value also changes every loop bound and
	 * array size built from it.
	 */
	public static final int N_COLS = 7;
	public static final int N_SOURCES = 23;
	public static final int N_DESTINATIONS = 7;
	/**
	 * Number of boxes. Each of boxbackground, boxbackgroundBottom and boxbackgroundAdmob holds
	 * exactly 20 entries, one per box, so raising this without extending all three arrays leaves
	 * the new box indices out of range.
	 */
	public static final int N_BOXES = 20;
	
	public static final double REDUCED_TOLERANCE = 0.85;

	//game status
	public static final int APP_STATUS_WAITING = 0;
	/**
	 * Screen states are plain ints spaced ten apart, and every value in this group is distinct.
	 * Any code that switches on them relies on that, so a new state needs a value not already used
	 * here.
	 */
	public static final int APP_STATUS_BOXES = 10;
	public static final int APP_STATUS_LEVELS = 20;
	public static final int APP_STATUS_GAME = 30;
	public static final int APP_STATUS_INSTRUCTIONS = 40;
	public static final int APP_STATUS_PAUSE = 50;
	public static final int APP_STATUS_LEVELCOMPLETED = 60;
	public static final int APP_STATUS_EXITGAME_CONFIRM = 70;
	public static final int APP_STATUS_SOLUTION = 80;
	public static final int APP_STATUS_SHOP = 90;
	/**
	 * Placed after the time-mode codes 100 to 120 in value but before them in the file. None of
	 * the values in this file depend on the states being in ascending screen order.
	 */
	public static final int APP_STATUS_HELPCOLORS = 130;
	//modalita
	public static final int APP_STATUS_TIMEBOXES = 100;
	/**
	 * Time-mode states, kept in their own numeric block from 100 to 120 alongside the ordinary
	 * game states.
	 */
	public static final int APP_STATUS_TIMEGAME = 110;
	public static final int APP_STATUS_TIMEMODE_LEVELCOMPLETED = 120; 
	
	/**
	 * Short-typed play flags. NO_PLAYING is 0, so a short field that is never assigned starts out
	 * equal to it.
	 */
	public static final short NO_PLAYING = 0;
	public static final short GAME_PLAYING = 1;
	
	//messages - hanlder
	public static final int MSG = 1;
	/**
	 * Handler message codes for MSG_WIN through MSG_ENDMULCONSUME run from 0 to 10 with no gaps
	 * and no repeats. A new code must take a value outside that range.
	 */
	public static final int MSG_WIN = 0;
	public static final int MSG_SCORE = 1;
	public static final int MSG_ENDSOLUTION = 2;
	public static final int MSG_DECHINTS = 3;
	public static final int MSG_NOHINTS = 4; //hint's finite
	public static final int MSG_S_CREATED = 5;
	public static final int MSG_ENDHELPCOLORS = 6;
	public static final int MSG_ENDPURCHASE = 7;
	public static final int MSG_ENDCONSUME = 8;
	public static final int MSG_ENDINVENTORY = 9;
	public static final int MSG_ENDMULCONSUME = 10;
	
	
	//preferences
	public static final String PREFS_NAME = "prefsFile";
	/**
	 * The stored preference key is the string, not the constant's name. Renaming the constant is
	 * harmless, but changing "nsolutions" or any other key string here leaves values already saved
	 * under the old key unread.
	 */
	public static final String N_HINTS = "nsolutions";
	/**
	 * Starting hint count, 20, which is ten times DELTA_N_HINTS and well above MAX_N_HINTS.
	 */
	public static final int START_N_HINTS = 20;
	public static final String LAST_LEVEL_COMPLETED = "lastLevel";
	/**
	 * Ends in an underscore, which marks it as a key prefix. Appending a level number gives
	 * per-level keys, for example "score_" + 5 gives score_5.
	 */
	public static final String LEVEL_SCORE = "score_";
	public static final String LAST_DATE = "lastDate";
	/**
	 * A key prefix in the same form as LEVEL_SCORE, giving one instructions entry per level, such
	 * as instructions_3.
	 */
	public static final String LEVEL_INSTRUCTIONS = "instructions_";
	public static final String SWITCH_HINTS = "switch_hints";
	//params
	public static final int DELTA_N_HINTS = 2;
	public static final int MAX_N_HINTS = 3;
	
	//sounds
	public static final String AUDIO = "audio";
	/**
	 * Sound names used as lookup keys. These fixed names have no index suffix, unlike the three
	 * variable families below.
	 */
	public static final String SOUND_MATCHDRAGO = "sound_matchdrago";
	public static final String SOUND_UNMATCHDRAGO = "sound_unmatchdrago";
	public static final String SOUND_PULSANTE = "sound_pulsante";
	public static final String SOUND_VITTORIA = "sound_vittoria";
	public static final String SOUND_POPUP_FINELIVELLO = "sound_popup_finelivello";
	public static final String SOUND_POPUP_TIMER_FINELIVELLO = "sound_popup_timer_finelivello";
	//variabili
	public static final String SOUND_GOCCIA_PREFIX = "sound_goccia_";
	/**
	 * SOUND_GOCCIA_PREFIX followed by 0, 1 or 2 reproduces these three names exactly, for example
	 * the prefix + 1 gives sound_goccia_1. An index of 3 or more builds a name that matches none
	 * of them.
	 */
	public static final String SOUND_GOCCIA_0 = "sound_goccia_0";
	public static final String SOUND_GOCCIA_1 = "sound_goccia_1";
	public static final String SOUND_GOCCIA_2 = "sound_goccia_2";
	/**
	 * The same prefix-plus-index scheme as the drop sounds. Only the suffixes 0 to 2 have a
	 * matching constant.
	 */
	public static final String SOUND_TUBO_PREFIX = "sound_tubo_";
	public static final String SOUND_TUBO_0 = "sound_tubo_0";
	public static final String SOUND_TUBO_1 = "sound_tubo_1";
	public static final String SOUND_TUBO_2 = "sound_tubo_2";
	/**
	 * The same prefix-plus-index scheme again, with fixed names for indices 0 to 2 only.
	 */
	public static final String SOUND_SHAKING_PREFIX = "sound_shaking_";
	public static final String SOUND_SHAKING_0 = "sound_shaking_0";
	public static final String SOUND_SHAKING_1 = "sound_shaking_1";
	public static final String SOUND_SHAKING_2 = "sound_shaking_2";

	
	
	//boxes 
	public static final int N_TIMEBOXES = 5;
	/**
	 * A key prefix ending in an underscore, so each time box gets its own best-level entry once a
	 * box number is appended, such as tm_bestlevel_2.
	 */
	public static final String TM_BEST_LEVEL = "tm_bestlevel_";
	public static final int K_SCORE = 10;
	
	//animations
	public static final int ANIM_COLOR_STEPS = 17;
	/**
	 * Equals the 12 frames in each coloured row of oca_waiting and oca_waiting_r, so a step
	 * counter from 0 to 11 stays inside a row.
	 */
	public static final int ANIM_DEST_STEPS_W = 12;
	public static final int ANIM_SHAKING_THRESHOLD = 7;
	public static final int ANIM_SHAKING2_THRESHOLD = 7;
	public static final int ANIM_ROTATION_STEPS = 4;
	/**
	 * Equals the 16 frames in each coloured row of oca_drinking and oca_drinking_r. A counter from
	 * 0 to 15 covers the full sequence.
	 */
	public static final int ANIM_DEST_STEPS_D = 16;
	/**
	 * Equals the 21 frames in each coloured row of oca_shaking and oca_shaking_r. Changing the
	 * count without changing those rows would run past a row's end or skip part of it.
	 */
	public static final int ANIM_DEST_STEPS_S = 21;
	/**
	 * Matches the 21 frames per coloured row of oca_shaking2 and oca_shaking2_r.
	 */
	public static final int ANIM_DEST_STEPS_S2 = 21;
	public static final int N_SOLUTIONBUBBLES = 4;
	public static final int ANIM_SOLBUBBLE_STEPS = 25;
	public static final int SPEED_ANIM = 2;
	//timers
	public static final boolean TIMER_RUNATSTART = true;
	/**
	 * Timer settings. TIMER_LEVELCOMPLETED is four times TIMER_INTERVAL, 2000 against 500, and
	 * TIMER_TIMEMODEEND equals one interval.
	 */
	public static final int TIMER_INTERVAL = 500;
	public static final int TIMER_LEVELCOMPLETED = 2000;
	public static final int TIMER_TIMEMODEEND = 500;
	
	//box
	public static final int BOX_ROW_HEIGHT = 60;
	
	//colors
	public static final boolean[][] COLORS_BITS = {{false,false,false}, //bianco
		{true,false,false}, //rosso
		{false,true,false}, //giallo
		{false,false,true}, //blu
		{true,true,false}, //arancione
		{true,false,true}, //magenta
		{false,true,true}, //verde
		{true,true,true}}; //marroncino
		
		/**
		 * Parallel to COLORS_BITS: index i names the same colour in both tables, white 0 through
		 * brown 7. COLORS_BITS treats its three booleans as red, yellow and blue parts, so each
		 * mixed colour is the OR of primaries. For example orange at 4 is {true,true,false}, red
		 * at 1 OR yellow at 2; all three set gives 7, and none set gives white at 0. Color.rgb
		 * packs an opaque ARGB int, so every entry here has full alpha.
		 */
		public static final int[] COLORS = {Color.rgb(255,255, 255), //bianco 
			Color.rgb(255,0, 0), //rosso
			Color.rgb(255,255, 0), //giallo
			Color.rgb(0,114, 255), //blu
			Color.rgb(255,153, 0), //arancione
			Color.rgb(255,0, 255), //magenta
			Color.rgb(0,255, 0), //verde
			Color.rgb(75,40, 0)}; //marroncino
		
		//Font
		public static final String FONT_FACE = "sunday_comics.otf";
		/**
		 * Font file names. They must match the font files shipped with the app exactly, including
		 * the .otf extension.
		 */
		public static final String FONT_FACE_ARIAL = "arial.otf";
		/**
		 * When false, it does not force instructions to show. It is a compile-time constant, so
		 * code depending on it can be dropped when it is false.
		 */
		public static final boolean DEBUG_ALWAYS_SHOW_INSTRUCTIONS = false;
		
		//Analytics
		public static final String EVENT_CATEGORY_MAIN = "EVENT_CATEGORY_MAIN";
		
		
		//animation frames per color
		public static final int oca_waiting [][] = {
			{0}, //nothing
			{R.drawable.red_bocca0001,R.drawable.red_bocca0002,R.drawable.red_bocca0003,R.drawable.red_bocca0004,R.drawable.red_bocca0005,R.drawable.red_bocca0006,R.drawable.red_bocca0007,R.drawable.red_bocca0008,R.drawable.red_bocca0009,R.drawable.red_bocca0010,R.drawable.red_bocca0011,R.drawable.red_bocca0012}, //red
			{R.drawable.yellow_bocca0001,R.drawable.yellow_bocca0002,R.drawable.yellow_bocca0003,R.drawable.yellow_bocca0004,R.drawable.yellow_bocca0005,R.drawable.yellow_bocca0006,R.drawable.yellow_bocca0007,R.drawable.yellow_bocca0008,R.drawable.yellow_bocca0009,R.drawable.yellow_bocca0010,R.drawable.yellow_bocca0011,R.drawable.yellow_bocca0012}, //yellow
			{R.drawable.blu_bocca0001,R.drawable.blu_bocca0002,R.drawable.blu_bocca0003,R.drawable.blu_bocca0004,R.drawable.blu_bocca0005,R.drawable.blu_bocca0006,R.drawable.blu_bocca0007,R.drawable.blu_bocca0008,R.drawable.blu_bocca0009,R.drawable.blu_bocca0010,R.drawable.blu_bocca0011,R.drawable.blu_bocca0012}, //blu
			{R.drawable.orange_bocca0001,R.drawable.orange_bocca0002,R.drawable.orange_bocca0003,R.drawable.orange_bocca0004,R.drawable.orange_bocca0005,R.drawable.orange_bocca0006,R.drawable.orange_bocca0007,R.drawable.orange_bocca0008,R.drawable.orange_bocca0009,R.drawable.orange_bocca0010,R.drawable.orange_bocca0011,R.drawable.orange_bocca0012}, //orange
			{R.drawable.magenta_bocca0001,R.drawable.magenta_bocca0002,R.drawable.magenta_bocca0003,R.drawable.magenta_bocca0004,R.drawable.magenta_bocca0005,R.drawable.magenta_bocca0006,R.drawable.magenta_bocca0007,R.drawable.magenta_bocca0008,R.drawable.magenta_bocca0009,R.drawable.magenta_bocca0010,R.drawable.magenta_bocca0011,R.drawable.magenta_bocca0012}, //magenta
			{R.drawable.green_bocca0001,R.drawable.green_bocca0002,R.drawable.green_bocca0003,R.drawable.green_bocca0004,R.drawable.green_bocca0005,R.drawable.green_bocca0006,R.drawable.green_bocca0007,R.drawable.green_bocca0008,R.drawable.green_bocca0009,R.drawable.green_bocca0010,R.drawable.green_bocca0011,R.drawable.green_bocca0012}, //green
		};
		/**
		 * Every oca_ table uses the colour order of COLORS for its rows. Row 0 is a one-element
		 * {0} placeholder, and rows 1 to 6 are red, yellow, blue, orange, magenta and green. No
		 * row exists for index 7, so brown cannot be looked up here, and on row 0 only frame index
		 * 0 exists. Each row here runs 0012, 0013 and 0014, holds 0015 for fifteen entries, then
		 * steps back through 0014, 0013 and 0012, for 21 frames in all. It starts on the same
		 * drawable that the oca_waiting rows end on.
		 */
		public static final int oca_shaking [][] = {
			{0}, //nothing
			{R.drawable.red_bocca0012,R.drawable.red_bocca0013,R.drawable.red_bocca0014,R.drawable.red_bocca0015,R.drawable.red_bocca0015,R.drawable.red_bocca0015,R.drawable.red_bocca0015,R.drawable.red_bocca0015,R.drawable.red_bocca0015,R.drawable.red_bocca0015,R.drawable.red_bocca0015,R.drawable.red_bocca0015,R.drawable.red_bocca0015,R.drawable.red_bocca0015,R.drawable.red_bocca0015,R.drawable.red_bocca0015,R.drawable.red_bocca0015,R.drawable.red_bocca0015,R.drawable.red_bocca0014,R.drawable.red_bocca0013,R.drawable.red_bocca0012}, //red
			{R.drawable.yellow_bocca0012,R.drawable.yellow_bocca0013,R.drawable.yellow_bocca0014,R.drawable.yellow_bocca0015,R.drawable.yellow_bocca0015,R.drawable.yellow_bocca0015,R.drawable.yellow_bocca0015,R.drawable.yellow_bocca0015,R.drawable.yellow_bocca0015,R.drawable.yellow_bocca0015,R.drawable.yellow_bocca0015,R.drawable.yellow_bocca0015,R.drawable.yellow_bocca0015,R.drawable.yellow_bocca0015,R.drawable.yellow_bocca0015,R.drawable.yellow_bocca0015,R.drawable.yellow_bocca0015,R.drawable.yellow_bocca0015,R.drawable.yellow_bocca0014,R.drawable.yellow_bocca0013,R.drawable.yellow_bocca0012}, //yellow
			{R.drawable.blu_bocca0012,R.drawable.blu_bocca0013,R.drawable.blu_bocca0014,R.drawable.blu_bocca0015,R.drawable.blu_bocca0015,R.drawable.blu_bocca0015,R.drawable.blu_bocca0015,R.drawable.blu_bocca0015,R.drawable.blu_bocca0015,R.drawable.blu_bocca0015,R.drawable.blu_bocca0015,R.drawable.blu_bocca0015,R.drawable.blu_bocca0015,R.drawable.blu_bocca0015,R.drawable.blu_bocca0015,R.drawable.blu_bocca0015,R.drawable.blu_bocca0015,R.drawable.blu_bocca0015,R.drawable.blu_bocca0014,R.drawable.blu_bocca0013,R.drawable.blu_bocca0012}, //blu
			{R.drawable.orange_bocca0012,R.drawable.orange_bocca0013,R.drawable.orange_bocca0014,R.drawable.orange_bocca0015,R.drawable.orange_bocca0015,R.drawable.orange_bocca0015,R.drawable.orange_bocca0015,R.drawable.orange_bocca0015,R.drawable.orange_bocca0015,R.drawable.orange_bocca0015,R.drawable.orange_bocca0015,R.drawable.orange_bocca0015,R.drawable.orange_bocca0015,R.drawable.orange_bocca0015,R.drawable.orange_bocca0015,R.drawable.orange_bocca0015,R.drawable.orange_bocca0015,R.drawable.orange_bocca0015,R.drawable.orange_bocca0014,R.drawable.orange_bocca0013,R.drawable.orange_bocca0012}, //orange
			{R.drawable.magenta_bocca0012,R.drawable.magenta_bocca0013,R.drawable.magenta_bocca0014,R.drawable.magenta_bocca0015,R.drawable.magenta_bocca0015,R.drawable.magenta_bocca0015,R.drawable.magenta_bocca0015,R.drawable.magenta_bocca0015,R.drawable.magenta_bocca0015,R.drawable.magenta_bocca0015,R.drawable.magenta_bocca0015,R.drawable.magenta_bocca0015,R.drawable.magenta_bocca0015,R.drawable.magenta_bocca0015,R.drawable.magenta_bocca0015,R.drawable.magenta_bocca0015,R.drawable.magenta_bocca0015,R.drawable.magenta_bocca0015,R.drawable.magenta_bocca0014,R.drawable.magenta_bocca0013,R.drawable.magenta_bocca0012}, //magenta
			{R.drawable.green_bocca0012,R.drawable.green_bocca0013,R.drawable.green_bocca0014,R.drawable.green_bocca0015,R.drawable.green_bocca0015,R.drawable.green_bocca0015,R.drawable.green_bocca0015,R.drawable.green_bocca0015,R.drawable.green_bocca0015,R.drawable.green_bocca0015,R.drawable.green_bocca0015,R.drawable.green_bocca0015,R.drawable.green_bocca0015,R.drawable.green_bocca0015,R.drawable.green_bocca0015,R.drawable.green_bocca0015,R.drawable.green_bocca0015,R.drawable.green_bocca0015,R.drawable.green_bocca0014,R.drawable.green_bocca0013,R.drawable.green_bocca0012}, //green
		};
		/**
		 * Same contents as oca_shaking but a separate array object, so writing into one leaves the
		 * other unchanged.
		 */
		public static final int oca_shaking2 [][] = {
			{0}, //nothing
			{R.drawable.red_bocca0012,R.drawable.red_bocca0013,R.drawable.red_bocca0014,R.drawable.red_bocca0015,R.drawable.red_bocca0015,R.drawable.red_bocca0015,R.drawable.red_bocca0015,R.drawable.red_bocca0015,R.drawable.red_bocca0015,R.drawable.red_bocca0015,R.drawable.red_bocca0015,R.drawable.red_bocca0015,R.drawable.red_bocca0015,R.drawable.red_bocca0015,R.drawable.red_bocca0015,R.drawable.red_bocca0015,R.drawable.red_bocca0015,R.drawable.red_bocca0015,R.drawable.red_bocca0014,R.drawable.red_bocca0013,R.drawable.red_bocca0012}, //red
			{R.drawable.yellow_bocca0012,R.drawable.yellow_bocca0013,R.drawable.yellow_bocca0014,R.drawable.yellow_bocca0015,R.drawable.yellow_bocca0015,R.drawable.yellow_bocca0015,R.drawable.yellow_bocca0015,R.drawable.yellow_bocca0015,R.drawable.yellow_bocca0015,R.drawable.yellow_bocca0015,R.drawable.yellow_bocca0015,R.drawable.yellow_bocca0015,R.drawable.yellow_bocca0015,R.drawable.yellow_bocca0015,R.drawable.yellow_bocca0015,R.drawable.yellow_bocca0015,R.drawable.yellow_bocca0015,R.drawable.yellow_bocca0015,R.drawable.yellow_bocca0014,R.drawable.yellow_bocca0013,R.drawable.yellow_bocca0012}, //yellow
			{R.drawable.blu_bocca0012,R.drawable.blu_bocca0013,R.drawable.blu_bocca0014,R.drawable.blu_bocca0015,R.drawable.blu_bocca0015,R.drawable.blu_bocca0015,R.drawable.blu_bocca0015,R.drawable.blu_bocca0015,R.drawable.blu_bocca0015,R.drawable.blu_bocca0015,R.drawable.blu_bocca0015,R.drawable.blu_bocca0015,R.drawable.blu_bocca0015,R.drawable.blu_bocca0015,R.drawable.blu_bocca0015,R.drawable.blu_bocca0015,R.drawable.blu_bocca0015,R.drawable.blu_bocca0015,R.drawable.blu_bocca0014,R.drawable.blu_bocca0013,R.drawable.blu_bocca0012}, //blu
			{R.drawable.orange_bocca0012,R.drawable.orange_bocca0013,R.drawable.orange_bocca0014,R.drawable.orange_bocca0015,R.drawable.orange_bocca0015,R.drawable.orange_bocca0015,R.drawable.orange_bocca0015,R.drawable.orange_bocca0015,R.drawable.orange_bocca0015,R.drawable.orange_bocca0015,R.drawable.orange_bocca0015,R.drawable.orange_bocca0015,R.drawable.orange_bocca0015,R.drawable.orange_bocca0015,R.drawable.orange_bocca0015,R.drawable.orange_bocca0015,R.drawable.orange_bocca0015,R.drawable.orange_bocca0015,R.drawable.orange_bocca0014,R.drawable.orange_bocca0013,R.drawable.orange_bocca0012}, //orange
			{R.drawable.magenta_bocca0012,R.drawable.magenta_bocca0013,R.drawable.magenta_bocca0014,R.drawable.magenta_bocca0015,R.drawable.magenta_bocca0015,R.drawable.magenta_bocca0015,R.drawable.magenta_bocca0015,R.drawable.magenta_bocca0015,R.drawable.magenta_bocca0015,R.drawable.magenta_bocca0015,R.drawable.magenta_bocca0015,R.drawable.magenta_bocca0015,R.drawable.magenta_bocca0015,R.drawable.magenta_bocca0015,R.drawable.magenta_bocca0015,R.drawable.magenta_bocca0015,R.drawable.magenta_bocca0015,R.drawable.magenta_bocca0015,R.drawable.magenta_bocca0014,R.drawable.magenta_bocca0013,R.drawable.magenta_bocca0012}, //magenta
			{R.drawable.green_bocca0012,R.drawable.green_bocca0013,R.drawable.green_bocca0014,R.drawable.green_bocca0015,R.drawable.green_bocca0015,R.drawable.green_bocca0015,R.drawable.green_bocca0015,R.drawable.green_bocca0015,R.drawable.green_bocca0015,R.drawable.green_bocca0015,R.drawable.green_bocca0015,R.drawable.green_bocca0015,R.drawable.green_bocca0015,R.drawable.green_bocca0015,R.drawable.green_bocca0015,R.drawable.green_bocca0015,R.drawable.green_bocca0015,R.drawable.green_bocca0015,R.drawable.green_bocca0014,R.drawable.green_bocca0013,R.drawable.green_bocca0012}, //green
		};
		/**
		 * Each row plays frames 0032 down to 0017 in reverse, 16 drawables, matching
		 * ANIM_DEST_STEPS_D.
		 */
		public static final int oca_drinking [][] = {
			{0}, //nothing
			{R.drawable.red_bocca0032,R.drawable.red_bocca0031,R.drawable.red_bocca0030,R.drawable.red_bocca0029,R.drawable.red_bocca0028,R.drawable.red_bocca0027,R.drawable.red_bocca0026,R.drawable.red_bocca0025,R.drawable.red_bocca0024,R.drawable.red_bocca0023,R.drawable.red_bocca0022,R.drawable.red_bocca0021,R.drawable.red_bocca0020,R.drawable.red_bocca0019,R.drawable.red_bocca0018,R.drawable.red_bocca0017}, //red
			{R.drawable.yellow_bocca0032,R.drawable.yellow_bocca0031,R.drawable.yellow_bocca0030,R.drawable.yellow_bocca0029,R.drawable.yellow_bocca0028,R.drawable.yellow_bocca0027,R.drawable.yellow_bocca0026,R.drawable.yellow_bocca0025,R.drawable.yellow_bocca0024,R.drawable.yellow_bocca0023,R.drawable.yellow_bocca0022,R.drawable.yellow_bocca0021,R.drawable.yellow_bocca0020,R.drawable.yellow_bocca0019,R.drawable.yellow_bocca0018,R.drawable.yellow_bocca0017}, //yellow
			{R.drawable.blu_bocca0032,R.drawable.blu_bocca0031,R.drawable.blu_bocca0030,R.drawable.blu_bocca0029,R.drawable.blu_bocca0028,R.drawable.blu_bocca0027,R.drawable.blu_bocca0026,R.drawable.blu_bocca0025,R.drawable.blu_bocca0024,R.drawable.blu_bocca0023,R.drawable.blu_bocca0022,R.drawable.blu_bocca0021,R.drawable.blu_bocca0020,R.drawable.blu_bocca0019,R.drawable.blu_bocca0018,R.drawable.blu_bocca0017}, //blu
			{R.drawable.orange_bocca0032,R.drawable.orange_bocca0031,R.drawable.orange_bocca0030,R.drawable.orange_bocca0029,R.drawable.orange_bocca0028,R.drawable.orange_bocca0027,R.drawable.orange_bocca0026,R.drawable.orange_bocca0025,R.drawable.orange_bocca0024,R.drawable.orange_bocca0023,R.drawable.orange_bocca0022,R.drawable.orange_bocca0021,R.drawable.orange_bocca0020,R.drawable.orange_bocca0019,R.drawable.orange_bocca0018,R.drawable.orange_bocca0017}, //orange
			{R.drawable.magenta_bocca0032,R.drawable.magenta_bocca0031,R.drawable.magenta_bocca0030,R.drawable.magenta_bocca0029,R.drawable.magenta_bocca0028,R.drawable.magenta_bocca0027,R.drawable.magenta_bocca0026,R.drawable.magenta_bocca0025,R.drawable.magenta_bocca0024,R.drawable.magenta_bocca0023,R.drawable.magenta_bocca0022,R.drawable.magenta_bocca0021,R.drawable.magenta_bocca0020,R.drawable.magenta_bocca0019,R.drawable.magenta_bocca0018,R.drawable.magenta_bocca0017}, //magenta
			{R.drawable.green_bocca0032,R.drawable.green_bocca0031,R.drawable.green_bocca0030,R.drawable.green_bocca0029,R.drawable.green_bocca0028,R.drawable.green_bocca0027,R.drawable.green_bocca0026,R.drawable.green_bocca0025,R.drawable.green_bocca0024,R.drawable.green_bocca0023,R.drawable.green_bocca0022,R.drawable.green_bocca0021,R.drawable.green_bocca0020,R.drawable.green_bocca0019,R.drawable.green_bocca0018,R.drawable.green_bocca0017}, //green
		};
		
		//single-frame variants
		public static final int oca_waiting_r [][] = {
			{0}, //nothing
			{R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001}, //red
			{R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001}, //yellow
			{R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001}, //blu
			{R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001}, //orange
			{R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001}, //magenta
			{R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001}, //green
		};
		/**
		 * Each _r table keeps the shape of its animated counterpart: the same seven rows and the
		 * same entries per row, 12, 21, 21 and 16. Every entry in a row is the single still
		 * drawable for that colour, so a frame index valid in one table is valid in the other.
		 */
		public static final int oca_shaking_r [][] = {
			{0}, //nothing
			{R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001}, //red
			{R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001}, //yellow
			{R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001}, //blu
			{R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001}, //orange
			{R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001}, //magenta
			{R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001}, //green
		};
		/**
		 * A still version of oca_shaking2, with 21 identical entries per coloured row.
		 */
		public static final int oca_shaking2_r [][] = {
			{0}, //nothing
			{R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001}, //red
			{R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001}, //yellow
			{R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001}, //blu
			{R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001}, //orange
			{R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001}, //magenta
			{R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001}, //green
		};
		/**
		 * A still version of oca_drinking, with 16 identical entries per coloured row.
		 */
		public static final int oca_drinking_r [][] = {
			{0}, //nothing
			{R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001,R.drawable.red0001}, //red
			{R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001,R.drawable.yellow0001}, //yellow
			{R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001,R.drawable.blu0001}, //blu
			{R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001,R.drawable.orange0001}, //orange
			{R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001,R.drawable.magenta0001}, //magenta
			{R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001,R.drawable.green0001}, //green
		};
		
		//billing public key, split in parts
		public static final String O0 = "YOUR_BASE64_PUBLIC_KEY_PART_0";
		public static final String O1 = "YOUR_BASE64_PUBLIC_KEY_PART_1";
		public static final String O2 = "YOUR_BASE64_PUBLIC_KEY_PART_2";
		public static final String O3 = "YOUR_BASE64_PUBLIC_KEY_PART_3";
		public static final String O4 = "YOUR_BASE64_PUBLIC_KEY_PART_4";
		public static final String O5 = "YOUR_BASE64_PUBLIC_KEY_PART_5";
		public static final String O6 = "YOUR_BASE64_PUBLIC_KEY_PART_6";
		public static final String O7 = "YOUR_BASE64_PUBLIC_KEY_PART_7";
		
		/**
		 * Product codes for the two purchases. The numeric suffix in the constant name does not
		 * give the amount: the code ending in 20 grants INAPP_N_HINTS_20, which is 10, and the one
		 * ending in 80 grants 40.
		 */
		public static final String INAPP_CODE_20 = "hintssmall"; //aka 10 hints
		public static final String INAPP_CODE_80 = "hintsbig"; //aka 40 hints
		
		/**
		 * Hint counts paired by suffix with the product codes above. A purchase of INAPP_CODE_80
		 * gives four times as many hints as INAPP_CODE_20.
		 */
		public static final int INAPP_N_HINTS_20 = 10; //num hints
		public static final int INAPP_N_HINTS_80 = 40; //num hints
		
		/**
		 * Path-style prefixes that start with a slash and end with an underscore, so a level or
		 * item identifier is appended directly. For example PUZZLE_LOAD_LEVEL + 4 gives
		 * /load_puzzle_level_4.
		 */
		public static final String PUZZLE_LOAD_LEVEL = "/load_puzzle_level_"; //aka load level
		public static final String PUZZLE_LEVEL_COMPLETED = "/completed_puzzle_level_"; //aka completed level
		public static final String PUZZLE_BUY_HINT = "/open_market_for_item_"; //aka buy hints
		public static final String TIME_PLAY_BOX = "/play_time_box_"; //aka time play box
		
		/**
		 * When false, it does not unlock levels. It is a compile-time constant like the other
		 * debug flags.
		 */
		public static final boolean DEBUG_UNBLOCK_LEVELS = false;

		/**
		 * One background per box, 20 entries, indexed by box number 0 to 19. Several boxes share
		 * an image: indices 0, 16 and 18 all use background, and indices 15, 17 and 19 use
		 * background5c.
		 */
		public static final int boxbackground [] = {
			R.drawable.background,R.drawable.background2,R.drawable.background3,R.drawable.background4,R.drawable.background5b,
			R.drawable.background1c,R.drawable.background2c,R.drawable.background3b,R.drawable.background4c,R.drawable.background5,
			R.drawable.background1b,R.drawable.background2b,R.drawable.background2d,R.drawable.background3c,R.drawable.background4b,
			R.drawable.background5c,R.drawable.background,R.drawable.background5c,R.drawable.background,R.drawable.background5c,
		};
		/**
		 * Bottom strip per box, also 20 entries and indexed like boxbackground. The first fifteen
		 * entries repeat the variant pattern 1, 2, 3, 2, 1 three times, and the last five break
		 * that pattern.
		 */
		public static final int boxbackgroundBottom [] = {
			R.drawable.bottom_stretch,R.drawable.bottom_stretch2,R.drawable.bottom_stretch3,R.drawable.bottom_stretch2,R.drawable.bottom_stretch,
			R.drawable.bottom_stretch,R.drawable.bottom_stretch2,R.drawable.bottom_stretch3,R.drawable.bottom_stretch2,R.drawable.bottom_stretch,
			R.drawable.bottom_stretch,R.drawable.bottom_stretch2,R.drawable.bottom_stretch3,R.drawable.bottom_stretch2,R.drawable.bottom_stretch,
			R.drawable.bottom_stretch,R.drawable.bottom_stretch2,R.drawable.bottom_stretch,R.drawable.bottom_stretch,R.drawable.bottom_stretch2,
		};
		/**
		 * Per-box image with the same 20-entry length and box indexing. Entry i carries the same
		 * variant number as boxbackgroundBottom[i]; for example index 2 takes variant 3 in both,
		 * and index 19 takes variant 2 in both.
		 */
		public static final int boxbackgroundAdmob [] = {
			R.drawable.admob_back,R.drawable.admob_back2,R.drawable.admob_back3,R.drawable.admob_back2,R.drawable.admob_back,
			R.drawable.admob_back,R.drawable.admob_back2,R.drawable.admob_back3,R.drawable.admob_back2,R.drawable.admob_back,
			R.drawable.admob_back,R.drawable.admob_back2,R.drawable.admob_back3,R.drawable.admob_back2,R.drawable.admob_back,
			R.drawable.admob_back,R.drawable.admob_back2,R.drawable.admob_back,R.drawable.admob_back,R.drawable.admob_back2,
		};

}
