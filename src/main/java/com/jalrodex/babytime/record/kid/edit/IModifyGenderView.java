/*
 * View contract for the gender screen, which adds a modify-success callback.
 */
package com.jalrodex.babytime.record.kid.edit;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IModifyGenderView extends BaseMvpView {
    void modifySuccess();
}
