package com.app.kothon.activity;

import static com.app.kothon.activity.AccountScreensTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.app.kothon.Phonebook;
import com.app.kothon.R;

import java.net.Socket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.calls.ServerLinkTest;
import app.chat.transfer.ContactSyncManager;
import config.AppConfig;
import server.ApiServer;
import server.SignallingServer;

/** The details of a phone contact who is not a user, from each screen that opens them, after a fresh sign-up. */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailsActivityTest {
    static final String CHANDRA = "+8801800000004";
    Application app = RuntimeEnvironment.getApplication();
    SignallingServer server;
    ApiServer api;

    @After
    public void stop() throws Exception {
        new ContactSyncManager().reset();
        server.stop();
        api.stop();
    }

    /** Checks the details screen that open starts, calls from it and returns the call screen's intent. */
    private Intent detailsCall(Intent open) {
        assertEquals(ContactDetailsActivity.class.getName(), open.getComponent().getClassName());
        Activity details = Robolectric.buildActivity(ContactDetailsActivity.class, open).setup().get();
        assertEquals("Chandra", ((TextView) details.findViewById(R.id.contact_details_name)).getText().toString());
        assertTrue(details.findViewById(R.id.contact_details_call).isShown());
        details.findViewById(R.id.contact_details_call).performClick();
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(PSTNCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(CHANDRA, call.getStringExtra("sDstMobNu"));
        return call;
    }

    private static View row(ListView list, int nameId, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView shown = row.findViewById(nameId);
            if (shown != null && shown.getText().toString().startsWith(name)) {
                return row;
            }
        }
        return null;
    }

    @Test
    public void detailsFromTheContactsTabAndTheCallLogShowTheContactAndCallIt() throws Exception {
        server = new SignallingServer(0);
        server.start();
        AccountScreensTest.install(app, server.getPort());
        Phonebook.install("Asha", "01700-000002", "Chandra", "01800-000004");
        Socket asha = ServerLinkTest.peer(server, "+8801700000002");
        AccountScreensTest.signUp(server, "secret");
        HomeScreenActivity home = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        api = new ApiServer(ApiServer.portOf(AppConfig.apiBaseUrl));
        api.start();
        CallPeerScreensTest.activateNumber(api, home);

        // the contacts tab (ContactsAdapter3): the contact's picture
        home.findViewById(R.id.tab_contacts).performClick();
        ListView contacts = home.findViewById(R.id.lv_contacts);
        await(() -> row(contacts, R.id.tv_contacts_name, "Chandra") != null);
        row(contacts, R.id.tv_contacts_name, "Chandra").findViewById(R.id.iv_contact_details).performClick();
        Intent call = detailsCall(shadowOf(home).getNextStartedActivity());

        // the call placed is in the call log (CallLogFragment): the caller's picture
        Robolectric.buildActivity(PSTNCallActivity.class, call).setup();
        HomeScreenActivity again = Robolectric.buildActivity(HomeScreenActivity.class).setup().get();
        ListView log = again.findViewById(R.id.lv_calllogs);
        await(() -> row(log, R.id.tv_call_logs_name, "Chandra") != null);
        row(log, R.id.tv_call_logs_name, "Chandra").findViewById(R.id.iv_call_logs).performClick();
        detailsCall(shadowOf(again).getNextStartedActivity());
        asha.close();
    }
}
