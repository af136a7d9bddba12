/*
 * Fixes BaseMvpView's data type to FocusKidBean for the kid list.
 */
package com.jalrodex.babytime.main.foucus.kid;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IFocusKidView extends BaseMvpView<FocusKidBean> {
}
