/*
 * Hands the user-joined receiver a join with an empty name and checks that it records the context
 * in HomeScreenActivity.appContext and posts a notification whose text is the number in place of
 * the name.
 */
package com.app.kothon.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.app.kothon.activity.HomeScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CSUserJoinedTest {

    @Test
    public void joinedUserWithoutNameIsAnnouncedByNumber() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new CSUserJoined().onReceive(app, new Intent().putExtra("name", "").putExtra("number", "+8801700000002"));
        assertEquals(app, HomeScreenActivity.appContext);
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The notification is posted asynchronously, so the list is read again every 100 ms for up
        // to five seconds; get(0) throws if nothing was ever posted.
        for (int i = 0; i < 50 && shown.isEmpty(); i++) {
            Thread.sleep(100);
            shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        }
        assertEquals("+8801700000002", shadowOf(shown.get(0)).getContentText());
    }
}
