/*
 * Full-screen dialog whose content is only the shared progress layout.
 */
package com.jalrodex.common.fragment;

import com.jalrodex.common.R;

public class MyProgressDialog extends BaseFullScreenDialogFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.progress_layout;
    }
}
