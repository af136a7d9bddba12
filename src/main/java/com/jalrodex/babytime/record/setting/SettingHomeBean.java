/*
 * Holds the settings page data as read: three links, three bound-account ids, three int choices
 * and a nested PrivacyBean. There are getters only, so this class is read but never written
 * through. An absent id stays null and an absent choice stays 0.
 */
package com.jalrodex.babytime.record.setting;

/**
 * setting/info: the settings page's links, bound accounts and choices (who may leave messages,
 * write letters, comment; privacy).
 */
public class SettingHomeBean {
    private String aboutLink;
    private String protocolLink;
    private String reviewLink;
    private String qqId;
    private String weiboId;
    private String wechatId;
    /**
     * message, letter and comment are raw ints, and this class does not define their codes.
     */
    private int message;
    private int letter;
    private int comment;
    private PrivacyBean privacy;

    public String getAboutLink() {
        return aboutLink;
    }

    public String getProtocolLink() {
        return protocolLink;
    }

    public String getReviewLink() {
        return reviewLink;
    }

    public String getQqId() {
        return qqId;
    }

    public String getWeiboId() {
        return weiboId;
    }

    public String getWechatId() {
        return wechatId;
    }

    public int getMessage() {
        return message;
    }

    public int getLetter() {
        return letter;
    }

    public int getComment() {
        return comment;
    }

    public PrivacyBean getPrivacy() {
        return privacy;
    }

    /**
     * type, isHide and isForbid are ints as read; a missing privacy block leaves getPrivacy()
     * null.
     */
    public static class PrivacyBean {
        private int type;
        private int isHide;
        private int isForbid;

        public int getType() {
            return type;
        }

        public int getIsHide() {
            return isHide;
        }

        public int getIsForbid() {
            return isForbid;
        }
    }
}
