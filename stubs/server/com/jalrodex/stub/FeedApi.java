package com.jalrodex.stub;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import static com.jalrodex.stub.BackendServer.FAIL;
import static com.jalrodex.stub.BackendServer.PAGE_SIZE;
import static com.jalrodex.stub.BackendServer.error;
import static com.jalrodex.stub.BackendServer.html;
import static com.jalrodex.stub.BackendServer.map;
import static com.jalrodex.stub.BackendServer.page;
import static com.jalrodex.stub.BackendServer.url;

/**
 * The backend stand-in's posts endpoints: one post with its comments, likes, comments and replies,
 * deleting and reporting posts and comments, who may see a post, "show fewer",
 * the friends offered for an @-mention and the page a share links to. On the post page a #tag# in a
 * text links to that tag's posts.
 */
final class FeedApi {

    private static final String[] VISIBILITY = {"公开", "仅家人可见", "仅自己可见"};

    private final HomeApi home;

    FeedApi(HomeApi home) {
        this.home = home;
    }

    void register(BackendServer s) {
        s.route("feed_content/", this::content);
        s.route("feed_content/comments", r -> comments(visiblePost(r, r.user()), r.user(), r));
        s.route("feed_content/like", r -> like(r, true));
        s.route("feed_content/unlike", r -> like(r, false));
        s.route("feed_content/likes", this::likes);
        s.route("feed_content/comment", this::comment);
        s.route("feed_content/reply", this::comment);
        s.route("feed_content/delete", this::delete);
        s.route("feed_content/visibility", this::visibility);
        s.route("feed_report", this::report);
        s.route("feed_reduce", this::reduce);
        s.route("feed_share", this::sharePage);
        s.route("app.friends-service.example", "user_friends/friends", this::friends);
    }

    /** The post of the call's feedId; a failure when it was deleted or the user may not see it. */
    private static Store.Post visiblePost(Request r, Store.User u) {
        Store.Post p = Store.get().posts.get(r.need("feedId"));
        if (p == null) {
            throw error(FAIL, "内容已删除");
        }
        if (!Store.get().canSee(p, u == null ? null : u.userId)) {
            throw error(FAIL, "无权查看该内容");
        }
        return p;
    }

    private Object content(Request r) {
        Store.User u = r.user();
        String me = u == null ? null : u.userId;
        Store.Post p = visiblePost(r, u);
        Store.Baby b = Store.get().babies.get(p.babyId);
        Store.User publisher = Store.get().users.get(p.userId);
        boolean family = Store.get().isFamily(p.babyId, me);
        List<Object> visibility = new ArrayList<>();
        for (int i = 0; i < VISIBILITY.length; i++) {
            visibility.add(map("value", i + 1, "name", VISIBILITY[i], "isDefault", p.visible == i + 1));
        }
        String title = b == null ? "" : b.name + "的视频";
        return map(
                "baby", b == null ? map() : map("babyId", b.babyId, "name", b.name, "avatar", avatar(b.avatar),
                        "age", age(b.birthday), "city", b.city, "link", "jalrodex://kidDetail?babyId=" + b.babyId),
                "publisher", map("userId", p.userId, "name", publisher == null ? "" : publisher.name,
                        "title", b != null && b.members.containsKey(p.userId) ? b.members.get(p.userId) : "家长",
                        "link", "jalrodex://userInfo?userId=" + p.userId),
                "feed", map("video", p.video, "cover", p.cover, "ar", p.ar, "content", tagLinks(escape(p.content)),
                        "plays", String.valueOf(p.plays), "title", title),
                "published", time(p.time),
                "comments", comments(p, u, r),
                "visibility", visibility,
                "adverts", home.adverts(),
                "share", map("shareTitle", title, "shareDesc", p.content, "shareUrl", url("feed_share?feedId=" + p.feedId),
                        "shareImg", p.cover, "sinaDesc", title + " " + p.content),
                "isLiked", me != null && p.likers.contains(me),
                "likeCount", String.valueOf(p.likers.size()),
                "likeLink", "jalrodex://feedLike?feedId=" + p.feedId,
                "followStatus", b == null || me == null || family ? 0 : b.fans.contains(me) ? 2 : 1,
                "pubPower", p.userId.equals(me) ? 1 : 0);
    }

    /** One page of comments, newest first; commentStatus is 0 when the user may comment, else the
     * publisher's rule (1 the publisher only, 2 the publisher and family). */
    private static Map<String, Object> comments(Store.Post p, Store.User u, Request r) {
        List<Object> list = new ArrayList<>();
        for (int i = p.comments.size() - 1; i >= 0; i--) {
            list.add(comment(p.comments.get(i)));
        }
        Map<String, Object> m = page(list, r, "list");
        Store.User publisher = Store.get().users.get(p.userId);
        boolean may = Store.get().canComment(p, u == null ? null : u.userId);
        m.put("commentStatus", may || publisher == null ? "0" : String.valueOf(publisher.comment));
        m.put("count", String.valueOf(p.comments.size()));
        return m;
    }

    private static Map<String, Object> comment(Store.Comment c) {
        Store.User author = Store.get().users.get(c.userId);
        String content = tagLinks(escape(c.content));
        Store.User to = c.replyTo == null ? null : Store.get().users.get(c.replyTo);
        if (to != null) {
            content = "回复<a href=\"jalrodex://userInfo?userId=" + to.userId + "\">" + escape(to.name) + "</a>: " + content;
        }
        return map("commentId", c.commentId, "userId", c.userId, "name", author == null ? "" : author.name,
                "avatar", author == null ? null : avatar(author.avatar), "content", content, "time", time(c.time),
                "link", "jalrodex://userInfo?userId=" + c.userId);
    }

    private Object like(Request r, boolean like) {
        Store.User u = r.needUser();
        Store.Post p = visiblePost(r, u);
        if (like) {
            if (p.likers.add(u.userId)) {
                Store.get().notify(p.userId, "likes", u.userId, p.feedId, null);
            }
        } else {
            p.likers.remove(u.userId);
        }
        return map("likeCount", String.valueOf(p.likers.size()));
    }

    /** The likers, newest first. The "more" call sends only wp, so the cursor carries the post:
     * feedId:offset. */
    private Object likes(Request r) {
        String wp = r.get("wp");
        String feedId = wp != null && wp.contains(":") ? wp.substring(0, wp.indexOf(':')) : r.need("feedId");
        int from = wp != null && wp.contains(":") ? Integer.parseInt(wp.substring(wp.indexOf(':') + 1)) : 0;
        Store.Post p = Store.get().posts.get(feedId);
        if (p == null || !Store.get().canSee(p, r.user() == null ? null : r.user().userId)) {
            throw error(FAIL, "内容已删除");
        }
        List<Object> list = new ArrayList<>();
        for (String id : p.likers) {
            Store.User liker = Store.get().users.get(id);
            list.add(0, map("name", liker.name, "avatar", avatar(liker.avatar), "link", "jalrodex://userInfo?userId=" + id));
        }
        from = Math.min(from, list.size());
        int to = Math.min(from + PAGE_SIZE, list.size());
        return map("list", list.subList(from, to), "wp", feedId + ":" + to, "isEnd", to >= list.size());
    }

    /** A comment, or with commentId a reply to that comment's author. */
    private Object comment(Request r) {
        Store.User u = r.needUser();
        Store.Post p = visiblePost(r, u);
        if (!Store.get().canComment(p, u.userId)) {
            throw error(FAIL, "没有评论权限");
        }
        Store.Comment c = new Store.Comment();
        String to = r.get("commentId");
        if (to != null) {
            c.replyTo = find(p, to).userId;
        }
        c.commentId = Store.get().newId();
        c.userId = u.userId;
        c.content = r.need("content");
        c.time = System.currentTimeMillis();
        p.comments.add(c);
        Store.get().notify(c.replyTo != null ? c.replyTo : p.userId, "comment", u.userId, p.feedId, c.content);
        Store.get().notifyMentions(u.userId, p.feedId, c.content);
        return comment(c);
    }

    /** type 1: the post, by its publisher; type 2: a comment, by its author or the post's publisher. */
    private Object delete(Request r) {
        Store.User u = r.needUser();
        Store.Post p = visiblePost(r, u);
        if ("1".equals(r.need("type"))) {
            if (!p.userId.equals(u.userId)) {
                throw error(FAIL, "只能删除自己发布的内容");
            }
            Store.get().posts.remove(p.feedId);
        } else {
            Store.Comment c = find(p, r.need("commentId"));
            if (!c.userId.equals(u.userId) && !p.userId.equals(u.userId)) {
                throw error(FAIL, "无权删除该评论");
            }
            p.comments.remove(c);
        }
        return null;
    }

    private Object visibility(Request r) {
        Store.User u = r.needUser();
        Store.Post p = visiblePost(r, u);
        int value = r.getInt("visibility", 0);
        if (!p.userId.equals(u.userId)) {
            throw error(FAIL, "只能设置自己发布的内容");
        }
        if (value < 1 || value > VISIBILITY.length) {
            throw error(FAIL, "未知的可见范围 " + value);
        }
        p.visible = value;
        return null;
    }

    private Object report(Request r) {
        Store.User u = r.needUser();
        Store.Post p = visiblePost(r, u);
        String type = r.need("type");
        String commentId = "2".equals(type) ? find(p, r.need("commentId")).commentId : null;
        Store.get().reports.add(map("type", type, "feedId", p.feedId,
                "commentId", commentId, "userId", u.userId));
        return null;
    }

    private Object reduce(Request r) {
        Store.User u = r.needUser();
        Store.setOf(Store.get().reduced, u.userId).add(visiblePost(r, u).feedId);
        return null;
    }

    /** The users I follow, grouped by the first letter of their names ("#" for any other first
     * character), for an @-mention. */
    private Object friends(Request r) {
        Store.User u = r.needUser();
        Map<String, List<Object>> groups = new java.util.TreeMap<>();
        for (String id : Store.setOf(Store.get().followedUsers, u.userId)) {
            Store.User f = Store.get().users.get(id);
            char c = Character.toUpperCase(f.name.isEmpty() ? '#' : f.name.charAt(0));
            String alpha = c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
            if (!groups.containsKey(alpha)) {
                groups.put(alpha, new ArrayList<>());
            }
            groups.get(alpha).add(map("userId", f.userId, "name", f.name, "avatar", avatar(f.avatar)));
        }
        List<Object> users = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : groups.entrySet()) {
            users.add(map("alpha", e.getKey(), "list", e.getValue()));
        }
        return map("users", users);
    }

    /** The web page a shared link opens. */
    private Object sharePage(Request r) {
        Store.Post p = visiblePost(r, null);
        return html("<html><body><video src=\"" + escape(p.video) + "\" poster=\"" + escape(p.cover)
                + "\"></video><p>" + escape(p.content) + "</p></body></html>");
    }

    private static Store.Comment find(Store.Post p, String commentId) {
        for (Store.Comment c : p.comments) {
            if (c.commentId.equals(commentId)) {
                return c;
            }
        }
        throw error(FAIL, "评论已删除");
    }

    private static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(t));
    }

    /** "3岁2个月" from a yyyy-MM-dd birthday; empty when there is none. */
    private static String age(String birthday) {
        try {
            Period age = Period.between(LocalDate.parse(birthday), LocalDate.now());
            return age.getYears() + "岁" + age.getMonths() + "个月";
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** An avatar as the app loads it: none when there is none (an empty path fails to load). */
    private static String avatar(String a) {
        return a == null || a.isEmpty() ? null : a;
    }

    /** Each #tag# of an escaped text as a link to the tag's posts. */
    private static String tagLinks(String text) {
        Matcher m = Store.Post.TAG.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(out, Matcher.quoteReplacement("<a href=\"jalrodex://feedList?content="
                    + URLEncoder.encode(m.group(), StandardCharsets.UTF_8) + "\">" + m.group() + "</a>"));
        }
        m.appendTail(out);
        return out.toString();
    }

    private static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
