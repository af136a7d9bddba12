/*
 * Runs one HTTP GET on a background thread, parses the JSON body with the shared Gson into
 * SinaFriendsBean, and hands it to the listener from onPostExecute on the main thread. A failure
 * becomes an empty bean, so the listener never receives null.
 */
package com.jalrodex.babytime.util;

import android.os.AsyncTask;

import com.jalrodex.common.util.GsonUtils;
import com.jalrodex.common.util.Logger;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.List;

/**
 * Fetches one page of the Weibo user's friends from Weibo's friendships/friends API (the URL is
 * passed to execute) and hands it to the listener on the main thread.
 */
public class DownloadSinaFriendsTask extends AsyncTask<String, Void, DownloadSinaFriendsTask.SinaFriendsBean> {

    public interface DownLoadSinaFriendsListener {
        void onLoadSinaFriends(SinaFriendsBean sinaFriendsBean);
    }

    private DownLoadSinaFriendsListener listener;

    public DownloadSinaFriendsTask(DownLoadSinaFriendsListener listener) {
        this.listener = listener;
    }

    @Override
    protected SinaFriendsBean doInBackground(String... urls) {
        // Only the first URL is used. The body is read as UTF-8, and try-with-resources closes the
        // stream even when parsing throws.
        try (Reader reader = new InputStreamReader(new URL(urls[0]).openConnection().getInputStream(), "UTF-8")) {
            return GsonUtils.getInstance().getGson().fromJson(reader, SinaFriendsBean.class);
        } catch (Exception e) {
            Logger.p(e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(SinaFriendsBean bean) {
        // A failed page is passed on as an empty last page
        if (listener != null) {
            listener.onLoadSinaFriends(bean != null ? bean : new SinaFriendsBean());
        }
    }

    /**
     * Weibo's answer: users, and next_cursor (0 on the last page).
     */
    public static class SinaFriendsBean {
        /**
         * Stays null in the empty fallback bean, or when the JSON has no users, so callers must
         * check it before iterating.
         */
        private List<UsersBean> users;
        /**
         * The empty fallback bean leaves this at 0, so a failed fetch also reads as the last page
         * and stops paging.
         */
        private int next_cursor;

        public List<UsersBean> getUsers() {
            return users;
        }

        public int getNext_cursor() {
            return next_cursor;
        }

        /**
         * Gson fills these fields; there are no setters or constructor.
         */
        public static class UsersBean {
            private String idstr;
            private String screen_name;

            public String getIdstr() {
                return idstr;
            }

            public String getScreen_name() {
                return screen_name;
            }
        }
    }
}
