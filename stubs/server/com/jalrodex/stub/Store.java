package com.jalrodex.stub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The backend stand-in's in-memory state, shared by every area. Only the server's one handler thread touches
 * it while the server runs. A later area adds its own collections below (children, posts, follows ...).
 */
public final class Store {

    private static Store current = new Store();

    public static Store get() {
        return current;
    }

    static void reset() {
        current = new Store();
    }

    public final Random random = new Random();
    /** userId -> user, in order of sign-up. */
    public final Map<String, User> users = new LinkedHashMap<>();
    /** phone -> the last SMS code sent to it. */
    public final Map<String, String> codes = new HashMap<>();
    /** file id -> uploaded file, served under /files/<id>.<ext>. */
    public final Map<String, Upload> files = new HashMap<>();
    /** did -> push client id. */
    public final Map<String, String> pushTokens = new HashMap<>();
    /** WeChat's and Weibo's own servers (quick login): a sign-in code WeChat handed the app -> the WeChat
     * user (openid, nickname, headimgurl); a WeChat access token -> that user; Weibo uid -> the Weibo user
     * (id, screen_name, profile_image_url). A test or the start puts the accounts in. */
    public final Map<String, Map<String, Object>> wechatCodes = new HashMap<>();
    public final Map<String, Map<String, Object>> wechatTokens = new HashMap<>();
    public final Map<String, Map<String, Object>> weiboUsers = new HashMap<>();

    // Shared model: children, posts and the follow relations that several areas read and write.
    /** babyId -> child, in order of creation. */
    public final Map<String, Baby> babies = new LinkedHashMap<>();
    /** feedId -> post, oldest first (lists show newest first). */
    public final Map<String, Post> posts = new LinkedHashMap<>();
    /** userId -> the userIds that user follows. */
    public final Map<String, Set<String>> followedUsers = new HashMap<>();
    /** userId -> the userIds that user blocked. */
    public final Map<String, Set<String>> blocked = new HashMap<>();

    public static <K, V> Set<V> setOf(Map<K, Set<V>> map, K key) {
        Set<V> set = map.get(key);
        if (set == null) {
            set = new LinkedHashSet<>();
            map.put(key, set);
        }
        return set;
    }

    // -- home feed and discovery


    // -- posts
    /** Reports of posts (type 1) and comments (type 2): type, feedId, commentId, userId. */
    public final List<Map<String, Object>> reports = new ArrayList<>();
    /** userId -> the feedIds that user asked to see less of (feed_reduce). */
    public final Map<String, Set<String>> reduced = new HashMap<>();

    /** Whether the user is one of the child's family: its owner or a member. */
    public boolean isFamily(String babyId, String userId) {
        Baby b = babies.get(babyId);
        return b != null && userId != null && (userId.equals(b.ownerId) || b.members.containsKey(userId));
    }

    /** Whether a user (null: signed out) may see the post: visible 1 everyone, 2 the publisher and the
     * child's family, 3 only the publisher. */
    public boolean canSee(Post p, String userId) {
        if (p.visible == 1 || (userId != null && userId.equals(p.userId))) {
            return true;
        }
        return p.visible == 2 && isFamily(p.babyId, userId);
    }

    /** Whether a user may comment on the post, by the publisher's comment setting: 0 everyone,
     * 1 the publisher only, 2 the publisher and the child's family. */
    public boolean canComment(Post p, String userId) {
        User publisher = users.get(p.userId);
        int rule = publisher == null ? 0 : publisher.comment;
        return rule == 0 || (userId != null && userId.equals(p.userId)) || (rule == 2 && isFamily(p.babyId, userId));
    }


    // -- children and family
    /** parentId -> a place in a child's family: the creator, a member, or an invited phone. */
    public final Map<String, Parent> parents = new LinkedHashMap<>();
    /** Family messages, oldest first. */
    public final List<FamilyMessage> familyMessages = new ArrayList<>();

    /** A new child with its creator as the first member (status 1, may publish). */
    public Baby addBaby(User creator, String name, String birthday, String title) {
        Baby b = new Baby();
        b.babyId = newId();
        b.name = name;
        b.birthday = birthday;
        b.ownerId = creator.userId;
        b.avatar = b.desc = b.city = b.adcode = "";
        babies.put(b.babyId, b);
        Parent p = addParent(b, creator.phone, title);
        join(p, creator);
        return b;
    }

    public Parent addParent(Baby b, String phone, String title) {
        Parent p = new Parent();
        p.parentId = newId();
        p.babyId = b.babyId;
        p.phone = phone;
        p.title = title;
        parents.put(p.parentId, p);
        return p;
    }

    public void join(Parent p, User u) {
        p.userId = u.userId;
        p.status = 1;
        babies.get(p.babyId).members.put(u.userId, p.title);
    }

    /** The child's places, creator first. */
    public List<Parent> parentsOf(String babyId) {
        List<Parent> list = new ArrayList<>();
        for (Parent p : parents.values()) {
            if (p.babyId.equals(babyId)) {
                list.add(p);
            }
        }
        return list;
    }

    public Parent parentOf(String babyId, String userId) {
        for (Parent p : parentsOf(babyId)) {
            if (userId != null && userId.equals(p.userId)) {
                return p;
            }
        }
        return null;
    }

    /** Whether the user may publish posts of the child: a member whose place allows it (a member with no
     * place, as seeded data makes, may). */
    public boolean canPub(String userId, String babyId) {
        Parent p = parentOf(babyId, userId);
        Baby b = babies.get(babyId);
        return p != null ? p.canPub == 1 : b != null && (userId.equals(b.ownerId) || b.members.containsKey(userId));
    }

    /** The family messages the user has not read yet (the home tab's card). */
    public int unreadFamilyMessages(String userId) {
        int n = 0;
        for (FamilyMessage m : familyMessages) {
            n += m.unread.contains(userId) ? 1 : 0;
        }
        return n;
    }

    /** Tells the child's members, all but the one who acted, what happened; type 2 shows img. */
    public void addFamilyMessage(Baby b, User from, int type, String content, String img, String link) {
        FamilyMessage m = new FamilyMessage();
        m.fromId = from.userId;
        m.type = type;
        m.content = content;
        m.img = img;
        m.link = link;
        m.time = System.currentTimeMillis();
        m.to.addAll(b.members.keySet());
        m.to.remove(from.userId);
        m.unread.addAll(m.to);
        familyMessages.add(m);
    }

    /** status: 0 invited (phone only), 1 joined; canPub and showIndex 1 = yes. */
    public static final class Parent {
        public String parentId, babyId, userId, phone, title;
        public int status, canPub = 1, showIndex = 1;
    }

    public static final class FamilyMessage {
        public String fromId, content, img, link;
        public int type;
        public long time;
        public final Set<String> to = new LinkedHashSet<>(), unread = new LinkedHashSet<>();
    }



    // -- video and publishing
    /** Upload tokens handed out by utils_qiniu/gettoken, accepted by the Qiniu upload stand-in. */
    public final Set<String> qiniuTokens = new LinkedHashSet<>();


    // -- following, people and search
    /** userId -> the userIds of the reports that user made (user_report). */
    public final Map<String, List<String>> userReports = new HashMap<>();
    /** Weibo's own accounts, as api.weibo.com answers them: Weibo uid -> its friends {idstr, screen_name}. */
    public final Map<String, List<Map<String, String>>> weiboFriends = new HashMap<>();


    // -- messages

    /** A notice for toUserId of what fromUserId did; kind is "fans" (a follow), "comment", "likes" or "at". */
    public static final class Notice {
        public String toUserId, kind, fromUserId, feedId, text;
        public long time;
        public boolean unread = true;
    }

    /** A private message. */
    public static final class Letter {
        public String fromUserId, toUserId, content;
        public long time;
        public boolean unread = true;
    }

    /** An announcement the stand-in ships (data/messages.json). */
    public static final class Announcement {
        public String notifyId, publisher, avatar, title, content, date;
    }

    /** Notices and private messages, oldest first. */
    public final List<Notice> notices = new ArrayList<>();
    public final List<Letter> letters = new ArrayList<>();
    public final List<Announcement> announcements = MsgApi.announcements();
    /** userId -> the notifyIds that user has read. */
    public final Map<String, Set<String>> announcementsRead = new HashMap<>();

    /** Tells toUserId what fromUserId did (kind: "fans", "comment", "likes" or "at"; feedId: the post, or
     * null; text: the comment or the words with the @, or null); unread until that kind's list is read.
     * What a user does to himself tells nobody. */
    public void notify(String toUserId, String kind, String fromUserId, String feedId, String text) {
        if (!kind.matches("fans|comment|likes|at")) {
            throw new IllegalArgumentException("unknown notice kind " + kind);
        }
        if (toUserId == null || toUserId.equals(fromUserId)) {
            return;
        }
        Notice n = new Notice();
        n.toUserId = toUserId;
        n.kind = kind;
        n.fromUserId = fromUserId;
        n.feedId = feedId;
        n.text = text;
        n.time = System.currentTimeMillis();
        notices.add(n);
    }

    /** Tells each user whose @name the text (a post's or a comment's) holds, where his setting lets
     * fromUserId @ him. */
    public void notifyMentions(String fromUserId, String feedId, String text) {
        for (User named : users.values()) {
            if (named.name != null && text.contains("@" + named.name) && named.lets(named.message, fromUserId)) {
                notify(named.userId, "at", fromUserId, feedId, text);
            }
        }
    }

    // -- settings
    /** Feedback sent through support: {userId, content}, oldest first. */
    public final List<Map<String, Object>> feedback = new ArrayList<>();

    /** Whether the two users are family: both the owner or a member of one child. */
    public boolean family(String a, String b) {
        for (Baby baby : babies.values()) {
            if ((a.equals(baby.ownerId) || baby.members.containsKey(a)) && (b.equals(baby.ownerId) || baby.members.containsKey(b))) {
                return true;
            }
        }
        return false;
    }


    // -- web and push

    private int lastId = 10000;

    public String newId() {
        return String.valueOf(++lastId);
    }

    public User addUser(String phone, String name, String avatar) {
        User u = new User();
        u.userId = newId();
        u.phone = phone;
        u.name = name;
        u.avatar = avatar;
        u.sign = UUID.randomUUID().toString().replace("-", "");
        users.put(u.userId, u);
        return u;
    }

    public User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone != null && u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    public User bySign(String sign) {
        for (User u : users.values()) {
            if (sign != null && sign.equals(u.sign)) {
                return u;
            }
        }
        return null;
    }

    /** The user bound to a third-party id; type 1 = QQ, 2 = WeChat, 3 = Weibo. */
    public User byThird(String type, String openId) {
        for (User u : users.values()) {
            if (openId.equals(u.third(type))) {
                return u;
            }
        }
        return null;
    }

    /** Keeps the file and returns the URL it is served at. */
    public String saveFile(Upload f) {
        String id = newId();
        files.put(id, f);
        int dot = f.fileName.lastIndexOf('.');
        return BackendServer.url("files/" + id + (dot < 0 ? "" : f.fileName.substring(dot)));
    }

    public static final class User {
        public String userId, phone, name, avatar, sign, wechatId, qqId, weiboId, pushToken;
        /** Settings (0 = everyone): who may leave messages / @, private letters, comments; privacy type,
         * hide from search, forbid download. */
        public int message, letter, comment, privacy, isHide, isForbid;

        // -- home feed and discovery
        /** When the user last read the family messages: the home card counts family posts after it. */
        public long familyReadAt;


        // -- posts


        // -- children and family


        // -- video and publishing


        // -- following, people and search


        // -- messages


        // -- settings
        /** Whether a setting of this user (message, letter, comment or privacy: 0 everyone, 1 only me,
         * 2 me and family) lets the user otherId in. Areas that post comments, letters or @s, list posts
         * and search users ask it; isHide 1 also keeps the user out of strangers' searches. */
        public boolean lets(int setting, String otherId) {
            return userId.equals(otherId) || setting == 0 || setting == 2 && otherId != null && get().family(userId, otherId);
        }


        // -- web and push


        /** What other users see of this one. */
        public Map<String, Object> brief() {
            return BackendServer.map("userId", userId, "name", name, "avatar", avatar);
        }

        public String third(String type) {
            return "1".equals(type) ? qqId : "2".equals(type) ? wechatId : "3".equals(type) ? weiboId : null;
        }

        public void setThird(String type, String openId) {
            if ("1".equals(type)) {
                qqId = openId;
            } else if ("2".equals(type)) {
                wechatId = openId;
            } else if ("3".equals(type)) {
                weiboId = openId;
            }
        }
    }

    /** A child: its profile, the users who follow it (fans) and its family members (userId -> relation). */
    public static final class Baby {
        public String babyId, name, avatar, birthday, desc, city, adcode, ownerId;
        public int gender;
        public final Set<String> fans = new LinkedHashSet<>();
        public final Map<String, String> members = new LinkedHashMap<>();

        // -- home feed and discovery


        // -- posts


        // -- children and family


        // -- video and publishing


        // -- following, people and search


        // -- messages


        // -- settings


        // -- web and push

    }

    /** A post: a video of a child, with its comments and likers. */
    public static final class Post {
        /** A #tag# in a post's or a comment's text. */
        public static final java.util.regex.Pattern TAG = java.util.regex.Pattern.compile("#[^#\\s<>]+#");
        public String feedId, userId, babyId, content, cover, video, adcode, cateId, subCateId, topicId;
        /** 1 = everyone, 2 = family only, 3 = only me (feed_content/visibility). */
        public int visible = 1;
        public double ar = 1.0;
        public long time;
        public int plays;
        public final Set<String> likers = new LinkedHashSet<>();
        public final List<Comment> comments = new ArrayList<>();

        // -- home feed and discovery


        // -- posts


        // -- children and family


        // -- video and publishing


        // -- following, people and search


        // -- messages


        // -- settings


        // -- web and push

    }

    /** A comment or a reply (replyTo is the userId answered). */
    public static final class Comment {
        public String commentId, userId, content, replyTo;
        public long time;

        // -- home feed and discovery


        // -- posts


        // -- children and family


        // -- video and publishing


        // -- following, people and search


        // -- messages


        // -- settings


        // -- web and push

    }

    public static final class Upload {
        public final String fileName, contentType;
        public final byte[] data;

        public Upload(String fileName, String contentType, byte[] data) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }
}
