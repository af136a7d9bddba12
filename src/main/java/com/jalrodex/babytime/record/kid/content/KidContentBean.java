/*
 * Holds everything one post's detail view needs as one object graph: the child, the publisher, the
 * video, a first page of comments, the visibility choices, share texts, adverts and the viewer's
 * like and follow state. Each part is a nested static class, and the outer object only links them.
 * Only the like flag, the like count and the follow status have setters, so those are the values a
 * caller can change in place after a like or follow action. Every other field can only be read.
 */
package com.jalrodex.babytime.record.kid.content;

import com.jalrodex.babytime.main.home.AdvertsAdapter;

import java.util.List;

/**
 * 儿童内容详情: 宝贝、发布者、视频、评论、可见范围、分享信息和喜欢
 */
public class KidContentBean {

    private BabyBean baby;
    private PublisherBean publisher;
    private FeedBean feed;
    private CommentsBean comments;
    private List<VisibilityBean> visibility;
    private ShareBean share;
    private AdvertsBean adverts;
    /**
     * Defaults to false when never assigned. The flag and the count have separate setters, so a
     * caller toggling a like must update both to keep them consistent.
     */
    private boolean isLiked;
    /**
     * Kept as text, not a number, so any change to it needs parsing and reformatting.
     * LikeCountBean carries a replacement count in the same String form.
     */
    private String likeCount;
    private String likeLink;
    private String published;
    /** 0 不可关注, 1 未关注, 2 已关注 */
    private int followStatus;
    /** 1 可以设置可见范围(自己发布的) */
    private int pubPower;

    public BabyBean getBaby() {
        return baby;
    }

    public PublisherBean getPublisher() {
        return publisher;
    }

    public FeedBean getFeed() {
        return feed;
    }

    public CommentsBean getComments() {
        return comments;
    }

    public List<VisibilityBean> getVisibility() {
        return visibility;
    }

    public ShareBean getShare() {
        return share;
    }

    public AdvertsBean getAdverts() {
        return adverts;
    }

    /**
     * The getter name repeats the field's "is" prefix, so any mapping that goes by accessor names
     * sees it as isIsLiked.
     */
    public boolean isIsLiked() {
        return isLiked;
    }

    public void setIsLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public String getLikeLink() {
        return likeLink;
    }

    public String getPublished() {
        return published;
    }

    /**
     * An int that is 0 when never set, which on the field's own scale means the child cannot be
     * followed, not that it is unfollowed.
     */
    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    /**
     * Returns 0 when the field was never set, a value outside the single documented value 1.
     */
    public int getPubPower() {
        return pubPower;
    }

    /**
     * The child the post is about. age is a String, not a number, so it is shown as given and
     * cannot be compared numerically without parsing.
     */
    public static class BabyBean {
        private String babyId;
        private String name;
        private String avatar;
        private String age;
        private String city;
        private String link;

        public String getBabyId() {
            return babyId;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAge() {
            return age;
        }

        public String getCity() {
            return city;
        }

        public String getLink() {
            return link;
        }
    }

    /**
     * userId identifies the poster, while name and title are display text.
     */
    public static class PublisherBean {
        private String userId;
        private String name;
        /** 发布者与宝贝的关系, 如"妈妈" */
        private String title;
        private String link;

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getLink() {
            return link;
        }
    }

    /**
     * The posted video with its cover. For a view 720 wide and an ar of 1.5, the height is 720 /
     * 1.5 = 480. If ar is left at its 0.0 default, that division yields Infinity in double
     * arithmetic.
     */
    public static class FeedBean {
        private String video;
        private String cover;
        /** 宽高比 */
        private double ar;
        private String content;
        private String plays;

        public String getVideo() {
            return video;
        }

        public String getCover() {
            return cover;
        }

        public double getAr() {
            return ar;
        }

        public String getContent() {
            return content;
        }

        public String getPlays() {
            return plays;
        }
    }

    public static class CommentsBean {
        /** 0 所有人可评论, 1 只有作者, 2 作者和其家人 */
        private String commentStatus;
        /**
         * Like the like count, the comment count is a String rather than an int.
         */
        private String count;
        private String wp;
        private boolean isEnd;
        private List<ListBean> list;

        /**
         * The codes 0, 1 and 2 arrive as Strings, so checks must use equals, not ==.
         */
        public String getCommentStatus() {
            return commentStatus;
        }

        public String getCount() {
            return count;
        }

        public String getWp() {
            return wp;
        }

        /**
         * False when absent, so a missing flag reads as more comments remaining.
         */
        public boolean isIsEnd() {
            return isEnd;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One comment: the commenter's id, name and avatar, the text, a preformatted time string
         * and a link.
         */
        public static class ListBean {
            private String commentId;
            private String userId;
            private String name;
            private String avatar;
            private String content;
            private String time;
            private String link;

            public String getCommentId() {
                return commentId;
            }

            public String getUserId() {
                return userId;
            }

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getContent() {
                return content;
            }

            public String getTime() {
                return time;
            }

            public String getLink() {
                return link;
            }
        }
    }

    /**
     * One choice of who may see the post. Only isDefault has a setter, so the preselection mark is
     * the one thing that can change after loading.
     */
    public static class VisibilityBean {
        private int value;
        private String name;
        private boolean isDefault;

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }

        public boolean isIsDefault() {
            return isDefault;
        }

        public void setIsDefault(boolean isDefault) {
            this.isDefault = isDefault;
        }
    }

    /**
     * Texts and image for sharing the post. sinaDesc is a description kept separately from
     * shareDesc, and any piece that is absent reads as null.
     */
    public static class ShareBean {
        private String shareTitle;
        private String shareDesc;
        private String shareUrl;
        private String shareImg;
        private String sinaDesc;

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

        public String getSinaDesc() {
            return sinaDesc;
        }
    }

    /**
     * The advert rows reuse AdvertsAdapter.ListBean, so their shape follows that type. A single ar
     * sits beside the whole list.
     */
    public static class AdvertsBean {
        private double ar;
        private List<AdvertsAdapter.ListBean> list;

        public double getAr() {
            return ar;
        }

        public List<AdvertsAdapter.ListBean> getList() {
            return list;
        }
    }
}
