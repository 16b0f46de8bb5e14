package com.melberen.plumberland;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.melberen.iapplibrary.IAppHPActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Launches IAppHPActivity from the manifest's launcher intent and waits through the splash screens. */
    public static IAppHPActivity startHome() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        IAppHPActivity home = (IAppHPActivity) Robolectric.buildActivity(IAppHPActivity.class, launch).setup().get();
        waitFor(() -> home.findViewById(R.id.mainAnimation) != null, 15000);
        return home;
    }
}
