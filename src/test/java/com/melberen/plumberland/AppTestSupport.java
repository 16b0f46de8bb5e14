package com.melberen.plumberland;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.android.volley.RequestQueue;
import com.melberen.dp.gameview.GameView;

import com.melberen.iapplibrary.IAppHPActivity;
import com.melberen.iapplibrary.managers.CredentialsProviderManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared steps of the tests: launching the home page as Android does, and waiting on the main looper. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Runs the main looper until the condition holds (timers and Volley deliver there). */
    public static void waitFor(BooleanSupplier condition, long millis) {
        long deadline = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            // Tasks already due on the paused main looper run here. The sleep gives Volley's
            // network threads real time to answer.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets the game loop run, one 25 ms tick of the clock at a time, until done. */
    public static void play(BooleanSupplier done) {
        waitFor(() -> {
            // Each round moves the looper's clock on by 25 ms and sleeps 10 ms, so the 20 s limit
            // is wall time, not game time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            return done.getAsBoolean();
        }, 20000);
    }

    /** Gives the board its surface, playing the host's part as a device does. */
    public static GameView surface(GameView board) {
        // Only surfaceCreated is sent. The callbacks get no surfaceChanged, so they receive no
        // size from it.
        for (SurfaceHolder.Callback c : shadowOf(board).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(board.getHolder());
        }
        return board;
    }

    /** A finger down on a cell of the board (the model maps x to floor((x - t/2) / t), t = width / 8). */
    public static void tap(GameView board, int col, int row) {
        float t = board.getWidth() / 8f;
        // x = t * (col + 1) lands on the cell's centre. A width of 800 gives t = 100, col 2 gives
        // x = 300, and (300 - 50) / 100 = 2.5 floors to 2.
        board.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, t * (col + 1), t * (row + 1), 0));
    }

    /** Launches IAppHPActivity from the manifest's launcher intent and waits through the splash screens. */
    public static IAppHPActivity startHome() {
        return startHomeController().get();
    }

    /**
     * Volley's queue outlives a test: a request whose delivery was still queued on the main looper when a
     * test ended never finishes and holds back every later request to the same URL, and late replies would
     * reach the next test's screens. Each test stops the old queue and starts a new one.
     */
    public static void freshRequestQueue() {
        CredentialsProviderManager network = CredentialsProviderManager.getInstance(RuntimeEnvironment.getApplication());
        ((RequestQueue) ReflectionHelpers.getField(network, "queue")).stop();
        ReflectionHelpers.setField(network, "queue", null);
    }

    /** As startHome, keeping the controller that drives the home's lifecycle (pause, stop, ...). */
    public static ActivityController<IAppHPActivity> startHomeController() {
        freshRequestQueue();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<IAppHPActivity> home = Robolectric.buildActivity(IAppHPActivity.class, launch).setup();
        waitFor(() -> home.get().findViewById(R.id.mainAnimation) != null, 15000);
        return home;
    }
}
