package com.vallemex.oilproject;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vallemex.oilproject.application.OMApp;
import com.vallemex.oilproject.ui.home.HomeActivity;
import com.vallemex.oilproject.ui.navigation.NavigationActivity;

import org.junit.Test;

import java.time.Duration;

public class StartTest extends AppTest {

    @Test
    public void laterStartShowsSplashThenOpensHome() {
        assertTrue(app() instanceof OMApp);
        app().getSharedPreferences(app().getPackageName() + "_preferences", 0).edit()
                .putBoolean("is_first_into_this_app", false).putBoolean("agree", true).commit();
        NavigationActivity start = launch(NavigationActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        nextStarted(start, HomeActivity.class);
    }
}
