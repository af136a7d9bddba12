/*
 * Wraps the list of saved drafts. DraftBean is Serializable, so a whole draft can travel as an
 * Intent extra, as MainActivity's onNewIntent reads it. Each draft pairs coverPath with cover and
 * videoPath with video, stores its publishing choices as strings and booleans, and tracks a
 * taskStatus code plus an uploadProgress counter. Unlike the response beans, every field can be
 * set in code.
 */
package com.jalrodex.babytime.main.mine.draft;

import java.io.Serializable;
import java.util.List;

/**
 * The drafts kept on the device (DraftUtil), and each draft's upload state.
 */
public class DraftListBean {
    /**
     * Null until set; the getter returns the stored list itself rather than a copy, so changes to
     * it affect this bean.
     */
    private List<DraftBean> draftBeanList;

    public List<DraftBean> getDraftBeanList() {
        return draftBeanList;
    }

    public void setDraftBeanList(List<DraftBean> draftBeanList) {
        this.draftBeanList = draftBeanList;
    }

    /**
     * There is no explicit serialVersionUID, so the JVM derives one from the class shape. Adding
     * or removing fields changes it, and data serialized with the old shape then fails to
     * deserialize.
     */
    public static class DraftBean implements Serializable {
        private String userId;
        private boolean showHome;
        private String time;
        /**
         * A plain int with no range check here; 0 until set.
         */
        private int taskStatus;
        private String coverPath;
        private String cover;
        /**
         * No bounds are enforced; whatever value is stored is kept.
         */
        private int uploadProgress;
        private String videoPath;
        private String video;
        private String content;
        /**
         * Children, categories, visibility and age are all Strings, although AgeListBean's value
         * is an int, so callers convert when filling them.
         */
        private String children;
        private String mainCategory;
        private String subCategory;
        private String visible;
        private String age;
        /**
         * The three share flags have setters but no getters in this class, so they can be read
         * back only through serialization or reflection.
         */
        private boolean shareToSina;
        private boolean shareToSpace;
        private boolean shareToWechat;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public boolean isShowHome() {
            return showHome;
        }

        public void setShowHome(boolean showHome) {
            this.showHome = showHome;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getTaskStatus() {
            return taskStatus;
        }

        public void setTaskStatus(int taskStatus) {
            this.taskStatus = taskStatus;
        }

        public String getCoverPath() {
            return coverPath;
        }

        public void setCoverPath(String coverPath) {
            this.coverPath = coverPath;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public int getUploadProgress() {
            return uploadProgress;
        }

        public void setUploadProgress(int uploadProgress) {
            this.uploadProgress = uploadProgress;
        }

        public String getVideoPath() {
            return videoPath;
        }

        public void setVideoPath(String videoPath) {
            this.videoPath = videoPath;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getChildren() {
            return children;
        }

        public void setChildren(String children) {
            this.children = children;
        }

        public String getMainCategory() {
            return mainCategory;
        }

        public void setMainCategory(String mainCategory) {
            this.mainCategory = mainCategory;
        }

        public String getSubCategory() {
            return subCategory;
        }

        public void setSubCategory(String subCategory) {
            this.subCategory = subCategory;
        }

        public String getVisible() {
            return visible;
        }

        public void setVisible(String visible) {
            this.visible = visible;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public void setShareToSina(boolean shareToSina) {
            this.shareToSina = shareToSina;
        }

        public void setShareToSpace(boolean shareToSpace) {
            this.shareToSpace = shareToSpace;
        }

        public void setShareToWechat(boolean shareToWechat) {
            this.shareToWechat = shareToWechat;
        }
    }
}
