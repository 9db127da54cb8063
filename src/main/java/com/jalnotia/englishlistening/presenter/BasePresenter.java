/*
 * Owns one CompositeDisposable that subclasses add Rx subscriptions to; onDetach disposes it, and
 * because a disposed CompositeDisposable disposes anything added later, the presenter cannot take
 * new subscriptions after detaching.
 */
package com.jalnotia.englishlistening.presenter;

import io.reactivex.disposables.CompositeDisposable;

public class BasePresenter implements MvpPresenter {

    private final CompositeDisposable mCompositeDisposable;

    public BasePresenter() {
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onDetach() {
        mCompositeDisposable.dispose();
    }

    public CompositeDisposable getCompositeDisposable() {
        return mCompositeDisposable;
    }
}
