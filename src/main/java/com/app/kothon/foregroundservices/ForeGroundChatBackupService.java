/*
 * Runs a service that keeps a persistent low-importance notification on screen while it is
 * started. Each start command registers the notification channel, reads "title" and "description"
 * extras, builds the notification and promotes the service to foreground. The title is used as a
 * phone number lookup and is replaced by the matching contact's name when a row is found. Tapping
 * the notification opens an activity with an extra that marks where the tap came from. A local
 * binder hands the running instance to clients that bind to it.
 */
package com.app.kothon.foregroundservices;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.app.kothon.R;
import com.app.kothon.activity.EmptyActivity;

import app.dialer.AppLogger;

import app.chat.transfer.DataQueries;

public class ForeGroundChatBackupService extends Service {


    CharSequence channelName="kothon";
    String channelDescription="";
    /**
     * Fixed id, so every start command replaces the same foreground notification rather than
     * adding a new one.
     */
    int notificationId = 101;



    /**
     * The same binder object is returned for every bind, so all local clients reach this one
     * service instance.
     */
    private final IBinder binder = new ChatBackupBinder();

    // Binder that hands out this service instance for local binding
    public class ChatBackupBinder extends Binder {
        ForeGroundChatBackupService getService() {
            return ForeGroundChatBackupService.this;
        }
    }

    /**
     * Set while serviceConnection reports a connection and cleared again on disconnect.
     */
    ForeGroundChatBackupService boundService = null;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            boundService =  new ChatBackupBinder().getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            boundService = null;

        }
    };




    /**
     * Channels exist only from API 26, so older versions skip this. The id "kothon_Channel" must
     * match the one given to the builder below. Registering an existing id again does not change
     * its importance. Exceptions are printed and swallowed, so notification building carries on.
     */
    private void createNotificationChannel2(Context context) {
        try{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String kothowName = channelName.toString();
                String description = channelDescription;
                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel channel=new NotificationChannel("kothon_Channel", kothowName, importance);
                channel.setDescription(description);

                // Register the channel with the system; you can't change the importance
                // or other notification behaviors after this
                NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(channel);
            }}catch (Exception e){e.printStackTrace();}

    }



    /**
     * Returns null if any step throws, including the contact lookup or the resource reads.
     */
    public Notification buildNotification(Context context, String title, String description){
        try {
            AppLogger.logger.info("ForeGroundChatService","build chat Notification");
            AppLogger.logger.info("ForeGroundChatService","build chat Notification title:"+title);
            AppLogger.logger.info("ForeGroundChatService","build chat Notification description:"+description);
            createNotificationChannel2(context);


            //check it is my contact
            Cursor c = DataQueries.queryByNumber(title);
            // Only the first row is read. For example, a title "12345" with two matching rows
            // becomes the first row's contact_name. With no rows, the incoming title is kept
            // unchanged.
            int count = c.getCount();
            if (count > 0) {
                c.moveToNext();
                title =  c.getString(c.getColumnIndexOrThrow("contact_name"));
            }
            c.close();


            //opening actvity on click available on notificatio
            Intent intent = new Intent(context, EmptyActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("from","chatbackupnotification");
            // A time-based action makes each intent distinct. Otherwise, with request code 0 and
            // FLAG_UPDATE_CURRENT, the system would reuse one matching PendingIntent and overwrite
            // its extras.
            intent.setAction(Long.toString(System.currentTimeMillis()));
            PendingIntent pendingIntent = PendingIntent.getActivity(context,
                    0, intent, PendingIntent.FLAG_UPDATE_CURRENT| PendingIntent.FLAG_MUTABLE);



            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(context, "kothon_Channel")
                            .setContentTitle(title)
                            .setContentText(description)

                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentIntent(pendingIntent)
                            .setAutoCancel(false);



            // From API 21 the launcher icon set above is replaced by a transparent drawable tinted
            // with the theme color. Older versions keep the launcher icon.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                notificationBuilder.setSmallIcon(R.drawable.ic_notification_transaperent);
                notificationBuilder.setColor(context.getResources().getColor(R.color.theme_color));
            } else {
                notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
            }



            return notificationBuilder.build();
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

    }





    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppLogger.logger.info("ForeGroundChatService","ForeGroundChatService onDestroy called");
    }


    /**
     * The channel is created here and again inside buildNotification. The second call has no
     * further effect.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            createNotificationChannel2(this.getApplicationContext());
            String  title = intent.getStringExtra("title");
            String  description = intent.getStringExtra("description");
            Notification foregroundNotitification = buildNotification(this.getApplicationContext(),title, description);
            // Start foreground service.
            startForeground(notificationId, foregroundNotitification);
        }catch (Exception e){
            e.printStackTrace();
        }
        // After the process is killed, the system does not recreate the service unless new start
        // intents are pending.
        return START_NOT_STICKY;
    }


}
