/*
 * Builds the home screen and fills it from two background server requests: one for recommended
 * videos and one for the topic list. Each request reports back through a Handler callback created
 * on the thread that ran onCreateView. The recommendation result chooses two random positions and
 * loads their thumbnails; onResume reshuffles them, and the two click listeners open
 * VideoRecommendActivity with the entry at the current position. The topic result applies
 * bookmarks and gives one TopicAdapter to both the list and the grid, then either requests native
 * ads or adds a banner through AdsUtil. Loaded native ads become type-10 entries spliced into the
 * list the adapter shows, and onDestroy destroys them.
 */
package com.jalnotia.englishlistening.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.jalnotia.englishlistening.VideoRecommendActivity;
import com.jalnotia.englishlistening.adapter.TopicAdapter;
import com.jalnotia.englishlistening.base.BaseActionBarActivity;
import com.jalnotia.englishlistening.common.AdsUtil;
import com.jalnotia.englishlistening.common.Def;
import com.jalnotia.englishlistening.common.DefMessage;
import com.jalnotia.englishlistening.common.GoogleMobileAdsConsentManager;
import com.jalnotia.englishlistening.common.Util;
import com.jalnotia.englishlistening.controller.ServerDataController;
import com.jalnotia.englishlistening.database.BookMarkDB;
import com.jalnotia.englishlistening.entry.GeneralEntry;
import com.jalnotia.englishstory.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import mivavo.lib.common.UtilFunction;
import mivavo.lib.common.UtilRandom;
import mivavo.lib.common.WebserviceMess;
import mivavo.lib.controler.ReferenceControl;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment{

    Toolbar toolbar;
    ListView listView;
    GridView gridviewCategory;
    ImageView imgRecommend, imgRecommend2;
    TopicAdapter adapter;
    /**
     * Stays null until the getRecommend callback stores the server result, so the click listeners
     * and onResume check it before using it.
     */
    ArrayList<GeneralEntry> recommendList;
    /**
     * The same list object is handed to TopicAdapter and later grown by insertAdsInMenuItems, so
     * adapter positions count the inserted ad entries too.
     */
    ArrayList<GeneralEntry> topicListData;
    private View fragment;
    /**
     * Indices into recommendList for the two recommend slots; they are reassigned on each
     * successful load and on each resume.
     */
    int posRecommend = 0;
    int posRecommend2 = 1;
    private static final int NUMBER_OF_ADS = 2;
    /**
     * Filled by the ad loader callback and kept so onDestroy can release every ad that was
     * delivered.
     */
    private final List<NativeAd> mNativeAds = new ArrayList<>();
    private AdLoader adLoader;
    /**
     * Thumbnails are cached in memory and on disk, and a failed load shows the frame_youtube
     * drawable instead.
     */
    DisplayImageOptions optionsImage = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .showImageOnFail(R.drawable.frame_youtube)
            .considerExifParams(true).build();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragment = inflater.inflate(R.layout.fragment_home, container, false);
        // The toolbar belongs to the host activity, not to this fragment's layout, so it is looked
        // up through requireActivity and retitled each time this view is created.
        toolbar = requireActivity().findViewById(R.id.toolbar);
        toolbar.setTitle(getString(com.androidnetworking.R.string.app_name));
        listView = fragment.findViewById(R.id.listcategory);
        gridviewCategory = fragment.findViewById(R.id.gridview_category);
        imgRecommend = fragment.findViewById(R.id.img_recommend1);
        imgRecommend2 = fragment.findViewById(R.id.img_recommend2);

        fragment.findViewById(R.id.recommend1).setOnClickListener(view -> {
            // Ignores taps that come before the recommendation data arrives or when the server
            // returned no entries.
            if(recommendList == null || recommendList.size() == 0) return;
            Intent intent = new Intent(getActivity(), VideoRecommendActivity.class);
            intent.putExtra(DefMessage.EXTRA_LESSON_ENTRY, recommendList.get(posRecommend));
            startActivity(intent);
        });

        fragment.findViewById(R.id.recommend2).setOnClickListener(view -> {
            // The second slot needs at least two entries because posRecommend2 points at a second
            // pick.
            if(recommendList == null || recommendList.size() < 2) return;
            Intent intent = new Intent(getActivity(), VideoRecommendActivity.class);
            intent.putExtra(DefMessage.EXTRA_LESSON_ENTRY, recommendList.get(posRecommend2));
            startActivity(intent);
        });
        // Both requests run on the thread pool executor, so their callbacks can arrive in either
        // order.
        getRecommend();
        getData();
        return fragment;
    }

    private void getData(){
        WebserviceMess webserviceMess = new WebserviceMess();
        webserviceMess.setMessId(Def.MESS_ID_GET_TOPIC_LIST);
        new ServerDataController(getActivity(), new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The views fade in before the null check, so they appear even when the response
                // carries nothing.
                UtilFunction.fadeInView(listView, 400);
                UtilFunction.fadeInView(gridviewCategory, 400);
                WebserviceMess webserviceMess = (WebserviceMess) msg.obj;
                if(webserviceMess == null) return false;
                topicListData = (ArrayList<GeneralEntry>) webserviceMess.getData();
                // The callback can arrive after the fragment is detached; the data is then stored
                // but no views or adapters are touched.
                if(topicListData != null && topicListData.size() != 0 && getActivity() != null && isAdded()){
                    BookMarkDB bookMarkDB = new BookMarkDB(getActivity());
                    bookMarkDB.setLessonBookMark(topicListData);
                    adapter = new TopicAdapter(getActivity(), topicListData);
                    listView.setAdapter(adapter);
                    gridviewCategory.setAdapter(adapter);
                    // Native ads are requested only while the grid is hidden and the list has no
                    // ad entries yet; in every other case a banner is added instead.
                    if(gridviewCategory.getVisibility() != View.VISIBLE && isAdded() && !isHasNativeAds()){
                        loadNativeAds();
                    }else{
                        AdsUtil.addAdMod(getActivity(), fragment);
                    }
                }
                return false;
            }
        }), webserviceMess).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void getRecommend(){
        WebserviceMess webserviceMess = new WebserviceMess();
        webserviceMess.setMessId(Def.MESS_ID_GET_RECOMMEND);
        new ServerDataController(getActivity(), new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                WebserviceMess webserviceMess = (WebserviceMess) msg.obj;
                if(webserviceMess == null) return false;
                recommendList = (ArrayList<GeneralEntry>) webserviceMess.getData();
                // Two entries are needed to fill both slots; with fewer, or with no activity
                // attached, the whole ln_recommend section is hidden.
                if(recommendList != null && recommendList.size() >= 2 && getActivity() != null && isAdded()){
                    // The position is drawn from the full index range, for example 0 to 4 when
                    // five recommendations came back.
                    posRecommend = UtilRandom.random(0, recommendList.size() - 1);
                    posRecommend2 = UtilRandom.getRandomIndex(posRecommend, 0, recommendList.size() - 1);
                    // The thumbnail address is built from the chosen entry's video id and passed
                    // through Util.getServerUrl before loading.
                    BaseActionBarActivity.displayImage(Util.getServerUrl(String.format("http://203.0.113.10/generalgkfgkhjfkfkjgkfjgkgjkeiei/youtubethumbnail/%s.png", recommendList.get(posRecommend).getVideoId())), imgRecommend, optionsImage);
                    BaseActionBarActivity.displayImage(Util.getServerUrl(String.format("http://203.0.113.10/generalgkfgkhjfkfkjgkfjgkgjkeiei/youtubethumbnail/%s.png", recommendList.get(posRecommend2).getVideoId())), imgRecommend2, optionsImage);
                }else{
                    fragment.findViewById(R.id.ln_recommend).setVisibility(View.GONE);
                }
                return false;
            }
        }), webserviceMess).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Choosing a new pair on each resume means coming back from a video shows different
        // recommendations; this is skipped until the data has arrived.
        if(recommendList != null && recommendList.size() > 1){
            posRecommend = UtilRandom.random(0, recommendList.size() - 1);
            posRecommend2 = UtilRandom.getRandomIndex(posRecommend, 0, recommendList.size() - 1);
            BaseActionBarActivity.displayImage(Util.getServerUrl(String.format("http://203.0.113.10/generalgkfgkhjfkfkjgkfjgkgjkeiei/youtubethumbnail/%s.png", recommendList.get(posRecommend).getVideoId())), imgRecommend, optionsImage);
            BaseActionBarActivity.displayImage(Util.getServerUrl(String.format("http://203.0.113.10/generalgkfgkhjfkfkjgkfjgkgjkeiei/youtubethumbnail/%s.png", recommendList.get(posRecommend2).getVideoId())), imgRecommend2, optionsImage);
        }
    }

    protected void loadNativeAds() {
        if(!isAdded()) return;
        // Pro users get no native ads, and this path adds no banner either.
        if(ReferenceControl.isProActive(requireActivity())) return;
        String id = getString(com.mivavo.library.R.string.admob_id_native);


        AdLoader.Builder builder = new AdLoader.Builder(requireActivity(), id);
        adLoader =
                builder.forNativeAd(
                                ad -> {
                                    mNativeAds.add(ad);
                                    // The callback runs once per delivered ad, so insertion waits
                                    // until the loader has finished and then places all collected
                                    // ads in one pass.
                                    if (!adLoader.isLoading()) {
                                        insertAdsInMenuItems();
                                    }
                                })
                        .withAdListener(
                                new AdListener() {
                                    @Override
                                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                                        super.onAdFailedToLoad(loadAdError);
                                        Log.e("MainActivity", "The previous native ad failed to load. Attempting to"
                                                + " load another.");
                                        // A failed load also triggers insertion once loading
                                        // stops, so any ads that did arrive are still shown, and a
                                        // banner is shown when none did.
                                        if (!adLoader.isLoading()) {
                                            insertAdsInMenuItems();
                                        }
                                    }
                                })
                        .build();

        // Load the Native ads.
        Bundle bundle = new Bundle();
        // When the consent manager says ads cannot be requested, the "npa" extra set to "1" asks
        // for non-personalized ads.
        if (!GoogleMobileAdsConsentManager.getInstance(requireActivity()).canRequestAds()) {
            bundle.putString("npa", "1");
        }

        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
        // Asks for up to NUMBER_OF_ADS ads in a single call.
        adLoader.loadAds(adRequest, NUMBER_OF_ADS);
    }

    protected void insertAdsInMenuItems() {
        // With no ads delivered, a banner is shown in place of the native ads.
        if (mNativeAds.size() <= 0) {
            AdsUtil.addAdMod(getActivity(), fragment);
            return;
        }

        // Spreads the ads evenly through the topics; for example, 20 topics and 2 ads give an
        // offset of 11, so a start index of 2 puts the ads at positions 2 and 13.
        int offset = (topicListData.size() / mNativeAds.size()) + 1;
        int index = UtilRandom.random(1, 3);
        if(UtilFunction.isLandScape(getActivity())){
            index = UtilRandom.random(1, 3);
        }
        for (NativeAd ad : mNativeAds) {
            GeneralEntry entry = new GeneralEntry();
            // Type 10 marks an ad entry, and isHasNativeAds looks for this type.
            entry.setType(10);
            entry.setUnifiedNativeAd(ad);
            // The index is clamped so the insert stays inside the list; a list with one entry
            // gets its ad at the top.
            if(index > topicListData.size() - 1)
                index = Math.max(topicListData.size() - 2, 0);
            topicListData.add(index, entry);
            // The adapter is refreshed after each insert so the list redraws with the new entry.
            if(adapter != null){
                adapter.setData(topicListData);
                adapter.notifyDataSetChanged();
            }

            // The next ad goes offset positions further down, counted in the list that already
            // holds the earlier ad.
            index = index + offset;
        }
    }

    @Override
    public void onDestroy() {
        // Each loaded native ad is destroyed to free its resources before the fragment is torn
        // down.
        for (NativeAd ad : mNativeAds) {
            ad.destroy();
        }
        super.onDestroy();
    }

    /**
     * Returns true as soon as any topic entry has type 10, which means ads are already inserted;
     * an empty or missing list returns false.
     */
    protected boolean isHasNativeAds(){
        if(topicListData == null || topicListData.isEmpty()) return false;
        for(GeneralEntry entry : topicListData){
            if(entry.getType() == 10){
                return true;
            }
        }
        return false;
    }

}
