package com.app.kothon.activity;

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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import app.data.ChatDatabase;
import app.dialer.FilePaths;

/** The contact pickers: group members, sharing a recording, forwarding a message. */
@RunWith(RobolectricTestRunner.class)
public class ContactPickersTest {
    private static final String MEMBER = "+8801700000002";
    private static final String OTHER = "+8801700000003";

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(IAmLiveDataProvider.class, "com.app.kothon");
        ChatDatabase.insertSettings(0, "", "", 0, "", "", "", "", "", "", "", "", "", "", 1, "", "", "", "", "0", "");
        ChatDatabase.saveSetting("setings_phoneNumber", "+8801700000001");
        ArrayList<ContentValues> batch = new ArrayList<>();
        for (String number : Arrays.asList(MEMBER, OTHER)) {
            ContentValues contact = new ContentValues();
            contact.put("contact_id", number);
            contact.put("contact_name", "N" + number);
            contact.put("contact_number", number);
            contact.put("rawnumber", number);
            contact.put("isAppContact", 1);
            batch.add(contact);
        }
        ChatDatabase.resetContactsBatch(batch);
    }

    private static void tapRow(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.contact_list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void groupPickerReturnsOnlyNewMembers() {
        Intent intent = new Intent().putExtra("uiaction", 2).putExtra("groupNumbers", new ArrayList<>(Collections.singletonList(MEMBER)));
        Activity picker = Robolectric.buildActivity(ShowAppContactsMultiSelectActivity.class, intent).setup().get();
        tapRow(picker, 0);
        tapRow(picker, 1);
        picker.findViewById(R.id.button_addContacts).performClick();
        ShadowActivity shadow = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(Collections.singletonList(OTHER), shadow.getResultIntent().getStringArrayListExtra("contactnumbers"));
    }

    @Test
    public void recordingIsSentToPickedContact() throws Exception {
        File recording = File.createTempFile("call", ".amr");
        new FileOutputStream(recording).close();
        Intent intent = new Intent().putExtra("shareFilePath", recording.getAbsolutePath());
        Activity picker = Robolectric.buildActivity(AppContactsActivity.class, intent).setup().get();
        tapRow(picker, 1);
        picker.findViewById(R.id.button_addContacts).performClick();
        assertTrue(picker.isFinishing());
        Cursor sent = null;
        for (int i = 0; i < 100 && (sent == null || sent.getCount() == 0); i++) {
            Thread.sleep(50);
            sent = ChatDatabase.queryChatMessages("destination_number", OTHER);
        }
        assertTrue(sent.moveToFirst());
        assertEquals(recording.getAbsolutePath(), sent.getString(sent.getColumnIndexOrThrow("upload_file_path")));
    }

    @Test
    public void forwardSendsTheMessageToThePickedGroupMarkedForwarded() {
        ChatDatabase.saveMessage("c1", "hello", 1000L, 0, 1, 0, MEMBER, "", 1, "", "", "", "", 0L, false, "", "", "", false);
        ChatDatabase.saveGroupInfo("g1", "Team", "friends", "", 0, MEMBER, Arrays.asList(MEMBER, OTHER), new ArrayList<>());
        Intent intent = new Intent().putExtra("uiaction", FilePaths.UI_ACTION_FORWARD).putExtra("chatid", "c1");
        Activity picker = Robolectric.buildActivity(ShowCORGMultiSelectActivity.class, intent).setup().get();
        tapRow(picker, 0);
        assertEquals("[{\"id\":\"g1\",\"type\":\"Group\"}]", ShowCORGMultiSelectActivity.selectedItems);
        picker.findViewById(R.id.button_addContacts).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Cursor sent = ChatDatabase.queryChatMessages("destination_groupid", "g1");
        assertTrue(sent.moveToFirst());
        assertEquals("hello", sent.getString(sent.getColumnIndexOrThrow("message")));
        assertEquals(1, sent.getInt(sent.getColumnIndexOrThrow("chatisforward")));
    }
}
