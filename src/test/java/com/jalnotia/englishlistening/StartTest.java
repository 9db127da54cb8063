/*
 * Checks what the launcher shows. HomeActivity hosts HomeFragment under the tag fragment and lists
 * the bundled topics in listcategory through a TopicAdapter, with native ad rows mixed in. It also
 * offers recommended videos, and it fetches a newer lesson database when it finishes. Rows of type
 * 10 are the ad rows: topic checks skip them and ad checks read their ad_headline.
 * aSingleTopicIsListedWithItsNativeAds edits the app's database directly, then starts the app
 * again.
 */
package com.jalnotia.englishlistening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnotia.englishlistening.adapter.TopicAdapter;
import com.jalnotia.englishlistening.common.Util;
import com.jalnotia.englishlistening.database.ListeningDB;
import com.jalnotia.englishlistening.entry.GeneralEntry;
import com.jalnotia.englishstory.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class StartTest extends AppTestBase {

    @Test
    public void launcherShowsHomeWithTheBundledTopics() {
        HomeActivity home = startApp();
        ListView list = home.findViewById(R.id.listcategory);
        TopicAdapter adapter = (TopicAdapter) list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (GeneralEntry entry : adapter.getData()) {
            // Ad rows, of type 10, are skipped. Each topic becomes title / description, where the
            // description gives its story count.
            if (entry.getType() != 10) titles.add(entry.getTitle() + " / " + entry.getDescription());
        }
        assertEquals(List.of("Family / Total stories: 2", "School / Total stories: 2", "Animals / Total stories: 3"), titles);
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("fragment") instanceof com.jalnotia.englishlistening.fragment.HomeFragment);
    }

    @Test
    public void topicListMixesInTwoNativeAdsAndTwoVideosAreRecommended() {
        HomeActivity home = startApp();
        ListView list = home.findViewById(R.id.listcategory);
        // Five rows are the three topics plus two ad rows, 3 + 2 = 5.
        waitFor(() -> list.getAdapter().getCount() == 5);
        for (int i = 0; i < 5; i++) {
            GeneralEntry entry = (GeneralEntry) list.getAdapter().getItem(i);
            if (entry.getType() == 10) {
                TextView headline = list.getAdapter().getView(i, null, list).findViewById(R.id.ad_headline);
                // Each ad row's headline shows the test ad text served by Google Mobile Ads.
                assertEquals("Test Ad: Google Mobile Ads", headline.getText().toString());
            }
        }
        assertEquals(List.of("Family", "School", "Animals"), titles(list));

        assertEquals(View.VISIBLE, home.findViewById(R.id.ln_recommend).getVisibility());
        home.findViewById(R.id.recommend1).performClick();
        GeneralEntry video = (GeneralEntry) startedActivity(VideoRecommendActivity.class).getSerializableExtra("EXTRA_LESSON_ENTRY");
        // The recommended video may be any of three ids, so the check accepts each of them.
        assertTrue(List.of("aB3dE5fG7hJ", "Kp9Qr2sT4uV", "Zx8Yw6Vu4Ts").contains(video.getVideoId()));
    }

    @Test
    public void aSingleTopicIsListedWithItsNativeAds() {
        HomeActivity first = startApp();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(Util.getDatabaseCommunicatePath(first), null, SQLiteDatabase.OPEN_READWRITE);
        // Every topic except Family is deleted before the second start, so that list holds one
        // topic and two ad rows: 1 + 2 = 3.
        db.execSQL("DELETE FROM topic WHERE title <> ?", new Object[]{"Family"});
        db.close();

        ListView list = startApp().findViewById(R.id.listcategory);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals(List.of("Family"), titles(list));
    }

    @Test
    public void finishingHomeDownloadsTheNewerLessonDatabase() {
        HomeActivity home = startApp();
        home.finish();
        // The newer database has four topics, with Travel fourth, at index 3.
        waitFor(() -> new ListeningDB(home).getTopicList().size() == 4);
        assertEquals("Travel", new ListeningDB(home).getTopicList().get(3).getTitle());
    }
}
