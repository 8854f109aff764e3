package com.app.kothon.activity;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;
import com.calbelia.db.IAmLiveDataProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A group message's info lists who read it, who only got it, and how many are still waiting. */
@RunWith(RobolectricTestRunner.class)
public class GroupMessageInfoActivityTest {

    private static void recipient(String number, long delivered, long read) {
        ContentValues row = new ContentValues();
        row.put("group_chat_chatid", "c1");
        row.put("group_chat_destination_number", number);
        row.put("group_chat_delivered_time", delivered);
        row.put("group_chat_read_time", read);
        IAmLiveDataProvider.database.insert("iamlive_groupchatinfo", null, row);
        ContentValues contact = new ContentValues();
        contact.put("contact_number", number);
        contact.put("contact_name", "n" + number);
        for (String column : new String[] {"contact_id", "rawnumber", "contactsusername", "contactstatus", "contactspicid",
                "contactsuserid", "contactsimagefilepath", "contactsthumbpath", "contact_sipusername", "contact_customsortorder"}) {
            contact.put(column, number);
        }
        IAmLiveDataProvider.database.insert("iamlive_contacts", null, contact);
    }

    @Test
    public void readDeliveredAndWaitingRecipientsAreToldApart() {
        Robolectric.setupContentProvider(IAmLiveDataProvider.class, "com.app.kothon");
        recipient("+8801700000002", 10, 20);
        recipient("+8801700000003", 10, 0);
        recipient("+8801700000004", 0, 0);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), GroupMessageInfoActivity.class)
                .putExtra("chatid", "c1").putExtra("messageText", "hello");
        GroupMessageInfoActivity info = Robolectric.buildActivity(GroupMessageInfoActivity.class, start).setup().get();
        assertEquals(1, ((RecyclerView) info.findViewById(R.id.messagereadlistview)).getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) info.findViewById(R.id.messagedeliverlistview)).getAdapter().getItemCount());
        assertEquals("1 Remaining", ((TextView) info.findViewById(R.id.remaining)).getText().toString());
        assertEquals("hello", ((TextView) info.findViewById(R.id.message)).getText().toString());
    }
}
