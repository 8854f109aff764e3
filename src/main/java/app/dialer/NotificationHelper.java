package app.dialer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Notifications the app shows outside a call screen; a tap opens the app. */
public class NotificationHelper {
    private static final String MISSED_CALLS_CHANNEL = "missed_calls";
    private static final String MESSAGES_CHANNEL = "messages";

    /**
     * A missed call from number (shown by name when there is one). title says which kind, for
     * example "MISSED AUDIO CALL". id 0 takes an id from the call id.
     */
    public static void showMissedCall(Context context, String number, String name, String callId, String title,
                                      String picturePath, int id) {
        String text = name == null || name.equals("") ? number : name;
        notify(context, MISSED_CALLS_CHANNEL, "Missed calls", android.R.drawable.sym_call_missed, title, text,
                null, picturePath, id != 0 ? id : callId.hashCode());
    }

    /** A message notification; an empty tag means none, and id 0 takes an id from the text. */
    public static void showNotification(Context context, String title, String message, String tag,
                                        String picturePath, int id) {
        notify(context, MESSAGES_CHANNEL, "Messages", android.R.drawable.stat_notify_chat, title, message,
                tag.equals("") ? null : tag, picturePath, id != 0 ? id : (title + message).hashCode());
    }

    private static void notify(Context context, String channelId, String channelName, int icon, String title, String text,
                               String tag, String picturePath, int id) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT));
        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true);
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (open != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_IMMUTABLE));
        }
        if (picturePath != null && !picturePath.equals("")) {
            Bitmap picture = BitmapFactory.decodeFile(picturePath);
            if (picture != null) {
                builder.setLargeIcon(picture);
            }
        }
        manager.notify(tag, id, builder.build());
    }
}
