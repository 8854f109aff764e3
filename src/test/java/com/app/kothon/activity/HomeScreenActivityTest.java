package com.app.kothon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.kothon.Backup.ChatBackUpActivity;
import com.app.kothon.R;
import com.app.kothon.Status.StatusSettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.chat.transfer.ContactSyncManager;
import server.SignallingServer;

/** The home screen and what its menus open, after a fresh sign-up through the screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenActivityTest {
    SignallingServer server;

    @Before
    public void signUp() throws Exception {
        server = new SignallingServer(0);
        server.start();
        Context app = RuntimeEnvironment.getApplication();
        AccountScreensTest.install(app, server.getPort());
        AccountScreensTest.signUp(server, "secret");
    }

    @After
    public void stop() throws Exception {
        new ContactSyncManager().reset();
        server.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void menuOpensTheListsThatHangOffHome() {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        int[] items = {R.id.home_new_chat, R.id.home_favourites, R.id.home_starred, R.id.home_status_privacy};
        Class<?>[] screens = {AllContactsActivity.class, FavoriteContactsActivity.class, StarredMessagesListActivity.class,
                StatusSettingsActivity.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(home).clickMenuItem(items[i]);
            Intent open = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), open.getComponent().getClassName());
            Robolectric.buildActivity((Class<Activity>) screens[i], open).setup();
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void settingsIconOpensTheChatSettingsAndEachOfTheirScreens() {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        assertTrue(home.findViewById(R.id.home_setting).isShown());
        home.findViewById(R.id.home_setting).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        int[] rows = {R.id.mediadownload, R.id.theme, R.id.storedata, R.id.chatbackup, R.id.change_number};
        Class<?>[] screens = {MediaDownloadActivity.class, ThemeActivity.class, StorageAndDataActivity.class, ChatBackUpActivity.class,
                NumberChangeActivity.class};
        for (int i = 0; i < rows.length; i++) {
            assertTrue(settings.findViewById(rows[i]).isShown());
            settings.findViewById(rows[i]).performClick();
            Intent row = shadowOf(settings).getNextStartedActivity();
            assertEquals(screens[i].getName(), row.getComponent().getClassName());
            Robolectric.buildActivity((Class<Activity>) screens[i], row).setup();
        }
    }

    @Test
    public void callsMenuOpensOnItsButtonAndItsAddOpensANewContact() {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        assertFalse(home.findViewById(R.id.contact_add).isShown());
        home.findViewById(R.id.iv_recents_contact).performClick();
        assertTrue(home.findViewById(R.id.contact_add).isShown());
        home.findViewById(R.id.contact_add).performClick();
        assertEquals(Intent.ACTION_INSERT, shadowOf(home).getNextStartedActivity().getAction());
    }
}
