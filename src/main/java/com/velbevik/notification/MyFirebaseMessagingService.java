/*
 * Turns each incoming Firebase data message into a posted notification that opens
 * ArticleDescription for the message's post_id. onMessageReceived copies title, message,
 * category_id and post_id into instance fields, builds a pending intent and a custom expanded
 * layout, makes sure the channel exists on Android O and later, then posts under a fixed ID.
 * checkNotification posts a fixed test notification, and setMessage sends a title and message to
 * the server.
 */
package com.velbevik.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.velbevik.Activity.ArticleDescription;
import com.velbevik.MainActivity;
import com.velbevik.R;
import com.velbevik.generalfiles.ExecuteWebServerUrl;
import com.velbevik.generalfiles.GeneralFunctions;

import java.util.Calendar;
import java.util.HashMap;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Filled from each data payload and kept between messages handled by the same service
     * instance.
     */
    String title,message;
    String pos = "";
    String category_name = "";
    String post_id = "";

    public MyFirebaseMessagingService() {

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        title = remoteMessage.getData().get("title");
        message = remoteMessage.getData().get("message");
        pos = remoteMessage.getData().get("category_id");
        post_id = remoteMessage.getData().get("post_id");

        // "1" gives "News & Articles " and "2" gives "Videos". A missing or empty category_id
        // falls back to pos "1" without changing category_name, and any other value leaves
        // category_name as the last message set it.
        if (pos != null && !pos.isEmpty()) {
            if (pos.equals("1")) {
                category_name = "News & Articles ";
            } else if (pos.equals("2")) {
                category_name = "Videos";
            }
        } else {
            pos = "1";
        }

        Log.d("data",remoteMessage.getData().toString());

        Intent i = new Intent(this, ArticleDescription.class);

        i.putExtra("post_id",post_id);

        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Request code 100 with FLAG_UPDATE_CURRENT reuses one pending intent and overwrites its
        // extras, so a tap opens the post_id of the latest message.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 100, i, PendingIntent.FLAG_UPDATE_CURRENT);

        /*Create the bitmap for the BigPicture and pass it to the notification using setLargeIcon (notification builder object)*/
        Bitmap bitmap = ((BitmapDrawable)getResources().getDrawable(R.drawable.icon_logo)).getBitmap();

        NotificationCompat.BigPictureStyle bigPicS = new NotificationCompat.BigPictureStyle();
        bigPicS.bigPicture(bitmap);

        RemoteViews remoteViews;
        NotificationManager notificationManager;

        notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        remoteViews = new RemoteViews(getPackageName(), R.layout.custom_notification);
        remoteViews.setImageViewResource(R.id.icon, R.drawable.icon_logo);

        // The app name serves as channel ID, name and description. The builder must pass the same
        // ID, or Android O and later will not show the notification.
        String CHANNEL_NAME = getString(R.string.app_name);

        // Create a channel.

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel=new NotificationChannel(CHANNEL_NAME,CHANNEL_NAME,NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(CHANNEL_NAME);
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Notification notification=new NotificationCompat.Builder(this,CHANNEL_NAME)
                .setSmallIcon(R.drawable.icon_logo)
                .setLargeIcon(bitmap)
                .setStyle(bigPicS)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setCustomBigContentView(remoteViews)
                .setContentText(title)
                .build();

        // These bits are added to the already built notification; on Android O and later the
        // channel, which was created with no sound, decides sound and vibration instead.
        notification.flags |= NotificationCompat.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.defaults |= Notification.DEFAULT_VIBRATE;

        remoteViews.setTextViewText(R.id.title,title);
        remoteViews.setTextViewText(R.id.text,message);
        // With the fixed ID 1, each new message replaces the previous notification rather than
        // stacking.
        notificationManager.notify(1,notification);

    }


    /**
     * Sends a saveMessage form map with the title, message and current date formatted by
     * GeneralFunctions through ExecuteWebServerUrl, after showing the message as a toast; a null
     * message shows as "null".
     */
    private void setMessage(String title,String message){
        HashMap<String, String> hashmap = new HashMap<>();
        hashmap.put("type", "saveMessage");
        hashmap.put("title", title);
        hashmap.put("message", message);
        hashmap.put("date",
                new GeneralFunctions(this)
                        .getStringFromDate(Calendar.getInstance()));
        Toast.makeText(this,""+message,Toast.LENGTH_SHORT).show();
        new ExecuteWebServerUrl(hashmap).execute();
    }

    /**
     * Records a placeholder Title/Message pair through GeneralFunctions, then posts a fixed
     * notification that opens MainActivity in a new task. It uses ID 0, so it never replaces the
     * ID-1 message notification. Its intent targets another activity, so it does not share a
     * pending intent with onMessageReceived despite the same request code.
     */
    public static void checkNotification(Context context){
// Creates an explicit intent for an Activity in your app
        Intent resultIntent = new Intent(context, MainActivity.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent  resultPendingIntent = PendingIntent.getActivity(context, 100, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder notificationBuilder = new Notification.Builder(context);
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notificationBuilder.setContentTitle("FireBase Notification");
        notificationBuilder.setContentText("Test");
        notificationBuilder.setContentIntent(resultPendingIntent);
        GeneralFunctions gf = new GeneralFunctions(context);
        gf.addMessageToDB("Title","Message");
        NotificationManager mNotifyMgr = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On versions below API 16 the pair is still recorded but nothing is posted.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mNotifyMgr.notify(0, notificationBuilder.build());
        }
    }
}
