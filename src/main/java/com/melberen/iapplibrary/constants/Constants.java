/*
 * Holds static values shared across the library: FrameLayout child indices, Handler message codes,
 * platform tags, server addresses and paths, file names, timer values, intent extra names and a
 * long set of lookup key strings. Every field is a compile-time constant except appServerVersion,
 * which is the class's only mutable, shared state.
 */
package com.melberen.iapplibrary.constants;

public class Constants {

	// Adapter Layout Children
	public static final int HOME_CHILD 					= 0;
	/**
	 * NotificationResponse.newsReceived uses these as indices into news_framelayout's children.
	 * Swapping them swaps which child is hidden and which is shown.
	 */
	public static final int MOREGAMES_CHILD 			= 1;
	
	// Message
	public static final int MSG_CROSS_PROMOTION_RECEIVED_MSG		= 1;
	/**
	 * These codes go into Message.what, so codes handled by the same Handler must stay distinct.
	 * NotificationResponse's handler reacts only to the value 2.
	 */
	public static final int MSG_NEWS_RECEIVED_MSG					= 2;
	public static final int MSG_MOREGAMES_RECEIVED_MSG				= 3;
	public static final int MSG_MOREGAMESHP_RECEIVED_MSG				= 4;
	public static final int MSG_SHOW_UPDATE_ALERT_MSG				= 5;
	
	// Playing
	public static final short NO_PLAYING				= 0;
	/**
	 * Declared as short rather than int, so callers comparing or storing them need a short or a
	 * widening conversion.
	 */
	public static final short HOME_PLAYING				= 1;
		
	// Platform
	public static final String PLATFORM 				= "android";
	/**
	 * Two platform tags, a plain one and a Kindle one.
	 */
	public static final String PLATFORM_KINDLE 			= "android_kindle";
	
	// App Tag
	public static final String APPL_TAG					= "1";
	
	// digest
	public static final String DIGEST_USER 				= "DIGEST_USER_PLACEHOLDER";
	public static final String DIGEST_PWD 				= "DIGEST_PASSWORD_PLACEHOLDER";
	public static final String DIGEST_DOMAIN 			= "wp";
	public static final String MOBILE_KEY 				= "MOBILE_KEY_PLACEHOLDER";
	
	// server url
	public static final String SERVER_NAME 				= "http://www.promo-server.example/cp20";
	public static final String SERVICE_URL 				= "/xs.android.php";
	/**
	 * Concatenated at compile time from SERVER_NAME and SERVICE_URL. Like every static final
	 * String here, it is inlined into the classes that use it, so changing a value means
	 * recompiling those classes.
	 */
	public static final String SERVICE_URL_NEWS			= SERVER_NAME + SERVICE_URL;
	
	// notification
	public static final String NOTIFICATIONS_FILE_DIR 	= "ian";
	/**
	 * A directory name and a file name, kept as a pair.
	 */
	public static final String NOTIFICATIONS_FILE_NAME 	= "n.dat";
	
	// timer 
	public static final int TIMER_SPLASH 				= 1500;
	/**
	 * Two splash timer values.
	 */
	public static final int TIMER_SPLASH2 				= 3500;
	
	// filenames
	public static final String FILENAMEUPDATE 			= "updata";
	public static final String FILENAMERATING 			= "rdata";
	/**
	 * Three short file names, each distinct so their data stays in separate files.
	 */
	public static final String FILENAMECP 				= "cpdata";
	
	// cross promotion
	public static final String EXTRA_CROSS_TEXT 		= "com.melberen.iapplibrary.crossText";
	/**
	 * Extra names carry the library package prefix, which keeps them apart from extras keyed by
	 * other packages.
	 */
	public static final String EXTRA_CROSS_LINK 		= "com.melberen.iapplibrary.crossLink";
	public static final String EXTRA_CROSS_YES 			= "com.melberen.iapplibrary.crossYes";
	public static final String EXTRA_CROSS_NO 			= "com.melberen.iapplibrary.crossNo";
	public static final String EXTRA_CROSS_CODE 		= "com.melberen.iapplibrary.crossCode";
	public static final String EXTRA_CROSS_TITLE 		= "com.melberen.iapplibrary.crossTitle";
	public static final String EXTRA_CROSS_BITMAP 		= "com.melberen.iapplibrary.crossBitmap";
	public static final String EXTRA_CROSS_ICON 		= "com.melberen.iapplibrary.crossIcon";
	public static final String EXTRA_ANALYTICS_EVENT 		= "com.melberen.iapplibrary.analyticsEvent";
	
	// update alert
	public static final String UPDATE_ALERT_INTENT_TEXT 		= "com.melberen.iapplibrary.updateAlertText";
	/**
	 * Extra names for the update alert, built with the same package prefix as the cross-promotion
	 * extras.
	 */
	public static final String UPDATE_ALERT_INTENT_LINK 		= "com.melberen.iapplibrary.updateAlertLink";
	public static final String UPDATE_ALERT_INTENT_YES 			= "com.melberen.iapplibrary.updateAlertYes";
	public static final String UPDATE_ALERT_INTENT_NO 			= "com.melberen.iapplibrary.updateAlertNo";
	public static final String UPDATE_ALERT_INTENT_TITLE 		= "com.melberen.iapplibrary.updateAlertTitle";
	
	
	// rate
	public static final String REQUEST_CHECK_RATE 		= "request_check_rate";
	
	// more games url
	public static final String MOREGAMES_URL 			= "/viewImage.php?t=applications&id_application=";
	/**
	 * Both paths end with an empty id_application= parameter, so a usable address needs an id
	 * appended. They are relative, unlike NEWS_URL.
	 */
	public static final String MOREGAMES_URL_HP 			= "/viewImage.php?t=applications&id_application=";
	/**
	 * Spells out the server path in full instead of building on SERVER_NAME, so editing
	 * SERVER_NAME does not change this value.
	 */
	public static final String NEWS_URL 				= "http://www.promo-server.example/cp20/viewImage.php?t=applications&id_application=";

	public static final String URL_FB					 		= "http://m.facebook.com/SampleStudio";
	
	/**
	 * Retry limit and connection timeout.
	 */
	public static final int MAX_HTTP_RETRY 				= 5;
	public static final int CONN_TIMEOUT 				= 1000;
	
	// keys
	public static final String BOTTONE_MAIN_TITLE 			= "bottone_main_title";
	/**
	 * From here the values are lookup keys. The string value, not the field name, is what must
	 * match wherever a key is read, so renaming a field is harmless but editing its value is not.
	 */
	public static final String BTNQUIT_MOREGAMES 			= "quit_moregames";
	public static final String BTNQUIT_YES 					= "quit_yes";
	public static final String BTNQUIT_NO 					= "quit_no";
	public static final String BTNHOME_PLAY 				= "btnhome_play";
	public static final String BTNHOME_PLAY2 				= "btnhome_play2";
	public static final String BTNHOME_MOREGAMES 			= "btnhome_moregames";
	public static final String BTNHOME_SHARE 				= "btnhome_share";
	public static final String BTNHOME_FB 				= "btnhome_fb";
	public static final String BTNMOREGAMES_BACK 			= "more_games_back";
	public static final String HOME_BACKGROUND 				= "home_background";
	public static final String GAME_LOGO 					= "game_logo";
	public static final String APPLICATION_ID 				= "application_id";
	/**
	 * Unlike its neighbours, this value is a font file name rather than a key.
	 */
	public static final String FONT_FACE 					= "sunday_comics.otf";
	public static final String HOME_TITLE 					= "home_title";
	public static final String SHARE_TITLE 					= "share_title";
	public static final String SHARE_TEXT					= "share_text";
	public static final String SHARE_SUBJECT 				= "share_subject";
	public static final String SHARE_TITLE_KINDLE 			= "share_title_kindle";
	public static final String SHARE_TEXT_KINDLE 			= "share_text_kindle";
	public static final String SHARE_SUBJECT_KINDLE 		= "share_subject_kindle";
	public static final String SHARE_NO_PROG_FOUND 			= "share_no_prog_found";
	public static final String GAME_CLASS_NAME 				= "game_class_name";
	public static final String GAME2_CLASS_NAME 			= "game2_class_name";
	/**
	 * Three separate keys for AdMob identifiers.
	 */
	public static final String ADMOB_PUBLISHER_ID 			= "admob_publisher_id";
	public static final String ADMOB_UNIT_ID					= "admob_unit_id";
	public static final String ADMOB_APP_ID					= "admob_app_id";
	public static final String APP_SERVER_NAME				= "app_server_name";
	public static final String ANALYTICS_ID					= "analytics_id";
	public static final String ANALYTICS_EVENT				= "analytics_event";
	public static final String ON_START_EVENT				= "on_start_event";
	public static final String ON_RESTART_EVENT				= "on_restart_event";
	public static final String ON_DESTROY_EVENT				= "on_destroy_event";
	public static final String MAIN_TITLE_LOOP				= "main_title_loop";
	public static final String MAIN_MUSIC_LOOP				= "main_music_loop";
	public static final String ENABLE_MAIN_MUSIC				= "enable_main_music";
	public static final String ENABLE_BUTTON_SOUND			= "enable_button_sound";
	public static final String ENABLE_CP						= "enable_cp";
	public static final String ENABLE_GAME_SPLASH			= "enable_game_splash";
	public static final String ENABLE_RING					= "enable_ring";
	public static final String RATE_TITLE 					= "rate_title";
	public static final String RATE_MESSAGE					= "rate_message";
	public static final String RATE_YES						= "rate_yes";
	public static final String RATE_LATER					= "rate_later";
	public static final String RATE_NEXT						= "rate_next";
	public static final String RATE_NEVER					= "rate_never";
	public static final String RATE_URI						= "rate_uri";
	/**
	 * Rate keys come in plain and Kindle variants, like the share keys above.
	 */
	public static final String RATE_URI_KINDLE				= "rate_uri_kindle";
	public static final String RATE_FIRST 					= "rate_first";
	public static final String MP_TITLE 						= "mp_title";
	public static final String MP_TEXT 						= "mp_text";
	public static final String MP_LINK 						= "mp_link";
	public static final String MP_ICON 						= "mp_icon";
	public static final String MP_IMAGE 						= "mp_image";
	public static final String UPDATE_TITLE 					= "update_title";
	public static final String UPDATE_TEXT 					= "update_text";
	public static final String UPDATE_TICKER_TEXT			= "update_ticker_text";
	public static final String NEWS_TITLE 					= "news_title";
	public static final String NEWS_TEXT 					= "news_text";
	public static final String NEWS_TICKER_TEXT				= "news_ticker_text";
	public static final String NOTIFICATION_ICON				= "notification_icon";
	public static final String LOGO 							= "logo";
	public static final String UPDATE_ALERT_TITLE 			= "update_alert_title";
	public static final String UPDATE_ALERT_TEXT 			= "update_alert_text";
	public static final String UPDATE_ALERT_YES 				= "update_alert_yes";
	public static final String UPDATE_ALERT_NO 				= "update_alert_no";
	public static final String UPDATE_ALERT_FREQ 			= "update_alert_freq";
	public static final String MOREGAMES_EVENT 				= "moregames_event";
	public static final String CROSS_PROMOTION_EVENT 		= "cross_promotion_event";
	public static final String CROSS_PROMOTION_YES			= "cross_promotion_yes";
	public static final String CROSS_PROMOTION_NO 			= "cross_promotion_no";
	public static final String UPDATE_ALERT_EVENT 			= "update_alert_event";
	public static final String MAX_SLEEP_TIME_IN_S 			= "max_sleep_time_in_s";
	/**
	 * This value does not mirror its field name, so search by the string when tracing where it is
	 * read.
	 */
	public static final String TOOLBAR_MOREGAMES 			= "toolbar_button_moregames";

	/**
	 * Not final, so this is the one field here that can change at runtime. It is shared by every
	 * user of the class.
	 */
	public static String appServerVersion 							= new String();

	/**
	 * Package-prefixed like the intent extras above, keeping it distinct from names used by other
	 * packages.
	 */
	public static final String JUST_STARTED_INTENT = "com.melberen.iapplibrary.justStarted";
}
