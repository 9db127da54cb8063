/*
 * Checks the remove-ads purchase against BillingClient, whose billing flow always ends as
 * cancelled by the user. Its purchase query answers with whatever PlayStoreStandIn.recordPurchase
 * stored. openLesson opens LessonDetailActivity on the first lesson and idles the looper, so its
 * ads_fragment container shows whether a banner was added. The outcome is read through
 * ReferenceControl.isProActive, the home menu and topic list, and that container.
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
import android.widget.ListView;

import com.android.billingclient.api.PlayStoreStandIn;
import com.jalnotia.englishlistening.database.ListeningDB;
import com.jalnotia.englishstory.R;

import mivavo.lib.controler.ReferenceControl;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class RemoveAdsTest extends AppTestBase {

    private static LessonDetailActivity openLesson() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonDetailActivity.class);
        // The first lesson from getLessonList(1) goes in as the EXTRA_LESSON_ENTRY extra, so the
        // database must hold at least one lesson.
        intent.putExtra("EXTRA_LESSON_ENTRY", new ListeningDB(RuntimeEnvironment.getApplication()).getLessonList(1).get(0));
        LessonDetailActivity lesson = Robolectric.buildActivity(LessonDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return lesson;
    }

    @Test
    public void buyingWithTheStandInLeavesTheUserUnpaidAndAdsStillLoad() {
        startApp();
        RemoveAdsActivity removeAds = Robolectric.buildActivity(RemoveAdsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The click launches the billing flow. Idling then delivers its USER_CANCELED callback,
        // after which the screen stays open and shows the purchase_not_completed toast.
        removeAds.findViewById(R.id.btn_buy).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(ReferenceControl.isProActive(removeAds));
        assertFalse(removeAds.isFinishing());
        assertEquals(removeAds.getString(R.string.purchase_not_completed), ShadowToast.getTextOfLatestToast());
        ViewGroup ad = openLesson().findViewById(R.id.ads_fragment);
        // One child in the container means a banner was added for a user who is not pro.
        assertEquals(1, ad.getChildCount());
    }

    @Test
    public void aRecordedPurchaseMakesTheUserProAndRemovesTheAds() {
        startApp();
        // The purchase is recorded before the activity is built, so the purchase query it makes on
        // start finds it. The activity then marks the user pro and finishes itself.
        PlayStoreStandIn.recordPurchase(RemoveAdsActivity.PRODUCT_ID_REMOVE_ADS);
        RemoveAdsActivity removeAds = Robolectric.buildActivity(RemoveAdsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(ReferenceControl.isProActive(removeAds));
        assertTrue(removeAds.isFinishing());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.GONE, home.findViewById(R.id.menu_remove_ads).getVisibility());
        ListView topics = home.findViewById(R.id.listcategory);
        waitFor(() -> topics.getAdapter() != null);
        // Without ads the topic list holds only the three topics, against five rows with ads in
        // StartTest.
        assertEquals(3, topics.getAdapter().getCount());
        ViewGroup ad = openLesson().findViewById(R.id.ads_fragment);
        // No child in the container means no banner was added once the user is pro.
        assertEquals(0, ad.getChildCount());
    }
}
