package com.melberen.plumberland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import com.melberen.iapplibrary.IAppHPActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeStartTest {

    @Test
    public void launcherGoesThroughTheSplashesToTheHomeWithBothPlayButtons() {
        // startHome has already waited for R.id.mainAnimation, so the home layout is in place.
        IAppHPActivity home = AppTestSupport.startHome();

        assertEquals(View.VISIBLE, home.findViewById(R.id.HomeButtonPlay).getVisibility());
        // game2_class_name is set, so the timed mode's button shows too
        assertEquals(View.VISIBLE, home.findViewById(R.id.HomeButtonPlay2).getVisibility());
        // Only its presence is checked, not its visibility.
        assertNotNull(home.findViewById(R.id.HomeButtonMoreGames));
        // its promotion requests may still be on their way: a finishing home shows no late dialog
        home.finish();
    }
}
