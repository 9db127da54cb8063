/*
 * Binds a DictionaryActivity's view fields and two click handlers from its layout, and can later
 * clear them. The constructor looks up each required view by id and assigns it to the activity. It
 * keeps the two clickable views so that unbind can detach their listeners, and unbind may run at
 * most once per binding.
 */
package com.jalnotia.englishlistening;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnotia.englishstory.R;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class DictionaryActivity_ViewBinding implements Unbinder {
  private DictionaryActivity target;

  private View viewBtnOk;

  private View viewBtnOpenTranslate;

  public DictionaryActivity_ViewBinding(DictionaryActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public DictionaryActivity_ViewBinding(final DictionaryActivity target, View source) {
    this.target = target;

    View view;
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.txt_example_title, "field 'textTitle'", TextView.class);
    target.meanGoogle = Utils.findRequiredViewAsType(source, R.id.tv_result_google, "field 'meanGoogle'", TextView.class);
    target.meanYandex = Utils.findRequiredViewAsType(source, R.id.tv_result_yandex, "field 'meanYandex'", TextView.class);
    target.cardGoogle = Utils.findRequiredViewAsType(source, R.id.card_view_result_google, "field 'cardGoogle'", LinearLayout.class);
    target.cardYandex = Utils.findRequiredViewAsType(source, R.id.card_view_result_yandex, "field 'cardYandex'", LinearLayout.class);
    target.layoutNoInternet = Utils.findRequiredViewAsType(source, R.id.layout_no_internet, "field 'layoutNoInternet'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_dictionary_search, "field 'progressBar'", SmoothProgressBar.class);
    // Each click goes through a debouncing listener, so a second tap shortly after the first is
    // dropped instead of calling the handler twice.
    view = Utils.findRequiredView(source, R.id.btnOk, "method 'OnClickOk'");
    viewBtnOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickOk();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_open_translate, "method 'OnClickSearch'");
    viewBtnOpenTranslate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickSearch();
      }
    });
  }

  @Override
  public void unbind() {
    DictionaryActivity target = this.target;
    // Setting target to null marks the binding as cleared, so a second call fails this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.meanGoogle = null;
    target.meanYandex = null;
    target.cardGoogle = null;
    target.cardYandex = null;
    target.layoutNoInternet = null;
    target.progressBar = null;

    // Listeners are removed from the kept views so that they stop calling into the released
    // activity.
    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
    viewBtnOpenTranslate.setOnClickListener(null);
    viewBtnOpenTranslate = null;
  }
}
