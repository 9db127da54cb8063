/*
 * Runs the dictionary screen through three network cases. In the first, a translation started
 * through Util.translate reaches the screen, and both result cards show the same meaning. In the
 * second, with no active network, the offline layout shows straight after setup. In the third, the
 * server address is swapped for one the test expects to fail; the offline layout then appears and
 * stays until a late result hides it. translateIntent builds the word and the en-to-vi language
 * pair under the extra keys the screen reads.
 */
package com.jalnotia.englishlistening;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.jalnotia.englishlistening.common.Util;

import mivavo.lib.controler.ReferenceControl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class DictionaryTest extends AppTestBase {

    private static Intent translateIntent(String word) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DictionaryActivity.class);
        intent.putExtra("EXTRA_WORD_TRANSLATE", word);
        intent.putExtra("EXTRA_FROM_TRANSLATE", "en");
        intent.putExtra("EXTRA_TO_TRANSLATE", "vi");
        return intent;
    }

    @Test
    public void translatingShowsTheGoogleAndYandexResults() {
        // The expected meanings are Vietnamese, so the app's language is set to vi before
        // translating.
        ReferenceControl.setLanguageCode(RuntimeEnvironment.getApplication(), "vi");
        // Any activity will do as the caller; startedActivity then picks the dictionary intent
        // that Util.translate started out of the recorded starts.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Util.translate(from, "Hello world", "en");
        DictionaryActivity dictionary = Robolectric.buildActivity(DictionaryActivity.class, startedActivity(DictionaryActivity.class)).setup().get();
        // Each card turns visible on its own answer, so the wait holds until both have arrived.
        waitFor(() -> dictionary.cardGoogle.getVisibility() == View.VISIBLE && dictionary.cardYandex.getVisibility() == View.VISIBLE);

        assertEquals("Hello world", dictionary.textTitle.getText().toString());
        assertEquals("xin chào thế giới", dictionary.meanGoogle.getText().toString());
        assertEquals("xin chào thế giới", dictionary.meanYandex.getText().toString());
        // With results shown, both the spinner and the offline layout must be gone.
        assertEquals(View.GONE, dictionary.progressBar.getVisibility());
        assertEquals(View.GONE, dictionary.layoutNoInternet.getVisibility());
    }

    @Test
    public void offlineShowsTheNoInternetLayoutAndSearchesNothing() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen take its offline path during setup, so the
        // asserts need no waitFor.
        shadowOf(cm).setActiveNetworkInfo(null);
        DictionaryActivity dictionary = Robolectric.buildActivity(DictionaryActivity.class, translateIntent("hello")).setup().get();

        assertEquals(View.VISIBLE, dictionary.layoutNoInternet.getVisibility());
        assertEquals(View.GONE, dictionary.progressBar.getVisibility());
    }

    @Test
    public void bothServicesFailingShowsTheNoInternetLayoutUntilAResultArrives() {
        // The address set once by AppTestBase is kept here and put back in finally, because later
        // tests share the same static server.
        String server = System.getProperty("englishstory.server");
        System.setProperty("englishstory.server", "http://127.0.0.1:9");
        try {
            DictionaryActivity dictionary = Robolectric.buildActivity(DictionaryActivity.class, translateIntent("hello")).setup().get();
            // Both lookups must fail before the offline layout shows, so this waits on it rather
            // than asserting at once.
            waitFor(() -> dictionary.layoutNoInternet.getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, dictionary.progressBar.getVisibility());
            assertEquals(View.GONE, dictionary.cardGoogle.getVisibility());

            // A result that arrives after the other service failed hides the error line.
            dictionary.showMeanWordByGoogleFinish("xin chào");
            // The late result is delivered by calling the callback directly on the test thread,
            // not through a network reply.
            assertEquals(View.GONE, dictionary.layoutNoInternet.getVisibility());
        } finally {
            System.setProperty("englishstory.server", server);
        }
    }
}
