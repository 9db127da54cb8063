/*
 * Pins down plain helper rules with JUnit alone, without starting the app. Util.getWordOrSentence
 * picks the word or the sentence at an offset, and Util.copyFile fails on a full disk.
 * UtilFunction.encryption_ and decryption are inverses for a given id. UtilRandom.getRandomIndex
 * stays in range and avoids a given index.
 */
package com.jalnotia.englishlistening;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import com.jalnotia.englishlistening.common.Util;

import mivavo.lib.common.UtilFunction;
import mivavo.lib.common.UtilRandom;

import org.junit.Test;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The rules that touch-to-translate, the lesson database and the random picks rest on.
 */
public class RulesTest {

    @Test
    public void aTapPicksTheWordOrTheSentenceAroundIt() {
        String text = "  Dad makes soup. Mom cooks 2 eggs!  ";
        String trimmed = text.trim();
        // Offsets are taken from the trimmed text while the untrimmed text is passed in, so the
        // result relies on the offset being read against the trimmed string. The offset of oup
        // lies inside soup, which yields the word or its whole sentence.
        assertEquals("soup", Util.getWordOrSentence(text, trimmed.indexOf("oup"), true));
        assertEquals("Dad makes soup.", Util.getWordOrSentence(text, trimmed.indexOf("oup"), false));
        assertEquals("Mom cooks 2 eggs!", Util.getWordOrSentence(text, trimmed.indexOf("cooks"), false));
        // Digits and punctuation end a word; a word at the very end keeps its last letter.
        assertEquals("eggs", Util.getWordOrSentence(text, trimmed.indexOf("eggs") + 3, true));
        // The offset of 2 lands on a digit, which is not part of a word, so the result is empty.
        assertEquals("", Util.getWordOrSentence(text, trimmed.indexOf("2"), true));
        // An offset of 100, past the end of the 7-character text, still yields the last word.
        assertEquals("sets", Util.getWordOrSentence("He sets", 100, true));
        assertEquals("", Util.getWordOrSentence(null, 0, true));
        assertEquals("", Util.getWordOrSentence("  ", 1, true));
        assertEquals("", Util.getWordOrSentence("", 0, false));
    }

    @Test
    public void copyingOntoAFullDiskFails() throws Exception {
        File source = File.createTempFile("audio", ".mp3");
        Files.write(source.toPath(), new byte[100]);
        // Writes to /dev/full fail for lack of space, so copying the 100 bytes must raise
        // IOException. The test needs a system that has /dev/full.
        assertThrows(IOException.class, () -> Util.copyFile(source, new File("/dev/full")));
    }

    @Test
    public void decryptionInvertsTheStoredCipherWithTheIdAsKey() {
        String title = "The Lost Cat";
        for (int id : new int[]{1, 5, 13}) {
            String stored = UtilFunction.encryption_(title, id);
            // For ids 1, 5 and 13 the stored form differs from the title and decrypts back to it.
            // A null input decrypts to an empty string.
            assertNotEquals(title, stored);
            assertEquals(title, UtilFunction.decryption(stored, id));
        }
        assertEquals("", UtilFunction.decryption(null, 3));
    }

    @Test
    public void aRandomIndexStaysInRangeAndAvoidsTheLastOne() {
        for (int i = 0; i < 200; i++) {
            int index = UtilRandom.getRandomIndex(1, 0, 2);
            assertNotEquals(1, index);
            // Each of 200 draws must be 0 or 2: never the excluded 1, and inside 0..2, which the
            // max/min clamp checks by leaving an in-range value unchanged.
            assertEquals(index, Math.max(0, Math.min(2, index)));
        }
        // When the range holds only 0 and the index to avoid is also 0, 0 is still returned.
        assertEquals(0, UtilRandom.getRandomIndex(0, 0, 0));
    }
}
