/*
 * Sets a phone's storage and media state, starts the promotion server from stubs on local port
 * 18080, then launches the home and lets the main looper run about two seconds so late replies
 * land. It then prints the visible view tree and renders the decor view to a PNG. The server is
 * stopped in finally even if the launch times out.
 */
package com.melberen.plumberland;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melberen.iapplibrary.IAppHPActivity;
import com.melberen.promoserver.PromoServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;

/**
 * The start (README): the program as its host launches it, with the promotion server stand-in running;
 * prints the visible views of the screen it reaches and saves its picture to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // a phone's part: external storage mounted, and the raw sounds' lengths for the media player
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The lambda ignores its data source, so every sound reports 60000 ms of length and no
        // preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        PromoServer server = PromoServer.start(18080);
        try {
            IAppHPActivity home = AppTestSupport.startHome();
            long until = System.currentTimeMillis() + 2000;
            // The condition only turns true once two seconds have passed, so the loop idles the
            // main looper that long and the 5000 ms limit is not reached.
            AppTestSupport.waitFor(() -> System.currentTimeMillis() > until, 5000);
            View root = home.getWindow().getDecorView();
            print(root, "");
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(picture));
            // The path is relative to the working directory, so the target folder must already
            // exist.
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("picture: target/start.png");
        } finally {
            server.stop();
        }
    }

    private static void print(View v, String indent) {
        // Returning here skips a hidden view's whole subtree, not just the view itself.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id (View.NO_ID is -1) print a blank name.
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + " " + id + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
