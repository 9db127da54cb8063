/*
 * Checks four lesson screens against the bundled lesson database: a topic's lesson list, the
 * search screen's filter, Home's favourites opened from a reminder, and the video recommendation
 * screen. Two tests pause a screen, write favourite and downloaded marks on a separately loaded
 * copy of a lesson to the bookmark store, then resume the screen. They pass only if the row's
 * entry shows the stored marks after resume. The entry objects are never shared between the writer
 * and the list.
 */
package com.jalnotia.englishlistening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnotia.englishlistening.adapter.LessonAdapter;
import com.jalnotia.englishlistening.database.BookMarkDB;
import com.jalnotia.englishlistening.database.ListeningDB;
import com.jalnotia.englishlistening.entry.GeneralEntry;
import com.jalnotia.englishlistening.fragment.FavoriteFragment;
import com.jalnotia.englishstory.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class LessonScreensTest extends AppTestBase {

    @Test
    public void topicRowListsItsLessonsWithDecryptedTitles() {
        HomeActivity home = startApp();
        ListView topics = home.findViewById(R.id.listcategory);
        // Tapping topic row 0 fires the intent for the list screen; startedActivity takes it from
        // the recorded starts.
        tapRow(topics, 0);
        ActivityController<LessonListActivity> screen = Robolectric.buildActivity(LessonListActivity.class, startedActivity(LessonListActivity.class)).setup();
        LessonListActivity lessons = screen.get();
        ListView list = lessons.findViewById(R.id.list_lesson);
        waitFor(() -> list.getAdapter() != null);

        assertEquals("Family", ((TextView) lessons.findViewById(R.id.tv_title)).getText().toString());
        // The titles must match in the order the list shows them.
        assertEquals(List.of("My Big Family", "Dinner at Home"), titles(list));
        // Lesson 3's transcript is the field stored encrypted.
        GeneralEntry third = new ListeningDB(lessons).getLessonList(2).get(0);
        // Only the plain-text opening is compared, so the check holds whatever text follows.
        assertTrue(third.getTranscript().startsWith("Today is my first day at a new school."));

        // Marks made on the lesson screen show when the list comes back to the front.
        screen.pause();
        // Row 1 is "Dinner at Home", written to while the screen is paused.
        markFavouriteAndDownloaded((GeneralEntry) list.getAdapter().getItem(1));
        screen.resume();
        assertMarked((GeneralEntry) list.getAdapter().getItem(1));
    }

    @Test
    public void searchNarrowsAllLessonsToThoseThatMatch() {
        startApp();
        ActivityController<SearchActivity> screen = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity search = screen.get();
        ListView list = search.findViewById(R.id.list_lesson);
        // Waiting for all 7 lessons keeps the typed filter from racing the first load.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 7);

        ((EditText) search.findViewById(R.id.edt_search)).setText("CAT");
        // Filtering runs asynchronously and ignores case, so "CAT" has to be waited on and still
        // matches "The Lost Cat".
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(List.of("The Lost Cat"), titles(list));

        screen.pause();
        markFavouriteAndDownloaded((GeneralEntry) list.getAdapter().getItem(0));
        screen.resume();
        assertMarked((GeneralEntry) list.getAdapter().getItem(0));

        // Lessons set later are the ones searched: the cat is no longer among them.
        LessonAdapter adapter = (LessonAdapter) list.getAdapter();
        // Only topic 1's two lessons remain, so a filter that matched before now finds none.
        adapter.setData(new ListeningDB(search).getLessonList(1));
        adapter.getFilter().filter("cat");
        waitFor(() -> list.getAdapter().getCount() == 0);
    }

    /** As the lesson screen does, on its own copy of the lesson. */
    private static void markFavouriteAndDownloaded(GeneralEntry shown) {
        // A fresh load from the lesson database gives an object apart from the shown one, and it
        // is picked by id.
        for (GeneralEntry copy : new ListeningDB(RuntimeEnvironment.getApplication()).getAllLesson()) {
            if (copy.getId() != shown.getId()) continue;
            copy.setFavorite(true);
            copy.setDownloaded(true);
            // Both flags are set before the single save, so one bookmark call stores both.
            new BookMarkDB(RuntimeEnvironment.getApplication()).addLessonBookmark(copy);
        }
    }

    private static void assertMarked(GeneralEntry shown) {
        assertTrue(shown.isFavorite());
        assertTrue(shown.isDownloaded());
    }

    @Test
    public void reminderOpensFavouritesWithItsRowHighlighted() {
        startApp();
        ArrayList<GeneralEntry> lessons = new ListeningDB(RuntimeEnvironment.getApplication()).getAllLesson();
        BookMarkDB db = new BookMarkDB(RuntimeEnvironment.getApplication());
        // The first two of all lessons become favourites, so the favourites list has exactly two
        // rows.
        for (GeneralEntry lesson : lessons.subList(0, 2)) {
            lesson.setFavorite(true);
            db.addLessonBookmark(lesson);
        }

        Intent reminder = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        // Position 1 names the second favourite as the row to highlight.
        reminder.putExtra("EXTRA_PHRASE_ENTRY_POS", 1);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, reminder).setup().get();
        // Home swaps its fragment under the tag "fragment", so the wait holds until the favourites
        // fragment is the one showing.
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("fragment") instanceof FavoriteFragment);
        ListView list = home.findViewById(R.id.list_lesson);
        waitFor(() -> list.getAdapter() != null);

        assertEquals(2, list.getAdapter().getCount());
        int red = home.getResources().getColor(R.color.text_red_500_color);
        TextView first = list.getAdapter().getView(0, null, list).findViewById(R.id.title);
        TextView second = list.getAdapter().getView(1, null, list).findViewById(R.id.title);
        // Only the row at the reminder's position takes the red title colour.
        assertTrue(first.getCurrentTextColor() != red);
        assertEquals(red, second.getCurrentTextColor());
    }

    @Test
    public void videoScreenOpensTheVideoAndShowsAnotherRecommendation() {
        startApp();
        GeneralEntry lesson = new ListeningDB(RuntimeEnvironment.getApplication()).getRecommend().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoRecommendActivity.class);
        intent.putExtra("EXTRA_LESSON_ENTRY", lesson);
        VideoRecommendActivity video = Robolectric.buildActivity(VideoRecommendActivity.class, intent).setup().get();
        ListView others = video.findViewById(R.id.list_recommend);
        // The other recommendations load asynchronously; two are expected besides the one shown.
        waitFor(() -> others.getAdapter().getCount() == 2);

        video.findViewById(R.id.img_video).performClick();
        // Tapping the video image starts a view intent for the lesson's video link.
        Intent open = shadowOf(video).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://www.youtube.com/watch?v=aB3dE5fG7hJ", open.getDataString());

        // A click on position 1 passes a null view, which the item listener ignores.
        others.performItemClick(null, 1, 1);
        // The chosen recommendation replaces the title on this screen.
        assertEquals("A Day at the Farm", ((TextView) video.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("My Big Family", others.getAdapter().getItem(0));
    }
}
