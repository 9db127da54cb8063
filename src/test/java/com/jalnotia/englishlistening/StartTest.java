package com.jalnotia.englishlistening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.jalnotia.englishlistening.adapter.TopicAdapter;
import com.jalnotia.englishlistening.entry.GeneralEntry;
import com.jalnotia.englishstory.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class StartTest extends AppTestBase {

    @Test
    public void launcherShowsHomeWithTheBundledTopics() {
        HomeActivity home = startApp();
        ListView list = home.findViewById(R.id.listcategory);
        TopicAdapter adapter = (TopicAdapter) list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (GeneralEntry entry : adapter.getData()) {
            if (entry.getType() != 10) titles.add(entry.getTitle() + " / " + entry.getDescription());
        }
        assertEquals(List.of("Family / Total stories: 2", "School / Total stories: 2", "Animals / Total stories: 3"), titles);
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("fragment") instanceof com.jalnotia.englishlistening.fragment.HomeFragment);
    }
}
