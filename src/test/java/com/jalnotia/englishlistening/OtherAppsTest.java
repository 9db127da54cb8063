/*
 * Checks the promoted-apps feature in three parts. The first is the in-app list of other apps,
 * whose content follows the saved language code. The second is DefJalnotiaApp.appList, the static
 * list that starting the home screen fills. The third is the exit promotion, which shows each
 * listed app once and then asks for a rating. The two names helpers turn either a list of AppEntry
 * or a ListView adapter's rows into names, so lists compare in order. Tests share state through
 * ReferenceControl preferences and that static list, so the order of steps inside a test matters.
 */
package com.jalnotia.englishlistening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnotia.englishlistening.awabeapp.AdmodJalnotiaAppActivity;
import com.jalnotia.englishlistening.awabeapp.AppEntry;
import com.jalnotia.englishlistening.awabeapp.DefJalnotiaApp;
import com.jalnotia.englishlistening.awabeapp.JalnotiaAppActivity;
import com.jalnotia.englishlistening.awabeapp.RatingJalnotiaAppActivity;
import com.jalnotia.englishstory.R;

import mivavo.lib.controler.ReferenceControl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class OtherAppsTest extends AppTestBase {

    private static List<String> names(List<AppEntry> apps) {
        List<String> names = new ArrayList<>();
        for (AppEntry app : apps) names.add(app.getName());
        return names;
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // Every adapter item is cast to AppEntry, so the adapter must hold only AppEntry rows.
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((AppEntry) list.getAdapter().getItem(i)).getName());
        return names;
    }

    @Test
    public void otherAppsListsTheBundledAppsForTheLanguageAndNotThisOne() {
        JalnotiaAppActivity english = Robolectric.buildActivity(JalnotiaAppActivity.class).setup().get();
        ListView list = english.findViewById(R.id.list_app);
        waitFor(() -> list.getAdapter() != null);
        // With the default language three apps are listed, in this order, and the first row's
        // install label reads Install.
        assertEquals(List.of("English Dictionary", "English Pronunciation", "AA Translate"), names(list));
        TextView install = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_install);
        assertEquals("Install", install.getText().toString());

        // The code is saved as vi before the second activity is built, so that activity reads the
        // Vietnamese list. That list has four entries, one more than the English list.
        ReferenceControl.setLanguageCode(RuntimeEnvironment.getApplication(), "vi");
        JalnotiaAppActivity vietnamese = Robolectric.buildActivity(JalnotiaAppActivity.class).setup().get();
        ListView vietnameseList = vietnamese.findViewById(R.id.list_app);
        waitFor(() -> vietnameseList.getAdapter() != null);
        assertEquals(List.of("Từ điển Tiếng Anh", "Phát âm Tiếng Anh", "Dịch AA", "Vừa học vừa chơi Tiếng Anh"), names(vietnameseList));
    }

    @Test
    public void homeDownloadsTheNewerAppDatabaseIntoThePromotedList() {
        startApp();
        waitFor(() -> DefJalnotiaApp.appList != null && !DefJalnotiaApp.appList.isEmpty());
        // The downloaded list puts English Grammar first, ahead of the three names seen in the
        // bundled English list. Its icon link ends in a path under data/app/otherapp/icon.
        assertEquals(List.of("English Grammar", "English Dictionary", "English Pronunciation", "AA Translate"), names(DefJalnotiaApp.appList));
        assertTrue(DefJalnotiaApp.appList.get(0).getLinkIcon().endsWith("/data/app/otherapp/icon/ic_grammar.png"));
    }

    @Test
    public void closingAScreenPromotesEachAppOnceThenAsksForARating() {
        HomeActivity home = startApp();
        waitFor(() -> !DefJalnotiaApp.appList.isEmpty());
        // Each home.finish() starts one AdmodJalnotiaAppActivity, and the titles follow the list
        // order, one app per finish. After four finishes, getNumAdsApp reports 4.
        for (String expected : List.of("English Grammar", "English Dictionary", "English Pronunciation", "AA Translate")) {
            home.finish();
            Intent promo = startedActivity(AdmodJalnotiaAppActivity.class);
            // The activity is built from the started promo intent, so the extras that intent
            // carries decide the title shown.
            AdmodJalnotiaAppActivity shown = Robolectric.buildActivity(AdmodJalnotiaAppActivity.class, promo).setup().get();
            assertEquals(expected, ((TextView) shown.findViewById(R.id.tv_title)).getText().toString());
        }
        assertEquals(4, ReferenceControl.getNumAdsApp(home));

        // A fifth finish, once all four apps have been promoted, starts the rating screen instead.
        home.finish();
        RatingJalnotiaAppActivity rating = Robolectric.buildActivity(RatingJalnotiaAppActivity.class, startedActivity(RatingJalnotiaAppActivity.class)).setup().get();
        // Tapping rating saves the app as rated and starts a view of the same store link that
        // MenuTest checks.
        rating.findViewById(R.id.tv_rating).performClick();
        assertTrue(ReferenceControl.isRatedApp(rating));
        assertEquals("market://details?id=com.jalnotia.englishstory", shadowOf(rating).getNextStartedActivity().getDataString());
    }
}
