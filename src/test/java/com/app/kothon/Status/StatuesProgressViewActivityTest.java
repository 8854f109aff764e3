package com.app.kothon.Status;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.app.kothon.R;
import com.calbelia.db.IAmLiveDataProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import app.data.ChatDatabase;
import config.AppConfig;

/** A contact's text status is shown by the status viewer. */
@RunWith(RobolectricTestRunner.class)
public class StatuesProgressViewActivityTest {

    @Test
    public void contactsTextStatusIsShown() {
        String sender = "+8801700000002";
        Robolectric.setupContentProvider(IAmLiveDataProvider.class, "com.app.kothon");
        ChatDatabase.insertSettings(0, "", "", 0, "", "", "", "", "", "", "", "", "", "", 1, "", "", "", "", "0", "");
        ChatDatabase.saveSetting("setings_phoneNumber", "+8801700000001");
        ChatDatabase.saveGroupInfo("s1", "status", "", "", 2, sender, Collections.singletonList(sender), new ArrayList<>());
        ChatDatabase.saveMessage("st1", "{\"messageorfilepath\":\"Good morning\",\"appparam1\":\"-16776961\"}",
                AppConfig.clock.now(), 3, 0, 1, sender, "s1", 1, "", "", "", "", 0L, false, "", "", "", false);

        Activity viewer = Robolectric.buildActivity(StatuesProgressViewActivity.class, new Intent().putExtra("sender", sender)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Good morning", ((TextView) viewer.findViewById(R.id.status_text)).getText().toString());
    }
}
