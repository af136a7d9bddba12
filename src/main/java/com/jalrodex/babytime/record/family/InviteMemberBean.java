/*
 * Holds one family member's invitation for a child, as parsed. InviteBean has the invitation's own
 * fields, all kept as strings. The int flags say what the viewer may do with the invitation.
 * ShareBean carries the text, URL and image for sharing it, and UserInfoBean has the member's id,
 * avatar, name and link.
 */
package com.jalrodex.babytime.record.family;

/**
 * One family member's place (invitation) for a child, with what the viewer may do with it.
 */
public class InviteMemberBean {
    private InviteBean invite;
    /**
     * canUnbind, canDelete and isCreator arrive as numbers, not booleans, so callers must compare
     * the int value.
     */
    private int canUnbind;
    private int canDelete;
    private int isCreator;
    private String title;
    private ShareBean share;
    private UserInfoBean userInfo;

    public InviteBean getInvite() {
        return invite;
    }

    public int getCanUnbind() {
        return canUnbind;
    }

    public int getCanDelete() {
        return canDelete;
    }

    public int getIsCreator() {
        return isCreator;
    }

    public String getTitle() {
        return title;
    }

    public ShareBean getShare() {
        return share;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public static class InviteBean {
        private String userId;
        private String babyId;
        private String parentId;
        /**
         * canPub and status are strings here, while KidMemberBean's status is an int, so
         * comparisons here need string equality.
         */
        private String canPub;
        private String title;
        private String phone;
        private String status;
        /**
         * showIndex is a string too, so ordering by number needs parsing first; compared as text,
         * "10" sorts before "9".
         */
        private String showIndex;

        public String getUserId() {
            return userId;
        }

        public String getBabyId() {
            return babyId;
        }

        public String getParentId() {
            return parentId;
        }

        public String getCanPub() {
            return canPub;
        }

        public String getTitle() {
            return title;
        }

        public String getPhone() {
            return phone;
        }

        public String getStatus() {
            return status;
        }

        public String getShowIndex() {
            return showIndex;
        }
    }

    /**
     * The text, URL and image used when the invitation is shared.
     */
    public static class ShareBean {
        private String shareTitle;
        private String shareDesc;
        private String shareUrl;
        private String shareImg;

        public String getShareTitle() {
            return shareTitle;
        }

        public String getShareDesc() {
            return shareDesc;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getShareImg() {
            return shareImg;
        }
    }

    /**
     * The member as shown: id, avatar, name, and a link to open.
     */
    public static class UserInfoBean {
        private String userId;
        private String avatar;
        private String name;
        private String link;

        public String getUserId() {
            return userId;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getName() {
            return name;
        }

        public String getLink() {
            return link;
        }
    }
}
