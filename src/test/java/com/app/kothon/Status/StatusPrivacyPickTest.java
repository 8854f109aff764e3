package com.app.kothon.Status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;

import com.app.kothon.R;
import com.calbelia.db.IAmLiveDataProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;

import app.data.ChatDatabase;

/** "Only share with": the contacts picked for the status privacy list are stored as its members. */
@RunWith(RobolectricTestRunner.class)
public class StatusPrivacyPickTest {

    @Test
    public void pickedContactsBecomeTheOnlyStatusViewers() {
        Robolectric.setupContentProvider(IAmLiveDataProvider.class, "com.app.kothon");
        ChatDatabase.insertSettings(0, "", "", 0, "", "", "", "", "", "", "", "", "", "", 1, "", "", "", "", "0", "");
        ArrayList<ContentValues> batch = new ArrayList<>();
        for (String number : Arrays.asList("+8801700000002", "+8801700000003")) {
            ContentValues contact = new ContentValues();
            contact.put("contact_id", number);
            contact.put("contact_name", "N" + number);
            contact.put("contact_number", number);
            contact.put("rawnumber", number);
            contact.put("isAppContact", 1);
            batch.add(contact);
        }
        ChatDatabase.resetContactsBatch(batch);

        StatusSettingsActivity settings = Robolectric.buildActivity(StatusSettingsActivity.class).setup().get();
        assertTrue(settings.binding.onlyShareWithRadio.isShown());
        settings.binding.onlyShareWithRadio.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(ShareStatusMultiSelectActivity.class, pick.intent).setup().get();
        ListView list = picker.findViewById(R.id.contact_list);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        picker.findViewById(R.id.button_addContacts).performClick();
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals(Arrays.asList("+8801700000003"), picked.getStringArrayListExtra("contactnumbers"));

        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        Cursor viewer = ChatDatabase.getContact("+8801700000003");
        viewer.moveToFirst();
        assertEquals(1, viewer.getInt(viewer.getColumnIndexOrThrow("contact_previous_status_selected_list")));
        Cursor other = ChatDatabase.getContact("+8801700000002");
        other.moveToFirst();
        assertEquals(0, other.getInt(other.getColumnIndexOrThrow("contact_isstatus_contact")));
    }
}
