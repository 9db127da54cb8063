/*
 * Callback contract with a single method that receives an item's int position, declared for
 * playing a phrase's sound.
 */
package com.jalnotia.englishlistening.interfaceobject;

public interface OnClickPhrase {
    void playSoundPhrase(int position);
}
