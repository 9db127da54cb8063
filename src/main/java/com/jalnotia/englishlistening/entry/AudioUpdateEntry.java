package com.jalnotia.englishlistening.entry;

/**
 * One progress snapshot that StreamingMediaPlayer posts to the lesson screen: times in seconds
 * (and milliseconds), the bytes read in KB and the two seek bar percentages.
 */
public class AudioUpdateEntry {
    /**
     * time_ms is the same position as time, in milliseconds. For example, 83500 goes with a time
     * of 83.
     */
    private int time_ms;
    private int time;
    private int totalTime;
    /**
     * Both counts are in KB, so a 3 MB file ends with a totalRead of 3072.
     */
    private int read;
    private int totalRead;
    /**
     * Both values are percentages from 0 to 100, one for each seek bar track.
     */
    private int progress;
    private int second_progress;

    public void setTime_ms(int time_ms) {
        this.time_ms = time_ms;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public void setTotalRead(int totalRead) {
        this.totalRead = totalRead;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getSecond_progress() {
        return second_progress;
    }

    public void setSecond_progress(int second_progress) {
        this.second_progress = second_progress;
    }
}
