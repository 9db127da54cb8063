/*
 * Presenter contract: expose the subscription container and release it when detached.
 */
package com.jalnotia.englishlistening.presenter;

import io.reactivex.disposables.CompositeDisposable;

public interface MvpPresenter {

    void onDetach();

    CompositeDisposable getCompositeDisposable();
}
