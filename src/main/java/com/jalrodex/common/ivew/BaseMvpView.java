/*
 * MVP view contract for data delivery with a reload flag, for errors with a code and message, and
 * for progress toggling.
 */
package com.jalrodex.common.ivew;

import com.hannesdorfmann.mosby.mvp.MvpView;

public interface BaseMvpView<DATA> extends MvpView {

    void onLoadSuccess(DATA data, boolean reload);

    void onError(int code, String message);

    void  showProgress();

    void hideProgress();
}
