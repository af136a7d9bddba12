/*
 * Callbacks the kid-creation presenter uses to report a created kid and an uploaded avatar.
 */
package com.jalrodex.babytime.record.kid.create;

import com.jalrodex.common.ivew.BaseMvpView;

public interface INewKidView extends BaseMvpView{
    void onCreateKidSuc(NewKidBean bean);
    void onUploadImageSuc(String path, String imgUrl);
}
