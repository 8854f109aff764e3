/*
 * Posts missed-call, message and promotion notifications through one private notify. notify makes
 * a channel per sound on newer platforms, picks the screen a tap opens and attaches a picture.
 * showMessage first reads the mute and custom-tone rows and the tone preferences, and drops the
 * message when its chat is muted or is the one in openChat. Notification ids come from hashes of
 * the call id, the text or the chat, so a later notification with the same key replaces the
 * earlier one.
 */
package app.dialer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import app.calls.CallManager;
import app.chat.transfer.DataQueries;
import app.constants.MessageType;
import app.data.ChatDatabase;

import com.app.kothon.activity.HomeScreenActivity;

/** Notifications the app shows outside a call screen; a tap opens the app. */
public class NotificationHelper {
    /**
     * These are base channel ids; showMessage appends its sound to the messages id, which gives
     * each sound its own channel.
     */
    private static final String MISSED_CALLS_CHANNEL = "missed_calls";
    private static final String MESSAGES_CHANNEL = "messages";
    /** The chat on screen (a number or a group id): its messages raise no notification. */
    public static String openChat = "";

    /**
     * A missed call from number (shown by name when there is one). title says which kind, for
     * example "MISSED AUDIO CALL". id 0 takes an id from the call id.
     */
    public static void showMissedCall(Context context, String number, String name, String callId, String title,
                                      String picturePath, int id) {
        String text = name == null || name.equals("") ? number : name;
        // With id 0 the id is callId's hash, so two notices for the same call replace each other;
        // callId must then be non-null. A tap opens the launcher with no extras.
        notify(context, MISSED_CALLS_CHANNEL, "Missed calls", android.R.drawable.sym_call_missed, title, text,
                null, picturePath, id != 0 ? id : callId.hashCode(), Settings.System.DEFAULT_NOTIFICATION_URI, new Intent());
    }

    /** A message notification; an empty tag means none, and id 0 takes an id from the text. */
    public static void showNotification(Context context, String title, String message, String tag,
                                        String picturePath, int id) {
        // tag must not be null. With a tag, the notification is keyed by tag and id together, so
        // the same id under another tag shows separately.
        notify(context, MESSAGES_CHANNEL, "Messages", android.R.drawable.stat_notify_chat, title, message,
                tag.equals("") ? null : tag, picturePath, id != 0 ? id : (title + message).hashCode(),
                Settings.System.DEFAULT_NOTIFICATION_URI, new Intent());
    }

    /**
     * A message from number, in the group groupId ("" for none), shown by the sender's name; a tap opens
     * its chat through the launcher (during a call, over the call's screen). None while that chat is on
     * screen or muted (until its mute time); silent where only its sound is muted; else its custom tone,
     * the one picked in Tones, or the system's.
     */
    public static void showMessage(Context context, String number, String groupId, String text) {
        // A group message is keyed by the group id and a one-to-one message by the number; the
        // same key is used for the mute lookup, openChat and the notification id.
        boolean group = !groupId.equals("");
        String chat = group ? groupId : number;
        Cursor mute = DataQueries.queryByColumns(group ? "mute_notifications_groupid" : "mute_notifications_remoteid", chat,
                "mute_notifications_mutefor", MessageType.E_CHAT.ordinal());
        // a mute row holds until its mute time, or always when that is 0
        long until = mute.moveToFirst() ? mute.getLong(mute.getColumnIndexOrThrow("mute_notifications_mutetime")) : -1;
        // With no mute row, until is -1 and muting is false, so && skips the two reads below,
        // which the empty cursor could not answer. A row with time 0 mutes with no end.
        boolean muting = until == 0 || until > CallManager.getServerTime();
        boolean muted = muting && mute.getInt(mute.getColumnIndexOrThrow("mute_notifications_mute")) == 1;
        boolean silent = muting && mute.getInt(mute.getColumnIndexOrThrow("mute_notifications_mute_sound")) == 1;
        // The cursor is closed before the early return, so no path leaves it open.
        mute.close();
        if (muted || chat.equals(openChat)) {
            return;
        }
        PreferenceStore prefs = new PreferenceStore(context);
        Cursor custom = DataQueries.queryByFourKeys("custom_notification_remoteid", chat, "custom_notification_type", "chat");
        // The per-chat preference "chatTone"+chat is read only when the chat has a custom
        // notification row with a non-empty tone; otherwise tone stays 0.
        int tone = custom.moveToFirst() && !custom.getString(custom.getColumnIndexOrThrow("custom_notification_tone")).equals("")
                ? prefs.getInt("chatTone" + chat) : 0;
        custom.close();
        // Only a zero per-chat tone falls back to the global "chatTone", so a per-chat -2 still
        // wins over a global raw tone.
        tone = tone != 0 ? tone : prefs.getInt("chatTone");
        // a raw tone's id, else (0 unset, -2 the default) the system's notification sound
        Uri sound = silent ? null : tone > 0 ? Uri.parse("android.resource://" + context.getPackageName() + "/" + tone)
                : Settings.System.DEFAULT_NOTIFICATION_URI;
        // The channel id carries the sound's text, for example "messages null" when silent, so
        // silence and each tone get their own channel. The chat's hash as id makes a newer message
        // from the same chat replace the older notification.
        notify(context, MESSAGES_CHANNEL + " " + sound, "Messages", android.R.drawable.stat_notify_chat, ChatDatabase.senderName(number),
                text, null, "", chat.hashCode(), sound, new Intent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .putExtra("Notification", text).putExtra("Sender", chat).putExtra("IS_GROUP", group));
    }

    /** A promotion from the server; a tap opens the promotions as a message's tap opens its chat. */
    public static void showPromotion(Context context, String text) {
        // The text's hash is the id, so only an identical promotion replaces an earlier one; the
        // extra's value equals its own key.
        notify(context, MESSAGES_CHANNEL, "Messages", android.R.drawable.stat_notify_chat, "Promotion", text, null, "",
                text.hashCode(), Settings.System.DEFAULT_NOTIFICATION_URI, new Intent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        .putExtra("PromotionalNotification", "PromotionalNotification"));
    }

    private static void notify(Context context, String channelId, String channelName, int icon, String title, String text,
                               String tag, String picturePath, int id, Uri sound, Intent extras) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // Channels exist from Android O on; before that, the sound is set on the builder itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // a channel's sound stays as it was made, so each sound has its own channel
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            // This runs on every notify; creating a channel whose id already exists is allowed and
            // keeps the existing channel's settings.
            manager.createNotificationChannel(channel);
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context).setSound(sound);
        }
        // Auto-cancel removes the notification once it is tapped.
        builder.setSmallIcon(icon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true);
        // during a call the screen the extras name opens on top of the call's, which a cleared task would end
        Intent screen = AppLogger.callState > 0 ? HomeScreenActivity.notificationScreen(context, extras) : null;
        // Outside a call, or when notificationScreen gives null, the launcher intent is used. It
        // can be null when the package has no launcher activity, and then the notification gets no
        // tap action.
        Intent open = screen != null ? screen : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (open != null) {
            if (screen == null) {
                // the launcher reads the extras; clearing the task lets it route them while the app is open
                open.fillIn(extras, 0);
            }
            // The request code is the notification id, so each chat or call gets its own
            // PendingIntent; with a shared code, UPDATE_CURRENT would overwrite the extras of
            // notifications already shown.
            builder.setContentIntent(PendingIntent.getActivity(context, id, open,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
        if (picturePath != null && !picturePath.equals("")) {
            // decodeFile gives null for a missing or unreadable file, and the notification then
            // shows without a large icon.
            Bitmap picture = BitmapFactory.decodeFile(picturePath);
            if (picture != null) {
                builder.setLargeIcon(picture);
            }
        }
        // A null tag posts by id alone.
        manager.notify(tag, id, builder.build());
    }
}
