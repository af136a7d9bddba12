/*
 * Callbacks for the edit-kid screen: the loaded profile, a successful update, and an uploaded
 * image URL.
 */
package com.jalrodex.babytime.record.kid.edit;

import com.jalrodex.common.ivew.BaseMvpView;

public interface IEditKidView extends BaseMvpView<EditKidBean> {
    //资料修改成功
    void updateKidInfoSuc();

    void onUploadImageSuc(String s);
}
