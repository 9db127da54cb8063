/*
 * Drives the lesson screen for the second lesson of topic 1, "Dinner at Home", opening it straight
 * by intent after startApp has run. One test follows the lesson audio through download into the
 * cache, then play, pause, seek and replay on Robolectric's media player shadow. Another saves a
 * favourite and reads it back through Home's favourites list. A third switches the
 * translation-mode radios and checks what a touch on the transcript sends. touch turns a word into
 * screen coordinates through the TextView's Layout and dispatches a lift at that point.
 */
package com.jalnotia.englishlistening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalnotia.englishlistening.database.ListeningDB;
import com.jalnotia.englishlistening.entry.GeneralEntry;
import com.jalnotia.englishstory.R;

import mivavo.lib.common.UtilStorage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.List;

/**
 * Lesson 2, "Dinner at Home": its audio is on the stand-in server only.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LessonDetailTest extends AppTestBase {

    private ActivityController<LessonDetailActivity> openLesson() {
        // Index 1 of topic 1's lessons is the second lesson, the one the other tests' titles
        // expect.
        GeneralEntry lesson = new ListeningDB(RuntimeEnvironment.getApplication()).getLessonList(1).get(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonDetailActivity.class);
        intent.putExtra("EXTRA_LESSON_ENTRY", lesson);
        return Robolectric.buildActivity(LessonDetailActivity.class, intent).setup();
    }

    @Test
    public void lessonDownloadsItsAudioThenPlaysPausesSeeksAndReplays() {
        startApp();
        // Every data source reports an 80000 ms duration and no preparation delay; this is set
        // before openLesson because the player is created during setup.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(80000, 0));
        ActivityController<LessonDetailActivity> controller = openLesson();
        LessonDetailActivity lesson = controller.get();
        // waitFor keeps idling the main looper while the download runs in the background, until
        // the screen has its streamer.
        waitFor(() -> lesson.audioStreamer != null);
        // The screen taps play by itself 100 ms after the audio is ready.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        File audio = UtilStorage.getCacheFile(lesson, "jalnotia.englishstory/audio", "2.mp3");
        // The cached file must hold exactly what was served: 120 × 1024 = 122880 bytes.
        assertEquals(AUDIO.length, audio.length());
        assertTrue(lesson.audioStreamer.getMediaPlayer().isPlaying());
        assertTrue(lesson.lessonEntry.isDownloaded());

        // The audio is playing at this point, so this tap pauses it.
        lesson.findViewById(R.id.img_play).performClick();
        MediaPlayer player = lesson.audioStreamer.getMediaPlayer();
        assertFalse(player.isPlaying());

        // Seeking to half way, then the end of the audio with replay on, starts it over.
        SeekBar seekBar = lesson.findViewById(R.id.sb_player);
        seekBar.setProgress(50);
        // setProgress alone never calls onStopTrackingTouch, which only a user drag triggers, so
        // the listener is invoked by hand to apply the seek.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertTrue(player.getCurrentPosition() > 0);
        lesson.findViewById(R.id.img_replay).performClick();
        shadowOf(player).invokeCompletionListener();
        // Idling runs whatever the completion handler posted to the main looper, so the restart
        // has happened before isPlaying is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.isPlaying());
        // Tearing the screen down stops the player and its posted work before the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void favouriteSavedInALessonIsListedInFavourites() {
        startApp();
        LessonDetailActivity lesson = openLesson().get();
        lesson.findViewById(R.id.img_favorite).performClick();

        Intent favourites = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class);
        // Position 0 opens Home on the favourites list; the reminder test uses 1 to pick a row.
        favourites.putExtra("EXTRA_PHRASE_ENTRY_POS", 0);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, favourites).setup().get();
        ListView list = home.findViewById(R.id.list_lesson);
        // The list view exists only once the favourites fragment is inflated, hence the null check
        // inside the wait.
        waitFor(() -> list != null && list.getAdapter() != null);
        assertEquals(List.of("Dinner at Home"), titles(list));

        // A second tap toggles the mark back, and the screen's own entry follows it.
        lesson.findViewById(R.id.img_favorite).performClick();
        assertFalse(lesson.lessonEntry.isFavorite());
    }

    @Test
    public void translateModeRadiosChooseWhatATouchTranslates() {
        startApp();
        LessonDetailActivity lesson = openLesson().get();
        TextView transcript = lesson.findViewById(R.id.tv_transcript);

        lesson.findViewById(R.id.radio_trans_word).performClick();
        touch(transcript, "soup");
        // In word mode, only the touched word is sent to the dictionary.
        assertEquals("soup", startedActivity(DictionaryActivity.class).getStringExtra("EXTRA_WORD_TRANSLATE"));

        lesson.findViewById(R.id.radio_trans_sentence).performClick();
        touch(transcript, "soup");
        // In sentence mode, the whole sentence around the touched word is sent.
        assertEquals("Dad makes soup and Mom makes rice.", startedActivity(DictionaryActivity.class).getStringExtra("EXTRA_WORD_TRANSLATE"));

        // Dictionary mode asks to install the dictionary app, which this phone lacks.
        lesson.findViewById(R.id.radio_trans_dict).performClick();
        touch(transcript, "soup");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /**
     * Lifts a finger on the middle of the word's first letters.
     */
    private static void touch(TextView view, String word) {
        Layout layout = view.getLayout();
        // Adding 1 lands inside the word rather than on its first edge: if "soup" starts at index
        // 10, offset 11 is its second letter.
        int offset = view.getText().toString().indexOf(word) + 1;
        // The Layout gives x in text coordinates, so the padding is added to turn it into view
        // coordinates.
        float x = layout.getPrimaryHorizontal(offset) + view.getTotalPaddingLeft();
        int line = layout.getLineForOffset(offset);
        // The midpoint of the line's top and bottom is used, so the touch falls inside the line
        // whatever its height.
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + view.getTotalPaddingTop();
        long now = SystemClock.uptimeMillis();
        // The gesture is this single ACTION_UP, with no DOWN before it.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
