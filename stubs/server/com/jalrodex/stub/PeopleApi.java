/*
 * Serves the following, people and search endpoints, plus an imitation of Weibo's friends API, all
 * from the in-memory Store. The Weibo friend lists come from Store.weiboFriends, not from Weibo's
 * accounts.
 */
package com.jalrodex.stub;

import com.google.gson.reflect.TypeToken;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.jalrodex.stub.BackendServer.FAIL;
import static com.jalrodex.stub.BackendServer.error;
import static com.jalrodex.stub.BackendServer.html;
import static com.jalrodex.stub.BackendServer.json;
import static com.jalrodex.stub.BackendServer.map;
import static com.jalrodex.stub.BackendServer.page;
import static com.jalrodex.stub.BackendServer.url;

/**
 * The backend stand-in's following, people and search endpoints: follows of children and of users,
 * blocks and reports, a user's page, searches of users, children and posts, friends from contacts and
 * Weibo, the invitation; and Weibo's friends API (api.weibo.com), which stands in for Weibo itself.
 * followStatus: 0 cannot follow (myself, my own child), 1 not followed, 2 followed.
 * A user with isHide set is found by search only by the users he follows; a user who blocked me is not
 * found by me, and I cannot follow him.
 */
final class PeopleApi {

    private byte[] logo;

    void register(BackendServer s) {
        s.route("follow_baby", this::followFeed);
        s.route("follow_baby/baby", this::followedBabies);
        s.route("follow_baby/follow", r -> followBaby(r, true));
        s.route("follow_baby/unfollow", r -> followBaby(r, false));
        s.route("user_friends", this::friends);
        s.route("user_friends/follow", r -> followUser(r, true));
        s.route("user_friends/unfollow", r -> followUser(r, false));
        s.route("user_friends/block", this::block);
        s.route("user_report", this::report);
        s.route("user_user/info", this::info);
        s.route("search_user/search", this::searchUsers);
        s.route("search_user/contacts", this::contacts);
        s.route("search_user/weibo", this::weibo);
        s.route("search_baby/search", this::searchBabies);
        s.route("search_topic/search", this::searchPosts);
        s.route("search_share", this::share);
        s.route("page/invite", r -> html("<html><body><h1>BabyTime</h1><p>记录宝宝的每一天</p></body></html>"));
        s.route("page/logo.png", r -> new BackendServer.Raw(200, "image/png", logo()));
        s.route("api.weibo.com", "2/friendships/friends.json", this::weiboFriends);
    }

    /** Posts of the children I follow, newest first; keyword matches the text or the child's name. */
    private Object followFeed(Request r) {
        Store.User me = r.needUser();
        String keyword = r.get("keyword");
        List<Object> list = new ArrayList<>();
        for (Store.Post p : newestFirst()) {
            Store.Baby b = Store.get().babies.get(p.babyId);
            if (b == null || !b.fans.contains(me.userId) || !visible(p, me)
                    || !(empty(keyword) || has(p.content, keyword) || has(b.name, keyword))) {
                continue;
            }
            list.add(map("image", p.cover, "ar", p.ar, "content", p.content, "avatar", avatar(b.avatar), "name", b.name,
                    "age", ageText(b.birthday), "city", b.city, "likes", p.likers.size(),
                    "isLiked", p.likers.contains(me.userId), "showTime", showTime(p.time), "published", showTime(p.time), "link", postLink(p)));
        }
        return page(list, r, "list");
    }

    private Object followedBabies(Request r) {
        Store.User me = r.needUser();
        List<Object> list = new ArrayList<>();
        for (Store.Baby b : Store.get().babies.values()) {
            if (b.fans.contains(me.userId)) {
                list.add(babyItem(b, me));
            }
        }
        return page(list, r, "list");
    }

    private Object followBaby(Request r, boolean follow) {
        Store.User me = r.needUser();
        Store.Baby b = Store.get().babies.get(r.need("babyId"));
        if (b == null) {
            throw error(FAIL, "宝宝不存在");
        }
        if (follow) {
            b.fans.add(me.userId);
        } else {
            b.fans.remove(me.userId);
        }
        return null;
    }

    private Object friends(Request r) {
        Store.User me = r.needUser();
        List<Object> users = new ArrayList<>();
        for (String id : Store.setOf(Store.get().followedUsers, me.userId)) {
            Store.User u = Store.get().users.get(id);
            users.add(map("userId", u.userId, "name", u.name, "avatar", avatar(u.avatar), "link", userLink(u)));
        }
        return map("users", users);
    }

    private Object followUser(Request r, boolean follow) {
        Store.User me = r.needUser();
        Store.User u = user(r.need("followed"));
        if (!follow) {
            Store.setOf(Store.get().followedUsers, me.userId).remove(u.userId);
        } else if (u == me) {
            throw error(FAIL, "不能关注自己");
        } else if (blocks(u, me)) {
            throw error(FAIL, "对方已将你加入黑名单");
        } else if (Store.setOf(Store.get().followedUsers, me.userId).add(u.userId)) {
            Store.get().notify(u.userId, "fans", me.userId, null, null);
        }
        return null;
    }

    /** Blocking ends the follows both ways. */
    private Object block(Request r) {
        Store.User me = r.needUser();
        Store.User u = user(r.need("userId"));
        if (u == me) {
            throw error(FAIL, "不能拉黑自己");
        } else {
            Store.setOf(Store.get().blocked, me.userId).add(u.userId);
            Store.setOf(Store.get().followedUsers, me.userId).remove(u.userId);
            Store.setOf(Store.get().followedUsers, u.userId).remove(me.userId);
        }
        return null;
    }

    private Object report(Request r) {
        Store.User me = r.needUser();
        Store.User u = user(r.need("userId"));
        Store.get().userReports.computeIfAbsent(me.userId, k -> new ArrayList<>()).add(u.userId);
        return null;
    }

    /** A user's page: the user and a page of the children he has (as owner or family member). */
    private Object info(Request r) {
        Store.User me = r.user();
        Store.User u = user(r.need("userId"));
        List<Object> babies = new ArrayList<>();
        for (Store.Baby b : Store.get().babies.values()) {
            if (isFamily(b, u)) {
                babies.add(babyItem(b, me));
            }
        }
        Map<String, Object> m = page(babies, r, "babies");
        Map<String, Object> user = u.brief();
        user.put("followStatus", followStatus(me, u));
        user.put("isBlocked", me != null && blocks(me, u) ? 1 : 0);
        user.put("link", "jalrodex://chatting?userId=" + u.userId);
        m.put("user", user);
        return m;
    }

    private Object searchUsers(Request r) {
        Store.User me = r.user();
        String keyword = r.get("keyword");
        List<Object> list = new ArrayList<>();
        for (Store.User u : Store.get().users.values()) {
            if (!empty(keyword) && (has(u.name, keyword) || u.userId.equals(keyword)) && findable(u, me)) {
                list.add(userItem(u, me, null));
            }
        }
        return page(list, r, "list");
    }

    /** My contacts' users: contacts = [{phone, name}]. */
    private Object contacts(Request r) {
        Store.User me = r.needUser();
        List<Map<String, String>> contacts = parse(r.need("contacts"));
        List<Object> list = new ArrayList<>();
        for (Map<String, String> c : contacts) {
            Store.User u = Store.get().byPhone(c.get("phone"));
            if (u != null && findable(u, me)) {
                list.add(userItem(u, me, c.get("name")));
            }
        }
        return map("list", list);
    }

    /** My Weibo friends' users: weibo = [{openId, name}]. */
    private Object weibo(Request r) {
        Store.User me = r.needUser();
        List<Map<String, String>> friends = parse(r.need("weibo"));
        List<Object> list = new ArrayList<>();
        for (Map<String, String> f : friends) {
            Store.User u = Store.get().byThird("3", f.get("openId"));
            if (u != null && findable(u, me)) {
                list.add(userItem(u, me, f.get("name")));
            }
        }
        return map("list", list);
    }

    private Object searchBabies(Request r) {
        Store.User me = r.user();
        String keyword = r.get("keyword");
        List<Object> list = new ArrayList<>();
        for (Store.Baby b : Store.get().babies.values()) {
            if (!empty(keyword) && has(b.name, keyword)) {
                list.add(babyItem(b, me));
            }
        }
        return page(list, r, "list");
    }

    /** Posts whose text holds the keyword (all posts without one), newest first. */
    private Object searchPosts(Request r) {
        Store.User me = r.user();
        String keyword = r.get("keyword");
        List<Object> list = new ArrayList<>();
        for (Store.Post p : newestFirst()) {
            Store.Baby b = Store.get().babies.get(p.babyId);
            if (b != null && visible(p, me) && (empty(keyword) || has(p.content, keyword))) {
                list.add(map("cover", p.cover, "ar", p.ar, "content", p.content, "avatar", avatar(b.avatar),
                        "name", b.name, "showTime", showTime(p.time), "link", postLink(p), "babyLink", kidLink(b)));
            }
        }
        return page(list, r, "list");
    }

    private Object share(Request r) {
        Store.User me = r.needUser();
        return map("share", map("shareTitle", me.name + "邀请你加入BabyTime", "shareDesc", "记录宝宝的每一天",
                "shareImg", url("page/logo.png"), "shareUrl", url("page/invite?userId=" + me.userId)));
    }

    /** Weibo's friends of uid, `count` from offset `cursor`; next_cursor is 0 on the last page. */
    private Object weiboFriends(Request r) {
        // Any non-empty access_token is accepted, unlike Weibo, which rejects tokens that it did
        // not issue or that have expired.
        if (empty(r.get("access_token"))) {
            return json(map("error", "invalid_access_token", "error_code", 21332));
        }
        List<Map<String, String>> all = Store.get().weiboFriends.get(r.need("uid"));
        all = all == null ? Collections.<Map<String, String>>emptyList() : all;
        int from = Math.min(r.getInt("cursor", 0), all.size());
        int to = Math.min(from + r.getInt("count", 50), all.size());
        return json(map("users", all.subList(from, to), "next_cursor", to < all.size() ? to : 0,
                "previous_cursor", from, "total_number", all.size()));
    }

    // ---- rules and items ----

    private static int followStatus(Store.User me, Store.User u) {
        if (me == u) {
            return 0;
        }
        return me != null && Store.setOf(Store.get().followedUsers, me.userId).contains(u.userId) ? 2 : 1;
    }

    /** Whether `who` blocked `whom`. */
    private static boolean blocks(Store.User who, Store.User whom) {
        return Store.setOf(Store.get().blocked, who.userId).contains(whom.userId);
    }

    /** Whether me may find u by search: not hidden from me, and u did not block me. */
    private static boolean findable(Store.User u, Store.User me) {
        if (u == me) {
            return true;
        }
        boolean follows = me != null && Store.setOf(Store.get().followedUsers, u.userId).contains(me.userId);
        return (u.isHide != 1 || follows) && (me == null || !blocks(u, me));
    }

    private static boolean isFamily(Store.Baby b, Store.User u) {
        return u != null && (u.userId.equals(b.ownerId) || b.members.containsKey(u.userId));
    }

    /** Public posts, and the others to the poster and the child's family. */
    private static boolean visible(Store.Post p, Store.User me) {
        Store.Baby b = Store.get().babies.get(p.babyId);
        return p.visible == 1 || me != null && (me.userId.equals(p.userId) || p.visible == 2 && isFamily(b, me));
    }

    private static Map<String, Object> userItem(Store.User u, Store.User me, String contactName) {
        Map<String, Object> m = u.brief();
        m.put("avatar", avatar(u.avatar));
        m.put("followStatus", followStatus(me, u));
        m.put("link", userLink(u));
        if (contactName != null) {
            m.put("contactName", contactName);
        }
        return m;
    }

    private static Map<String, Object> babyItem(Store.Baby b, Store.User me) {
        int status = isFamily(b, me) ? 0 : me != null && b.fans.contains(me.userId) ? 2 : 1;
        return map("babyId", b.babyId, "name", b.name, "avatar", avatar(b.avatar), "age", ageText(b.birthday),
                "city", b.city, "followStatus", status, "link", kidLink(b));
    }

    private static Store.User user(String userId) {
        Store.User u = Store.get().users.get(userId);
        if (u == null) {
            throw error(FAIL, "用户不存在");
        }
        return u;
    }

    private static List<Store.Post> newestFirst() {
        List<Store.Post> posts = new ArrayList<>(Store.get().posts.values());
        Collections.reverse(posts);
        return posts;
    }

    private static List<Map<String, String>> parse(String json) {
        List<Map<String, String>> list = BackendServer.GSON.fromJson(json,
                new TypeToken<List<Map<String, String>>>() {}.getType());
        return list == null ? Collections.<Map<String, String>>emptyList() : list;
    }

    static String ageText(String birthday) {
        if (empty(birthday)) {
            return "";
        }
        Period p = Period.between(LocalDate.parse(birthday), LocalDate.now());
        if (p.getYears() > 0) {
            return p.getYears() + "岁" + (p.getMonths() > 0 ? p.getMonths() + "个月" : "");
        }
        return p.getMonths() > 0 ? p.getMonths() + "个月" : p.getDays() + "天";
    }

    private static String showTime(long time) {
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date(time));
    }

    private static String userLink(Store.User u) {
        return "jalrodex://userInfo?userId=" + u.userId;
    }

    private static String kidLink(Store.Baby b) {
        return "jalrodex://kidDetail?babyId=" + b.babyId;
    }

    private static String postLink(Store.Post p) {
        return "jalrodex://kidContent?feedId=" + p.feedId;
    }

    /** The picture, or the default one for those who set none. */
    private static String avatar(String url) {
        return empty(url) ? url("page/logo.png") : url;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static boolean has(String text, String keyword) {
        return text != null && text.toLowerCase().contains(keyword.toLowerCase());
    }

    /** The app's logo for the invitation: a small PNG drawn once. */
    private byte[] logo() throws Exception {
        if (logo == null) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 64; y++) {
                for (int x = 0; x < 64; x++) {
                    img.setRGB(x, y, (x - 32) * (x - 32) + (y - 32) * (y - 32) < 900 ? 0xFFB6C1 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            logo = out.toByteArray();
        }
        return logo;
    }
}
