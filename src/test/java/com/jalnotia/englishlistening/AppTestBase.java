package com.jalnotia.englishlistening;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.android.billingclient.api.PlayStoreStandIn;
import com.jalnotia.englishlistening.awabeapp.DefJalnotiaApp;
import com.jalnotia.englishlistening.entry.GeneralEntry;
import com.jalnotia.englishstory.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import standin.StandInServer;

/**
 * Runs each test as on a phone with mounted storage, every remote address pointed at the
 * stand-in server of stubs/ on 127.0.0.1, which serves the other-apps database and lesson audio.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * These 120 KiB of zeros are served as lesson 2's audio, and tests compare the cached file's
     * length against them.
     */
    static final byte[] AUDIO = new byte[120 * 1024];
    /**
     * The server is static, so only the first test builds the files and starts it. Later tests
     * reuse both.
     */
    static StandInServer server;

    @Before
    public void setUpPhone() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The promoted-app list is kept for the process; each test starts as a new one.
        DefJalnotiaApp.appList = new ArrayList<>();
        if (server == null) {
            File root = Files.createTempDirectory("standin").toFile();
            File appDb = new File(root, "data/app/otherapp/jalnotia_app_v11.db");
            appDb.getParentFile().mkdirs();
            // The source paths are relative, so tests must run with the module folder as the
            // working directory.
            Files.copy(new File("src/main/assets/jalnotia_app_v11.db").toPath(), appDb.toPath(), StandardCopyOption.REPLACE_EXISTING);
            // The served database is newer than the bundled one: it has one more app.
            SQLiteDatabase db = SQLiteDatabase.openDatabase(appDb.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
            db.execSQL("INSERT INTO app (name_vi, des_vi, name_en, des_en, icon, package, is_global, weight)"
                    + " VALUES ('Ngữ pháp', 'Ngữ pháp', 'English Grammar', 'Grammar lessons', 'ic_grammar', 'com.jalnotia.englishgrammar', '1', 0)");
            db.close();
            // So is the served lesson database: it has one more topic.
            File lessonDb = new File(root, "s/SHARE_ID/englishstory_v1.db");
            lessonDb.getParentFile().mkdirs();
            Files.copy(new File("src/main/assets/data/englishstory_v1.db").toPath(), lessonDb.toPath(), StandardCopyOption.REPLACE_EXISTING);
            db = SQLiteDatabase.openDatabase(lessonDb.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
            db.execSQL("INSERT INTO topic (title, total, weight) VALUES ('Travel', 0, 40)");
            db.close();
            File mp3 = new File(root, "dataqhouani/app/englishreading/mp3/2.mp3");
            mp3.getParentFile().mkdirs();
            Files.write(mp3.toPath(), AUDIO);
            server = new StandInServer(root);
            // start() returns the base address the app reads from this property. A test that swaps
            // it must put it back.
            System.setProperty("englishstory.server", server.start());
        }
    }

    @After
    public void clearStore() {
        PlayStoreStandIn.clear();
    }

    /**
     * Runs the main looper, and lets background work go on, until the condition holds.
     */
    static void waitFor(BooleanSupplier condition) {
        // The wait is capped at 15 s. Each round drains the main looper, checks, then sleeps 10 ms
        // so background threads can post their results.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // This throws AssertionError, so callers never go on with the condition false.
        fail("timed out");
    }

    /**
     * The next activity of the given class that the app started; others started before it are
     * passed over.
     */
    static Intent startedActivity(Class<?> activityClass) {
        return startedActivity(intent -> intent.getComponent() != null
                && intent.getComponent().getClassName().equals(activityClass.getName()));
    }

    /**
     * The next started activity's intent that matches; others started before it are passed over.
     */
    static Intent startedActivity(Predicate<Intent> match) {
        // A one-slot array, since the lambda cannot assign a local.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent intent;
            // Each intent is consumed as it is read, so a non-matching one is gone for later calls
            // too.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (match.test(intent)) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        // This is never null, because waitFor fails first.
        return found[0];
    }

    /**
     * The titles of the lessons or topics that a list shows, ad rows left out.
     */
    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            GeneralEntry entry = (GeneralEntry) list.getAdapter().getItem(i);
            // Rows of type 10 are skipped. Any row that is not a GeneralEntry makes the cast
            // throw.
            if (entry.getType() != 10) titles.add(entry.getTitle());
        }
        return titles;
    }

    /**
     * Taps the row at the position, as bound by the list's adapter.
     */
    static void tapRow(ListView list, int position) {
        // This binds a fresh row view rather than the one on screen, so it works before the list
        // is laid out.
        list.getAdapter().getView(position, null, list).findViewById(R.id.item_general).performClick();
    }

    /**
     * Starts the app from its launcher and returns Home once its topics are listed.
     */
    static HomeActivity startApp() {
        return startAppController().get();
    }

    static ActivityController<HomeActivity> startAppController() {
        // The splash starts Home, and Home is then built from the intent the splash started, as
        // the launcher route does.
        Robolectric.buildActivity(SplashActivity.class).setup();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, startedActivity(HomeActivity.class)).setup();
        ListView topics = home.get().findViewById(R.id.listcategory);
        // The topics load in the background, and the adapter is set once they are in.
        waitFor(() -> topics.getAdapter() != null);
        return home;
    }
}
