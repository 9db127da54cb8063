/*
 * Runs the main screen, which has a toolbar, a slide-out menu and a container whose fragment
 * switches between home, favorites and settings. onCreate wires every menu entry to onClick,
 * builds the menu and picks the first fragment from the launching intent. After a one-second delay
 * it shows either the remove-ads screen or a notification prompt. Each menu action first hands the
 * menu helper its current state, then runs Def.DUR ms later on a Timer thread, and fragment
 * switches go back through typeChangeFragment and handlerChangeFragment. Starting the activity
 * fetches one database file and finishing it fetches another.
 */
package com.jalnotia.englishlistening;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.jalnotia.englishlistening.awabeapp.DefJalnotiaApp;
import com.jalnotia.englishlistening.awabeapp.JalnotiaAppActivity;
import com.jalnotia.englishlistening.base.BaseActionBarActivity;
import com.jalnotia.englishlistening.common.Def;
import com.jalnotia.englishlistening.common.Util;
import com.jalnotia.englishlistening.fragment.FavoriteFragment;
import com.jalnotia.englishlistening.fragment.HomeFragment;
import com.jalnotia.englishlistening.fragment.SettingFragment;
import com.jalnotia.englishstory.R;

import mivavo.lib.common.UtilFunction;
import mivavo.lib.common.UtilLanguage;
import mivavo.lib.common.UtilRandom;
import mivavo.lib.common.UtilStorage;
import mivavo.lib.controler.ReferenceControl;
import mivavo.lib.materialdesign.menu.MaterialMenuDrawable;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import other.extras.toolbar.BaseActivityHelper;
import other.extras.toolbar.MaterialMenuIconToolbar;

public class HomeActivity extends BaseActionBarActivity implements View.OnClickListener {
    Toolbar toolbar;
    LinearLayout menu_app_jalnotia, menu_topic, menu_fav, menu_rating, menu_email, menuSetting;

    /**
     * Selects what handlerChangeFragment does: home, favorites, settings or pronunciation
     * (Def.TYPE_CHANGE_*); any other value does nothing.
     */
    volatile int typeChangeFragment = Def.TYPE_CHANGE_FRAGMENT_GROUP1;

    public int getTypeChangeFragment() {
        return typeChangeFragment;
    }

    public void setTypeChangeFragment(int typeChangeFragment) {
        this.typeChangeFragment = typeChangeFragment;
    }

    /**
     * Holds the entry position from the launching intent, or -1 when none was given. initFragment
     * sets it, and onCreate then reads it to decide whether the promotion may appear.
     */
    int posReminder = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so any locale it applies is already in place when the
        // layout is inflated.
        UtilLanguage.updateLanguage(this);
        // Makes the hardware volume keys adjust the media stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.activity_home);
        toolbar = findViewById(R.id.toolbar);

        menu_app_jalnotia = findViewById(R.id.menu_app_jalnotia);
        menu_topic = findViewById(R.id.menu_topic);
        menu_fav = findViewById(R.id.menu_fav);
        menu_rating = findViewById(R.id.menu_rating);
        menu_email = findViewById(R.id.menu_mail);
        menuSetting = findViewById(R.id.menu_setting);

        menu_app_jalnotia.setOnClickListener(this);
        menu_topic.setOnClickListener(this);
        menu_fav.setOnClickListener(this);
        menu_rating.setOnClickListener(this);
        menu_email.setOnClickListener(this);
        menuSetting.setOnClickListener(this);

        findViewById(R.id.ln_menu_header).setOnClickListener(this);
        findViewById(R.id.menu_share).setOnClickListener(this);
        findViewById(R.id.menu_pronun).setOnClickListener(this);
        findViewById(R.id.menu_channel).setOnClickListener(this);
        findViewById(R.id.menu_quick_dict).setOnClickListener(this);
        // setUpHeader's navigation listener uses helper, which setUpMenu only creates next. This
        // works only because that listener runs on a later click.
        setUpHeader();
        setUpMenu();
        // Must run before the premium check below, because it sets posReminder from the intent.
        initFragment();
        initImageLoader(this);

        //check show dialog premium
        if (ReferenceControl.isProActive(this)) {
            findViewById(R.id.menu_remove_ads).setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // Delayed by one second. showAskNotify itself skips the dialog if the activity is
                // finishing or destroyed by then.
                new Handler().postDelayed(this::showAskNotify, 1000);
            }
        } else {
            // The promotion shows 3 times in 10 (random includes both bounds); it is skipped
            // whenever a specific entry was requested.
            if (UtilRandom.random(0, 9) < 3 && posReminder == -1) {
                new Handler().postDelayed(this::startRemoveAdsActivity, 1000);
            } else {
                // Non-pro users who did not get the promotion fall back to the same notification
                // check as pro users, so at most one of the two screens is scheduled per launch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                        ActivityCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                    new Handler().postDelayed(this::showAskNotify, 1000);
                }
            }
        }
    }

    private void initFragment() {
        // A missing extra yields -1, which opens HomeFragment. Any other value opens a
        // FavoriteFragment built from it, for example newInstance(5) for a value of 5.
        posReminder = getIntent().getIntExtra(Def.EXTRA_PHRASE_ENTRY_POS, -1);
        if (posReminder == -1) changeFragment(new HomeFragment());
        else changeFragment(FavoriteFragment.newInstance(posReminder));
    }

    private void setUpHeader() {
        setSupportActionBar(this.toolbar);
        // A toolbar navigation click passes the helper its current state, the same call every menu
        // entry makes before acting.
        this.toolbar.setNavigationOnClickListener(view -> helper.changeStatus(helper.getState()));
        this.findViewById(R.id.img_search).setOnClickListener(view -> {
            Intent search = new Intent(this, SearchActivity.class);
            startActivity(search);
        });
        this.findViewById(R.id.img_dictionary).setOnClickListener(view -> UtilFunction.startComboTranslate(this));
    }

    private void setUpMenu() {
        // Makes the same helper call, then starts RemoveAdsActivity Def.DUR ms later from a Timer
        // thread.
        findViewById(R.id.menu_remove_ads).setOnClickListener(view -> {
            helper.changeStatus(helper.getState());
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    Intent i = new Intent(HomeActivity.this, RemoveAdsActivity.class);
                    startActivity(i);
                }
            }, Def.DUR);
        });

        // The anonymous subclass supplies the id of the toolbar set up in setUpHeader as the one
        // this white, thin-stroke menu icon works with.
        MaterialMenuIconToolbar materialMenu = new MaterialMenuIconToolbar(HomeActivity.this, Color.WHITE,
                MaterialMenuDrawable.Stroke.THIN) {
            @Override
            public int getToolbarViewId() {
                return R.id.toolbar;
            }
        };
        materialMenu.setNeverDrawTouch(false);
        helper = new BaseActivityHelper();
        // helper is initialised against the whole decor view, and every later changeStatus call
        // depends on this having run.
        helper.init(getWindow().getDecorView(), materialMenu);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        View menu = findViewById(R.id.menu);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) menu.getLayoutParams();
        params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        // Menu width is a fraction of the screen width, checked in this order: landscape 0.55,
        // tablet 0.66, otherwise 0.77. A 1080 px wide portrait phone gets (int)(1080 × 0.77) = 831
        // px, and a tablet in landscape takes the landscape branch.
        if (UtilFunction.isLandScape(this)) params.width = (int) (dm.widthPixels * 0.55);
        else if (UtilFunction.isTablet(this)) params.width = (int) (dm.widthPixels * 0.66);
        else params.width = (int) (dm.widthPixels * 0.77);
        menu.setLayoutParams(params);
        // These two entries wait with a Handler on the clicking thread instead of a Timer, then
        // call openClassEnglishApp with 4 or 5 after Def.DUR ms.
        findViewById(R.id.menu_english4).setOnClickListener(view -> {
            helper.changeStatus(helper.getState());
            new Handler().postDelayed(() -> {
                Util.openClassEnglishApp(HomeActivity.this, 4);
            }, Def.DUR);
        });
        findViewById(R.id.menu_english5).setOnClickListener(view -> {
            helper.changeStatus(helper.getState());
            new Handler().postDelayed(() -> {
                Util.openClassEnglishApp(HomeActivity.this, 5);
            }, Def.DUR);
        });
    }

    private void changeFragment(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Replaces whatever is in main_fragment under the single tag "fragment", so only one of
        // these fragments sits in the container at a time; commit schedules the swap rather than
        // applying it at once.
        transaction.replace(R.id.main_fragment, fragment, "fragment");
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commit();
    }

    /**
     * Message contents are ignored. The action comes from typeChangeFragment as read when the
     * message is handled, so Timer tasks set the field and then send an empty message to move the
     * switch onto the looper of the thread that built this activity. Returning false lets Handler
     * continue to its own handleMessage.
     */
    Handler handlerChangeFragment = new Handler(message -> {
        switch (getTypeChangeFragment()) {
            case Def.TYPE_CHANGE_FRAGMENT_GROUP1:
                changeFragment(new HomeFragment());
                break;
            case Def.TYPE_CHANGE_FRAGMENT_FAVORITE:
                changeFragment(new FavoriteFragment());
                break;
            case Def.TYPE_CHANGE_FRAGMENT_SETTING:
                changeFragment(new SettingFragment());
                break;
            case Def.TYPE_CHANGE_OPEN_PRONUNCIATION:
                UtilFunction.startPronunciation(this);
                break;
        }
        return false;
    });

    /**
     * Follows the same pattern for the quick dictionary: a Timer task sends a message, and the
     * lookup runs on this handler's thread with an empty string as the text.
     */
    Handler handlerQuickDict = new Handler(message -> {
        Util.transEnglishWithDict(this, "");
        return false;
    });
    /**
     * Created in setUpMenu and null until then.
     */
    protected BaseActivityHelper helper;

    @Override
    public void onClick(View view) {
        // Every branch makes the same helper call, then defers its action by Def.DUR ms on a new
        // Timer. Entries that switch fragments only set typeChangeFragment and message a handler.
        // The others start activities or utilities straight from the Timer thread.
        switch (view.getId()) {
            case R.id.menu_app_jalnotia:
                helper.changeStatus(helper.getState());
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Intent i = new Intent(HomeActivity.this, JalnotiaAppActivity.class);
                        startActivity(i);
                    }
                }, Def.DUR);
                break;
            case R.id.menu_channel:
                helper.changeStatus(helper.getState());
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/channel/CHANNEL_ID"));
                        startActivity(intent);
                    }
                }, Def.DUR);
                break;
            case R.id.menu_topic:
                helper.changeStatus(helper.getState());
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The field is set before the message is sent, so the handler reads this
                        // value.
                        setTypeChangeFragment(Def.TYPE_CHANGE_FRAGMENT_GROUP1);
                        handlerChangeFragment.sendEmptyMessage(0);
                    }
                }, Def.DUR);
                break;
            case R.id.menu_fav:
                helper.changeStatus(helper.getState());
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        setTypeChangeFragment(Def.TYPE_CHANGE_FRAGMENT_FAVORITE);
                        handlerChangeFragment.sendEmptyMessage(0);
                    }
                }, Def.DUR);
                break;
            case R.id.menu_rating:
                helper.changeStatus(helper.getState());
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        UtilFunction.gotoAppMarket(HomeActivity.this, getPackageName());
                    }
                }, Def.DUR);
                break;
            case R.id.menu_mail:
                helper.changeStatus(helper.getState());
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        UtilFunction.sendFeedback(HomeActivity.this, getString(com.androidnetworking.R.string.app_name), getString(com.mivavo.library.R.string.email_deverloper));
                    }
                }, Def.DUR);
                break;
            case R.id.menu_setting:
                helper.changeStatus(helper.getState());
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        setTypeChangeFragment(Def.TYPE_CHANGE_FRAGMENT_SETTING);
                        handlerChangeFragment.sendEmptyMessage(0);
                    }
                }, Def.DUR);
                break;
            case R.id.menu_share:
                helper.changeStatus(helper.getState());
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        UtilFunction.share(HomeActivity.this, getString(com.androidnetworking.R.string.app_name), getString(R.string.app_des));
                    }
                }, Def.DUR);
                break;
            case R.id.menu_pronun:
                helper.changeStatus(helper.getState());
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        setTypeChangeFragment(Def.TYPE_CHANGE_OPEN_PRONUNCIATION);
                        handlerChangeFragment.sendEmptyMessage(0);
                    }
                }, Def.DUR);
                break;
            case R.id.menu_quick_dict:
                helper.changeStatus(helper.getState());
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handlerQuickDict.sendEmptyMessage(0);
                    }
                }, Def.DUR);
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so returning to this screen fetches the file
        // again when online.
        getJalnotiaAppDB();
    }

    private void getJalnotiaAppDB() {
        // Asks for a storage directory, passing 2 × 1024 × 1024 = 2,097,152 bytes as the minimum
        // free space. A null result, like being offline, skips the download entirely.
        File destinationDir = UtilStorage.getStorageDirByMinFreeSpace(this, DefJalnotiaApp.SDCARD_FOLDER, 2 * 1024 * 1024L, true);
        if (UtilFunction.isOnline(this) && destinationDir != null) {
            final String fileName = getResources().getString(com.mivavo.library.R.string.sdcard_jalnotia_db_new);
            String destinationDirPath = destinationDir.getAbsolutePath();
            String url = getResources().getString(com.mivavo.library.R.string.url_database_jalnotia_app);
            // The resource URL passes through Util.getServerUrl, and the file is saved in the
            // chosen directory under the name taken from a string resource.
            AndroidNetworking.download(Util.getServerUrl(url), destinationDirPath, fileName)
                    .setTag("downloadJalnotiaApp")
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .setDownloadProgressListener((bytesDownloaded, totalBytes) -> {
                    })
                    .startDownload(new DownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            // getAppList runs on both success and error, so the list is loaded
                            // even when the fresh file could not be fetched.
                            getAppList();
                        }

                        @Override
                        public void onError(ANError error) {
                            getAppList();
                        }
                    });
        }
    }

    @Override
    public void finish() {
        // The download starts after super.finish, so it fires every time this activity closes
        // through finish(). Nothing waits on it, and both listeners ignore the outcome.
        super.finish();
        downloadDb();
    }

    private void downloadDb() {
        File destinationDir = UtilStorage.getStorageDirByMinFreeSpace(this, Def.SDCARD_FOLDER, 2 * 1024 * 1024L, true);
        if (UtilFunction.isOnline(this) && destinationDir != null) {
            final String fileName = Def.SDCARD_DB_NAME;
            // The target is the SDCARD_DATA_FOLDER subfolder of the chosen directory, and the file
            // is saved as Def.SDCARD_DB_NAME.
            String dbDirPath = destinationDir.getAbsolutePath() + File.separator + Def.SDCARD_DATA_FOLDER;
            String url = "https://www.dropbox.com/s/SHARE_ID/englishstory_v1.db?dl=1";
            AndroidNetworking.download(Util.getServerUrl(url), dbDirPath, fileName)
                    .setTag("downloadDbZip")
                    .setPriority(Priority.MEDIUM)
                    .build()
                    .setDownloadProgressListener((bytesDownloaded, totalBytes) -> {
                    })
                    .startDownload(new DownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                        }

                        @Override
                        public void onError(ANError error) {
                        }
                    });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The daily learning and favorite-word alarms are set again on every resume, but only
        // while the notification permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            Util.setAlarmLearnDaily(this, Def.NUM_DAY_ALARM_LEARN_DAILY);
            Util.setAlarmLearnWordFav(this);
        }
    }

    /**
     * START REMOVE ADS ACTIVITY
     */
    private void startRemoveAdsActivity() {
        Intent intent = new Intent(this, RemoveAdsActivity.class);
        startActivity(intent);
    }

    /**
     * Builds a dialog at 87% of screen width with wrapped height. OK dismisses it and opens the
     * notification settings, while Cancel or back only dismisses it.
     */
    public void showAskNotify() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_ask_notify);
        int dialogWidth = UtilFunction.getScreenWidth(this, 0.87);
        int dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setLayout(dialogWidth, dialogHeight);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.findViewById(R.id.btn_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.btn_ok).setOnClickListener(v -> {
            dialog.dismiss();
            openNotificationSettings();
        });
        // Guards the delayed call from onCreate: if the activity is finishing or destroyed when it
        // fires, no dialog is shown.
        if (!this.isFinishing() && !isDestroyed()) dialog.show();
    }

    private void openNotificationSettings() {
        Intent i = new Intent();
        // Android 8.0 and later open this app's notification page through the package extra. Older
        // versions open the app details page through a package: URI, and both add NEW_TASK.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            i.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else {
            i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setData(Uri.parse("package:" + getPackageName()));
        }
        startActivity(i);
    }
}
