/*
 * Drives the home screen's side menu through its toolbar icon and item clicks, and checks where
 * each item leads: the settings page, a store page view intent, or an install prompt dialog.
 * tapMenuIcon finds the navigation button among the toolbar's children. tapMenuItem builds on it:
 * it opens the menu, clicks an item and advances the main looper 300 ms so the slide can finish.
 * SettingsTest reuses tapMenuItem to reach settings.
 */
package com.jalnotia.englishlistening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.jalnotia.englishlistening.fragment.SettingFragment;
import com.jalnotia.englishstory.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class MenuTest extends AppTestBase {

    /**
     * Taps the toolbar's navigation icon, which opens or closes the menu.
     */
    static void tapMenuIcon(HomeActivity home) {
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // The navigation button is found by scanning the toolbar's children for the ImageButton
        // whose drawable is the very object returned by getNavigationIcon(). The comparison is by
        // reference, so only that exact drawable matches.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton && ((ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) {
                child.performClick();
            }
        }
    }

    /**
     * Opens the menu and taps one of its items, letting the menu's slide finish.
     */
    static void tapMenuItem(HomeActivity home, int itemId) {
        tapMenuIcon(home);
        home.findViewById(itemId).performClick();
        // Advancing the main looper's clock 300 ms runs the work posted for the menu's slide, so
        // visibility and state checks made right after see the closed menu.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void menuIconOpensTheMenuAndAnItemClosesItThenShowsItsPage() {
        HomeActivity home = startApp();
        View menu = home.findViewById(R.id.menu);
        // The menu starts hidden. helper.getState() then follows it: true after the icon tap,
        // false once an item is tapped.
        assertEquals(View.GONE, menu.getVisibility());

        tapMenuIcon(home);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertTrue(home.helper.getState());

        // The item is clicked directly rather than through tapMenuItem because the menu is already
        // open here, and a second icon tap would toggle it.
        home.findViewById(R.id.menu_setting).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(home.helper.getState());
        assertEquals(View.GONE, menu.getVisibility());
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("fragment") instanceof SettingFragment);
    }

    @Test
    public void rateOpensTheStorePageOfThisApp() {
        HomeActivity home = startApp();
        tapMenuItem(home, R.id.menu_rating);
        Intent market = startedActivity(intent -> Intent.ACTION_VIEW.equals(intent.getAction()));
        // The store link carries com.jalnotia.englishstory, the package of the R class, not the
        // package of this test.
        assertEquals("market://details?id=com.jalnotia.englishstory", market.getDataString());
    }

    @Test
    public void classAppItemAsksToInstallTheMissingApp() {
        HomeActivity home = startApp();
        tapMenuItem(home, R.id.menu_english5);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message);
        // The expected message is the install_class_english_app string formatted with the number
        // 5, matching the menu_english5 item that was tapped.
        assertEquals(home.getString(R.string.install_class_english_app, 5), message.getText().toString());
    }
}
