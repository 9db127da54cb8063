/*
 * Callbacks a screen implements to receive translation text from each lookup source, stored
 * translation records, download outcomes, errors and whether a word is already a favorite.
 * TranslatePresenter below calls only the Google, Yandex and error methods.
 */
package com.jalnotia.englishlistening.interfaceobject;

import com.jalnotia.englishlistening.entry.TranslateModel;

public interface TranslateView {

    void showMeanWordByGoogleFinish(String text);

    void showMeanWordByYandexFinish(String text);

    void showMeanWordByOffline(String text);

    /**
     * Receives an error code string built from Contants.ErrorCode values rather than a readable
     * message.
     */
    void showError(String error);

    void onDownLoadDataComplete();

    void onDownLoadDataError();

    void showMeanWordByHistoryFinish(TranslateModel translateItem);

    void showMeanWordByDbFinish(TranslateModel translateItem);

    void showExistsWordInFavorite(boolean isExists);
}
