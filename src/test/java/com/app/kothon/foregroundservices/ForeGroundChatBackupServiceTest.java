/*
 * Starts the chat backup service under Robolectric with a title and description extra, then
 * follows its foreground notification's tap intent to EmptyActivity. The tap must carry
 * "chatbackupnotification" in its from extra, and the screen it opens must finish during setup.
 */
package com.app.kothon.foregroundservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import com.app.kothon.activity.EmptyActivity;
import com.calbelia.db.IAmLiveDataProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The backup service runs in the foreground with a notification whose tap opens the empty screen. */
@RunWith(RobolectricTestRunner.class)
public class ForeGroundChatBackupServiceTest {

    @Test
    public void backupNotificationOpensTheEmptyScreen() {
        // The provider is registered under the com.app.kothon authority before the service is
        // built, so it is in place when the service starts.
        Robolectric.setupContentProvider(IAmLiveDataProvider.class, "com.app.kothon");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ForeGroundChatBackupService.class)
                .putExtra("title", "Chat backup").putExtra("description", "Uploading");
        // startCommand(0, 1) passes no flags and start id 1, delivering the intent and its extras
        // to onStartCommand.
        ForeGroundChatBackupService service = Robolectric.buildService(ForeGroundChatBackupService.class, start).create().startCommand(0, 1).get();
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertEquals("Chat backup", shadowOf(shown).getContentTitle().toString());
        // getSavedIntent unwraps the PendingIntent into the intent it would send, so the tap is
        // checked without firing it.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(EmptyActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("chatbackupnotification", tap.getStringExtra("from"));
        assertTrue(Robolectric.buildActivity(EmptyActivity.class, tap).setup().get().isFinishing());
    }
}
