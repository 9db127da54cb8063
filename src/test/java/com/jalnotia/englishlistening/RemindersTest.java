/*
 * Exercises the two reminder receivers and the boot broadcast that schedules both. AlarmReceiver
 * notifies with a favourite lesson only once favourites exist; AlarmLearnLanguageReceiver posts
 * the daily reminder. Notifications are read from Robolectric's shadow NotificationManager and
 * alarms from ShadowAlarmManager. Each alarm is identified by the component class of its
 * PendingIntent. app() and notifications() only fetch the Robolectric application and its
 * notification service.
 */
package com.jalnotia.englishlistening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.jalnotia.englishlistening.database.BookMarkDB;
import com.jalnotia.englishlistening.database.ListeningDB;
import com.jalnotia.englishlistening.entry.GeneralEntry;
import com.jalnotia.englishlistening.receiver.AlarmLearnLanguageReceiver;
import com.jalnotia.englishlistening.receiver.AlarmReceiver;
import com.jalnotia.englishstory.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemindersTest extends AppTestBase {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void favouriteReminderShowsAFavouriteLessonAndOpensItsRow() {
        startApp();
        new AlarmReceiver().onReceive(app(), new Intent());
        // With no bookmarks the receiver posts nothing, which is why this call comes before any
        // favourite is added.
        assertEquals("no favourites, no reminder", 0, shadowOf(notifications()).size());

        BookMarkDB db = new BookMarkDB(app());
        // The lessons returned by getLessonList(3) are each flagged as favourite before being
        // bookmarked, so the stored rows count as favourites.
        for (GeneralEntry lesson : new ListeningDB(app()).getLessonList(3)) {
            lesson.setFavorite(true);
            db.addLessonBookmark(lesson);
        }
        List<String> favourites = new ArrayList<>();
        // Titles are kept in the order getFavoriteLessonList returns them, so a title's index here
        // is the position the notification's intent should carry.
        for (GeneralEntry lesson : db.getFavoriteLessonList()) favourites.add(lesson.getTitle());

        new AlarmReceiver().onReceive(app(), new Intent());
        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        String title = notification.extras.getString(Notification.EXTRA_TITLE);
        Intent[] opens = shadowOf(notification.contentIntent).getSavedIntents();
        // The content intent holds a stack of intents, and the last one is the activity that ends
        // up on top, here HomeActivity.
        Intent home = opens[opens.length - 1];
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Whichever favourite the receiver picked, its index in the favourite list must equal the
        // EXTRA_PHRASE_ENTRY_POS extra.
        assertEquals(favourites.indexOf(title), home.getIntExtra("EXTRA_PHRASE_ENTRY_POS", -1));
    }

    @Test
    public void bootSchedulesBothRemindersAndTheDailyOneNotifies() {
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Idling the main looper delivers the boot broadcast, so the alarms exist before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        AlarmManager alarmManager = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        Map<String, ShadowAlarmManager.ScheduledAlarm> alarms = new HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            // Alarms are keyed by receiver class name. A second alarm for the same receiver would
            // replace the first in this map.
            alarms.put(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName(), alarm);
        }
        // 24 * 60 * 60 * 1000 = 86,400,000 ms is one day. The favourite reminder's 6 * 60 * 60 *
        // 1000 = 21,600,000 ms is six hours, the default label shown in settings.
        assertEquals(24 * 60 * 60 * 1000L, alarms.get(AlarmLearnLanguageReceiver.class.getName()).getIntervalMs());
        assertEquals(6 * 60 * 60 * 1000L, alarms.get(AlarmReceiver.class.getName()).getIntervalMs());

        shadowOf(alarmManager).fireAlarm(alarms.get(AlarmLearnLanguageReceiver.class.getName()));
        // Idling after firing lets the receiver run and post its notification before the
        // notification list is read.
        shadowOf(Looper.getMainLooper()).idle();
        Notification daily = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals(app().getString(R.string.alarm_daily), daily.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(shadowOf(daily.contentIntent).getSavedIntents()[0].getComponent().getClassName().equals(HomeActivity.class.getName()));
    }
}
