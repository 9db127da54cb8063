/*
 * Opens BasePlusTranslateActivity with a phrase in EXTRA_PHRASE and checks that the phrase is
 * split into one grid cell per word, kept in order, and that the close label finishes the
 * activity.
 */
package com.jalnotia.englishlistening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.jalnotia.englishstory.R;

import mivavo.lib.base.BasePlusTranslateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WordGridTest extends AppTestBase {

    @Test
    public void phraseIsShownOneWordACellAndCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BasePlusTranslateActivity.class);
        intent.putExtra(BasePlusTranslateActivity.EXTRA_PHRASE, "good morning my friend");
        BasePlusTranslateActivity grid = Robolectric.buildActivity(BasePlusTranslateActivity.class, intent).setup().get();
        GridView words = grid.findViewById(R.id.gridview_translate);

        // good morning my friend has four space-separated words, so the grid has four cells, and
        // cell 1 holds the second word, morning.
        assertEquals(4, words.getAdapter().getCount());
        TextView cell = words.getAdapter().getView(1, null, words).findViewById(R.id.tv_text_translate);
        assertEquals("morning", cell.getText().toString());
        // Clicking tv_close finishes the activity, which isFinishing then reports as true.
        grid.findViewById(R.id.tv_close).performClick();
        assertTrue(grid.isFinishing());
    }
}
