/*
 * Holds the description of one tab: its tag, fragment class, arguments, icon and the two jump URIs
 * handed on to a TabIndicator. All of these are fixed at construction. The indicator reference is
 * the only field that can change afterwards.
 */
package com.jalrodex.common.widget.tab;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class TabInfo {

    private final String tag;
    private final Class<? extends Fragment> clss;
    private final Bundle args;
    private final int icon;
    /**
     * The same for every tab, since this is a constant rather than a constructor argument.
     */
    private final int contentId = android.R.id.tabcontent;
    private Uri jumpUriUnsigned;
    private Uri jumpUriSigned;
    /**
     * Stays null until setIndicator is called, so getIndicator can return null before the tab's
     * view is attached.
     */
    private TabIndicator indicator;

    public TabInfo(String tag, Class<? extends Fragment> clss, Bundle args, int icon, Uri jumpUriUnsigned, Uri jumpUriSigned) {
        this.tag = tag;
        this.clss = clss;
        this.args = args;
        this.icon = icon;
        this.jumpUriUnsigned = jumpUriUnsigned;
        this.jumpUriSigned = jumpUriSigned;
    }

    public String getTag() {
        return tag;
    }

    public Class<? extends Fragment> getClss() {
        return clss;
    }

    public Bundle getArgs() {
        return args;
    }

    public int getIcon() {
        return icon;
    }

    public int getContentId() {
        return contentId;
    }

    public Uri getJumpUriUnsigned() {
        return jumpUriUnsigned;
    }

    public Uri getJumpUriSigned() {
        return jumpUriSigned;
    }

    public TabIndicator getIndicator() {
        return indicator;
    }

    public void setIndicator(TabIndicator indicator) {
        this.indicator = indicator;
    }
}
