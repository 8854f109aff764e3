/*
 * Robolectric tests of the home screen and the screens it opens, each run after a real sign-up
 * against a local signalling server. A test builds HomeScreenActivity, clicks a menu item or view,
 * and takes the next started intent from the shadow. It checks the intent's target class, then
 * builds that activity from the intent so a crash on start fails the test. The server and an
 * optional peer socket are per-test state, torn down in stop.
 */
package com.app.kothon.activity;

import static com.app.kothon.activity.AccountScreensTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.Backup.ChatBackUpActivity;
import com.app.kothon.Phonebook;
import com.app.kothon.R;
import com.app.kothon.Status.StatusSettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.Socket;
import java.util.List;

import app.calls.ServerLinkTest;
import app.chat.transfer.ContactSyncManager;
import server.SignallingServer;

/** The home screen and what its menus open, after a fresh sign-up through the screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenActivityTest {
    /**
     * Created and started fresh before every test, so no server state carries over between tests.
     */
    SignallingServer server;
    /**
     * Set only by the phonebook test, so the other tests leave it null.
     */
    Socket asha;

    @Before
    public void signUp() throws Exception {
        // Port 0 lets the system pick a free port, and getPort reports the port actually bound
        // once the server has started.
        server = new SignallingServer(0);
        server.start();
        Context app = RuntimeEnvironment.getApplication();
        // Runs before signUp and is handed the bound port, so the sign-up screens reach this
        // test's server.
        AccountScreensTest.install(app, server.getPort());
        AccountScreensTest.signUp(server, "secret");
    }

    @After
    public void stop() throws Exception {
        // A fresh instance is created only to call reset, so the state it clears outlives any
        // single manager instance.
        new ContactSyncManager().reset();
        // Guards the tests that never connect a peer.
        if (asha != null) {
            asha.close();
        }
        server.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void menuOpensTheListsThatHangOffHome() {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        // items and screens are parallel arrays, so items[i] must open screens[i]; index 0, new
        // chat, must open AllContactsActivity.
        int[] items = {R.id.home_new_chat, R.id.home_favourites, R.id.home_starred, R.id.home_status_privacy};
        Class<?>[] screens = {AllContactsActivity.class, FavoriteContactsActivity.class, StarredMessagesListActivity.class,
                StatusSettingsActivity.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(home).clickMenuItem(items[i]);
            Intent open = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), open.getComponent().getClassName());
            // Building from the captured intent starts the screen with whatever extras home put in
            // it; the cast is unchecked because the array holds Class<?>.
            Robolectric.buildActivity((Class<Activity>) screens[i], open).setup();
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void settingsIconOpensTheChatSettingsAndEachOfTheirScreens() {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        // isShown also requires every ancestor to be visible, so this checks that the user can
        // actually see the icon.
        assertTrue(home.findViewById(R.id.home_setting).isShown());
        home.findViewById(R.id.home_setting).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        // Parallel to screens in the same way as the home menu arrays; row 3, chatbackup, must
        // open ChatBackUpActivity.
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
    public void phonebookAllowedWhenHomeAsksFillsTheContactsTabAndTheChatPickers() throws Exception {
        // Two phonebook entries with local-format numbers, installed before the contacts
        // permission is granted.
        Phonebook.installNotAllowed("Asha", "01700-000002", "Chandra", "01800-000004");
        // Only Asha connects, in international form, which is why the group picker below finds one
        // user while the chat picker lists both entries.
        asha = ServerLinkTest.peer(server, "+8801700000002");
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        home.findViewById(R.id.tab_contacts).performClick();
        TextView none = home.findViewById(R.id.tv_nocontacts);
        // Before the permission is answered, the contacts tab shows the not-available text instead
        // of a list.
        assertEquals(home.getString(R.string.contacts_permission_not_available), none.getText().toString());
        // this Android never grants the old storage permission
        List<String> asked = AccountScreensTest.answer(home, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Both requests must appear among what home asked for, whatever order they came in.
        assertTrue(asked.contains(Manifest.permission.READ_CONTACTS) && asked.contains(Manifest.permission.POST_NOTIFICATIONS));
        ListView contacts = home.findViewById(R.id.lv_contacts);
        // The list fills asynchronously after the grant, so the test polls until both phonebook
        // entries arrive.
        await(() -> contacts.getAdapter() != null && contacts.getAdapter().getCount() == 2);
        // the chat pickers: a new chat offers the phonebook, a new group its user
        shadowOf(home).clickMenuItem(R.id.home_new_chat);
        AllContactsActivity chat = Robolectric.buildActivity(AllContactsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(2, ((ListView) chat.findViewById(R.id.lv_contacts)).getAdapter().getCount());
        shadowOf(home).clickMenuItem(R.id.home_new_group);
        GetMultipleContactsActivity group = Robolectric.buildActivity(GetMultipleContactsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView people = group.findViewById(R.id.contactRecyclerView);
        // One item, because Chandra never connected to the server.
        assertEquals(1, people.getAdapter().getItemCount());
        assertEquals("Asha", ((TextView) people.getChildAt(0).findViewById(R.id.app_contact_name_tv)).getText().toString());
        // all that this Android grants is granted, so home asks for nothing at its next start
        assertNull(shadowOf(Robolectric.buildActivity(HomeScreenActivity.class).setup().get()).getNextStartedActivity());
    }

    @Test
    public void callsMenuOpensOnItsButtonAndItsAddOpensANewContact() {
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        // The add button stays hidden until the recents button opens the calls menu.
        assertFalse(home.findViewById(R.id.contact_add).isShown());
        home.findViewById(R.id.iv_recents_contact).performClick();
        assertTrue(home.findViewById(R.id.contact_add).isShown());
        home.findViewById(R.id.contact_add).performClick();
        // ACTION_INSERT is the platform intent for adding a new contact, so only the action is
        // checked, not a component.
        assertEquals(Intent.ACTION_INSERT, shadowOf(home).getNextStartedActivity().getAction());
    }
}
