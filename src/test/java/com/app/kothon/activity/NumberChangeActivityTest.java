/*
 * Walks the number change screen through picking a country and confirming the change. Clicking the
 * new-country row starts the zone picker, and the picked zone string is fed back as that request's
 * result and shown. The next button then starts the contacts-notify screen. A successful result
 * for request code 998 makes the activity start StatusActivity marked as a fresh login.
 */
package com.app.kothon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.app.kothon.R;
import com.calbelia.db.IAmLiveDataProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.ChatDatabase;

/** Changing the number: the new country comes from the zone picker; a confirmed code leads to the profile step. */
@RunWith(RobolectricTestRunner.class)
public class NumberChangeActivityTest {

    @Test
    public void pickedCountryIsShownAndAConfirmedCodeOpensTheProfileStep() {
        Robolectric.setupContentProvider(IAmLiveDataProvider.class, "com.app.kothon");
        // Written after the provider is registered and before the activity is built, so the row
        // exists when setup runs.
        ChatDatabase.insertSettings(0, "", "", 0, "", "", "", "", "", "", "", "", "", "", 1, "", "", "", "", "0", "");
        NumberChangeActivity change = Robolectric.buildActivity(NumberChangeActivity.class).setup().get();
        assertTrue(change.findViewById(R.id.ll_select_country_new).isShown());
        change.findViewById(R.id.ll_select_country_new).performClick();
        // Each getNextStartedActivity call removes the intent it returns, so later checks see only
        // what is started after this one.
        Intent pick = shadowOf(change).getNextStartedActivity();
        assertEquals(ZoneSelectActivity.class.getName(), pick.getComponent().getClassName());
        Intent zone = new Intent().putExtra(RuntimeEnvironment.getApplication().getString(R.string.zone_intent_zone), "Canada(+1)");
        // Delivering the result against the same intent routes it to the request code the activity
        // used for the zone picker.
        shadowOf(change).receiveResult(pick, Activity.RESULT_OK, zone);
        assertEquals("Canada(+1)", ((TextView) change.findViewById(R.id.tv_dialpad_select_country_new)).getText().toString());

        assertTrue(change.findViewById(R.id.tv_next).isShown());
        change.findViewById(R.id.tv_next).performClick();
        assertEquals(ChangeNumberNotifyContcatsActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        Intent otp = new Intent(change, PasswordActivity.class);
        // The test starts the code screen itself with request code 998, so the RESULT_OK below
        // reaches the activity's handler for that code with no data.
        change.startActivityForResult(otp, 998);
        shadowOf(change).receiveResult(shadowOf(change).getNextStartedActivity(), Activity.RESULT_OK, null);
        Intent profile = shadowOf(change).getNextStartedActivity();
        assertEquals(StatusActivity.class.getName(), profile.getComponent().getClassName());
        assertTrue(profile.getBooleanExtra("isFreshLogin", false));
    }
}
