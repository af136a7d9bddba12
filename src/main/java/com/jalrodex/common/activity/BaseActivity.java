/*
 * The layout is set in onCreate right after super, so a subclass can find its views as soon as its
 * own onCreate has called super.
 */
package com.jalrodex.common.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v7.app.AppCompatActivity;

/**
 * Plain activity: sets the layout of getLayoutId and reads the parameters of the jalrodex:// link
 * that opened it.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * A parameter of the intent's data Uri, or null when there is no Uri or no such parameter.
     */
    protected String getQueryParameter(String key) {
        Uri uri = getIntent().getData();
        // Uri.getQueryParameter returns the value already percent-decoded.
        return uri == null ? null : uri.getQueryParameter(key);
    }
}
