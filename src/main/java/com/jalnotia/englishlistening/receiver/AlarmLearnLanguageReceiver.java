/*
 * Posts a fixed reminder, titled with the app name, whenever a broadcast reaches onReceive. It
 * builds a PendingIntent that opens HomeActivity. On Android 8 and later it gets a builder from
 * setNotificationCompatBuilder, which first makes sure the channel exists, while older versions
 * build the notification inline. The two branches post under different ids, 111 and 602.
 */
package com.jalnotia.englishlistening.receiver;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.androidnetworking.R;
import com.jalnotia.englishlistening.HomeActivity;

public class AlarmLearnLanguageReceiver extends BroadcastReceiver {
	/**
	 * Id for the pre-Android 8 branch; posting with it again replaces the earlier reminder instead
	 * of adding another one.
	 */
	private final int mId = 602;

	@Override
	public void onReceive(Context context, Intent intent) {
		String title = context.getString(R.string.app_name);
		String phrase = context.getString(com.jalnotia.englishstory.R.string.alarm_daily);

		// CLEAR_TOP closes activities above an already running HomeActivity instead of stacking a
		// new one.
		Intent resultIntent = new Intent(context, HomeActivity.class);
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		stackBuilder.addNextIntent(resultIntent);

		PendingIntent pendingIntent;

		// Android 12 and later require every PendingIntent to declare its mutability, so
		// FLAG_IMMUTABLE is mandatory on that branch; FLAG_UPDATE_CURRENT drops the extras of
		// an earlier PendingIntent with request code 0.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			pendingIntent = stackBuilder.getPendingIntent(0,
					PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			pendingIntent = stackBuilder.getPendingIntent(0,
					PendingIntent.FLAG_UPDATE_CURRENT);
		}

		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// setNotificationCompatBuilder returns null below Android 8, so it must only be called on
		// this branch.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			mNotificationManager.notify(NOTIFY_ID,
					setNotificationCompatBuilder(context, title, phrase,
							pendingIntent).build());
		} else {
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					context);

			mBuilder.setSmallIcon(com.mivavo.library.R.drawable.ic_launcher)
					.setContentTitle(title)
					.setContentText(phrase);
			mBuilder.setContentIntent(pendingIntent);

			Notification notification = mBuilder.build();
			// Plain assignment replaces any flags the builder set: AUTO_CANCEL dismisses the
			// notification on tap, and INSISTENT repeats any alert sound until it is dismissed or
			// opened.
			notification.flags = Notification.FLAG_AUTO_CANCEL
					| Notification.FLAG_INSISTENT;

			// Now we Create Notifications
			mNotificationManager.notify(mId, notification);
		}
	}

	@TargetApi(Build.VERSION_CODES.O)
	private NotificationCompat.Builder setNotificationCompatBuilder(
			Context context, String title, String content,
			PendingIntent pendingIntent) {
		NotificationCompat.Builder mBuilder = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			if (notifManager == null) {
				notifManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
			}

			NotificationChannel notificationChannel = notifManager.getNotificationChannel(MY_PACKAGE_CHANNEL_NOTIFICATION);
			// Importance and vibration stick once the channel exists, so these settings take
			// effect only when it is first created; AlarmReceiver uses the same channel id, so
			// whichever receiver runs first sets them for both.
			if (notificationChannel == null) {
				notificationChannel = new NotificationChannel(
						MY_PACKAGE_CHANNEL_NOTIFICATION, CONTENT_TITLE_CHANNEL, NotificationManager.IMPORTANCE_HIGH);
				notificationChannel.setDescription(CONTENT_DESCRIPTION_CHANNEL);
				notificationChannel.enableVibration(true);
				// Values alternate wait and vibrate times in milliseconds, starting with a 100 ms
				// wait, 2800 ms in all.
				notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
				notifManager.createNotificationChannel(notificationChannel);
			}
			mBuilder = new NotificationCompat.Builder(context, MY_PACKAGE_CHANNEL_NOTIFICATION);
			// On Android 8 and later the channel, not setDefaults, decides sound and vibration.
			mBuilder.setContentTitle(title)
					.setSmallIcon(com.mivavo.library.R.drawable.ic_launcher)// required
					.setContentText(content) // required

					.setDefaults(Notification.DEFAULT_ALL)
					.setAutoCancel(true)
					.setContentIntent(pendingIntent)
					.setTicker(content);
		}
		return mBuilder;
	}

	private NotificationManager notifManager;
	final int NOTIFY_ID = 111;
	private final static String MY_PACKAGE_CHANNEL_NOTIFICATION = "my_package_channel_1";
	private final static String CONTENT_TITLE_CHANNEL = "my_package_channel";
	private final static String CONTENT_DESCRIPTION_CHANNEL = "my_package_first_channel";

}
