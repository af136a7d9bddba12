/*
 * Stores the whole draft list as one JSON string under a fixed preferences key. putDraft
 * serializes a DraftListBean with Gson and overwrites the previous value. readDraft parses that
 * value back into a new list.
 */
package com.jalrodex.babytime.main.mine.draft;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.jalrodex.common.util.Preferences;

import java.util.ArrayList;
import java.util.List;

public class DraftUtil {

    public static final String RELEASE_DRAFT_DATA = "release_draft_data";

    /**
     * Returns an empty list, never null, when nothing is stored or parsing fails. A null draft
     * list inside the parsed bean also ends up in the catch, because addAll(null) throws.
     */
    public static List<DraftListBean.DraftBean> readDraft() {
        List<DraftListBean.DraftBean> list = new ArrayList<>();
        String s = Preferences.getString(RELEASE_DRAFT_DATA);
        if (!TextUtils.isEmpty(s)) {
            try {
                Gson gson = new Gson();
                DraftListBean draftListBean = gson.fromJson(s, DraftListBean.class);
                list.addAll(draftListBean.getDraftBeanList());
            } catch (Exception e) {
                Log.i("DraftUtil", "---------read draft error");
            }
        }
        return list;
    }

    public static void putDraft(DraftListBean draftListBean) {
        Gson gson = new Gson();
        Preferences.putString(RELEASE_DRAFT_DATA, gson.toJson(draftListBean));
    }
}
