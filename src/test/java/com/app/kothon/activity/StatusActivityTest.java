package com.app.kothon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.app.kothon.R;
import com.app.kothon.did.activities.ChooseDidActivity;
import com.calbelia.db.IAmLiveDataProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.data.ChatDatabase;
import app.dialer.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class StatusActivityTest {

    @Test
    public void freshLoginSavesTheProfileAndOpensHome() {
        Robolectric.setupContentProvider(IAmLiveDataProvider.class, "com.app.kothon");
        ChatDatabase.insertSettings(1, "+8801700000001", "BD", 0, "", "", "", "", "", "8801700000001", "pw", "", "", "",
                1, "", "", "", "", "1", "");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), StatusActivity.class).putExtra("isFreshLogin", true);
        StatusActivity screen = Robolectric.buildActivity(StatusActivity.class, start).setup().get();
        ((EditText) screen.findViewById(R.id.et_status_name)).setText("Asha");
        screen.findViewById(R.id.btn_status_next).performClick();
        PreferenceStore prefs = new PreferenceStore(screen);
        assertEquals("Asha", prefs.getString(screen.getString(R.string.profile__pref_profile_name)));
        assertTrue(prefs.getBoolean(screen.getString(R.string.splash_pref_is_already_login)));
        // the number's mode is chosen over the home screen
        assertEquals(ChooseDidActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(HomeScreenActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
