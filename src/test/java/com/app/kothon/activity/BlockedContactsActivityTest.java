package com.app.kothon.activity;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.kothon.R;
import com.calbelia.db.IAmLiveDataProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.data.ChatDatabase;

@RunWith(RobolectricTestRunner.class)
public class BlockedContactsActivityTest {

    @Test
    public void blockedNumberIsListedFromTheHomeScreen() {
        Robolectric.setupContentProvider(IAmLiveDataProvider.class, "com.app.kothon");
        ChatDatabase.insertSettings(1, "+8801700000001", "BD", 0, "", "", "", "", "", "8801700000001", "pw", "", "", "",
                1, "", "", "", "", "1", "");
        ContentValues blocked = new ContentValues();
        blocked.put("blocked_numbers", "+8801700000009");
        IAmLiveDataProvider.database.insert("iamlive_blocked_numbers", null, blocked);
        Robolectric.buildActivity(HomeScreenActivity.class).setup();
        BlockedContactsActivity screen = Robolectric.buildActivity(BlockedContactsActivity.class).setup().get();
        assertEquals(View.GONE, screen.findViewById(R.id.emptyView).getVisibility());
        RecyclerView list = screen.findViewById(R.id.chat_layout);
        assertEquals("+8801700000009", ((TextView) list.getChildAt(0).findViewById(R.id.text1)).getText().toString());
    }
}
