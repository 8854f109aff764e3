/*
 * Checks where the splash screen sends the user, depending on flags and data stored through
 * PreferenceStore before the activity starts. Nothing is started during setup; advancing the main
 * looper clock by one second runs the delayed routing. A fresh install goes to the terms screen
 * and clears the stored country code. A logged-in user goes to home with the notification extras
 * passed on. An NID login goes to NIDActivity with the stored entry, or to terms when none is
 * stored.
 */
package com.app.kothon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.app.kothon.did.activities.NIDActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.dialer.PreferenceStore;
import app.model.CallerIdEntry;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    /**
     * A new instance per test, on the same application the activity runs in, so values put here
     * are in place before each launch.
     */
    private final PreferenceStore prefs = new PreferenceStore(RuntimeEnvironment.getApplication());

    private SplashScreenActivity runSplash() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Nothing is started yet at setup, so the routing waits on a delayed main-looper task.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        // Advances the looper clock by one second, which runs the tasks posted with a delay up to
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return splash;
    }

    @Test
    public void freshInstallOpensTermsAndResetsCountry() {
        prefs.putString("selectCountryCode", "880");
        SplashScreenActivity splash = runSplash();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TermsConditionsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertEquals("", prefs.getString("selectCountryCode"));
    }

    @Test
    public void loggedInOpensHomeWithNotificationExtras() {
        prefs.putBoolean(RuntimeEnvironment.getApplication().getString(com.app.kothon.R.string.splash_pref_is_already_login), true);
        prefs.putBoolean("NIDscreenlogin", true);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class)
                .putExtra("Notification", "hello").putExtra("Sender", "8801700000001").putExtra("IS_GROUP", true);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, start).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeScreenActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("8801700000001", next.getStringExtra("Sender"));
        assertTrue(next.getBooleanExtra("IS_GROUP", false));
        // Both login flags were set, yet home opens and the NID flag is cleared.
        assertFalse(prefs.getBoolean("NIDscreenlogin"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void nidLoginOpensNidScreenWithStoredEntry() {
        prefs.putBoolean("NIDscreenlogin", true);
        prefs.putString("DIDData", "{\"number\":\"09610000001\",\"city\":\"Dhaka\"}");
        SplashScreenActivity splash = runSplash();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(NIDActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("direction"));
        CallerIdEntry entry = next.getParcelableExtra("DIDData");
        assertEquals("09610000001", entry.getNumber());
        assertEquals("Dhaka", entry.getCity());
        // Unlike the other routes, the splash stays unfinished behind the NID screen.
        assertFalse(splash.isFinishing());
    }

    @Test
    public void nidLoginWithoutStoredEntryOpensTerms() {
        prefs.putBoolean("NIDscreenlogin", true);
        // An empty stored entry makes the NID route fall back to terms.
        prefs.putString("DIDData", "");
        SplashScreenActivity splash = runSplash();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TermsConditionsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
