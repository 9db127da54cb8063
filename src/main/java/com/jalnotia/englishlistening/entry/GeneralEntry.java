/*
 * A serialisable data holder with plain getters and setters and two derived values: the audio file
 * name and its server URL, both built from the id alone. The creation time is fixed once per
 * instance. The native ad is transient, so it is left out whenever the entry is serialised.
 */
package com.jalnotia.englishlistening.entry;

import com.google.android.gms.ads.nativead.NativeAd;
import com.jalnotia.englishlistening.common.Def;
import com.jalnotia.englishlistening.common.Util;

import java.io.Serializable;

/**
 * One topic, lesson or word row; passed between screens as EXTRA_TOPIC_ENTRY and
 * EXTRA_LESSON_ENTRY. Type 10 marks a native-ad row, whose ad is not serialised.
 */
public class GeneralEntry implements Serializable {
    private int id;
    private int type;
    private String title;
    private String description;
    private String transcript;
    private String videoId;
    private String imageUrl;
    private String datePosted;
    private String korean;
    private String mp3;
    private int star;
    private boolean isFavorite;
    private boolean isDownloaded;
    /**
     * The time in milliseconds at which the entry was made; saved lessons are listed newest first
     * by it.
     */
    private final long date = System.currentTimeMillis();
    /**
     * Not serialised: after deserialisation this is null, even if the original entry held an ad.
     */
    private transient NativeAd unifiedNativeAd;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTranscript() {
        return transcript;
    }

    public void setTranscript(String transcript) {
        this.transcript = transcript;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDatePosted() {
        return datePosted;
    }

    public void setDatePosted(String datePosted) {
        this.datePosted = datePosted;
    }

    public String getKorean() {
        return korean;
    }

    public void setKorean(String korean) {
        this.korean = korean;
    }

    public String getMp3() {
        return mp3;
    }

    public void setMp3(String mp3) {
        this.mp3 = mp3;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        this.isFavorite = favorite;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.isDownloaded = downloaded;
    }

    /**
     * A deserialised entry keeps the original's time, because Java serialisation restores the
     * final field from the stream and does not run its initialiser again.
     */
    public long getDate() {
        return date;
    }

    public NativeAd getUnifiedNativeAd() {
        return unifiedNativeAd;
    }

    public void setUnifiedNativeAd(NativeAd unifiedNativeAd) {
        this.unifiedNativeAd = unifiedNativeAd;
    }

    /**
     * For example, lesson 7 gives "7.mp3".
     */
    public String getFileAudioName() {
        // Depends only on the id, so any two entries with the same id share one audio file name.
        return id + Def.TYPE_MP3_NAME;
    }

    public String getUrlAudio() {
        // The file name is appended to the URL_MP3_NEW path and passed through Util.getServerUrl,
        // so lesson 7's URL ends in 7.mp3.
        return Util.getServerUrl(Def.URL_MP3_NEW + getFileAudioName());
    }
}
