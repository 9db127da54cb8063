/*
 * Shows the lessons that BookMarkDB returns as favourites, rebuilt on every resume, under the host
 * activity's toolbar. newInstance stores the reminder position in the arguments; onResume reads it
 * back, tells the adapter to highlight that row and scrolls to it. The host activity must have a
 * view with the id toolbar, since onCreateView looks it up in the activity rather than in the
 * fragment.
 */
package com.jalnotia.englishlistening.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.jalnotia.englishlistening.adapter.LessonAdapter;
import com.jalnotia.englishlistening.common.Def;
import com.jalnotia.englishlistening.database.BookMarkDB;
import com.jalnotia.englishlistening.entry.GeneralEntry;
import com.jalnotia.englishstory.R;

import mivavo.lib.common.UtilFunction;

import java.util.ArrayList;

/**
 * The favourite lessons, newest first. Opened from a reminder, the row at the reminder's
 * position is highlighted and scrolled to; -1 means none.
 */
public class FavoriteFragment extends Fragment {
    View fragment;
    Toolbar toolbar;
    ListView listView;
    LessonAdapter adapter;

    /**
     * Android needs an empty public constructor to recreate a fragment; the position survives in
     * the arguments set by newInstance.
     */
    public FavoriteFragment() {
    }

    public static FavoriteFragment newInstance(int pos) {
        FavoriteFragment favoriteFragment = new FavoriteFragment();
        Bundle args = new Bundle();
        args.putInt(Def.EXTRA_PHRASE_ENTRY_POS, pos);
        favoriteFragment.setArguments(args);
        return favoriteFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragment = inflater.inflate(R.layout.fragment_favorite, container, false);
        // Looked up in the activity, so the title set here is on the host's toolbar.
        toolbar = requireActivity().findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.menu_fav));
        listView = fragment.findViewById(R.id.list_lesson);
        UtilFunction.fadeInView(fragment, 400);
        return fragment;
    }

    /**
     * Reloaded on every resume, so a favourite changed in a lesson shows on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        // With no arguments, or no saved position, pos is -1, so nothing is highlighted or
        // scrolled to.
        int pos = getArguments() == null ? -1 : getArguments().getInt(Def.EXTRA_PHRASE_ENTRY_POS, -1);
        ArrayList<GeneralEntry> lessons = new BookMarkDB(requireActivity()).getFavoriteLessonList();
        adapter = new LessonAdapter(requireActivity(), lessons);
        // The arguments are never cleared, so every resume highlights and scrolls to the same row
        // again.
        adapter.setPosReminder(pos);
        listView.setAdapter(adapter);
        if (pos >= 0) {
            listView.setSelection(pos);
        }
    }
}
