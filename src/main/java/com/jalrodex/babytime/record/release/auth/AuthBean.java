/*
 * A list of visibility entries, each an int id and a title. AuthAdapter checks the row whose id
 * matches and reports both values on tap. Setters at both levels let the list be built in code,
 * not only received.
 */
package com.jalrodex.babytime.record.release.auth;

import java.util.List;

/**
 * The visibility choices of a post (feed_publish/visible, or the release config).
 */
public class AuthBean {
    private List<VisibleBean> visible;

    public List<VisibleBean> getVisible() {
        return visible;
    }

    public void setVisible(List<VisibleBean> visible) {
        this.visible = visible;
    }

    /**
     * id defaults to 0 when unset, so such an entry would match a checkedId of 0 in AuthAdapter.
     */
    public static class VisibleBean {
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
