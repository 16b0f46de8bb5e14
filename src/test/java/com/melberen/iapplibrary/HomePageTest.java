package com.melberen.iapplibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.melberen.dp.MainActivityTimer;
import com.melberen.iapplibrary.logic.CrossPromotionData;
import com.melberen.iapplibrary.logic.UpdateData;
import com.melberen.iapplibrary.managers.CacheManager;
import com.melberen.iapplibrary.managers.CrossPromotionDataManager;
import com.melberen.iapplibrary.managers.RingDataManager;
import com.melberen.iapplibrary.managers.UpdateDataManager;
import com.melberen.plumberland.AppTestSupport;
import com.melberen.promoserver.PromoServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/** The home page, news and game-base jobs against the promotion server stand-in, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

    private static final String CP1_TEXT = "Try Goose Run, our new free game!";
    private static final String GOOSE_RUN = "market://details?id=com.melberen.gooserun";

    private PromoServer server;

    /**
     * Fresh singletons, a phone with external storage, music and the ads choice made, the settings
     * IAppHPActivity.onCreate takes from the manifest (for activities started without the home), the server.
     */
    @Before
    public void setUp() throws Exception {
        // Every media player reports a 200 ms length.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(200, 0));
        AppTestSupport.freshRequestQueue();
        // Mounted storage, so the news files under ian/ can be written and read.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A consent choice already made, so no consent form shows.
        ConsentInformation.getInstance(app()).setConsentStatus(ConsentStatus.PERSONALIZED);
        CacheManager.getInstance().clearAll();
        // No update or promotion data kept, as on a first start.
        seed(-1);
        // Port 18080 here, in PromoServer.start below and in unreachableServer must agree.
        IAppHPActivity.appServerName = "http://127.0.0.1:18080/cp20";
        IAppHPActivity.applicationId = "plumberland";
        IAppHPActivity.enableRing = true;
        // The rate dialog comes at action 10 and then by the rate_next count of 50, as
        // rateThresholds shows.
        IAppHPActivity.rateFirst = 10;
        IAppHPActivity.rateNext = 50;
        IAppHPActivity.rateTitle = R.string.rate_title;
        IAppHPActivity.rateMessage = R.string.rate_message;
        IAppHPActivity.rateYes = R.string.rate_yes;
        IAppHPActivity.rateLater = R.string.rate_later;
        IAppHPActivity.rateNever = R.string.rate_never;
        IAppHPActivity.rateUri = "market://details?id=com.melberen.plumberland";
        // Started last, once the settings the app reads are in place.
        server = PromoServer.start(18080);
    }

    @After
    public void tearDown() {
        // Null when a test has stopped the server itself.
        if (server != null) {
            server.stop();
        }
    }

    /** The update counter at the given runs (-1: none kept yet) and the promotion codes already answered. */
    private static void seed(int runs, String... seen) {
        UpdateData update = new UpdateData();
        // Each incnExec adds one run; runs of 0 keep a counter at 0, unlike -1.
        for (int i = 0; i < runs; i++) {
            update.incnExec();
        }
        CrossPromotionData cp = new CrossPromotionData();
        for (String code : seen) {
            cp.addCpCode(code);
        }
        // -1 clears both records, so the app sees no counter and no answered codes.
        UpdateDataManager.getInstance(app()).setUpdateData(runs < 0 ? null : update);
        CrossPromotionDataManager.getInstance(app()).setCrossPromotionData(runs < 0 ? null : cp);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A file of the news folder on external storage (n.dat, the lock file plumberland2). */
    private static File ian(String name) {
        return new File(Environment.getExternalStorageDirectory(), "ian/" + name);
    }

    private static void writeIan(String name, String text) throws Exception {
        // The ian folder may not exist yet; Files.write does not create it.
        ian(name).getParentFile().mkdirs();
        Files.write(ian(name).toPath(), text.getBytes());
    }

    /** Waits for a dialog other than the one given (null: any). */
    private static AlertDialog nextDialog(AlertDialog previous) {
        // getLatestAlertDialog keeps returning the last dialog, so a new one is told apart from
        // the one given; waits up to 15 s.
        AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog() != previous, 15000);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps a dialog's button; its listener runs from the main looper. */
    private static void answer(AlertDialog d, int button) {
        d.getButton(button).performClick();
        // Idling runs what the click posted before the checks that follow.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(AlertDialog d) {
        return shadowOf(d).getMessage().toString();
    }

    private static List<Notification> notifications() {
        return shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    private static String title(Notification n) {
        return n.extras.getCharSequence(Notification.EXTRA_TITLE).toString();
    }

    private static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Text of the given views in each row of a list, joined by spaces. */
    private static List<String> rows(ListView list, int... ids) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView builds a fresh row each time, filled from the adapter.
            View row = adapter.getView(i, null, list);
            StringBuilder text = new StringBuilder();
            for (int id : ids) {
                // A space goes only between parts: title "A" and link "Free" give "A Free".
                text.append(text.length() > 0 ? " " : "").append(((TextView) row.findViewById(id)).getText());
            }
            rows.add(text.toString());
        }
        return rows;
    }

    private static boolean listShown(ListView list) {
        // Shown means an adapter, a visible list, and the parent's first child not visible; an
        // adapter alone is not enough.
        return list.getAdapter() != null && list.getVisibility() == View.VISIBLE
                && ((ViewGroup) list.getParent()).getChildAt(0).getVisibility() != View.VISIBLE;
    }

    private static PackageInfo appPackage() {
        // The internal, mutable package info: changes to versionCode and meta-data reach what the
        // app reads later.
        return shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName());
    }

    /** Sets an integer meta-data of the home, as the manifest would. */
    private static void homeSetting(String name, int value) {
        for (ActivityInfo a : appPackage().activities) {
            if (a.name.equals(IAppHPActivity.class.getName())) {
                // The home's metaData bundle must exist, or this throws a NullPointerException.
                a.metaData.putInt(name, value);
            }
        }
    }

    /** Runs n actions; returns the actions at which the rate dialog showed, each answered with the button. */
    private static List<Integer> rateDialogsIn(IAppActivity game, int n, int button) {
        List<Integer> at = new ArrayList<>();
        for (int i = 1; i <= n; i++) {
            // A dialog counts as shown at action i, from 1, when the shown-dialog list grew during
            // that checkRate.
            int shown = ShadowDialog.getShownDialogs().size();
            game.checkRate();
            if (ShadowDialog.getShownDialogs().size() > shown) {
                at.add(i);
                answer((AlertDialog) ShadowDialog.getLatestDialog(), button);
            }
        }
        return at;
    }

    /** Job 1: the list from the server, installed games last; a tap opens the link; back; again from the quit overlay. */
    @Test
    public void moreGamesFromHomeAndQuitOverlay() {
        IAppHPActivity home = AppTestSupport.startHome();
        MediaPlayer music = ReflectionHelpers.getField(home, "bgrHomeMusic");
        ViewAnimator animator = home.findViewById(R.id.mainAnimation);
        ListView list = home.findViewById(android.R.id.list);
        home.findViewById(R.id.HomeButtonMoreGames).performClick();
        // Child 1 of the animator is the more-games page; the home music pauses there.
        assertEquals(1, animator.getDisplayedChild());
        assertFalse(music.isPlaying());
        AppTestSupport.waitFor(() -> listShown(list), 10000);
        // Installed games come last, with INSTALLED where the price would be.
        List<String> games = Arrays.asList("Goose Run Free", "Color Drops $0.99", "Plumber Land INSTALLED");
        assertEquals(games, rows(list, R.id.txtMoreGame, R.id.lnkMoreGame));
        // Row 1 is the second game; its store link is started.
        shadowOf(list).performItemClick(1);
        assertEquals("market://details?id=com.melberen.colordrops", nextStarted().getDataString());

        // Back from the list returns to child 0 and restarts the music.
        home.onBackPressed();
        assertEquals(0, animator.getDisplayedChild());
        assertTrue(music.isPlaying());

        // A second back from the home opens the quit overlay, whose more-games button leaves it
        // for the list.
        home.onBackPressed();
        home.findViewById(R.id.quit_moregames).performClick();
        assertNull(home.findViewById(R.id.quit_yes));
        assertEquals(1, animator.getDisplayedChild());
        // The list loaded on the first open is shown again without waiting.
        assertTrue("kept from the first open", listShown(list));
        assertEquals(games, rows(list, R.id.txtMoreGame, R.id.lnkMoreGame));
    }

    /** Job 2: the first home-page game shows on HomeButtonMG once its image is there; a tap opens its link. */
    @Test
    public void moreGamesBannerOpensItsGame() {
        IAppHPActivity home = AppTestSupport.startHome();
        ImageView banner = home.findViewById(R.id.HomeButtonMG);
        // The banner counts only once visible with its image loaded.
        AppTestSupport.waitFor(() -> banner.getVisibility() == View.VISIBLE && banner.getDrawable() != null, 10000);
        banner.performClick();
        assertEquals(GOOSE_RUN, nextStarted().getDataString());
    }

    /**
     * Job 3: at the first start (version 1, server 2, news unread: code 3) the update notification, which
     * opens NotificationResponse, and the update alert; when the game comes back (restart, code 2) no second
     * notification, and this run gets the cross promotion instead, relayed to the game as the home is paused.
     */
    @Test
    public void newsCountAtStartAndOnRestart() {
        ActivityController<IAppHPActivity> home = AppTestSupport.startHomeController();
        // With version 1 against the server's 2 and news unread, code 3 brings the update alert
        // and notification.
        AlertDialog alert = nextDialog(null);
        assertEquals(app().getString(R.string.update_alert_title), shadowOf(alert).getTitle());
        Notification update = notifications().get(0);
        assertEquals(app().getString(R.string.title_newVersion), title(update));
        assertEquals(NotificationResponse.class.getName(),
                shadowOf(update.contentIntent).getSavedIntent().getComponent().getClassName());
        // The update notification also creates the lock file plumberland2.
        assertTrue(ian("plumberland2").exists());

        // Cleared so the final check sees only notifications from the restart.
        app().getSystemService(NotificationManager.class).cancelAll();
        home.get().findViewById(R.id.HomeButtonPlay2).performClick();
        // The home is paused and stopped before the game starts, as on a device.
        home.pause().stop();
        // The game may be started after some delay, so it is waited for.
        AppTestSupport.waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null, 5000);
        ActivityController<MainActivityTimer> game = Robolectric.buildActivity(MainActivityTimer.class, nextStarted()).setup();
        // The game's restart is what brings code 2 and the promotion.
        game.pause().stop().restart().start().resume();
        AlertDialog cp = nextDialog(alert);
        assertEquals(CP1_TEXT, message(cp));
        assertTrue(shadowOf(cp).getCustomTitleView() instanceof ImageView);
        // Code 2 with the lock file in place posts no second notification.
        assertTrue(notifications().isEmpty());
    }

    /**
     * Job 4: the cross promotion on the home: icon as title and text; yes opens the link and records the code.
     * (Relayed to the game while the home is paused: newsCountAtStartAndOnRestart.)
     */
    @Test
    public void crossPromotionYesOpensLinkAndIsRecorded() {
        // One run counted: this start gets the promotion, not the update alert.
        seed(1);
        AppTestSupport.startHome();
        AlertDialog cp = nextDialog(null);
        assertEquals(CP1_TEXT, message(cp));
        assertTrue(shadowOf(cp).getCustomTitleView() instanceof ImageView);
        answer(cp, DialogInterface.BUTTON_POSITIVE);
        assertEquals(GOOSE_RUN, nextStarted().getDataString());
        // Yes stores the answered code, so it is not offered again.
        assertEquals("CP1", CrossPromotionDataManager.getInstance().getCrossPromotionData().getCpCodesAsString());
    }

    /**
     * Job 5: a start with news after the last date posts the news notification; its intent opens the news list
     * (every news item the server has), with title, date and text; a tap opens the link.
     */
    @Test
    public void newsListFromTheNewsNotification() throws Exception {
        // Version 2, matching the server, leaves no update to offer.
        appPackage().versionCode = 2;
        // A last read date older than the server's news: the news are unread.
        writeIan("n.dat", "2024-04-01");
        AppTestSupport.startHome();
        AppTestSupport.waitFor(() -> !notifications().isEmpty(), 10000);
        Intent open = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        // The notification's intent is started by hand; Robolectric does not follow it.
        NotificationResponse news = Robolectric.buildActivity(NotificationResponse.class, open).setup().get();
        ListView list = news.getListView();
        AppTestSupport.waitFor(() -> listShown(list), 10000);
        assertEquals(Arrays.asList("New levels 01/03/2024 Twenty new time-mode levels are waiting for you.",
                "Goose Run is out 15/06/2024 Our new game is free on the store."),
                rows(list, R.id.txtTitolo, R.id.txtData, R.id.txtTesto));
        shadowOf(list).performItemClick(1);
        // Row 1 opens the second news item's link.
        assertEquals("http://www.studio.example/news/2", nextStarted().getDataString());
    }

    /** Job 6: loadNextRing shows the banner ring, then the next one full screen; the run and ring are remembered. */
    @Test
    public void ringBannerThenFullScreen() {
        MainActivityTimer game = Robolectric.buildActivity(MainActivityTimer.class).setup().get();
        game.loadNextRing(1, "1");
        AlertDialog banner = nextDialog(null);
        assertEquals("Goose Run: run, jump, honk!", message(banner));
        answer(banner, DialogInterface.BUTTON_POSITIVE);
        assertEquals(GOOSE_RUN, nextStarted().getDataString());
        RingDataManager rings = RingDataManager.getInstance(game);
        // Each shown ring adds one to n_exec and stores its package as last_visit.
        assertEquals(2, rings.readPreferences("n_exec", 0));
        assertEquals("com.melberen.gooserun", rings.readPreferences("last_visit", ""));

        game.loadNextRing(1, "1");
        AppTestSupport.waitFor(() -> game.findViewById(R.id.text_ring) != null, 10000);
        TextView text = game.findViewById(R.id.text_ring);
        assertEquals("Color Drops: a puzzle of colours.", text.getText().toString());
        text.performClick();
        assertEquals("market://details?id=com.melberen.colordrops", nextStarted().getDataString());
        ViewGroup overlay = (ViewGroup) text.getParent();
        // The overlay's last child closes it.
        overlay.getChildAt(overlay.getChildCount() - 1).performClick();
        assertNull(game.findViewById(R.id.text_ring));
        assertEquals(3, rings.readPreferences("n_exec", 0));
        assertEquals("com.melberen.colordrops", rings.readPreferences("last_visit", ""));
    }

    /** Job 7: the rate dialog at the rate_first action; yes opens the store and it never shows again. */
    @Test
    public void rateDialogYesOpensStoreForGood() {
        MainActivityTimer game = Robolectric.buildActivity(MainActivityTimer.class).setup().get();
        // Only one dialog in the first 10 actions, at the 10th.
        assertEquals(Arrays.asList(10), rateDialogsIn(game, 10, DialogInterface.BUTTON_POSITIVE));
        assertEquals(app().getString(R.string.rate_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals(IAppHPActivity.rateUri, nextStarted().getDataString());
        // A new activity reads the stored answer: after yes, 200 actions bring no dialog.
        game = Robolectric.buildActivity(MainActivityTimer.class).setup().get();
        assertEquals(new ArrayList<>(), rateDialogsIn(game, 200, DialogInterface.BUTTON_POSITIVE));
    }

    /** Yes on a device with no app for the store link: nothing opens and the game goes on. */
    @Test
    public void rateDialogYesWithoutAStoreApp() {
        // With this set, an intent no installed activity resolves throws ActivityNotFoundException
        // instead of being recorded; reaching the last check shows the game survives the yes.
        shadowOf(app()).checkActivities(true);
        MainActivityTimer game = Robolectric.buildActivity(MainActivityTimer.class).setup().get();
        assertEquals(Arrays.asList(10), rateDialogsIn(game, 10, DialogInterface.BUTTON_POSITIVE));
        assertNull(nextStarted());
    }

    /** Job 8: without the server the home opens, the more-games list shows empty (and is asked for again), nothing else shows. */
    @Test
    public void homeWithoutServer() {
        server.stop();
        // Nulled so tearDown does not stop it twice.
        server = null;
        IAppHPActivity home = AppTestSupport.startHome();
        ListView list = home.findViewById(android.R.id.list);
        // Opened twice: each open asks the server again and still ends with an empty list.
        for (int open = 0; open < 2; open++) {
            home.findViewById(R.id.HomeButtonMoreGames).performClick();
            // Right after the tap the list is still loading.
            assertFalse(listShown(list));
            AppTestSupport.waitFor(() -> listShown(list), 10000);
            assertEquals(0, list.getAdapter().getCount());
            home.onBackPressed();
        }
        assertEquals(View.GONE, home.findViewById(R.id.HomeButtonMG).getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(notifications().isEmpty());
    }

    /** A news count reply that signals an update but carries no link: yes on the update alert opens nothing. */
    @Test
    public void updateAlertWithoutALink() {
        server.stop();
        server = null;
        IAppHPActivity home = AppTestSupport.startHome();
        // The update code without a link, delivered directly.
        home.onNewsCountReceived(new Vector<>(Arrays.asList("2")));
        AlertDialog alert = nextDialog(null);
        assertEquals(app().getString(R.string.update_alert_title), shadowOf(alert).getTitle());
        answer(alert, DialogInterface.BUTTON_POSITIVE);
        assertNull(nextStarted());
    }

    // The rules the jobs rest on: news-count codes, update frequency, promotion codes, rating, no server.

    /** Up to date (version 2): code 0 (no news after the last date) only loads the promotion; code 1 posts the news notification. */
    @Test
    public void newsCodesZeroAndOne() throws Exception {
        appPackage().versionCode = 2;
        // A last date after all the server's news: code 0.
        writeIan("n.dat", "2099-01-01");
        AppTestSupport.startHome();
        assertEquals(CP1_TEXT, message(nextDialog(null)));
        assertTrue(notifications().isEmpty());

        writeIan("n.dat", "2024-04-01");
        // The broadcast the game sends on restart asks for the news count again, now with news
        // unread.
        LocalBroadcastManager.getInstance(app()).sendBroadcast(new Intent("on_restart_event"));
        AppTestSupport.waitFor(() -> !notifications().isEmpty(), 10000);
        assertEquals(app().getString(R.string.title), title(notifications().get(0)));
        // News alone does not create the lock file.
        assertFalse(ian("plumberland2").exists());
    }

    /**
     * Code 3 with the lock file posts the news notification, code 2 without it the update one; when the runs are
     * a multiple of update_alert_freq (default 2, then set to 3) but not of twice it, the update alert follows an
     * empty promotion.
     */
    @Test
    public void updateLockAndAlertFrequency() throws Exception {
        // The lock file turns code 3 into a news notification.
        writeIan("plumberland2", "x");
        // Two runs and both promotions answered: 2 is a multiple of the frequency 2 but not of 4,
        // and the promotion is empty, so the alert follows.
        seed(2, "CP1", "CP2");
        AppTestSupport.startHome();
        AlertDialog alert = nextDialog(null);
        assertEquals(app().getString(R.string.update_alert_title), shadowOf(alert).getTitle());
        assertEquals("code 3, locked: news", app().getString(R.string.title), title(notifications().get(0)));

        ian("plumberland2").delete();
        writeIan("n.dat", "2099-01-01");
        // Cleared so get(0) below is this start's notification.
        app().getSystemService(NotificationManager.class).cancelAll();
        // Frequency 3 with run 3: a multiple of 3 but not of 6.
        homeSetting("update_alert_freq", 3);
        seed(3, "CP1", "CP2");
        AppTestSupport.startHome();
        assertEquals(app().getString(R.string.update_alert_title), shadowOf(nextDialog(alert)).getTitle());
        assertEquals("code 2: update", app().getString(R.string.title_newVersion), title(notifications().get(0)));
        // The update notification creates the lock file again.
        assertTrue(ian("plumberland2").exists());
    }

    /**
     * Cold starts (nothing in memory, the counters only in the app's files) alternate per update_alert_freq (2):
     * the update alert at run 0, then the cross promotions; no records the code, which is not offered again
     * (the next one has no icon: its title).
     */
    @Test
    public void coldStartsAlternateTheUpdateAlertAndThePromotions() throws Exception {
        ActivityController<IAppHPActivity> home = AppTestSupport.startHomeController();
        AlertDialog alert = nextDialog(null);
        assertEquals(app().getString(R.string.update_alert_title), shadowOf(alert).getTitle());
        // Destroyed, as when the process ends.
        home.pause().stop().destroy();

        seed(-1); // a new process: nothing kept in memory
        home = AppTestSupport.startHomeController();
        // Second cold start: the counter has moved on and the first promotion shows.
        AlertDialog cp1 = nextDialog(alert);
        assertEquals(CP1_TEXT, message(cp1));
        answer(cp1, DialogInterface.BUTTON_NEGATIVE);
        home.pause().stop().destroy();

        seed(-1);
        AppTestSupport.startHome();
        AlertDialog cp2 = nextDialog(cp1);
        // The second promotion has no icon, so its name is the title.
        assertEquals("Color Drops", shadowOf(cp2).getTitle());
        assertEquals("Mix the colours in Color Drops.", message(cp2));
        answer(cp2, DialogInterface.BUTTON_NEGATIVE);
        // Reread from storage: memory was cleared by seed, so only the file shows what no
        // recorded.
        CrossPromotionDataManager.getInstance().loadFromStorage();
        assertEquals("CP1,CP2", CrossPromotionDataManager.getInstance().getCrossPromotionData().getCpCodesAsString());
        // No opens nothing.
        assertNull(nextStarted());
    }

    /** The rate dialog at rate_first, rate_next and twice rate_next actions; later goes on, never stops it for good. */
    @Test
    public void rateThresholds() {
        MainActivityTimer game = Robolectric.buildActivity(MainActivityTimer.class).setup().get();
        // Later keeps the dialog coming: at 10, 50, 100 and 149 in the first 149 actions.
        assertEquals(Arrays.asList(10, 50, 100, 149), rateDialogsIn(game, 149, DialogInterface.BUTTON_NEGATIVE));
        // The count carries on in the same game; the next dialog comes at the 49th further action
        // and is answered never.
        assertEquals(Arrays.asList(49), rateDialogsIn(game, 49, DialogInterface.BUTTON_NEUTRAL));
        game = Robolectric.buildActivity(MainActivityTimer.class).setup().get();
        // A new activity after never: 200 actions bring nothing.
        assertEquals(new ArrayList<>(), rateDialogsIn(game, 200, DialogInterface.BUTTON_NEUTRAL));
    }

    /** A reply that is not XML, then no server: the news list shows empty, the ring shows nothing but the run is counted. */
    @Test
    public void unreachableServer() throws Exception {
        server.stop();
        server = null;
        // The same port, so the app's server address now reaches a server that answers plain text.
        HttpServer notXml = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
        notXml.createContext("/", ex -> {
            // Length 4 matches the four bytes written.
            ex.sendResponseHeaders(200, 4);
            ex.getResponseBody().write("busy".getBytes());
            ex.close();
        });
        notXml.start();
        // The non-XML reply leaves an empty list, not a failure.
        ListView busy = Robolectric.buildActivity(NotificationResponse.class).setup().get().getListView();
        AppTestSupport.waitFor(() -> listShown(busy), 10000);
        assertEquals(0, busy.getAdapter().getCount());
        // 0 stops at once, so the next request finds nothing listening.
        notXml.stop(0);

        NotificationResponse news = Robolectric.buildActivity(NotificationResponse.class).setup().get();
        ListView list = news.getListView();
        AppTestSupport.waitFor(() -> listShown(list), 10000);
        assertEquals(0, list.getAdapter().getCount());

        MainActivityTimer game = Robolectric.buildActivity(MainActivityTimer.class).setup().get();
        game.loadNextRing(1, "1");
        RingDataManager rings = RingDataManager.getInstance(game);
        // The run is counted even though no ring could be loaded; the default of 1 means no count
        // kept.
        AppTestSupport.waitFor(() -> rings.readPreferences("n_exec", 1) == 2, 10000);
        // No visit is stored.
        assertEquals("", rings.readPreferences("last_visit", ""));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
