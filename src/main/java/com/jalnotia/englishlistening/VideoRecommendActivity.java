/*
 * Shows one lesson's title and video thumbnail, and lists the recommended lessons except the one
 * shown. showLesson redraws everything from lessonEntry and recommendList. It runs once at start
 * with an empty list, again when the recommendations arrive from ServerDataController, and again
 * on each list tap after lessonEntry is replaced. otherList keeps the same order as the titles in
 * the adapter, and that order is how a tapped position maps back to a lesson.
 */
package com.jalnotia.englishlistening;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnotia.englishlistening.base.BaseActionBarActivity;
import com.jalnotia.englishlistening.base.BaseActivity;
import com.jalnotia.englishlistening.common.Def;
import com.jalnotia.englishlistening.common.DefMessage;
import com.jalnotia.englishlistening.common.Util;
import com.jalnotia.englishlistening.controller.ServerDataController;
import com.jalnotia.englishlistening.entry.GeneralEntry;
import com.jalnotia.englishstory.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import mivavo.lib.common.WebserviceMess;

import java.util.ArrayList;

/**
 * The video of a lesson, passed as EXTRA_LESSON_ENTRY: its thumbnail opens the video on YouTube,
 * and below it the other recommended lessons can be shown in its place.
 */
public class VideoRecommendActivity extends BaseActivity {
    GeneralEntry lessonEntry;
    TextView tvTitle;
    ImageView imgVideo;
    ListView listView;
    /**
     * Empty until the reply arrives, so the first showLesson lists nothing.
     */
    ArrayList<GeneralEntry> recommendList = new ArrayList<>();
    /**
     * Rebuilt by every showLesson, with indexes equal to the list rows.
     */
    ArrayList<GeneralEntry> otherList = new ArrayList<>();
    /**
     * Memory and disk caching keep a thumbnail seen before from being loaded again; a failed load
     * shows the frame_youtube image.
     */
    DisplayImageOptions optionsImage = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .showImageOnFail(R.drawable.frame_youtube)
            .considerExifParams(true).build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_recommend);
        // Required, because the title, thumbnail and video link are all read from it with no null
        // check.
        lessonEntry = (GeneralEntry) getIntent().getSerializableExtra(DefMessage.EXTRA_LESSON_ENTRY);

        tvTitle = findViewById(R.id.tv_title);
        imgVideo = findViewById(R.id.img_video);
        listView = findViewById(R.id.list_recommend);
        findViewById(com.mivavo.library.R.id.img_back).setOnClickListener(v -> finish());
        // lessonEntry is read when the image is tapped, not when the listener is set, so after a
        // recommendation is picked this opens that lesson's video.
        imgVideo.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.youtube.com/watch?v=" + lessonEntry.getVideoId()))));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // The tapped lesson replaces the shown one; showLesson then drops it from the list and
            // puts the previous lesson back, if that lesson is among the recommendations.
            lessonEntry = otherList.get(position);
            showLesson();
        });
        showLesson();
        getRecommend();
    }

    private void showLesson() {
        tvTitle.setText(lessonEntry.getTitle());
        // The video id is filled into the Def.URL_IMG_VIDEO format string, and the result is
        // passed through Util.getServerUrl.
        BaseActionBarActivity.displayImage(Util.getServerUrl(String.format(Def.URL_IMG_VIDEO, lessonEntry.getVideoId())), imgVideo, optionsImage);
        otherList = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        for (GeneralEntry entry : recommendList) {
            // Matched by id, so the shown lesson is left out even when it is a different object
            // from the one in the list.
            if (entry.getId() != lessonEntry.getId()) {
                otherList.add(entry);
                titles.add(entry.getTitle());
            }
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
    }

    private void getRecommend() {
        WebserviceMess webserviceMess = new WebserviceMess();
        webserviceMess.setMessId(Def.MESS_ID_GET_RECOMMEND);
        new ServerDataController(this, new Handler(msg -> {
            WebserviceMess reply = (WebserviceMess) msg.obj;
            // A null reply keeps the empty list, and a finishing screen is not redrawn.
            if (reply.getData() == null || isFinishing()) return false;
            recommendList = (ArrayList<GeneralEntry>) reply.getData();
            showLesson();
            return false;
        }), webserviceMess).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
