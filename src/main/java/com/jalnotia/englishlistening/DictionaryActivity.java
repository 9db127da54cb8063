/*
 * Shows one word or sentence from the intent and asks the presenter to translate it between the
 * intent's source and target languages. It then fills one card per service as the TranslateView
 * callbacks arrive. onCreate must apply the language before inflating and bind the views before
 * the search starts, because every callback writes to bound views. The progress bar, the two cards
 * and the no-internet layout are the shared state: either success hides the bar and the notice,
 * and an error shows the notice only while neither card is visible. onDestroy detaches the
 * presenter, cancels the tagged request and then unbinds.
 */
package com.jalnotia.englishlistening;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.jalnotia.englishlistening.common.Def;
import com.jalnotia.englishlistening.entry.TranslateModel;
import com.jalnotia.englishlistening.interfaceobject.TranslateView;
import com.jalnotia.englishlistening.presenter.TranslatePresenter;
import com.jalnotia.englishstory.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import mivavo.lib.common.UtilFunction;
import mivavo.lib.common.UtilLanguage;

/**
 * Translates the word or sentence in EXTRA_WORD_TRANSLATE with Google and Yandex; each result
 * shows in its own card as it arrives. Its views are bound by DictionaryActivity_ViewBinding.
 */
public class DictionaryActivity extends Activity implements TranslateView {
    TextView textTitle;
    TextView meanGoogle;
    TextView meanYandex;
    LinearLayout cardGoogle;
    LinearLayout cardYandex;
    LinearLayout layoutNoInternet;
    SmoothProgressBar progressBar;

    private Unbinder unbinder;
    private TranslatePresenter translatePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView so that any locale change it makes reaches the strings the
        // layout inflates.
        UtilLanguage.updateLanguage(this);
        setContentView(R.layout.activity_dictionary);
        // Binding comes before the presenter is made and the search starts, since its callbacks
        // set text on these fields.
        unbinder = ButterKnife.bind(this);
        translatePresenter = new TranslatePresenter(this, this);

        // getStringExtra gives null for a missing extra; from and to go to the presenter as they
        // are.
        String word = getIntent().getStringExtra(Def.EXTRA_WORD_TRANSLATE);
        String from = getIntent().getStringExtra(Def.EXTRA_FROM_TRANSLATE);
        String to = getIntent().getStringExtra(Def.EXTRA_TO_TRANSLATE);
        textTitle.setText(word);

        // Offline, no request is made and the progress bar stays hidden, while the title still
        // shows the word.
        if (!UtilFunction.isOnline(this)) {
            layoutNoInternet.setVisibility(View.VISIBLE);
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // The two services answer through the Finish callbacks below, in either order, and each
        // one touches only its own card.
        translatePresenter.searchByApi(this, word, from, to);
    }

    /**
     * Ends the activity; no result is set for the caller.
     */
    void OnClickOk() {
        finish();
    }

    /**
     * Passes only this activity as context to UtilFunction.startComboTranslate.
     */
    void OnClickSearch() {
        UtilFunction.startComboTranslate(this);
    }

    /**
     * Whichever service answers first hides the bar and makes its card visible, so a later error
     * from the other service leaves the notice hidden (see showError).
     */
    @Override
    public void showMeanWordByGoogleFinish(String text) {
        meanGoogle.setText(text);
        cardGoogle.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.GONE);
    }

    @Override
    public void showMeanWordByYandexFinish(String text) {
        meanYandex.setText(text);
        cardYandex.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.GONE);
    }

    /**
     * One service failing is not shown while the other has a result.
     */
    @Override
    public void showError(String error) {
        progressBar.setVisibility(View.GONE);
        if (cardGoogle.getVisibility() != View.VISIBLE && cardYandex.getVisibility() != View.VISIBLE) {
            layoutNoInternet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This screen only calls the online search, so these TranslateView callbacks are left empty.
     */
    @Override
    public void showMeanWordByOffline(String text) {
    }

    @Override
    public void onDownLoadDataComplete() {
    }

    @Override
    public void onDownLoadDataError() {
    }

    @Override
    public void showMeanWordByHistoryFinish(TranslateModel translateItem) {
    }

    @Override
    public void showMeanWordByDbFinish(TranslateModel translateItem) {
    }

    @Override
    public void showExistsWordInFavorite(boolean isExists) {
    }

    @Override
    protected void onDestroy() {
        // The presenter and network teardown both come before unbind, so they happen while the
        // bound fields still exist.
        translatePresenter.onDetach();
        // The Yandex request is outside the presenter's disposables; its reply must not reach
        // the unbound views.
        AndroidNetworking.cancel("yandex");
        unbinder.unbind();
        super.onDestroy();
    }
}
