/*
 * Reads the topic from the intent and asks ServerDataController, on the thread pool, for that
 * topic's lessons. On the reply it marks them from BookMarkDB before showing them through a
 * LessonAdapter. The reply handler is made in onCreate, so it runs on the main looper with the
 * reply WebserviceMess in msg.obj. The adapter field stays null until that reply, and onResume
 * checks for this.
 */
package com.jalnotia.englishlistening;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnotia.englishlistening.adapter.LessonAdapter;
import com.jalnotia.englishlistening.base.BaseActivity;
import com.jalnotia.englishlistening.common.Def;
import com.jalnotia.englishlistening.common.DefMessage;
import com.jalnotia.englishlistening.controller.ServerDataController;
import com.jalnotia.englishlistening.database.BookMarkDB;
import com.jalnotia.englishlistening.entry.GeneralEntry;
import com.jalnotia.englishstory.R;

import mivavo.lib.common.WebserviceMess;

import java.util.ArrayList;

/**
 * The lessons of one topic, passed as EXTRA_TOPIC_ENTRY, with their favourite and downloaded
 * marks.
 */
public class LessonListActivity extends BaseActivity {
    ListView listView;
    LessonAdapter adapter;
    GeneralEntry topicEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_list);
        // The topic must be in the intent, because its title and id are read here with no null
        // check.
        topicEntry = (GeneralEntry) getIntent().getSerializableExtra(DefMessage.EXTRA_TOPIC_ENTRY);

        ((TextView) findViewById(R.id.tv_title)).setText(topicEntry.getTitle());
        listView = findViewById(R.id.list_lesson);
        // The back arrow id comes from the shared library's resources, not from this app's R.
        findViewById(com.mivavo.library.R.id.img_back).setOnClickListener(v -> finish());
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The lesson screen marks its own copy of a lesson, so the loaded ones are marked again.
        if (adapter != null) adapter.reloadBookMark();
    }

    private void getData() {
        WebserviceMess webserviceMess = new WebserviceMess();
        webserviceMess.setMessId(Def.MESS_ID_GET_LESSON_LIST);
        // ServerDataController reads the topic id back as an Integer.
        webserviceMess.setData(topicEntry.getId());
        new ServerDataController(this, new Handler(msg -> {
            WebserviceMess reply = (WebserviceMess) msg.obj;
            ArrayList<GeneralEntry> lessons = (ArrayList<GeneralEntry>) reply.getData();
            // A null list, or a screen that is already finishing, gets no adapter; returning false
            // here, as after success, hands the message on to the Handler's own handling.
            if (lessons == null || isFinishing()) return false;
            // Bookmarks are set on the list before the adapter wraps it, so the first draw already
            // shows the marks.
            new BookMarkDB(this).setLessonBookMark(lessons);
            adapter = new LessonAdapter(this, lessons);
            listView.setAdapter(adapter);
            return false;
        }), webserviceMess).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
