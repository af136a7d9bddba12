/*
 * View contract for the profile edit screen; it adds to the base MVP view a callback that receives
 * the uploaded image's result.
 */
package com.jalrodex.babytime.main.mine.modifydata;

import com.jalrodex.common.bean.UploadImageBean;
import com.jalrodex.common.ivew.BaseMvpView;

public interface IModifyMineDataView extends BaseMvpView {
    void upLoadImageSuc(UploadImageBean bean);
}
