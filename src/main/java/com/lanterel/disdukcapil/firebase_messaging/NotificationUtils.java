/*
 * Builds and posts one notification that opens a given activity intent when tapped.
 * showNotificationMessage wraps the intent in a PendingIntent and picks the default notification
 * sound. showSmallNotification then assembles the notification on the
 * "com.lanterel.disdukcapil.kediri" channel and creates that channel on Android 8.0 and later. It
 * posts the notification under the single id from Config, so a newer message replaces the one
 * still shown.
 */
package com.lanterel.disdukcapil.firebase_messaging;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.lanterel.disdukcapil.R;
import com.lanterel.disdukcapil.utils.Config;

public class NotificationUtils {
    private Context mContext;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }

    public void showNotificationMessage(final String title, final String message, final Intent intent) {
		// CLEAR_TOP with SINGLE_TOP brings an existing instance of the target activity forward
		// instead of stacking another copy on top of it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier matching pending intent, so
		// only the newest notification's intent stays live. FLAG_IMMUTABLE is required for
		// PendingIntents from Android 12 on.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext, "com.lanterel.disdukcapil.kediri");
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        showSmallNotification(mBuilder, R.mipmap.ic_launcher, title, message, resultPendingIntent, alarmSound);
    }


    private void showSmallNotification(NotificationCompat.Builder mBuilder, int icon, String title, String message, PendingIntent resultPendingIntent, Uri alarmSound) {
        Notification notification = mBuilder
                .setSmallIcon(icon)
                .setTicker(title)
                .setWhen(0)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentIntent(resultPendingIntent)
                .setSound(alarmSound)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), icon))
                .setContentText(message)
				.setPriority(NotificationManager.IMPORTANCE_HIGH)
				.setDefaults(Notification.DEFAULT_ALL)
				.setChannelId("com.lanterel.disdukcapil.kediri")
                .build();

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        try {
			// Notification channels exist only from Android 8.0. Creating a channel whose id
			// already exists does not add a second one, so this runs before every post.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				NotificationChannel channel = new NotificationChannel(
						"com.lanterel.disdukcapil.kediri",
						"com.lanterel.disdukcapil.kediri",
						NotificationManager.IMPORTANCE_HIGH);
				channel.setDescription("com.lanterel.disdukcapil.kediri");
				notificationManager.createNotificationChannel(channel);
			}
            notificationManager.notify(Config.notification_id, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
