/*
 * Picks a lesson at random from the bookmark database's favorite list and posts it as a
 * notification, with the lesson title as heading and its transcript as text. The chosen index is
 * kept in a static field, fed back into the next random pick, and passed to HomeActivity as an
 * extra. Notification building follows the same API-level split, ids and channel as
 * AlarmLearnLanguageReceiver.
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

import com.jalnotia.englishlistening.HomeActivity;
import com.jalnotia.englishlistening.common.Def;
import com.jalnotia.englishlistening.database.BookMarkDB;
import com.jalnotia.englishlistening.entry.GeneralEntry;
import com.mivavo.library.R;

import mivavo.lib.common.UtilRandom;

import java.util.ArrayList;

public class AlarmReceiver extends BroadcastReceiver {
	ArrayList<GeneralEntry> entries;
	private final int mId = 602;
	/**
	 * Holds the previously chosen index so the random pick can take it into account. It is static,
	 * since each broadcast gets a new receiver, and -1 before the first pick in the process.
	 */
	static int pos = -1;

	@Override
	public void onReceive(Context context, Intent intent) {
		BookMarkDB db = new BookMarkDB(context);
		entries = db.getFavoriteLessonList();
		// With no favorites nothing is posted and pos keeps its previous value.
		if (entries == null || entries.size() == 0)
			return;
		// The bounds passed are 0 and size - 1, the first and last valid indexes into entries;
		// with three favorites that is 0 and 2, and the previous pos goes in first.
		pos = UtilRandom.getRandomIndex(pos, 0, entries.size() - 1);

		String title = entries.get(pos).getTitle();
		String phrase = entries.get(pos).getTranscript();

		Intent resultIntent = new Intent(context, HomeActivity.class);
		// The index refers to the list as getFavoriteLessonList returned it during this broadcast;
		// if the favorites change before the tap, it may point at another entry.
		resultIntent.putExtra(Def.EXTRA_PHRASE_ENTRY_POS, pos);
		resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		stackBuilder.addNextIntent(resultIntent);

		PendingIntent pendingIntent;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			// With request code 0 and an equal intent, FLAG_UPDATE_CURRENT writes this pos into
			// the PendingIntent already issued, so an older notification still on screen also
			// opens with the newest pos.
			pendingIntent = stackBuilder.getPendingIntent(0,
					PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			pendingIntent = stackBuilder.getPendingIntent(0,
					PendingIntent.FLAG_UPDATE_CURRENT);
		}

		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// setNotificationCompatBuilder returns null below Android 8, so it is only called on this
		// branch.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			mNotificationManager.notify(NOTIFY_ID,
					setNotificationCompatBuilder(context, title, phrase,
							pendingIntent).build());
		} else {
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					context);
			mBuilder.setSmallIcon(R.drawable.ic_launcher).setContentTitle(title)
					.setContentText(phrase);
			mBuilder.setContentIntent(pendingIntent);

			Notification notification = mBuilder.build();
			// Overwrites the builder's flags: the notification is dismissed on tap, and any alert
			// sound repeats until it is dismissed or opened.
			notification.flags = Notification.FLAG_AUTO_CANCEL
					| Notification.FLAG_INSISTENT;

			// Now we Create Notifications
			mNotificationManager.notify(mId, notification);
		}
	}

	/**
	 * Returns a builder on the channel shared with AlarmLearnLanguageReceiver, creating that
	 * channel with high importance and vibration if it does not exist yet; below Android 8 it
	 * returns null.
	 */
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
			if (notificationChannel == null) {
				notificationChannel = new NotificationChannel(
						MY_PACKAGE_CHANNEL_NOTIFICATION, CONTENT_TITLE_CHANNEL, NotificationManager.IMPORTANCE_HIGH);
				notificationChannel.setDescription(CONTENT_DESCRIPTION_CHANNEL);
				notificationChannel.enableVibration(true);
				// Alternating wait and vibrate durations in milliseconds, 2800 ms in total; not
				// applied if the channel already existed.
				notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
				notifManager.createNotificationChannel(notificationChannel);
			}
			mBuilder = new NotificationCompat.Builder(context, MY_PACKAGE_CHANNEL_NOTIFICATION);
			mBuilder.setContentTitle(title)
					.setSmallIcon(R.drawable.ic_launcher)// required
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
