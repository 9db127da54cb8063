/*
 * Shows one lesson's title and transcript, plays its audio from a local cache file, and displays a
 * native ad beneath. onCreate reads the lesson from the intent and wires the controls. setUpView
 * then calls resetScreen, which calls checkAudioFile. That check runs on a background thread,
 * records whether the file exists in BookMarkDB, and posts the path to handleGetSound. That
 * handler either calls askToDownload, whose DownloadFile task writes the file and then streams it,
 * or calls startStreamingAudio directly. Playback progress arrives as messages on
 * updateScreenHandler, and the isDownloading flag shared between DownloadFile and finish decides
 * whether a partial file is deleted on exit.
 */
package com.jalnotia.englishlistening;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnotia.englishlistening.base.BaseActivity;
import com.jalnotia.englishlistening.common.Def;
import com.jalnotia.englishlistening.common.DefMessage;
import com.jalnotia.englishlistening.common.GoogleMobileAdsConsentManager;
import com.jalnotia.englishlistening.common.Util;
import com.jalnotia.englishlistening.controller.ReferenceControl;
import com.jalnotia.englishlistening.database.BookMarkDB;
import com.jalnotia.englishlistening.entry.AudioUpdateEntry;
import com.jalnotia.englishlistening.entry.GeneralEntry;
import com.jalnotia.englishlistening.object.StreamingMediaPlayer;
import com.jalnotia.englishstory.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import mivavo.lib.common.UtilFunction;
import mivavo.lib.common.UtilMyToast;
import mivavo.lib.common.UtilStorage;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Objects;

import org.apache.commons.io.IOUtils;

/**
 * Implements View.OnClickListener only for the play button; every other control gets its own
 * lambda in onCreate.
 */
public class LessonDetailActivity extends BaseActivity implements View.OnClickListener {

    ImageView imgFav, imgReplay, imgPlay;
    TextView tvTitle;
    TextView tvTime, tvTotalTime;
    TextView tvTranscript;
    SeekBar sbPlayer;

    RadioButton radioTransSentence, radioTransWord, radioTransDict;
    MediaPlayer mp3SoundWord;
    /**
     * Null until startStreamingAudio builds one; each rebuild interrupts the previous instance
     * first, and resetScreen and onDestroy interrupt and clear it.
     */
    StreamingMediaPlayer audioStreamer = null;
    /**
     * Replaced in onCreate by the intent extra, which must be present because the field is
     * dereferenced without a null check from the title line on.
     */
    GeneralEntry lessonEntry = new GeneralEntry();
    /**
     * Set true when DownloadFile starts its background work and cleared only after a successful
     * download, so finish deletes the cache file whenever a download started but did not complete.
     */
    boolean isDownloading = false;
    /**
     * The ad currently shown in the ad frame; it is destroyed when a newer ad replaces it and in
     * onDestroy.
     */
    NativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the hardware volume keys adjust the music stream that lesson audio plays on while
        // this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.activity_lesson_detail);
        lessonEntry = (GeneralEntry) getIntent().getSerializableExtra(DefMessage.EXTRA_LESSON_ENTRY);

        tvTitle = findViewById(R.id.tv_title);

        tvTime = findViewById(R.id.tv_time);
        tvTotalTime = findViewById(R.id.tv_total_time);

        tvTranscript = findViewById(R.id.tv_transcript);
        imgPlay = findViewById(R.id.img_play);
        imgFav = findViewById(R.id.img_favorite);
        imgReplay = findViewById(R.id.img_replay);
        sbPlayer = findViewById(R.id.sb_player);

        radioTransDict = findViewById(R.id.radio_trans_dict);
        radioTransWord = findViewById(R.id.radio_trans_word);
        radioTransSentence = findViewById(R.id.radio_trans_sentence);

        tvTitle.setText(lessonEntry.getTitle());
        tvTranscript.setText(lessonEntry.getTranscript());
        imgPlay.setOnClickListener(this);


        sbPlayer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Seeking happens only when the finger is lifted, so dragging the thumb issues one
            // seek rather than one per progress change.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBar != null && audioStreamer != null) {
                    audioStreamer.seek(seekBar.getProgress());
                }
            }
        });

        // The three radio buttons are stored as two booleans: word mode is both false, sentence
        // mode sets only the sentence flag, and dictionary mode sets only the dictionary flag.
        radioTransWord.setOnClickListener(v -> {
            ReferenceControl.setTranslateSentence(LessonDetailActivity.this, false);
            ReferenceControl.setTranslateDict(LessonDetailActivity.this, false);
            updateRadioTrans();
        });
        radioTransSentence.setOnClickListener(v -> {
            ReferenceControl.setTranslateSentence(LessonDetailActivity.this, true);
            ReferenceControl.setTranslateDict(LessonDetailActivity.this, false);
            updateRadioTrans();
        });
        radioTransDict.setOnClickListener(v -> {
            ReferenceControl.setTranslateSentence(LessonDetailActivity.this, false);
            ReferenceControl.setTranslateDict(LessonDetailActivity.this, true);
            updateRadioTrans();
        });

        imgReplay.setOnClickListener(v -> {
            // Flips the stored replay flag; updateScreen reads it when playback reaches the end to
            // decide whether to restart.
            ReferenceControl.setReplay(LessonDetailActivity.this, !ReferenceControl.isReplay(LessonDetailActivity.this));
            updateReplayUI();
            if (ReferenceControl.isReplay(LessonDetailActivity.this))
                Toast.makeText(LessonDetailActivity.this, "Replay", Toast.LENGTH_SHORT).show();
        });
        // The video icon becomes visible only when the lesson has a non-empty video id.
        if (!lessonEntry.getVideoId().equals("")) {
            findViewById(R.id.img_video).setVisibility(View.VISIBLE);
        }
        // Opening the video screen also finishes this one, so finish cancels any running download
        // and removes its partial file.
        findViewById(R.id.img_video).setOnClickListener(v -> {
            Intent intent = new Intent(LessonDetailActivity.this, VideoRecommendActivity.class);
            intent.putExtra(DefMessage.EXTRA_LESSON_ENTRY, lessonEntry);
            startActivity(intent);
            finish();
        });
        findViewById(com.mivavo.library.R.id.img_back).setOnClickListener(v -> finish());
        findViewById(R.id.img_favorite).setOnClickListener(v -> addFavorite());
        findViewById(R.id.img_dictionary).setOnClickListener(v -> UtilFunction.startComboTranslate(LessonDetailActivity.this));

        // Must run after every view is looked up, because resetScreen touches the seek bar and
        // play icon and then starts the audio check.
        setUpView();

        initAds(false, true);
        // refreshAd returns at once for pro users, so no ad request is made for them.
        refreshAd();
    }

    /**
     * Toggles the favourite state on the in-memory entry and mirrors it into BookMarkDB (remove or
     * add), then shows a toast and refreshes the heart icon.
     */
    private void addFavorite() {
        BookMarkDB db = new BookMarkDB(LessonDetailActivity.this);
        if (lessonEntry.isFavorite()) {
            lessonEntry.setFavorite(false);
            db.removeFavoriteLesson(lessonEntry);
            Toast.makeText(LessonDetailActivity.this, R.string.delete_remind, Toast.LENGTH_SHORT).show();
        } else {
            lessonEntry.setFavorite(true);
            db.addLessonBookmark(lessonEntry);
            Toast.makeText(LessonDetailActivity.this, R.string.add_remind_sucessful, Toast.LENGTH_SHORT).show();
        }
        updateRemindUI();
    }

    private void updateRemindUI() {
        if (lessonEntry.isFavorite()) {
            imgFav.setImageResource(R.drawable.ic_favorate_on);
        } else {
            imgFav.setImageResource(R.drawable.ic_favorate_off);
        }
    }

    /**
     * Colours the replay icon from the stored flag, so the icon matches the setting each time the
     * screen opens.
     */
    private void updateReplayUI() {
        if (ReferenceControl.isReplay(LessonDetailActivity.this)) {
            imgReplay.setColorFilter(getResources().getColor(com.mivavo.library.R.color.main_jalnotia));
        } else {
            imgReplay.setColorFilter(getResources().getColor(com.mivavo.library.R.color.background_grey_500_color));
        }
    }

    /**
     * Syncs the favourite, replay and translation-mode widgets with stored state, resets playback,
     * and attaches tap-to-translate to the transcript and title.
     */
    protected void setUpView() {
        updateRemindUI();
        updateReplayUI();
        resetScreen();
        updateRadioTrans();
        Util.touchTranslate(LessonDetailActivity.this, tvTranscript, tvTranscript.getText().toString());
        Util.touchTranslate(LessonDetailActivity.this, tvTitle, lessonEntry.getTitle());
        // The touch-to-translate hint toast is shown only while the library's getNumAdsApp counter
        // is below 10.
        if (mivavo.lib.controler.ReferenceControl.getNumAdsApp(this) < 10) {
            Toast.makeText(LessonDetailActivity.this, getString(com.mivavo.library.R.string.touch_to_translate), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The dictionary flag is checked first, so if both stored flags were true the dictionary
     * button would win and the sentence button would show unchecked.
     */
    private void updateRadioTrans() {
        if (ReferenceControl.isTranslateDict(this)) {
            radioTransDict.setChecked(true);
            radioTransSentence.setChecked(false);
            radioTransWord.setChecked(false);
        } else {
            radioTransDict.setChecked(false);
            if (ReferenceControl.isTranslateSentence(this)) {
                radioTransSentence.setChecked(true);
                radioTransWord.setChecked(false);
            } else {
                radioTransSentence.setChecked(false);
                radioTransWord.setChecked(true);
            }
        }
    }

    @Override
    public void onClick(View v) {

        // If the cached audio file is missing, the tap reruns the audio check, which may offer a
        // download, instead of touching the player.
        if (v.getId() == R.id.img_play) {
            File audioFile = UtilStorage.getCacheFile(this, Def.SDCARD_FOLDER + File.separator + Def.SDCARD_AUDIO_FOLDER_NAME, lessonEntry.getFileAudioName());
            if (audioFile == null) {
                checkAudioFile();
                return;
            }
            // With a prepared player, the tap toggles between pause and start and swaps the icon;
            // otherwise play() acts only when a streamer exists.
            if (audioStreamer != null && audioStreamer.getMediaPlayer() != null) {
                if (audioStreamer.getMediaPlayer().isPlaying()) {
                    audioStreamer.getMediaPlayer().pause();
                    imgPlay.setImageResource(R.drawable.ic_play);
                } else {
                    audioStreamer.getMediaPlayer().start();
                    imgPlay.setImageResource(R.drawable.ic_pause);
                }
            } else {
                play();
                imgPlay.setImageResource(R.drawable.ic_pause);
            }
        }
    }

    /**
     * Releases the word sound player, cancels a running download, and deletes the cache file if a
     * download had begun but not finished, before the activity closes.
     */
    public void finish() {
        if (mp3SoundWord != null) {
            try {
                mp3SoundWord.release();
            } catch (Exception ignore) {
            }
            mp3SoundWord = null;
        }
        if (download != null) {
            download.cancel(true);
        }
        if (isDownloading) {
            File loadFile = UtilStorage.getCacheFile(LessonDetailActivity.this, Def.SDCARD_FOLDER + File.separator + Def.SDCARD_AUDIO_FOLDER_NAME, lessonEntry.getFileAudioName());
            if (loadFile != null) {
                loadFile.delete();
            }
        }
        super.finish();
    }

    /**
     * Makes the play button visible again, since resetScreen hides it. It replaces any previous
     * streamer with a new one that reports to updateScreenHandler, then starts streaming from the
     * cached file. Exceptions raised while doing so are swallowed.
     */
    private void startStreamingAudio() {
        imgPlay.setVisibility(View.VISIBLE);
        try {
            if (audioStreamer != null) {
                audioStreamer.interrupt();
            }
            audioStreamer = new StreamingMediaPlayer(this, imgPlay, updateScreenHandler);
            File audioFile = UtilStorage.getCacheFile(this, Def.SDCARD_FOLDER + File.separator + Def.SDCARD_AUDIO_FOLDER_NAME, lessonEntry.getFileAudioName());
            if (audioFile == null) {
                return;
            }
            audioStreamer.startStreaming(audioFile.getAbsolutePath());
            // After 100 ms, a simulated tap on the play button runs onClick. Once the player is
            // prepared and not yet playing, that tap starts it and shows the pause icon.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onClick(imgPlay);
                }
            }, 100);
        } catch (Exception e) {
        }
    }

    /**
     * Created during field initialisation on the main thread, so its callbacks run there. Messages
     * that arrive after the activity starts finishing are not passed to updateScreen.
     */
    Handler updateScreenHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return LessonDetailActivity.this != null && !LessonDetailActivity.this.isFinishing() && updateScreen(msg);
        }
    });

    /**
     * Returns true only for a null message. Every other message, including PLAY_COMPLETE and
     * messages without an update entry, returns false.
     */
    boolean updateScreen(Message msg) {
        if (msg == null) {
            return true;
        }

        // PLAY_COMPLETE marks the end of the audio. In replay mode the same player restarts from
        // the beginning. Otherwise it stays paused with the play icon shown.
        if (msg.what == StreamingMediaPlayer.PLAY_COMPLETE) {
            // end of audio
            sbPlayer.setProgress(0);
            if (ReferenceControl.isReplay(LessonDetailActivity.this)) {
                audioStreamer.getMediaPlayer().start();
            } else {
                imgPlay.setImageResource(R.drawable.ic_play);
                audioStreamer.getMediaPlayer().pause();
            }
        } else {
            // Every message other than PLAY_COMPLETE is expected to carry an AudioUpdateEntry. One
            // without it changes nothing on screen.
            AudioUpdateEntry updateEntry = (AudioUpdateEntry) msg.obj;
            if (updateEntry == null) {
                return false;
            }
            // Util.toMinuteString formats both the total and elapsed times. The progress and
            // secondary progress values go straight onto the seek bar.
            tvTotalTime.setText(Util.toMinuteString(updateEntry.getTotalTime()));
            tvTime.setText(Util.toMinuteString(updateEntry.getTime()));
            sbPlayer.setProgress(updateEntry.getProgress());
            sbPlayer.setSecondaryProgress(updateEntry.getSecond_progress());
        }
        return false;
    }

    /**
     * Cancels any download, zeroes the seek bar and time labels, hides the play button until audio
     * is ready, discards the current streamer, and starts a fresh audio check.
     */
    private void resetScreen() {
        if (download != null) {
            download.cancel(true);
            download = null;
        }
        sbPlayer.setSecondaryProgress(0);
        sbPlayer.setProgress(0);
        tvTotalTime.setText("00:00");
        tvTime.setText("00:00");
        imgPlay.setImageResource(R.drawable.ic_play);
        imgPlay.setVisibility(View.GONE);

        if (audioStreamer != null) {
            audioStreamer.interrupt();
            audioStreamer = null;
        }
        checkAudioFile();
    }

    /**
     * Without external storage it shows a message and returns false. Otherwise it starts a thread
     * that waits 200 ms, looks for the cached file, and writes the downloaded flag to BookMarkDB.
     * The flag is written when newly found, and on every check when the file is missing. The
     * thread then posts the path, or null, to handleGetSound.
     */
    private boolean checkAudioFile() {
        if (!UtilFunction.isSdcardConnected()) {
            UtilMyToast.showMyMessage(LessonDetailActivity.this, getString(com.mivavo.library.R.string.not_found_sdcard));
            return false;
        }
        Thread thread = new Thread(() -> {
            UtilFunction.sleep(200);
            String path = null;
            File audioFile = UtilStorage.getCacheFile(LessonDetailActivity.this, Def.SDCARD_FOLDER + File.separator + Def.SDCARD_AUDIO_FOLDER_NAME, lessonEntry.getFileAudioName());
            if (audioFile != null) {
                path = audioFile.getAbsolutePath();
                if (!lessonEntry.isDownloaded()) {
                    BookMarkDB db = new BookMarkDB(getApplicationContext());
                    lessonEntry.setDownloaded(true);
                    db.addLessonBookmark(lessonEntry);
                }
            } else {
                BookMarkDB db = new BookMarkDB(getApplicationContext());
                lessonEntry.setDownloaded(false);
                db.addLessonBookmark(lessonEntry);
            }
            // Message what is 0 and obj is the absolute path; a null obj tells the handler that
            // the file is not cached yet.
            Message msg = handleGetSound.obtainMessage(0, path);
            handleGetSound.sendMessage(msg);
        });
        thread.start();
        return true;
    }

    /**
     * Runs on the main thread because it is created during field initialisation. It ignores
     * results once the activity is finishing, asks to download when the path is null or empty, and
     * otherwise starts streaming.
     */
    Handler handleGetSound = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (isFinishing()) {
                return false;
            }
            if (msg == null) {
                return true;
            }
            String path = (String) msg.obj;
            if (path == null || path.equals("")) {
                askToDownload();
            } else {
                startStreamingAudio();
            }
            return false;
        }
    });
    DownloadFile download;

    /**
     * Offline, it only shows a message. Online, it creates the cache file first, and a null result
     * from createCacheFile is reported as not enough space. It then downloads the lesson's audio
     * URL into that file.
     */
    protected void askToDownload() {
        if (!UtilFunction.isOnline(this)) {
            UtilMyToast.showMyMessage(LessonDetailActivity.this, getString(com.mivavo.library.R.string.no_internet_connect_download_audio));
        } else {
            // download file
            File audioFile = UtilStorage.createCacheFile(this, 3145728L, Def.SDCARD_FOLDER, Def.SDCARD_AUDIO_FOLDER_NAME, lessonEntry.getFileAudioName(), false);
            if (audioFile == null) {
                // not enough space
                UtilMyToast.showMyMessage(LessonDetailActivity.this, getString(R.string.not_enough_space));
                return;
            }
            String urlDownload = lessonEntry.getUrlAudio();
            download = new DownloadFile();
            // The thread-pool executor lets this task run in parallel with other AsyncTasks rather
            // than waiting on the default serial executor.
            download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, urlDownload, audioFile.getAbsolutePath());
        }
    }

    private void play() {
        if (audioStreamer != null) {
            audioStreamer.startMediaPlayer();
        }
    }

    /**
     * Takes two parameters: the source URL first and the destination path second. It returns null
     * on success, or a message for the user on error or cancel.
     */
    private class DownloadFile extends AsyncTask<String, Integer, String> {
        /**
         * Both counters are floats so that the percentage division is not integer division.
         */
        private float total;
        private float fileLength;

        @Override
        protected String doInBackground(String... urls) {
            // Written on the worker thread, but read on the main thread in finish and cleared in
            // onPostExecute.
            isDownloading = true;
            if (urls == null || urls.length < 2) {
                return getString(R.string.error_downloading);
            }
            String errMessage = null;
            File destinationFile = new File(urls[1]);
            if (!destinationFile.getParentFile().exists()) {
                destinationFile.getParentFile().mkdirs();
            }
            // download the file
            InputStream input = null;
            try {
                // The first connection only reads the content length. The bytes themselves come
                // from a second stream opened with url.openStream().
                URL url = new URL(urls[0]);
                URLConnection connection = url.openConnection();
                connection.connect();
                // this will be useful so that you can show a typical 0-100% progress bar
                fileLength = connection.getContentLength();
                // download the file
                input = new BufferedInputStream(url.openStream());
            } catch (Exception e) {
                errMessage = getString(R.string.error_downloading);
            }
            if (input != null) {
                OutputStream output = null;
                try {
                    output = new FileOutputStream(urls[1]);
                    byte[] data = new byte[mivavo.lib.common.Def.DEFAULT_BUFFER_SIZE];
                    int count;
                    while ((count = input.read(data)) != -1) {
                        // Cancellation is checked once per buffer read. The cancel text becomes
                        // the error message, so the partial file is deleted below.
                        if (isCancelled()) {
                            errMessage = getString(com.mivavo.library.R.string.btn_cancel);
                            break;
                        }
                        total += count;
                        // Worked example: after 1,500,000 of 3,000,000 bytes, 1500000 × 100 /
                        // 3000000 gives 50. If the server sends no length, fileLength is -1 and
                        // the percentage comes out negative.
                        int percent = (int) (total * 100 / fileLength);
                        // publishing the progress....
                        publishProgress(percent);
                        output.write(data, 0, count);
                    }
                    output.flush();
                    output.close();
                    input.close();
                } catch (Exception e) {
                    errMessage = getString(R.string.error_downloading);
                } finally {
                    IOUtils.closeQuietly(output, input);
                }
            }
            // A failed or cancelled download deletes the destination file, so this task leaves no
            // truncated file in the cache.
            if (errMessage != null || isCancelled()) {
                destinationFile.delete();
            }
            return errMessage;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * AsyncTask does not call this after cancellation. On error it only shows the message,
         * leaving isDownloading true. On success it marks the lesson downloaded in BookMarkDB and
         * starts streaming the new file.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s != null) {
                // error when download
                UtilMyToast.showMyMessage(LessonDetailActivity.this, s);
            } else {
                isDownloading = false;
                BookMarkDB db = new BookMarkDB(getApplicationContext());
                lessonEntry.setDownloaded(true);
                db.addLessonBookmark(lessonEntry);
                startStreamingAudio();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Download percent appears as the seek bar's secondary progress until playback updates
            // take that value over.
            sbPlayer.setSecondaryProgress(values[0]);
        }
    }

    /**
     * Stops the audio streamer and frees the loaded native ad before the activity is torn down.
     */
    @Override
    public void onDestroy() {
        if (audioStreamer != null) {
            audioStreamer.interrupt();
            audioStreamer = null;
        }
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Builds an AdLoader for the native ad unit, with video ads starting unmuted, and requests one
     * ad. When the consent manager says ads cannot be requested, the request carries the AdMob
     * "npa" extra set to "1".
     */
    private void refreshAd() {
        // Loads and shows ads in Activity.
        if (mivavo.lib.controler.ReferenceControl.isProActive(this)) {
            return;
        }

        String adUnitId = getString(com.mivavo.library.R.string.admob_id_native);

        AdLoader.Builder builder = new AdLoader.Builder(this, adUnitId);

        // Each loaded ad replaces whatever the ad frame showed before, and the earlier ad is freed.
        builder.forNativeAd(unifiedNativeAd -> {
            if (nativeAd != null) {
                nativeAd.destroy();
            }
            nativeAd = unifiedNativeAd;
            // A new ad view is inflated for each ad, and the frame is emptied before it is added,
            // so only one ad is shown at a time.
            FrameLayout frameLayout = findViewById(R.id.ads_fragment);
            NativeAdView adView =
                    (NativeAdView) getLayoutInflater()
                            .inflate(R.layout.card_view_ad_unified, null);
            populateUnifiedNativeAdView(unifiedNativeAd, adView);
            frameLayout.removeAllViews();
            frameLayout.addView(adView);
        });

        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(false).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.build();

        Bundle extras = new Bundle();
        if (!GoogleMobileAdsConsentManager.getInstance(this).canRequestAds()) {
            extras.putString("npa", "1");
        }

        adLoader.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build());

    }

    /**
     * Fills an inflated NativeAdView from the ad. Video ads use the MediaView and hide the image.
     * Other ads show the first image, or hide the image view when the ad has none. Optional assets
     * are hidden when the ad lacks them.
     */
    public void populateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Throws if the ad has no media content; otherwise its video controller decides between
        // the video and image layout.
        VideoController vc = Objects.requireNonNull(nativeAd.getMediaContent()).getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            List<NativeAd.Image> images = nativeAd.getImages();
            if (images.size() > 0) {
                mainImageView.setImageDrawable(images.get(0).getDrawable());
            } else {
                mainImageView.setVisibility(View.GONE);
            }
        }

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        Objects.requireNonNull((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        Objects.requireNonNull((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) Objects.requireNonNull(adView.getCallToActionView())).setText(nativeAd.getCallToAction());
        if (nativeAd.getIcon() == null) {
            Objects.requireNonNull(adView.getIconView()).setVisibility(View.GONE);
        } else {
            ((ImageView) Objects.requireNonNull(adView.getIconView())).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Missing price, store and star rating use INVISIBLE and keep their space, while a missing
        // icon or advertiser uses GONE and collapses.
        if (nativeAd.getPrice() == null) {
            Objects.requireNonNull(adView.getPriceView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getPriceView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            Objects.requireNonNull(adView.getStoreView()).setVisibility(View.INVISIBLE);
        } else {
            Objects.requireNonNull(adView.getStoreView()).setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            Objects.requireNonNull(adView.getStarRatingView()).setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) Objects.requireNonNull(adView.getStarRatingView())).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            Objects.requireNonNull(adView.getAdvertiserView()).setVisibility(View.GONE);
        } else {
            ((TextView) Objects.requireNonNull(adView.getAdvertiserView())).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Called last, after every asset view is assigned and filled, so the ad is registered with
        // the complete view.
        adView.setNativeAd(nativeAd);

    }
}
