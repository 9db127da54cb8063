/*
 * Intent extra keys for passing a topic, a lesson and a video id between screens.
 */
package com.jalnotia.englishlistening.common;

public class DefMessage {
    public static final String EXTRA_TOPIC_ENTRY = "EXTRA_TOPIC_ENTRY";
    public static final String EXTRA_LESSON_ENTRY = "EXTRA_LESSON_ENTRY";
    public static final String EXTRA_VIDEO_ID = "EXTRA_VIDEO_ID";
}
