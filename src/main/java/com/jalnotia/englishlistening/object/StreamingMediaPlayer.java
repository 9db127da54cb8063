/*
 * Plays a local audio file that may still be growing, reports progress to a caller's Handler, and
 * reloads playback from a fresh copy when the player nears the end of what it loaded.
 * startStreaming must run first: it sets the file, estimates size and length, and starts a worker
 * loop that sends an AudioUpdateEntry about every 300 ms. testMediaBuffer starts a second loop
 * that creates the player once enough data is counted and swaps in a new player near the loaded
 * end. Both loops, the progress updater and the seek methods share mediaPlayer and isInterrupted,
 * and interrupt ends them all by releasing the player and setting the flag.
 */
package com.jalnotia.englishlistening.object;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.jalnotia.englishlistening.common.Def;
import com.jalnotia.englishlistening.common.Util;
import com.jalnotia.englishlistening.entry.AudioUpdateEntry;

import mivavo.lib.common.UtilFunction;
import mivavo.lib.common.UtilStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.io.IOUtils;

public class StreamingMediaPlayer {

    /**
     * Divisor for converting byte counts to kilobytes.
     */
    private static final int KB_UNIT = 1024;
    /**
     * message.what used for completion messages; progress messages keep the default what of 0 and
     * carry an AudioUpdateEntry in obj.
     */
    public static final int PLAY_COMPLETE = 100;
    private static final String TAG = "StreamingMediaPlayer";

    /**
     * Kilobits per second; 26 is the starting estimate, replaced by a measured value in
     * postUpdateScreen once a player exists.
     */
    private int bitRate = 26;

    /**
     * Kilobytes counted as available; startStreaming sets it to the whole file size, and
     * testMediaBuffer compares it with MIN_BUFFER_FOR_PLAY.
     */
    private int totalKbRead = 0;

    final Context context;

    private MediaPlayer mediaPlayer;

    private int mediaLengthInKb, mediaLengthInSeconds;

    /**
     * Set by startStreaming; startMediaPlayer plays it and transferBufferToMediaPlayer copies it,
     * so neither may run before startStreaming.
     */
    private File downloadingMediaFile;

    /**
     * Volatile because the worker loops read it while interrupt sets it from another thread; once
     * true, every loop ends and the seek methods do nothing until startStreaming resets it.
     */
    private volatile boolean isInterrupted;

    String filename;

    Handler updateScreen;

    /**
     * In kilobytes, compared with totalKbRead.
     */
    static final int MIN_BUFFER_FOR_PLAY = 80;

    public static final String CACHE_FILE_NAME = "cachemedia.mp3";

    /**
     * Created with no Looper argument, so it runs posted work on the thread that constructed this
     * object.
     */
    private final Handler handler = new Handler();

    /**
     * Suffix for temporary copies; it cycles through 0 to 9.
     */
    private int counter = 0;

    /**
     * Construction starts nothing; call startStreaming before the other playback methods.
     */
    public StreamingMediaPlayer(Context context, ImageView playButton, Handler updateScreen) {
        this.context = context;
        this.updateScreen = updateScreen;
    }

    /**
     * A null path throws inside the try and returns before any thread starts; a missing file keeps
     * the previous size and length but still starts the update loop.
     */
    public void startStreaming(final String mediaUrl) {
        isInterrupted = false;
        downloadingMediaFile = new File(mediaUrl);
        filename = mediaUrl;
        try {
            File file = new File(mediaUrl);
            if (file.exists()) {
                double bytes = file.length();
                // Example: a 262144-byte file gives 256 KB for both fields, so the whole file
                // counts as already read.
                totalKbRead = mediaLengthInKb = (int) (bytes / KB_UNIT);
                // Estimated seconds = kilobits / bitRate, e.g. a 260000-byte file at 26 gives
                // 260*8/26 = 80 s.
                mediaLengthInSeconds = (int) (((bytes / 1000) * 8) / bitRate);
            }
        } catch (Exception e) {
            return;
        }

        // The loop does not sleep itself; its pacing comes from the 300 ms sleep at the end of
        // postUpdateScreen.
        Runnable r = new Runnable() {
            public void run() {
                while (!isInterrupted) {
                    postUpdateScreen();
                }
            }
        };
        new Thread(r).start();
    }

    /**
     * Builds one AudioUpdateEntry from the player position and the file sizes, sends it to
     * updateScreen, then sleeps 300 ms on the calling thread.
     */
    private void postUpdateScreen() {
        if (isInterrupted) return;
        AudioUpdateEntry audioUpdateEntry = new AudioUpdateEntry();
        int time = 0;
        int totalTime = 0;
        try {
            if (mediaPlayer != null)
                time = mediaPlayer.getCurrentPosition();
            if (mediaPlayer != null) {
                audioUpdateEntry.setTime_ms(time);
                audioUpdateEntry.setTime(time / 1000);
                // Measured rate = file kilobits / duration seconds; example: a 320000-byte file
                // with a 100000 ms duration gives 2560 / 100 = 25.6, stored as 25.
                bitRate = (int) (downloadingMediaFile.length() * 8 / 1000f / (mediaPlayer.getDuration() / 1000f));
            }
        } catch (Exception ex) {
            // An exception here, such as the player being released meanwhile, drops this update
            // without sending it or sleeping.
            return;
        }
        // If bitRate was measured as 0 this float division gives infinity and the cast saturates.
        mediaLengthInSeconds = (int) (((mediaLengthInKb * KB_UNIT) / 1000f * 8) / bitRate);
        // Example: 256 KB at bitRate 25 gives 262.144 * 8 / 25 = 83 s.
        audioUpdateEntry.setTotalTime(mediaLengthInSeconds);
        audioUpdateEntry.setRead(totalKbRead);
        audioUpdateEntry.setTotalRead(mediaLengthInKb);
        totalTime = mediaLengthInSeconds;
        try {
            // Percent played; example: 41500 ms of 83 s gives 41.5 / 83 * 100 = 50. Float division
            // by a zero total does not throw: the cast yields 0 for NaN or Integer.MAX_VALUE for
            // infinity.
            if (mediaPlayer != null)
                audioUpdateEntry.setProgress((int) ((time / 1000f / totalTime) * 100));
        } catch (Exception ex) {
        }
        // After startStreaming the two sizes are equal, so this is 100; when both are 0, 0/0f is
        // NaN and casts to 0.
        audioUpdateEntry.setSecond_progress((int) ((totalKbRead / (float) mediaLengthInKb) * 100));

        Message message = updateScreen.obtainMessage();
        message.obj = audioUpdateEntry;
        updateScreen.sendMessage(message);
        UtilFunction.sleep(300);
    }

    /**
     * Copies the cached media file from the temporary audio folder to destinationName in the audio
     * folder; it returns early when the cache file is not found. Exceptions are swallowed, and the
     * two streams are closed in separate try blocks so a failure closing one still closes the
     * other.
     */
    protected void saveFile(String destinationName) {
        FileInputStream input = null;
        FileOutputStream output = null;
        File sourceFile;
        File destinationFile;
        try {
            sourceFile = UtilStorage.getCacheFile(context, Def.SDCARD_FOLDER + File.separator + Def.FOLDER_AUDIO_TMP_FOLDER, CACHE_FILE_NAME, 1024);
            destinationFile = UtilStorage.createCacheFile(context, 10 * 1024 * 1024, Def.SDCARD_FOLDER, Def.SDCARD_AUDIO_FOLDER_NAME, destinationName, false);
            if (sourceFile == null) return;
            input = new FileInputStream(sourceFile);
            output = new FileOutputStream(destinationFile);
            IOUtils.copy(input, output);
        } catch (Exception e) {
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (Exception e1) {
            }
            try {
                if (output != null) {
                    output.close();
                }
            } catch (Exception e1) {
            }
        }
    }

    /**
     * Every 1.5 s, until interrupted, it starts a player once at least 80 KB is counted, or, when
     * a player exists and playback is within 3000 ms of the loaded duration, reloads it; example:
     * duration 60000, position 57500 leaves 2500, so it reloads.
     */
    public void testMediaBuffer() {
        Runnable r = new Runnable() {
            public void run() {
                while (!isInterrupted) {
                    if (mediaPlayer == null) {
                        if (totalKbRead >= MIN_BUFFER_FOR_PLAY) {
                            try {
                                startMediaPlayer();
                            } catch (Exception e) {
                            }
                        }
                    } else {
                        // interrupt() on the main thread may release or clear the player at any
                        // point here.
                        try {
                            if (mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition() <= 3000) {
                                transferBufferToMediaPlayer();
                            }
                        } catch (Exception e) {
                        }
                    }
                    UtilFunction.sleep(1500);
                }
            }
        };
        new Thread(r).start();
    }

    /**
     * Returns quietly if the file is gone. Exceptions are swallowed, and when creation fails
     * mediaPlayer stays null, so testMediaBuffer retries on its next pass.
     */
    public void startMediaPlayer() {
        try {
            if (!downloadingMediaFile.exists()) {
                return;
            }
            mediaPlayer = createMediaPlayer(downloadingMediaFile);
            mediaPlayer.setLooping(false);
            mediaPlayer.start();
            startPlayProgressUpdater();
        } catch (Exception ex) {
        }
    }

    /**
     * Returning false from the error listener tells MediaPlayer the error was not handled, which
     * leads it to call the completion listener; completion rewinds to 0 and sends PLAY_COMPLETE.
     * On a failed setDataSource or prepare the player is released before the exception is
     * rethrown, and the input stream is closed in either case.
     */
    private MediaPlayer createMediaPlayer(File mediaFile)
            throws IOException {
        MediaPlayer mPlayer = new MediaPlayer();
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.seekTo(0);
                Message message = updateScreen.obtainMessage();
                message.what = PLAY_COMPLETE;
                updateScreen.sendMessage(message);
            }
        });
        FileInputStream fis = new FileInputStream(mediaFile);
        try {
            mPlayer.setDataSource(fis.getFD());
            mPlayer.prepare();
        } catch (Exception e) {
            mPlayer.release();
            throw e;
        } finally {
            fis.close();
        }
        return mPlayer;
    }

    /**
     * Copies the current file to a new temporary file and swaps to a player built from that copy
     * at the same position, so data added to the file becomes playable. It skips the swap when the
     * loaded duration is already within 2 s of the estimate; example: 81.5 s loaded against 83 s
     * gives 81.5 >= 81, so it returns.
     */
    private void transferBufferToMediaPlayer() {
        // Wraps the suffix so copies reuse names playingMedia0 to playingMedia9.
        if (counter == 10) {
            counter = 0;
        }
        try {
            if (isInterrupted) return;
            if (mediaPlayer.getDuration() / 1000f >= mediaLengthInSeconds - 2) return;
            boolean wasPlaying = mediaPlayer.isPlaying();
            int curPosition = mediaPlayer.getCurrentPosition();
            // Post-increment: this copy uses the current suffix, and counter then names the next
            // slot.
            File tempFile = UtilStorage.createCacheFile(context, 10 * 1024 * 1024, Def.SDCARD_FOLDER, Def.FOLDER_AUDIO_TMP_FOLDER, "playingMedia" + (counter++) + Def.TYPE_MP3_NAME, false);
            Util.copyFile(downloadingMediaFile, tempFile);
            // The old player is kept so it can be released only after the new one is prepared; it
            // is paused first so the two never play at once.
            MediaPlayer oldPlayer = mediaPlayer;
            mediaPlayer.pause();
            mediaPlayer = createMediaPlayer(tempFile);
            oldPlayer.release();
            mediaPlayer.seekTo(curPosition);
            // Playback also starts when the restored position is within 1000 ms of the new
            // duration, even if the old player was paused.
            boolean atEndOfFile = mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition() <= 1000;
            if (wasPlaying || atEndOfFile) {
                mediaPlayer.start();
            }
            if (null != tempFile) {
                tempFile.deleteOnExit();
            }
            // Deletes the copy named with the advanced counter, the slot the next call will reuse,
            // while the copy just loaded is kept.
            File f = UtilStorage.getCacheFile(context, Def.SDCARD_FOLDER + File.separator + Def.FOLDER_AUDIO_TMP_FOLDER, "playingMedia" + (counter) + Def.TYPE_MP3_NAME);
            if (f != null) {
                f.delete();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Runs one reload on the handler's thread.
     */
    protected void fireDataFullyLoaded() {
        Runnable r = new Runnable() {
            public void run() {
                transferBufferToMediaPlayer();
            }
        };
        handler.post(r);
    }

    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * Reschedules itself every 1000 ms on the handler while not interrupted and playing; the chain
     * stops once playback pauses or ends. mediaPlayer must be non-null when this is called.
     */
    public void startPlayProgressUpdater() {
        if (!isInterrupted && mediaPlayer.isPlaying()) {
            Runnable updater = new Runnable() {
                public void run() {
                    StreamingMediaPlayer.this.startPlayProgressUpdater();
                }
            };
            handler.postDelayed(updater, 1000);
        }
    }

    /**
     * Release sits in finally so the player is freed even if stop throws; setting the flag
     * afterwards makes both worker loops and the updater stop at their next check.
     */
    public void interrupt() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (Exception ex) {
            } finally {
                mediaPlayer.release();
            }
            mediaPlayer = null;
        }
        isInterrupted = true;
    }

    /**
     * to is a percentage of the estimated length; example: 83 s and to = 50 gives 41500 ms. A
     * target at or beyond the loaded duration is ignored.
     */
    public void seek(int to) {
        if (isInterrupted)
            return;
        if (mediaPlayer == null) {
            return;
        } else {
            int totalTime = (int) (mediaLengthInSeconds * (to / 100f) * 1000f);
            try {
                if (totalTime < mediaPlayer.getDuration()) {
                    mediaPlayer.seekTo(totalTime);
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * time is in milliseconds; after seeking it sends an update at once, which sleeps 300 ms on
     * the caller's thread.
     */
    public void seekToTime(int time) {
        if (isInterrupted) return;
        if (mediaPlayer == null) {
            return;
        } else {
            try {
                if (time < mediaPlayer.getDuration()) {
                    mediaPlayer.seekTo(time);
                    postUpdateScreen();
                }
            } catch (Exception ex) {
            }
        }
    }

}
