/*
 * Presenter for the gender screen, adding nothing to BasePresenter.
 */
package com.jalrodex.babytime.record.kid.edit;

import com.jalrodex.common.presenter.BasePresenter;

public class ModifyGenderPresenter extends BasePresenter<IModifyGenderView> {
}
