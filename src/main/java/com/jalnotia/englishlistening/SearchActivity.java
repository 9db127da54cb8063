/*
 * Loads every lesson once through ServerDataController on the thread pool, marks them from
 * BookMarkDB and wraps them in a LessonAdapter whose filter narrows the list to the search text.
 * Before the load finishes, typed text stays only in the EditText. The reply handler applies the
 * current text once the adapter exists, so typing before or after loading ends in the same
 * filtered list. onResume refreshes the marks on the loaded items.
 */
package com.jalnotia.englishlistening;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import com.jalnotia.englishlistening.adapter.LessonAdapter;
import com.jalnotia.englishlistening.base.BaseActivity;
import com.jalnotia.englishlistening.common.Def;
import com.jalnotia.englishlistening.controller.ServerDataController;
import com.jalnotia.englishlistening.database.BookMarkDB;
import com.jalnotia.englishlistening.entry.GeneralEntry;
import com.jalnotia.englishstory.R;

import mivavo.lib.common.WebserviceMess;

import java.util.ArrayList;

/**
 * Searches all lessons: each change of the search text runs the adapter's filter over titles and
 * transcripts.
 */
public class SearchActivity extends BaseActivity {
    EditText edtSearch;
    ListView listView;
    LessonAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        edtSearch = findViewById(R.id.edt_search);
        listView = findViewById(R.id.list_lesson);
        findViewById(com.mivavo.library.R.id.img_back).setOnClickListener(v -> finish());

        // The filter runs only in afterTextChanged, once per edit, with the whole current text.
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing before the lessons have loaded is applied once they arrive.
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
            }
        });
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
        webserviceMess.setMessId(Def.MESS_ID_GET_ALL_LESSON);
        // Unlike the topic's lesson list, this request carries no data, so the message id alone
        // picks the all-lessons job.
        new ServerDataController(this, new Handler(msg -> {
            WebserviceMess reply = (WebserviceMess) msg.obj;
            ArrayList<GeneralEntry> lessons = (ArrayList<GeneralEntry>) reply.getData();
            // Returns before touching the views when the load gave nothing or the screen is
            // closing; the adapter then stays null and typing does nothing.
            if (lessons == null || isFinishing()) return false;
            new BookMarkDB(this).setLessonBookMark(lessons);
            adapter = new LessonAdapter(this, lessons);
            listView.setAdapter(adapter);
            // Catches up with text typed while the load ran; without this, that text would not
            // apply until the next edit.
            adapter.getFilter().filter(edtSearch.getText());
            return false;
        }), webserviceMess).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
