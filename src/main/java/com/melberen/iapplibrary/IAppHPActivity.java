/*
 * Runs the home-page screen that a host app declares in its manifest, configured entirely through
 * that activity's meta-data bundle. onCreate reads the configuration into fields and statics,
 * registers a local broadcast receiver, starts analytics, ads and ad-consent checks, and shows a
 * splash. One or two timers then lead to initGame, which builds the home layout and starts network
 * requests through CommManager. Network replies come back through the CommListener callbacks and
 * are posted to MessageHandler, which calls the matching UI method. The inPause flag decides
 * whether an alert is shown here as a dialog or sent as a local broadcast for another screen to
 * show.
 */
package com.melberen.iapplibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.melberen.iapplibrary.adapters.MoreGamesAdapter;
import com.melberen.iapplibrary.constants.Constants;
import com.melberen.iapplibrary.logic.CrossPromotionData;
import com.melberen.iapplibrary.logic.MoreGame;
import com.melberen.iapplibrary.logic.News;
import com.melberen.iapplibrary.logic.Ring;
import com.melberen.iapplibrary.logic.UpdateData;
import com.melberen.iapplibrary.managers.CacheManager;
import com.melberen.iapplibrary.managers.CommManager;
import com.melberen.iapplibrary.managers.CrossPromotionDataManager;
import com.melberen.iapplibrary.managers.SoundManager;
import com.melberen.iapplibrary.managers.UpdateDataManager;
import com.melberen.iapplibrary.utility.Utility;
import com.melberen.iapplibrary.utility.media.ImageLoader;
import com.melberen.iapplibrary.utility.media.MediaPlayerUtility;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * The home page activity.
 */
public class IAppHPActivity extends Activity implements CommManager.CommListener {

    /**
     * One CommManager per request kind: cross promotion, news count, the more-games list and the
     * single more-games home widget. Each one is created in initGame with this activity as its
     * listener, so all four are null until the splash sequence ends.
     */
    private CommManager crossCommManager;
    private CommManager newsCommManager;
    private CommManager mgCommManager;
    private CommManager mghpCommManager;

    /**
     * Kept in a field because the listener's onConsentFormLoaded shows the form that
     * requestAdConsent built and started loading.
     */
    private ConsentForm consentForm;

    private FirebaseAnalytics tracker;

    private Typeface typeFontFace;

    /**
     * Either Constants.HOME_PLAYING or Constants.NO_PLAYING. onResume restarts the home music only
     * in the first state, and loadMoreGames switches to the second so returning from the
     * background does not resume music over the list.
     */
    private short musicStatus;

    private MediaPlayer bgrHomeMusic;

    /**
     * Copied from the cross-promotion reply, but only while the activity is not paused, because
     * only the dialog path in displayCrossPromotionAlert reads them. The paused path rebuilds its
     * broadcast from the reply vector instead.
     */
    private String crossCode;
    private String crossTitle;
    private String crossText;
    private String crossLink;
    private String crossIcon;

    /**
     * Replaced on each five-element cross-promotion reply. Both the broadcast path and the dialog
     * path read its bitmap, which may still be null if loading has not finished.
     */
    private ImageLoader crossIconLoader;

    /**
     * Inflated lazily on the first back press on the home child and then reused. The quit handlers
     * only detach it from TableContainer, so its ad view survives between back presses.
     */
    private RelativeLayout quitGame;

    private AdView adView;

    /**
     * Status code from the last news-count reply, with the meaning listed in onNewsCountReceived.
     * newsOnRestart resets it to 0, and a reply that fails to parse leaves the previous value in
     * place.
     */
    private short news;
    private String newsLastDate;

    /**
     * First entry of the more-games home-page reply. testMoreGamesHP binds its image to the home
     * widget, and screenHomeMoreGame opens its link.
     */
    private MoreGame mghp;

    /**
     * Public statics filled from meta-data in onCreate so that other classes can read them without
     * holding this activity. Each new onCreate overwrites them.
     */
    public static String rateUri;
    public static String rateUriKindle;

    public static String appServerName;
    public static String applicationId;

    public static String languageCode;
    public static String countryCode;

    /**
     * Resource ids for the rate dialog. Each one falls back to this library's own string when its
     * meta-data entry is absent or 0.
     */
    public static int rateMessage;
    public static int rateTitle;
    public static int rateYes;
    public static int rateNever;
    public static int rateLater;
    public static int rateFirst;
    public static int rateNext;

    /**
     * Feature switches that default to off. enableCP gates every server cross-promotion request in
     * loadCrossPromotion.
     */
    public static boolean enableBtnSound;
    public static boolean enableCP;

    /**
     * Static cross promotion built from meta-data resource ids and a link. initGame shows
     * HomeButtonMP only when all five are set, which is the only way
     * displayStaticCrossPromotionAlert can be reached from the screen.
     */
    public static int mpImage;
    public static int mpIcon;
    public static int mpText;
    public static int mpTitle;
    public static String mpLink;

    public static boolean enableRing;

    /**
     * One receiver shared by four actions. onReceive dispatches on the intent action.
     */
    private BroadcastReceiver mMessageReceiver;

    /**
     * Set by loadCrossPromotion and cleared only in onCreate. As a result, each activity instance
     * sends at most one cross-promotion request, even if the news count arrives again after a
     * restart event.
     */
    private boolean crossPromotionLock;

    /**
     * Created on the UI thread in onCreate, so every message it handles runs there. This is what
     * lets the CommListener callbacks touch views through it.
     */
    private MessageHandler handler;

    /**
     * True between onPause and onResume. A dialog cannot be shown while this is set, so alerts are
     * routed to local broadcasts or stored fields instead.
     */
    private boolean inPause;

    /**
     * True during the splash screens. onBackPressed ignores the key while it is set, because the
     * home layout with mainAnimation does not exist yet.
     */
    private boolean starting;

    /**
     * updateLink comes from the second element of the news-count reply. updateShowed limits
     * testUpdateAlert to one run per activity instance.
     */
    private String updateLink;
    private boolean updateShowed;

    /**
     * Reset in onCreate and set in initGame when Utility reports a Kindle Fire device.
     * screenHomeShare uses it to choose its Kindle-specific texts.
     */
    public static boolean isAmazonKindle;

    /**
     * Set when the update counter is on an odd multiple of the alert frequency. It makes an empty
     * cross-promotion reply show the update alert instead of nothing.
     */
    private boolean mustUpdate;

    /**
     * The first splash timer and the Runnable it hands to the UI thread. onDestroy cancels the
     * timer, so a destroyed activity does not go on to initGame.
     */
    private Timer timerS;
    private Runnable Timer_Tick_S;

    /**
     * The optional second-splash timer, used only when ENABLE_GAME_SPLASH is set.
     */
    private Timer timerS2;
    private Runnable Timer_Tick_S2;

    private String admobPublisherId;

    /**
     * Marks the first game launch from this instance. Only that launch carries
     * JUST_STARTED_INTENT.
     */
    private boolean justStarted;

    /**
     * The activity's meta-data, read once in onCreate. Every getConf helper returns its default
     * while this is null.
     */
    private Bundle bundle;

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These flags are reset on each creation because the statics and singletons they work with
        // may outlive a previous instance in the same process.
        this.starting = true;
        this.updateShowed = false;
        this.justStarted = true;
        this.crossPromotionLock = false;
        isAmazonKindle = false;
        this.mustUpdate = false;

        // Full screen must be requested before any setContentView call.
        Window window = getWindow();
        if (window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		/*
		 * Remove Title bar
		 */
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        /*
         * Get bundle data
         */
        try {
            // If the lookup fails, bundle stays null and every configured value takes its default,
            // including null for the server name and application id.
            this.bundle = getPackageManager().getActivityInfo(this.getComponentName(), PackageManager.GET_META_DATA).metaData;
        } catch (Exception e) {

        }
        // Both parts of the locale fall back to English/US, so the public codes are non-null for
        // other classes that read them.
        if (Locale.getDefault() != null) {
            languageCode = Locale.getDefault().getLanguage();
            countryCode = Locale.getDefault().getCountry();
            if (languageCode == null) {
                languageCode = "en";
            }
            if (countryCode == null) {
                countryCode = "US";
            }
        } else {
            languageCode = "en";
            countryCode = "US";
        }
        /*
         * Get configuration parameters
         */
        if (getConfString(Constants.APP_SERVER_NAME, null) == null) {
            Log.e("IAPPLIB", "app_server_name meta-data not found");
        }
        // Stays null when the meta-data is absent; the error above only logs it.
        appServerName = getConfString(Constants.APP_SERVER_NAME, null);

        if (getConfString(Constants.APPLICATION_ID, null) == null) {
            Log.e("IAPPLIB", "application_id meta-data not found");
        }
        applicationId = getConfString(Constants.APPLICATION_ID, null);
        // Each value is a resource id, not text, because getConfResource reads the bundle as an
        // int.
        rateMessage = getConfResource(Constants.RATE_MESSAGE, R.string.rate_message);
        rateTitle = getConfResource(Constants.RATE_TITLE, R.string.rate_title);
        rateYes = getConfResource(Constants.RATE_YES, R.string.rate_yes);
        rateNever = getConfResource(Constants.RATE_NEVER, R.string.rate_never);
        rateLater = getConfResource(Constants.RATE_LATER, R.string.rate_later);

        if (getConfString(Constants.RATE_URI, null) == null) {
            Log.e("IAPPLIB", "rate_uri meta-data not found");
        }
        rateUri = getConfString(Constants.RATE_URI, null);

        if (getConfString(Constants.RATE_URI_KINDLE, null) == null) {
            Log.e("IAPPLIB", "rate_uri_kindle meta-data not found");
        }
        rateUriKindle = getConfString(Constants.RATE_URI_KINDLE, null);

        // Defaults are used only when the key is missing; getConfInt keeps an explicit 0.
        rateFirst = getConfInt(Constants.RATE_FIRST, 10);
        rateNext = getConfInt(Constants.RATE_NEXT, 50);
        // if we want a static cross promotion not managed by our server:
        mpImage = getConfInt(Constants.MP_IMAGE, 0);
        mpIcon = getConfInt(Constants.MP_ICON, 0);
        mpText = getConfInt(Constants.MP_TEXT, 0);
        mpTitle = getConfInt(Constants.MP_TITLE, 0);
        mpLink = getConfString(Constants.MP_LINK, null);

        // getConfBoolean checks containsKey, so an explicit false in meta-data is honoured rather
        // than replaced by the default.
        enableBtnSound = getConfBoolean(Constants.ENABLE_BUTTON_SOUND, false);

        enableCP = getConfBoolean(Constants.ENABLE_CP, false);

        enableRing = getConfBoolean(Constants.ENABLE_RING, false);

        this.inPause = false;

        // Holds the activity through a WeakReference, so pending messages do not keep a finished
        // activity alive.
        handler = new MessageHandler(this);

        final Activity iappActivity = this;
        // ON_RESTART_EVENT re-requests the news count. ANALYTICS_EVENT reports a screen name when
        // analytics is configured. MOREGAMES_EVENT opens the more-games list. ON_START_EVENT hides
        // the progress overlay that the start-game handlers showed.
        this.mMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Constants.ON_RESTART_EVENT.equals(intent.getAction())) {
                    newsOnRestart();
                } else if (Constants.ANALYTICS_EVENT.equals(intent.getAction())) {
                    if (tracker != null) {
                        tracker.setCurrentScreen(iappActivity, intent.getStringExtra(Constants.EXTRA_ANALYTICS_EVENT), null);
                    }
                } else if (Constants.MOREGAMES_EVENT.equals(intent.getAction())) {
                    moreGamesFromHomePage(null);
                } else if (Constants.ON_START_EVENT.equals(intent.getAction())) {
                    removeLoader();
                }
            }
        };
        // The same receiver is registered once per action with separate filters. A single
        // unregisterReceiver call in onDestroy removes all four registrations.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter(Constants.ON_START_EVENT));
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter(Constants.ON_RESTART_EVENT));
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter(Constants.ANALYTICS_EVENT));
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter(Constants.MOREGAMES_EVENT));

        // Both timers are created up front, so onDestroy can cancel them even if the second one
        // was never scheduled.
        this.timerS = new Timer();
        this.Timer_Tick_S = new TimerTaskS();
        this.timerS2 = new Timer();
        this.Timer_Tick_S2 = new TimerTaskS2();

        if (getConfString(Constants.ANALYTICS_ID, null) == null) {
            Log.e("IAPPLIB", "analytics_id meta-data not found");
        }
        // Without an analytics id, tracker stays null and every screen report is skipped.
        if (getConfString(Constants.ANALYTICS_ID, null) != null) {
            tracker = FirebaseAnalytics.getInstance(this);
            if (tracker != null) {
                tracker.setCurrentScreen(this, "/app_entry_point_andr", null);
            }
        }

        // The app id may be null here when the meta-data is missing; it is passed to MobileAds as
        // is.
        MobileAds.initialize(this, getConfString(Constants.ADMOB_APP_ID, null));

        admobPublisherId = getConfString(Constants.ADMOB_PUBLISHER_ID, null);
        // Consent is asked only when a publisher id is configured. Otherwise the quit ad request
        // falls through to the personalized branch, unless the consent SDK reports
        // NON_PERSONALIZED from an earlier run.
        if (admobPublisherId != null) {
            ConsentInformation.getInstance(getApplicationContext()).requestConsentInfoUpdate(new String[]{admobPublisherId},
                    new ConsentInfoUpdateListener() {
                        @Override
                        public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                            // User's consent status successfully updated.
                            ConsentInformation.getInstance(getApplicationContext()).setConsentStatus(consentStatus);
                            // The form is built and loaded only when the status is still unknown.
                            // Showing happens later, in onConsentFormLoaded, once loading
                            // completes.
                            if (consentStatus == ConsentStatus.UNKNOWN) {
                                requestAdConsent(new ConsentFormListener() {
                                    @Override
		                            /* (non-Javadoc)
		                             * @see com.google.ads.consent.ConsentFormListener#onConsentFormLoaded()
		                             */
                                    public void onConsentFormLoaded() {
                                        try {
                                            if (consentForm != null) {
                                                // Failures while showing, for example when the
                                                // activity is already gone, are printed and
                                                // otherwise ignored.
                                                consentForm.show();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
		                            /* (non-Javadoc)
		                             * @see com.google.ads.consent.ConsentFormListener#
		                             * onConsentFormOpened()
		                             */
                                    public void onConsentFormOpened() {
                                    }

                                    @Override
		                            /* (non-Javadoc)
		                             * @see com.google.ads.consent.ConsentFormListener#
		                             * onConsentFormClosed(
		                             * com.google.ads.consent.ConsentStatus, java.lang.Boolean)
		                             */
                                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                                        // Stores the user's choice so that onBackPressed picks the
                                        // matching ad request extras.
                                        ConsentInformation.getInstance(getApplicationContext()).setConsentStatus(consentStatus);
                                    }

                                    @Override
		                            /* (non-Javadoc)
		                             * @see com.google.ads.consent.ConsentFormListener#onConsentFormError(java.lang.String)
		                             */
                                    public void onConsentFormError(String errorDescription) {
                                    }
                                });

                            }
                        }

                        @Override
                        public void onFailedToUpdateConsentInfo(String errorDescription) {
                            // User's consent status failed to update.
                        }
                    });
        }

        // Button sounds are loaded once here and played by the start-game and more-games handlers
        // when enableBtnSound is set.
        final SoundManager soundMgr = SoundManager.getInstance();
        soundMgr.initSounds(this);
        soundMgr.loadSounds();

        // Passing false creates the player without starting it. initGame starts the music after
        // the splash.
        createBgrHomeMusic(false);

        // Called with the application context before any no-argument getInstance() call in this
        // class.
        CrossPromotionDataManager.getInstance(getApplicationContext());

        // The stored update counter is loaded here, so that onNewsCountReceived sees it in a new
        // process. An absent file leaves it null.
        try {
            // Loaded before any network request, so onNewsCountReceived can test the counter
            // loaded here. A failure leaves the data null, which that method treats as the
            // testUpdateAlert case.
            UpdateDataManager.getInstance(getApplicationContext()).loadFromStorage();
        } catch (Exception e) {
        }

        // splash screen
        setContentView(R.layout.splash);
        // The override check uses 0, so a configured logo replaces the default image only when the
        // meta-data holds a non-zero resource id.
        if (getConfResource(Constants.LOGO, 0) != 0) {
            ImageView iv = findViewById(R.id.image_logo);
            iv.setImageResource(getConfResource(Constants.LOGO, R.drawable.logo));
        }

        // A missing or unreadable font asset falls back to the default bold face used by the quit
        // dialog text.
        try {
            this.typeFontFace = Typeface.createFromAsset(getAssets(), Constants.FONT_FACE);
        } catch (Exception e) {
            this.typeFontFace = Typeface.DEFAULT_BOLD;
        }

        // Volume keys control the music stream that the home music and sounds use.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // The splash stays on screen until the timer chain reaches initGame.
        startTimerSplash();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // During the splash, back does nothing, so the app cannot be closed before initGame runs.
        if (starting) {
            return;
        }
        RelativeLayout rl;
        ViewAnimator animatorContainer = findViewById(R.id.mainAnimation);
        if (animatorContainer != null) {
            // From the more-games list, back returns to the home child instead of leaving the
            // activity.
            if (animatorContainer.getDisplayedChild() == Constants.MOREGAMES_CHILD) {
                moreGamesBack(null);
                return;
            } else if (animatorContainer.getDisplayedChild() == Constants.HOME_CHILD) {
                LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                // Built and skinned only once. Later back presses reuse the same view and ad.
                if (quitGame == null) {
                    quitGame = (RelativeLayout) inflater.inflate(R.layout.quit_game, null);

                    TextView tv = quitGame.findViewById(R.id.text);
                    if (tv != null) {
                        tv.setTypeface(this.typeFontFace);
                    }
                    if (getConfResource(Constants.BTNQUIT_YES, 0) != 0) {
                        ImageView iv = quitGame.findViewById(R.id.quit_yes);
                        if (iv != null) {
                            iv.setImageResource(getConfResource(Constants.BTNQUIT_YES, R.drawable.quit_yes));
                        }
                    }
                    if (getConfResource(Constants.BTNQUIT_NO, 0) != 0) {
                        ImageView iv = quitGame.findViewById(R.id.quit_no);
                        if (iv != null) {
                            iv.setImageResource(getConfResource(Constants.BTNQUIT_NO, R.drawable.quit_no));
                        }
                    }
                    if (getConfResource(Constants.BTNQUIT_MOREGAMES, 0) != 0) {
                        ImageView iv = quitGame.findViewById(R.id.quit_moregames);
                        if (iv != null) {
                            iv.setImageResource(getConfResource(Constants.BTNQUIT_MOREGAMES, R.drawable.quit_moregames));
                        }
                    }
                }
                // Removing first makes a repeated back press re-add the overlay on top instead of
                // throwing because the view already has a parent.
                rl = findViewById(R.id.TableContainer);
                rl.removeView(quitGame);
                try {
                    rl.addView(quitGame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } catch (IllegalStateException e) {
                    // Reached if quitGame still sits in some other parent; it is detached from
                    // there and added again.
                    if (quitGame.getParent() != null) {
                        RelativeLayout parent = (RelativeLayout) quitGame.getParent();
                        parent.removeView(quitGame);
                        rl.addView(quitGame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                }

                // The ad view is created once, inside the quit overlay. A missing unit id leaves
                // adView null, so no ad is requested.
                if (this.adView == null) {
                    String id = getConfString(Constants.ADMOB_UNIT_ID, null);
                    if (id == null) {
                        Log.e("IAPPLIB", "admob_unit_id meta-data not found");
                    } else {
                        LinearLayout layout =
                                quitGame.findViewById(R.id.admob_quit);
                        this.adView = new AdView(this);
                        this.adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                        this.adView.setAdUnitId(getConfString(Constants.ADMOB_UNIT_ID, "UNIT_ID"));
                        layout.addView(this.adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                }

                AdRequest.Builder tmpAdRequestBuilder = new AdRequest.Builder();
                // Both branches cap the content rating at G. Only a stored NON_PERSONALIZED
                // consent also adds npa=1, asking AdMob for non-personalized ads.
                if (ConsentInformation.getInstance(this).getConsentStatus() == ConsentStatus.NON_PERSONALIZED) {
                    Bundle extra = new Bundle();
                    extra.putString("npa", "1");
                    extra.putString("max_ad_content_rating", "G");
                    tmpAdRequestBuilder.addNetworkExtrasBundle(
                            AdMobAdapter.class, extra);
                } else {
                    Bundle extra = new Bundle();
                    extra.putString("max_ad_content_rating", "G");
                    tmpAdRequestBuilder.addNetworkExtrasBundle(
                            AdMobAdapter.class, extra);
                }
                if (this.adView != null) {
                    this.adView.loadAd(tmpAdRequestBuilder.build());
                }
                return;
            }
        }
        // Reached only when mainAnimation is missing or shows a child other than home or more
        // games; the default back behaviour then runs.
        super.onBackPressed();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onPause()
     */
    @Override
    protected void onPause() {
        // Stops the music only when home music is meant to be playing; onResume recreates or
        // starts it again.
        if (musicStatus == Constants.HOME_PLAYING && bgrHomeMusic != null) {
            MediaPlayerUtility.stop(bgrHomeMusic);
        }
        // Set before super.onPause, so callbacks handled after this point take the broadcast path.
        this.inPause = true;
        super.onPause();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    protected void onResume() {
        // Resumes the music only on the home screen; the more-games list leaves musicStatus at
        // NO_PLAYING.
        if (this.musicStatus == Constants.HOME_PLAYING) {
            createBgrHomeMusic(true);
        }
        // Re-applies the more-games widget, since its bitmap may have finished loading while the
        // activity was in the background.
        testMoreGamesHP();
        this.inPause = false;
        super.onResume();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onRestart()
     */
    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // The receiver, both timers, the ad view and the media player are all released here,
        // because each one holds this activity or native resources.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        this.timerS.cancel();
        this.timerS2.cancel();
        if (this.adView != null) {
            this.adView.destroy();
        }
        if (bgrHomeMusic != null) {
            bgrHomeMusic.release();
        }
        super.onDestroy();
        // finish() runs after the activity is already being destroyed, so it has no further effect
        // on the lifecycle.
        finish();
    }

    /*
     * (non-Javadoc)
     * @see
     * com.melberen.iapplibrary.CommManager.CommListener#onCrossPromotionReceived
     * (java.util.Vector)
     */
    @Override
    public void onCrossPromotionReceived(Vector<String> data) {
        Message m;

        // Reply layout: element 0 is the promotion code, 1 the text, 2 the link, 3 the title and,
        // when present, 4 the icon URL. Fields are filled only from a reply of at least four
        // elements.
        if (data.size() >= 4) {
            if (inPause == false) {
                crossCode = data.get(0);
                crossTitle = data.get(3);
                crossText = data.get(1);
                crossLink = data.get(2);
            }
        }
        // The icon is loaded whether or not the activity is paused, because crossPromotionReceived
        // reads crossIconLoader.getBitmap() in both cases.
        if (data.size() == 5) {
            if (inPause == false) {
                crossIcon = data.get(4);
            }
            // A new loader is created for every five-element reply. Its load call starts fetching
            // the icon that both display paths read through getBitmap.
            crossIconLoader = new ImageLoader(data.get(4), 0, getApplicationContext());
            crossIconLoader.setScale(false);
            crossIconLoader.load();
        }
        // Any non-empty reply goes to the UI thread. An empty reply means there is no promotion,
        // and then the update alert is raised instead if the counter asked for one.
        if (data.size() > 0) {
            m = handler.obtainMessage(MessageHandler.CROSS_PROMOTION_RECEIVED, data);
            handler.sendMessage(m);
        } else {
            if (mustUpdate) {
                m = handler.obtainMessage(MessageHandler.UPDATE_ALERT);
                handler.sendMessage(m);
            }
        }
    }

    /**
     * Builds a consent form offering both personalized and non-personalized ads, stores it in
     * consentForm and starts loading it. The form is shown from the listener's
     * onConsentFormLoaded, not here. A malformed privacy URL is printed and leaves the URL null.
     */
    private ConsentForm requestAdConsent(ConsentFormListener theListener) {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("http://www.studio.example/privacy/");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(theListener).withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption().build();
        consentForm.load();
        return consentForm;

    }

    /*
     * (non-Javadoc)
     * @see
     * com.melberen.iapplibrary.CommManager.CommListener#onMoreGamesReceived(java.util
     * .Vector)
     */
    @Override
    public void onMoreGamesReceived(Vector<MoreGame> data) {
        Message m;
        CacheManager cm = CacheManager.getInstance();
        // Only a non-empty list is cached, so an empty reply makes the next loadMoreGames call
        // fetch from the network again.
        if (data.size() > 0) {
            cm.putMoreGames(data);
        }
        m = handler.obtainMessage(MessageHandler.MORE_GAMES_RECEIVED, data);
        handler.sendMessage(m);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.melberen.iapplibrary.CommManager.CommListener#onMoreGamesHPReceived(java.util
     * .Vector)
     */
    @Override
    public void onMoreGamesHPReceived(Vector<MoreGame> data) {
        Message m;

        // The reply is passed on unchanged; moreGamesHPReceived ignores an empty list.
        m = handler.obtainMessage(MessageHandler.MORE_GAMES_HP_RECEIVED, data);
        handler.sendMessage(m);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.melberen.iapplibrary.CommManager.CommListener#onNewsCountReceived(java.
     * util.Vector)
     */
    @Override
    public void onNewsCountReceived(Vector<String> data) {

        /*
         * 0 noNews
         * 1 news
         * 2 lastalert
         * 3 secondtolastalert
         */
        if (data != null && data.size() > 0) {
            // A reply whose first element is not a number keeps the previous news value. The link
            // is kept only when a second element exists.
            try {
                news = (short) Integer.parseInt(data.get(0));
                if (data.size() > 1) {
                    updateLink = data.get(1);
                }

            } catch (NumberFormatException e) {

            }
        }

        // Code 3 becomes 1 when the lock file exists and 2 otherwise. With 2, statusNotify writes
        // the lock file, so a later 3 produces only the plain news notification.
        if (news == 3) {
            if (Utility.readNewsLockFile()) {
                news = 1;
            } else {
                news = 2;
            }
            statusNotify();
            // With the default frequency of 2, the test runs against nExec % 4. For nExec 2 the
            // result is 2, so the counter goes to the cross-promotion path with mustUpdate set,
            // because 2 % 2 is 0. For nExec 3, neither test matches and only cross promotion runs.
            // For nExec 4, testUpdateAlert shows the alert. Null update data also goes to
            // testUpdateAlert, which creates the data.
            if (UpdateDataManager.getInstance().getUpdateData() != null && UpdateDataManager.getInstance().getUpdateData().getnExec() % (getConfInt(Constants.UPDATE_ALERT_FREQ, 2) * 2) != 0) {
                if (UpdateDataManager.getInstance().getUpdateData() != null && UpdateDataManager.getInstance().getUpdateData().getnExec() % (getConfInt(Constants.UPDATE_ALERT_FREQ, 2)) == 0) {
                    mustUpdate = true;
                }
                alternateCrossPromotion();
            } else {
                testUpdateAlert();
            }
        } else if (news == 2) {
            // Without the lock file, statusNotify posts the update notification and creates the
            // lock, so code 2 notifies only until the lock file is written.
            if (!Utility.readNewsLockFile()) {
                statusNotify();
            }
            if (UpdateDataManager.getInstance().getUpdateData() != null && UpdateDataManager.getInstance().getUpdateData().getnExec() % (getConfInt(Constants.UPDATE_ALERT_FREQ, 2) * 2) != 0) {
                if (UpdateDataManager.getInstance().getUpdateData() != null && UpdateDataManager.getInstance().getUpdateData().getnExec() % (getConfInt(Constants.UPDATE_ALERT_FREQ, 2)) == 0) {
                    mustUpdate = true;
                }
                alternateCrossPromotion();
            } else {
                testUpdateAlert();
            }
        } else if (news == 1) {
            // Plain news posts its notification and still asks for a cross promotion. Every other
            // code only asks for the cross promotion.
            statusNotify();
            loadCrossPromotion();
        } else {
            loadCrossPromotion();
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.melberen.iapplibrary.CommManager.CommListener#onRingReceived(java.util.Vector
     * )
     */
    @Override
    public void onRingReceived(Vector<Ring> data) {
    }

    /*
     * (non-Javadoc)
     * @see
     * com.melberen.iapplibrary.CommManager.CommListener#onNewsReceived(java.util.
     * Vector)
     */
    @Override
    public void onNewsReceived(Vector<News> data) {

    }

    /**
     * Removes the loader.
     */
    private void removeLoader() {
        // Hides the overlay that the start-game handlers showed. It is called when ON_START_EVENT
        // arrives.
        RelativeLayout pb = findViewById(R.id.rlProgressBar);
        if (pb != null) {
            pb.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Moves CommListener results onto the UI thread. Each message code maps to exactly one
     * activity method, and msg.obj carries the reply vector unchanged.
     */
    private static class MessageHandler extends Handler {

        private final static int CROSS_PROMOTION_RECEIVED = 1;
        private final static int MORE_GAMES_RECEIVED = 3;
        private final static int MORE_GAMES_HP_RECEIVED = 4;
        private final static int UPDATE_ALERT = 5;

        private final WeakReference<IAppHPActivity> activity;

        public MessageHandler(IAppHPActivity appActivity) {

            this.activity = new WeakReference<IAppHPActivity>(appActivity);
        }

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CROSS_PROMOTION_RECEIVED:
                    // The cast relies on onCrossPromotionReceived posting a Vector<String> under
                    // this code. The same kind of pairing holds for the two more-games codes.
                    activity.get().crossPromotionReceived((Vector<String>) msg.obj);
                    break;
                case MORE_GAMES_RECEIVED:
                    activity.get().moreGamesReceived((Vector<MoreGame>) msg.obj);
                    break;
                case MORE_GAMES_HP_RECEIVED:
                    activity.get().moreGamesHPReceived((Vector<MoreGame>) msg.obj);
                    break;
                case UPDATE_ALERT:
                    activity.get().displayUpdateAlert();
                    break;
            }
        }
    }

    /**
     * Used by the news path on turns that are not update-alert turns. It copies the update counter
     * into the cross-promotion data and saves it, advances and saves the update counter, then
     * requests a promotion. It needs non-null update data, which onNewsCountReceived checks before
     * calling it.
     */
    private void alternateCrossPromotion() {
        try {
            CrossPromotionDataManager.getInstance(getApplicationContext()).loadFromStorage();
        } catch (Exception e) {
        }
        // Missing or unreadable stored data is replaced by a fresh CrossPromotionData and saved at
        // once, so the steps below never operate on null.
        if (CrossPromotionDataManager.getInstance()
                .getCrossPromotionData() == null) {

            // createCrossPromotionData
            CrossPromotionData cData = new CrossPromotionData();
            CrossPromotionDataManager.getInstance().setCrossPromotionData(
                    cData);

            try {
                CrossPromotionDataManager.getInstance()
                        .saveToStorage();
            } catch (IOException e1) {
            }
        }
        // Setting nExec from the update counter before that counter is advanced keeps the two
        // counters in step. For example, update nExec 3 sets the cross-promotion nExec to 3, and
        // the update counter then becomes 4.
        CrossPromotionDataManager.getInstance()
                .getCrossPromotionData()
                .setnExec(
                        UpdateDataManager.getInstance().getUpdateData()
                                .getnExec());

        try {
            CrossPromotionDataManager.getInstance()
                    .saveToStorage();
        } catch (IOException e1) {
        }

        // excNext
        UpdateDataManager.getInstance().getUpdateData().incnExec();
        // Save failures are ignored; the incremented counter then lives only in memory until a
        // later save succeeds.
        try {
            UpdateDataManager.getInstance().saveToStorage();
        } catch (IOException e1) {
        }

        // testCrossPromotion
        loadCrossPromotion();
    }

    /**
     * Runs on the UI thread at the end of the splash chain. It swaps in the home layout, applies
     * meta-data image overrides, and starts the news-count and home-widget requests. Views used in
     * the rest of the class exist only after this point.
     */
    private void initGame() {
        // Recomputed on each initGame, though onCreate resets the flag first.
        if (Utility.isKindleFire()) {
            isAmazonKindle = true;
        }

        // HOME_PLAYING is set even while paused, so onResume starts the music later.
        musicStatus = Constants.HOME_PLAYING;

        // Music starts here only when the activity is in the foreground.
        if (this.inPause == false) {
            createBgrHomeMusic(true);
        }

        // From here on, mainAnimation, TableContainer and the home buttons exist, so onBackPressed
        // and the click handlers can find them.
        setContentView(R.layout.iapp_main);
        if (getConfResource(Constants.BTNHOME_FB, 0) != 0) {
            ImageView iv = findViewById(R.id.HomeButtonFB);
            iv.setImageResource(getConfResource(Constants.BTNHOME_FB, R.drawable.btnhome_fb));
        }
        if (getConfResource(Constants.BTNHOME_SHARE, 0) != 0) {
            ImageView iv = findViewById(R.id.HomeButtonSH);
            iv.setImageResource(getConfResource(Constants.BTNHOME_SHARE, R.drawable.btnhome_share));
        }
        if (getConfResource(Constants.BTNHOME_PLAY, 0) != 0) {
            ImageView iv = findViewById(R.id.HomeButtonPlay);
            iv.setImageResource(getConfResource(Constants.BTNHOME_PLAY, R.drawable.btnhome_play));
        }
        if (getConfResource(Constants.BTNHOME_MOREGAMES, 0) != 0) {
            ImageView iv = findViewById(R.id.HomeButtonMoreGames);
            iv.setImageResource(getConfResource(Constants.BTNHOME_MOREGAMES, R.drawable.btnhome_moregames));
        }
        if (getConfResource(Constants.HOME_TITLE, 0) != 0) {
            ImageView iv = findViewById(R.id.HomeTitle);
            iv.setImageResource(getConfResource(Constants.HOME_TITLE, R.drawable.home_title));
        }
        if (getConfResource(Constants.HOME_BACKGROUND, 0) != 0) {
            ImageView iv = findViewById(R.id.homeBackground);
            iv.setImageResource(getConfResource(Constants.HOME_BACKGROUND, R.drawable.home));
        }

        // The second play button appears only when a second game class is configured; its image
        // override is applied only when a non-zero resource is given.
        String gameClassName = getConfString(Constants.GAME2_CLASS_NAME, null);
        if (gameClassName != null && gameClassName.length() > 0) {
            ImageView iv = findViewById(R.id.HomeButtonPlay2);
            if (iv != null) {
                iv.setVisibility(View.VISIBLE);
            }
            if (getConfResource(Constants.BTNHOME_PLAY2, 0) != 0) {
                iv.setImageResource(getConfResource(Constants.BTNHOME_PLAY2, R.drawable.btnhome_play2));
            }
        }

        // The static promotion button needs all five meta-data values. If any one is missing, the
        // button keeps its layout default.
        if (mpIcon != 0 && mpImage != 0 && mpText != 0 && mpLink != null && mpTitle != 0) {
            ImageView iv = findViewById(R.id.HomeButtonMP);
            iv.setImageResource(mpIcon);
            iv.setVisibility(View.VISIBLE);
        }

        //load cross promotions
        crossCommManager = new CommManager(getApplicationContext());
        // This manager has no request yet; loadCrossPromotion uses it once the news count decides.
        crossCommManager.addListener(this);
        //check news available

        newsCommManager = new CommManager(getApplicationContext());
        newsCommManager.addListener(this);
        // The all-zero date is used when external storage is not available. Otherwise the date
        // saved by statusNotify is sent.
        newsLastDate = "0000-00-00";
        if (Utility.getExternalStorageAvailability(true)) {
            newsLastDate = Utility.readNewsLastDate();
        }
        // The reply arrives in onNewsCountReceived, which decides between notifications, update
        // alerts and cross promotion.
        newsCommManager.loadNewsCount(newsLastDate);

        //load more games top widget
        mghpCommManager = new CommManager(getApplicationContext());
        mghpCommManager.addListener(this);
        // The reply arrives in onMoreGamesHPReceived and fills the home widget.
        mghpCommManager.loadMoreGamesHP();

        mgCommManager = new CommManager(getApplicationContext());
        mgCommManager.addListener(this);
        // Back-key handling is enabled only after mgCommManager exists, because the quit overlay's
        // more-games button may call loadMoreGames.
        this.starting = false;
    }

    /**
     * Start timer splash.
     */
    private void startTimerSplash() {
        // The TimerTask runs on the timer's own thread, so TimerMethod hands the work to the UI
        // thread before any view is touched.
        this.timerS.schedule(new TimerTask() {
            @Override
            public void run() {
                TimerMethod();
            }

        }, Constants.TIMER_SPLASH);
    }

    /**
     * Timer method.
     */
    private void TimerMethod() {
        // Timer_Tick_S is a TimerTaskS. Running it on the UI thread lets it call setContentView.
        this.runOnUiThread(this.Timer_Tick_S);
    }

    /**
     * The step after the first splash: it either shows the optional game splash and waits again,
     * or goes straight on to initGame.
     */
    private class TimerTaskS implements Runnable {

        @Override
        public void run() {
            // With the game splash enabled, splash2 replaces the first splash and timerS2 adds a
            // second delay of Constants.TIMER_SPLASH2.
            if (getConfBoolean(Constants.ENABLE_GAME_SPLASH, false)) {
                setContentView(R.layout.splash2);
                if (getConfResource(Constants.GAME_LOGO, 0) != 0) {
                    ImageView iv = findViewById(R.id.image_splash2);
                    iv.setImageResource(getConfResource(Constants.GAME_LOGO, R.drawable.logo2));
                }
                startTimerSplash2();
            } else {
                // Already on the UI thread here, so runOnUiThread inside TimerMethod2 runs
                // initGame at once.
                TimerMethod2();
            }
        }

    }

    /**
     * Start timer splash2.
     */
    private void startTimerSplash2() {
        // Same pattern as startTimerSplash, on the second timer, so onDestroy can cancel either
        // stage.
        this.timerS2.schedule(new TimerTask() {
            @Override
            public void run() {
                TimerMethod2();
            }

        }, Constants.TIMER_SPLASH2);
    }

    /**
     * Timer method2.
     */
    private void TimerMethod2() {
        // Shared by both routes to initGame: the timer thread after splash2, and the UI thread
        // when splash2 is disabled.
        this.runOnUiThread(this.Timer_Tick_S2);
    }

    /**
     * The final splash step; it only calls initGame on the UI thread.
     */
    private class TimerTaskS2 implements Runnable {

        @Override
        public void run() {
            initGame();
        }

    }

    /**
     * Handles ON_RESTART_EVENT. It clears the news code, re-reads the last date when storage is
     * available, and asks for the news count again. Nothing is sent if initGame has not yet
     * created newsCommManager.
     */
    private void newsOnRestart() {
        news = 0;
        if (Utility.getExternalStorageAvailability(true)) {
            newsLastDate = Utility.readNewsLastDate();
        }
        if (this.newsCommManager != null) {
            this.newsCommManager.loadNewsCount(newsLastDate);
        }
    }

    /**
     * Status notify.
     */
    private void statusNotify() {

        // The date is written first, so the next news-count request uses it as its starting point.
        Utility.writeNewsLastDate();

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        int icon = getConfResource(Constants.NOTIFICATION_ICON, R.drawable.notification_icon);
        CharSequence tickerText = "";
        CharSequence contentTitle = "";
        CharSequence contentText = "";
        // Code 1 uses the news texts and code 2 the update texts. Any other code would post a
        // notification with empty texts.
        if (news == 1) {
            tickerText = getString(getConfResource(Constants.NEWS_TICKER_TEXT, R.string.tickerText));
            contentTitle = getString(getConfResource(Constants.NEWS_TITLE, R.string.title));
            contentText = getString(getConfResource(Constants.NEWS_TEXT, R.string.text));
        } else if (news == 2) {
            // The lock file written here is what turns a later code 3 into plain news and keeps
            // code 2 from notifying again.
            Utility.writeNewsLockFile();
            tickerText = getString(getConfResource(Constants.UPDATE_TICKER_TEXT, R.string.tickerText_newVersion));
            contentTitle = getString(getConfResource(Constants.UPDATE_TITLE, R.string.title_newVersion));
            contentText = getString(getConfResource(Constants.UPDATE_TEXT, R.string.text_newVersion));
        }
        long when = System.currentTimeMillis();

        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(icon)
                .setTicker(tickerText)
                .setWhen(when);

        // Tapping the notification opens NotificationResponse, and auto-cancel removes the
        // notification.
        Intent notificationIntent = new Intent(this, NotificationResponse.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        builder.setContentTitle(contentTitle);
        builder.setContentText(contentText);
        builder.setContentIntent(contentIntent);
        builder.setAutoCancel(true);

        Notification notification = builder.build();

        // A fixed id means each new notification replaces the previous one instead of stacking.
        final int NOTIFICATION_ID = 1;
        mNotificationManager.notify(NOTIFICATION_ID, notification);

    }

    /**
     * Testa l'aggiornamento della notifica dell'update.
     */
    private void testUpdateAlert() {
        // Only the first call per activity instance does anything, so a second news reply after a
        // restart event cannot show the alert twice.
        if (this.updateShowed) {
            return;
        } else {
            this.updateShowed = true;
        }
        // testUpdateAlert:
        try {
            // Reloaded from storage to pick up the latest saved count. If the load fails, the data
            // already in memory stays in use.
            UpdateDataManager.getInstance().loadFromStorage();
        } catch (Exception e) {

        }
        // Missing data is created and saved, so the modulo test below always has an object to
        // read.
        if (UpdateDataManager.getInstance().getUpdateData() == null) {
            // createUpdateData
            UpdateData uData = new UpdateData();

            UpdateDataManager.getInstance().setUpdateData(uData);

            try {
                UpdateDataManager.getInstance().saveToStorage();
            } catch (IOException e) {
            }
        }

        // The alert is queued when the counter is a multiple of the frequency. With the default 2,
        // nExec 4 queues it and the stored value then becomes 5.
        if (UpdateDataManager.getInstance().getUpdateData().getnExec() % (getConfInt(Constants.UPDATE_ALERT_FREQ, 2)) == 0) {
            Message m = handler.obtainMessage(MessageHandler.UPDATE_ALERT);
            handler.sendMessage(m);
        }

        // The counter advances whether or not the alert was shown, which spaces alerts one
        // frequency period apart.
        UpdateDataManager.getInstance().getUpdateData().incnExec();
        try {
            UpdateDataManager.getInstance().saveToStorage();
        } catch (IOException e) {
        }
    }

    /**
     * Display update alert.
     */
    private void displayUpdateAlert() {
        // Shown as a dialog only while the activity is visible and not finishing. The Yes button
        // opens updateLink and the No button just closes the dialog.
        if (this.inPause == false && !isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(getConfResource(Constants.UPDATE_ALERT_TEXT, R.string.update_alert_text)))
                    .setCancelable(false)
                    .setTitle(getString(getConfResource(Constants.UPDATE_ALERT_TITLE, R.string.update_alert_title)))
                    .setPositiveButton(getString(getConfResource(Constants.UPDATE_ALERT_YES, R.string.update_alert_yes)), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // A news count reply without a link leaves nothing to open.
                            if (updateLink == null) return;
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                            browserIntent.setData(Uri.parse(updateLink));
                            try {
                                startActivity(browserIntent);
                            } catch (ActivityNotFoundException e) {
                            }
                        }
                    })
                    .setNegativeButton(getString(getConfResource(Constants.UPDATE_ALERT_NO, R.string.update_alert_no)), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });

            builder.show();
        } else {
            // While paused, the texts and link are sent in a local broadcast so another screen can
            // show the alert. The link may be null if the reply had no second element.
            Intent intent = new Intent(Constants.UPDATE_ALERT_EVENT);
            // Adding some data
            intent.putExtra(Constants.UPDATE_ALERT_INTENT_TEXT, getString(getConfResource(Constants.UPDATE_ALERT_TEXT, R.string.update_alert_text)));
            intent.putExtra(Constants.UPDATE_ALERT_INTENT_TITLE, getString(getConfResource(Constants.UPDATE_ALERT_TITLE, R.string.update_alert_title)));
            intent.putExtra(Constants.UPDATE_ALERT_INTENT_LINK, updateLink);
            intent.putExtra(Constants.UPDATE_ALERT_INTENT_YES, getString(getConfResource(Constants.UPDATE_ALERT_YES, R.string.update_alert_yes)));
            intent.putExtra(Constants.UPDATE_ALERT_INTENT_NO, getString(getConfResource(Constants.UPDATE_ALERT_NO, R.string.update_alert_no)));
            // Send local broadcast
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }

    }

    /**
     * Carica la cross promotion
     */
    private void loadCrossPromotion() {
        // The lock is checked before anything else, so a second call in the same activity instance
        // returns here without touching the counter.
        if (this.crossPromotionLock || enableCP == false) {
            return;
        }
        this.crossPromotionLock = true;

        // loadCP
        try {
            CrossPromotionDataManager.getInstance(
                    getApplicationContext()).loadFromStorage();
        } catch (Exception e) {

        }
        // Unreadable or missing stored data is replaced by a fresh object before the counter is
        // used.
        if (CrossPromotionDataManager.getInstance()
                .getCrossPromotionData() == null) {
            // createCrossPromotionData
            CrossPromotionData cData = new CrossPromotionData();
            CrossPromotionDataManager.getInstance().setCrossPromotionData(cData);
            try {
                CrossPromotionDataManager.getInstance().saveToStorage();
            } catch (IOException e) {
            }
        }
        // excNext
        CrossPromotionDataManager.getInstance().getCrossPromotionData().incnExec();
        // testCrossPromotion:
        crossCommManager.loadCrossPromotion(
                CrossPromotionDataManager.getInstance().getCrossPromotionData().getCpCodesAsString(),
                CrossPromotionDataManager.getInstance().getCrossPromotionData().getnExec());

        // The request above sends the stored promotion codes and the incremented counter; the data
        // is then saved with that counter.
        try {
            CrossPromotionDataManager.getInstance().saveToStorage();
        } catch (IOException e) {
        }
    }

    /**
     * Cross promotion ricevuta.
     *
     * @param data
     */
    private void crossPromotionReceived(Vector<String> data) {
        // Runs on the UI thread for any non-empty reply. A paused activity forwards the promotion
        // as a local broadcast, and a visible one shows the dialog from the fields that
        // onCrossPromotionReceived stored.
        Intent intent = new Intent(Constants.CROSS_PROMOTION_EVENT);
        if (data.size() > 0) {
            // YES and NO are passed as resource ids, not text, so the receiver has to resolve them
            // itself.
            if (this.inPause) {
                // code
                intent.putExtra(Constants.EXTRA_CROSS_CODE, data.get(0));
                // title
                intent.putExtra(Constants.EXTRA_CROSS_TITLE, data.get(3));
                // msg
                intent.putExtra(Constants.EXTRA_CROSS_TEXT, data.get(1));
                // link
                intent.putExtra(Constants.EXTRA_CROSS_LINK, data.get(2));
                // yes
                intent.putExtra(Constants.EXTRA_CROSS_YES, getConfResource(Constants.CROSS_PROMOTION_YES, R.string.cross_promotion_yes));
                // no
                intent.putExtra(Constants.EXTRA_CROSS_NO, getConfResource(Constants.CROSS_PROMOTION_NO, R.string.cross_promotion_no));
                // Only five-element replies carry the icon. The bitmap may still be null if the
                // loader has not finished.
                if (data.size() == 5) {
                    // link icon
                    intent.putExtra(Constants.EXTRA_CROSS_ICON, data.get(4));
                    // bitmap icon
                    intent.putExtra(Constants.EXTRA_CROSS_BITMAP, crossIconLoader.getBitmap());
                }

                // Send local broadcast
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            } else {
                displayCrossPromotionAlert();
            }
        }
    }

    /**
     * Visualizza l'avviso relativo al messaggio promozionale in arrivo dalla lista delle cross promotion.
     */
    private void displayCrossPromotionAlert() {

        // A paused or finishing activity shows nothing here. The reply was already routed to the
        // broadcast path in that case.
        if (this.inPause == false && !isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(crossText)
                    .setCancelable(false)
                    .setTitle(crossTitle)
                    .setPositiveButton(getString(getConfResource(Constants.CROSS_PROMOTION_YES, R.string.cross_promotion_yes)), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                            browserIntent.setData(Uri.parse(crossLink));
                            try {
                                startActivity(browserIntent);
                            } catch (ActivityNotFoundException e) {
                            }
                            //cross promotion set promotion avoid again
                            if (CrossPromotionDataManager.getInstance().getCrossPromotionData() != null) {
                                // Both buttons add the shown code to the stored codes. These codes
                                // go out with the next request in loadCrossPromotion.
                                CrossPromotionDataManager.getInstance()
                                        .getCrossPromotionData()
                                        .addCpCode(crossCode);

                                try {
                                    CrossPromotionDataManager.getInstance()
                                            .saveToStorage();
                                } catch (IOException e) {
                                }
                            }
                        }
                    })
                    .setNegativeButton(getString(getConfResource(Constants.CROSS_PROMOTION_NO, R.string.cross_promotion_no)), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            //cross promotion set promotion avoid again
                            if (CrossPromotionDataManager.getInstance().getCrossPromotionData() != null) {
                                // Declining records the code in the same way as accepting, only
                                // without opening the link.
                                CrossPromotionDataManager.getInstance().getCrossPromotionData().addCpCode(crossCode);
                                try {
                                    CrossPromotionDataManager.getInstance().saveToStorage();
                                } catch (IOException e) {

                                }
                            }
                        }
                    });

            // When the icon loaded, it replaces the text title as the dialog's custom title.
            if (this.crossIcon != null && crossIconLoader.getBitmap() != null) {
                ImageView iv = new ImageView(getApplicationContext());
                iv.setImageBitmap(crossIconLoader.getBitmap());
                iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                iv.setAdjustViewBounds(true);
                builder.setCustomTitle(iv);
            }

            builder.show();
        }
    }

    /**
     * Builds the promotion dialog from the static meta-data resources. Text and title are resource
     * ids, so the int overloads of the builder are used. The image always becomes the custom
     * title, and no promotion code is recorded.
     */
    private void displayStaticCrossPromotionAlert() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(mpText)
                .setCancelable(false)
                .setTitle(mpTitle)
                .setPositiveButton(getString(getConfResource(Constants.CROSS_PROMOTION_YES, R.string.cross_promotion_yes)), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        browserIntent.setData(Uri.parse(mpLink));
                        try {
                            startActivity(browserIntent);
                        } catch (ActivityNotFoundException e) {
                        }
                    }
                })
                .setNegativeButton(getString(getConfResource(Constants.CROSS_PROMOTION_NO, R.string.cross_promotion_no)), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        ImageView iv = new ImageView(getApplicationContext());
        iv.setImageResource(mpImage);
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        iv.setAdjustViewBounds(true);
        builder.setCustomTitle(iv);

        builder.show();
    }

    /**
     * On click event.
     *
     * @param v the v
     */
    public void screenHomeMorePromotion(View v) {
        // Click handler for HomeButtonMP, which initGame shows only when the static promotion is
        // fully configured.
        displayStaticCrossPromotionAlert();
    }

    /**
     * Screen home facebook.
     *
     * @param v the v
     */
    public void screenHomeFb(View v) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        // NO_HISTORY and CLEAR_WHEN_TASK_RESET keep the external page from staying in the back
        // stack.
        browserIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        browserIntent.setData(Uri.parse("http://m.facebook.com/ExampleStudio"));
        try {
            startActivity(browserIntent);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Screen home share.
     *
     * @param v the v
     */
    public void screenHomeShare(View v) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // Each text uses the Kindle meta-data key on Kindle devices. Both keys fall back to the
        // same default string.
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, isAmazonKindle ? this.getString(getConfResource(Constants.SHARE_SUBJECT_KINDLE, R.string.share_subject)) : this.getString(getConfResource(Constants.SHARE_SUBJECT, R.string.share_subject)));
        sendIntent.putExtra(Intent.EXTRA_TEXT, isAmazonKindle ? this.getString(getConfResource(Constants.SHARE_TEXT_KINDLE, R.string.share_text)) : this.getString(getConfResource(Constants.SHARE_TEXT, R.string.share_text)));
        sendIntent.setType("text/plain");
        try {
            startActivity(Intent.createChooser(sendIntent, isAmazonKindle ? this.getString(getConfResource(Constants.SHARE_TITLE_KINDLE, R.string.share_title)) : this.getString(getConfResource(Constants.SHARE_TITLE, R.string.share_title))));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), getConfResource(Constants.SHARE_NO_PROG_FOUND, R.string.share_no_prog_found), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Start game.
     *
     * @param v the views
     */
    public void startGameFromHomePage(View v) {
        // The game class comes from meta-data and is loaded by name. A missing class throws and is
        // swallowed by the catch, so the tap then has no effect.
        if (enableBtnSound) {
            SoundManager.getInstance().playSound(Constants.BOTTONE_MAIN_TITLE, 1.0f);
        }
        final String gameClassName;
        final Intent intent;
        try {
            gameClassName = getConfString(Constants.GAME_CLASS_NAME, null);
            if (gameClassName != null) {
                intent = new Intent(this, Class.forName(gameClassName));
                // The sleep-time limit defaults to 2 * 60 * 60 = 7200 seconds.
                intent.putExtra(Constants.MAX_SLEEP_TIME_IN_S, getConfInt(Constants.MAX_SLEEP_TIME_IN_S, 2 * 60 * 60));
                // Only the first game launch from this instance carries the just-started marker.
                if (justStarted) {
                    intent.putExtra(Constants.JUST_STARTED_INTENT, "YES");
                    justStarted = false;
                }

                // The overlay stays visible until the game broadcasts ON_START_EVENT and
                // removeLoader hides it.
                RelativeLayout pb = findViewById(R.id.rlProgressBar);
                if (pb != null) {
                    pb.setVisibility(View.VISIBLE);
                }

                // The task adds a short delay before startActivity, giving the overlay time to be
                // drawn.
                new GameActivityTask().execute(intent);
            } else {
                Log.e("IAPPLIB", "game_class_name meta-data not found");
            }
        } catch (Exception e) {

        }
    }

    /**
     * Start second game.
     *
     * @param v the views
     */
    public void startGameFromHomePage2(View v) {
        // Same as startGameFromHomePage, but for the second configured game class. It shares the
        // justStarted flag, so whichever game starts first gets the marker.
        if (enableBtnSound) {
            SoundManager.getInstance().playSound(Constants.BOTTONE_MAIN_TITLE, 1.0f);
        }
        final String gameClassName;
        final Intent intent;
        try {
            gameClassName = getConfString(Constants.GAME2_CLASS_NAME, null);
            if (gameClassName != null) {
                intent = new Intent(this, Class.forName(gameClassName));
                intent.putExtra(Constants.MAX_SLEEP_TIME_IN_S, getConfInt(Constants.MAX_SLEEP_TIME_IN_S, 2 * 60 * 60));
                if (justStarted) {
                    intent.putExtra(Constants.JUST_STARTED_INTENT, "YES");
                    justStarted = false;
                }
                RelativeLayout pb = findViewById(R.id.rlProgressBar);
                if (pb != null) {
                    pb.setVisibility(View.VISIBLE);
                }

                new GameActivityTask().execute(intent);
            } else {
                Log.e("IAPPLIB", "game2_class_name meta-data not found");
            }
        } catch (Exception e) {

        }
    }

    /**
     * The parameter controls starting, not looping. The player is created once, with looping taken
     * from meta-data, and started only when the argument is true. With main music disabled,
     * nothing is created, so the null checks elsewhere skip it.
     */
    private void createBgrHomeMusic(boolean loop) {
        if (getConfBoolean(Constants.ENABLE_MAIN_MUSIC, true)) {
            // MediaPlayer.create returns null when the resource cannot be prepared; that case is
            // left without music.
            if (bgrHomeMusic == null) {
                bgrHomeMusic = MediaPlayer.create(getApplicationContext(), getConfResource(Constants.MAIN_TITLE_LOOP, R.raw.main_title_loop));
                if (bgrHomeMusic != null) {
                    bgrHomeMusic.setLooping(getConfBoolean(Constants.MAIN_MUSIC_LOOP, true));
                }
            }
            if (bgrHomeMusic != null && loop) {
                MediaPlayerUtility.start(bgrHomeMusic);
            }
        }
    }

    /**
     * Waits about 500 ms on a background thread, then starts the game activity on the UI thread in
     * onPostExecute. An empty parameter list leaves intent null, so nothing starts.
     */
    private class GameActivityTask extends AsyncTask<Intent, Void, Long> {

        private Intent intent;

        @Override
        protected Long doInBackground(Intent... params) {
            if (params.length > 0) {
                this.intent = params[0];
            }
            try {
                // An interruption only shortens the delay.
                Thread.sleep(500);
            } catch (InterruptedException e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(final Long l) {
            if (this.intent != null) {
                startActivity(this.intent);
            }
        }
    }

    /**
     * Carica le applicazioni della more games.
     *
     * @param v the v
     */
    public void moreGamesFromHomePage(View v) {
        // The sound plays only for a real button tap; the broadcast route calls this method with
        // null.
        if (v != null) {
            if (enableBtnSound) {
                SoundManager.getInstance().playSound(Constants.BOTTONE_MAIN_TITLE, 1.0f);
            }
        }
        loadMoreGames();
    }

    /**
     * Shows the more-games list, stops the home music, and marks NO_PLAYING so onResume does not
     * restart it. It needs the home layout from initGame.
     */
    private void loadMoreGames() {
        if (bgrHomeMusic != null) {
            MediaPlayerUtility.stop(bgrHomeMusic);
        }
        musicStatus = Constants.NO_PLAYING;

        ViewAnimator animatorContainer =
                findViewById(R.id.mainAnimation);
        animatorContainer.setDisplayedChild(Constants.MOREGAMES_CHILD);

        // Child 0 is the loading state and child 1 the list. moreGamesReceived swaps them once
        // data arrives.
        FrameLayout fl = findViewById(R.id.categories_framelayout);
        fl.getChildAt(0).setVisibility(View.VISIBLE);
        fl.getChildAt(1).setVisibility(View.INVISIBLE);
        fl.setBackgroundColor(Color.WHITE);

        ListView lv = findViewById(android.R.id.list);
        lv.setDivider(new ColorDrawable(0x999999FF));
        lv.setDividerHeight(1);

        Button btn = findViewById(R.id.btnMoreGamesBack);
        btn.setText(getString(getConfResource(Constants.BTNMOREGAMES_BACK, R.string.more_games_back)));
        if (getConfResource(Constants.TOOLBAR_MOREGAMES, 0) != 0) {
            btn.setBackgroundResource(getConfResource(Constants.TOOLBAR_MOREGAMES, R.drawable.toolbar_button_moregames));
        }

        // A cached list is shown at once. Otherwise the cache is cleared and the list is fetched,
        // and the reply comes back through onMoreGamesReceived and the handler.
        CacheManager cm = CacheManager.getInstance();
        if (cm.getMoreGames() != null) {
            moreGamesReceived(cm.getMoreGames());
        } else {
            //clear the previous cache
            cm.clearAll();
            //load from network
            mgCommManager.loadMoreGames();
        }
    }

    /**
     * Fills the list and switches the frame from the loading child to the list child. It returns
     * early when the home layout is not present, for example if the reply arrives before initGame.
     */
    private void moreGamesReceived(Vector<MoreGame> data) {
        ListView v = findViewById(android.R.id.list);
        if (v == null) {
            return;
        }
        // A new adapter is built on every call, replacing the previous list content.
        v.setAdapter(
                new MoreGamesAdapter(this, R.layout.moregame, data)
        );

        ((MoreGamesAdapter) v.getAdapter()).notifyDataSetChanged();

        v.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The entry is read from the adapter passed in, so a click always uses the list
                // that is currently shown.
                MoreGame m = ((MoreGamesAdapter) parent.getAdapter()).getMoreGames().get(position);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(m.getLink()));
                try {
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                }
            }
        });

        // Same two-child frame as in loadMoreGames, now with the list visible.
        FrameLayout fl = findViewById(R.id.categories_framelayout);
        fl.getChildAt(0).setVisibility(View.INVISIBLE);
        fl.getChildAt(1).setVisibility(View.VISIBLE);
        fl.setBackgroundColor(Color.WHITE);
        ListView lv = findViewById(android.R.id.list);
        lv.setDivider(new ColorDrawable(0x999999FF));
        lv.setDividerHeight(1);

        fl.requestLayout();
    }

    /**
     * Blocca l'evento di attivazione dei bottoni del livello sottostante.
     *
     * @param v the views
     */
    public void blockUnderview(View v) {
    }

    /**
     * More games back.
     *
     * @param v the views
     */
    public void moreGamesBack(View v) {
        // Back from the list: the widget is refreshed, home music is marked playing and started,
        // and the animator returns to the home child.
        testMoreGamesHP();
        musicStatus = Constants.HOME_PLAYING;

        createBgrHomeMusic(true);

        ViewAnimator animatorContainer =
                findViewById(R.id.mainAnimation);
        animatorContainer.setDisplayedChild(Constants.HOME_CHILD);
    }

    /**
     * Applies the cached widget entry only once its bitmap exists. The 80 dp size becomes pixels
     * through the display density; for example, density 2.0 gives 160 px.
     */
    private void testMoreGamesHP() {
        if (this.mghp != null) {
            if (this.mghp.getBitmap() != null) {
                Display display = getWindowManager().getDefaultDisplay();
                DisplayMetrics displayMetrics = new DisplayMetrics();
                display.getMetrics(displayMetrics);
                if (findViewById(R.id.HomeButtonMG) != null) {
                    // The image view is looked up again on every call, because the layout may have
                    // been replaced since the reply arrived.
                    this.mghp.setImageView((ImageView) findViewById(R.id.HomeButtonMG),
                            (int) (80 * displayMetrics.density));
                    findViewById(R.id.HomeButtonMG).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * More games hp.
     *
     * @param v the views
     */
    public void screenHomeMoreGame(View v) {
        // Does nothing until a widget reply has filled mghp.
        if (this.mghp != null) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            browserIntent.setData(Uri.parse(mghp.getLink()));
            try {
                startActivity(browserIntent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }

    /**
     * More games hp received.
     *
     * @param data
     */
    private void moreGamesHPReceived(Vector<MoreGame> data) {
        // Only the first entry of the reply is used. An empty reply leaves any earlier widget as
        // it was.
        if (data.size() > 0) {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);
            // The entry gets this activity, and then its image view with the 80 dp size, so it can
            // show its bitmap.
            this.mghp = data.get(0);
            this.mghp.setActivity(this);

            if (findViewById(R.id.HomeButtonMG) != null) {
                this.mghp.setImageView((ImageView) findViewById(R.id.HomeButtonMG),
                        (int) (80 * displayMetrics.density));
                findViewById(R.id.HomeButtonMG).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * No into quit game.
     *
     * @param v the views
     */
    public void quitGameNo(View v) {
        // Detaching is enough to close the overlay; the view and its ad are kept for the next back
        // press.
        RelativeLayout rl = findViewById(R.id.TableContainer);
        rl.removeView(quitGame);
    }

    /**
     * Yes into quit game.
     *
     * @param v the views
     */
    public void quitGameYes(View v) {
        // Closes the overlay first, then finishes the activity.
        RelativeLayout rl = findViewById(R.id.TableContainer);
        rl.removeView(quitGame);
        finish();
    }

    /**
     * Closes the overlay and opens the more-games list in place of the home child.
     */
    public void quitGameMoreGames(View v) {
        RelativeLayout rl = findViewById(R.id.TableContainer);
        rl.removeView(quitGame);
        loadMoreGames();
    }

    /**
     * Gets the conf resource.
     *
     * @param internalName the internal name
     * @param defaultValue the default value
     * @return the conf resource
     */
    private int getConfResource(String internalName, int defaultValue) {
        // Bundle.getInt returns 0 for a missing key, so an absent entry and an explicit 0 both
        // give the default. For example, a missing LOGO entry read with default 0 returns 0.
        if (this.bundle != null) {
            if (this.bundle.getInt(internalName) != 0) {
                return this.bundle.getInt(internalName);
            } else {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    /**
     * Gets the conf string.
     *
     * @param internalName the internal name
     * @param defaultValue the default value
     * @return the conf string
     */
    private String getConfString(String internalName, String defaultValue) {
        // A missing key or a non-string value gives null from the bundle, which is replaced by the
        // default.
        if (this.bundle != null) {
            if (this.bundle.getString(internalName) != null) {
                return this.bundle.getString(internalName);
            } else {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    /**
     * Gets the conf boolean.
     *
     * @param internalName the internal name
     * @param defaultValue the default value
     * @return the conf boolean
     */
    private boolean getConfBoolean(String internalName, boolean defaultValue) {
        // Unlike getConfResource, this checks containsKey, so a stored false is returned instead
        // of the default.
        if (this.bundle != null) {
            if (this.bundle.containsKey(internalName)) {
                return this.bundle.getBoolean(internalName);
            } else {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }

    /**
     * Gets the conf int.
     *
     * @param internalName the internal name
     * @param defaultValue the default value
     * @return the conf int
     */
    private int getConfInt(String internalName, int defaultValue) {
        // Checks containsKey as well, so an explicit 0, such as RATE_FIRST set to 0, is returned
        // rather than the default 10.
        if (this.bundle != null) {
            if (this.bundle.containsKey(internalName)) {
                return this.bundle.getInt(internalName);
            } else {
                return defaultValue;
            }
        } else {
            return defaultValue;
        }
    }
}
