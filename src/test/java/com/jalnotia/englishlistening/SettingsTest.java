/*
 * Opens the settings page through MenuTest.tapMenuItem and checks four things. The page shows its
 * default labels and a banner. Picking a reminder interval reschedules AlarmReceiver. Picking a
 * language stores its code and name in ReferenceControl. updateLanguage keeps the region of a
 * Chinese default locale. openSettings waits for SettingFragment under the tag fragment before any
 * view is looked up, and text reads a TextView's string by id.
 */
package com.jalnotia.englishlistening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnotia.englishlistening.fragment.SettingFragment;
import com.jalnotia.englishlistening.receiver.AlarmReceiver;
import com.jalnotia.englishstory.R;

import mivavo.lib.common.UtilLanguage;
import mivavo.lib.controler.ReferenceControl;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Locale;

public class SettingsTest extends AppTestBase {

    private static void openSettings(HomeActivity home) {
        MenuTest.tapMenuItem(home, R.id.menu_setting);
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("fragment") instanceof SettingFragment);
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsShowTheDefaultsAndABanner() {
        HomeActivity home = startApp();
        openSettings(home);

        assertEquals("English", text(home, R.id.tv_language));
        assertEquals("Default", text(home, R.id.tv_sound_remind));
        assertEquals("6 hours", text(home, R.id.tv_interval_remind));
        // The main looper's clock is advanced 200 ms before the banner container's children are
        // counted, so posted ad work has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.ad_view_container)).getChildCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ad_line).getVisibility());
    }

    @Test
    public void choosingOneHourMakesTheFavouriteReminderRepeatHourly() {
        // The notification permission is granted on the application before the app is started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // The controller is kept so the same activity can be paused and resumed after the interval
        // changes.
        ActivityController<HomeActivity> controller = startAppController();
        HomeActivity home = controller.get();
        openSettings(home);

        home.findViewById(R.id.ln_interval_remind).performClick();
        // Item 1 of the interval dialog is one hour, as the label check below confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("1 hour", text(home, R.id.tv_interval_remind));
        // The pause and resume run before the alarms are read, and the new interval is expected on
        // the alarm after them.
        controller.pause().resume();

        AlarmManager alarms = (AlarmManager) home.getSystemService(Context.ALARM_SERVICE);
        // The interval stays 0 if no AlarmReceiver alarm is found, which fails the check. If there
        // are several, the last one wins.
        long interval = 0;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(AlarmReceiver.class.getName())) {
                interval = alarm.getIntervalMs();
            }
        }
        // 60 * 60 * 1000 = 3,600,000 ms, one hour.
        assertEquals(60 * 60 * 1000L, interval);
    }

    @Test
    public void choosingALanguageSavesItsCodeAndName() {
        HomeActivity home = startApp();
        openSettings(home);

        home.findViewById(R.id.ln_choose_language).performClick();
        // Item 1 of the language dialog is the one saved as vi with the name Tiếng Việt.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("vi", ReferenceControl.getLanguageCode(home));
        assertEquals("Tiếng Việt", ReferenceControl.getLanguage(home));

        // A chooser that must be answered stays up on a touch outside.
        UtilLanguage.chooseLanguage(home, null, false);
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
    }

    @Test
    public void aChinesePhoneKeepsItsRegion() {
        // Locale.setDefault is global to the JVM, so the previous default is saved here and
        // restored in finally for the tests that follow.
        Locale phone = Locale.getDefault();
        Locale.setDefault(Locale.TRADITIONAL_CHINESE);
        try {
            UtilLanguage.updateLanguage(RuntimeEnvironment.getApplication());
            // Locale.TRADITIONAL_CHINESE is zh_TW, so the configuration must keep the TW region,
            // not just zh.
            assertEquals(Locale.TRADITIONAL_CHINESE, RuntimeEnvironment.getApplication().getResources().getConfiguration().locale);
        } finally {
            Locale.setDefault(phone);
        }
    }
}
