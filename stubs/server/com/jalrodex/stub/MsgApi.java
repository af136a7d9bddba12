package com.jalrodex.stub;

import com.google.gson.reflect.TypeToken;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.jalrodex.stub.BackendServer.FAIL;
import static com.jalrodex.stub.BackendServer.GSON;
import static com.jalrodex.stub.BackendServer.error;
import static com.jalrodex.stub.BackendServer.map;
import static com.jalrodex.stub.BackendServer.page;

/**
 * Stands in for the backend's messages area: the unread counts of the Msg tab, the notices of new fans,
 * comments, likes and @ (Store.notify), the announcements it ships (data/messages.json) and private messages.
 * A list read marks what it lists as read.
 */
final class MsgApi {

    private static final String DATA = "stubs/server/com/jalrodex/stub/data/messages.json";

    void register(BackendServer s) {
        s.route("notify_dashboard", this::dashboard);
        s.route("notify_dashboard/fans", r -> notices(r, "fans"));
        s.route("notify_dashboard/comments", r -> notices(r, "comment"));
        s.route("notify_dashboard/likes", r -> notices(r, "likes"));
        s.route("notify_dashboard/at", r -> notices(r, "at"));
        s.route("notify_dashboard/announcement", this::announcementList);
        s.route("notify_Announcement", this::announcement);
        s.route("notify_message/", this::conversations);
        s.route("notify_message/chatting", this::chatting);
        s.route("notify_message/send", this::send);
    }

    static List<Store.Announcement> announcements() {
        try (Reader in = new InputStreamReader(new FileInputStream(DATA), StandardCharsets.UTF_8)) {
            return GSON.fromJson(in, new TypeToken<List<Store.Announcement>>() { }.getType());
        } catch (Exception e) {
            System.err.println("stub: no announcements, cannot read " + DATA + ": " + e);
            return new ArrayList<>();
        }
    }

    private Object dashboard(Request r) {
        Store.User me = r.needUser();
        Map<String, Object> counts = map("fans", 0, "comment", 0, "likes", 0, "at", 0);
        for (Store.Notice n : Store.get().notices) {
            if (n.unread && n.toUserId.equals(me.userId)) {
                counts.put(n.kind, (Integer) counts.get(n.kind) + 1);
            }
        }
        int messages = 0;
        for (Store.Letter l : Store.get().letters) {
            if (l.unread && l.toUserId.equals(me.userId)) {
                messages++;
            }
        }
        int announce = 0;
        Set<String> read = Store.setOf(Store.get().announcementsRead, me.userId);
        for (Store.Announcement a : Store.get().announcements) {
            if (!read.contains(a.notifyId)) {
                announce++;
            }
        }
        counts.put("messages", messages);
        counts.put("announce", announce);
        for (Map.Entry<String, Object> e : counts.entrySet()) {
            e.setValue(String.valueOf(e.getValue()));
        }
        return counts;
    }

    /** My notices of one kind, newest first; reading them marks them read. */
    private Object notices(Request r, String kind) {
        Store.User me = r.needUser();
        Store store = Store.get();
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = store.notices.size() - 1; i >= 0; i--) {
            Store.Notice n = store.notices.get(i);
            Store.User from = store.users.get(n.fromUserId);
            if (!n.toUserId.equals(me.userId) || !n.kind.equals(kind) || from == null) {
                continue;
            }
            n.unread = false;
            Map<String, Object> m = map("avatar", avatar(from), "name", from.name, "userId", from.userId,
                    "time", time(n.time), "userLink", "jalrodex://userInfo?userId=" + from.userId);
            if (kind.equals("fans")) {
                m.put("isFollow", Store.setOf(store.followedUsers, me.userId).contains(from.userId));
                m.put("link", m.get("userLink"));
            } else {
                Store.Post post = n.feedId == null ? null : store.posts.get(n.feedId);
                m.put("img", post == null || empty(post.cover) ? null : post.cover);
                m.put("link", "jalrodex://kidContent?feedId=" + n.feedId);
                if (kind.equals("likes")) {
                    m.put("content", "赞了你的视频");
                } else if (kind.equals("comment")) {
                    m.put("content", n.text);
                } else {
                    m.put("content", from.name + " 提到了你");
                    m.put("desc", n.text);
                }
            }
            list.add(m);
        }
        return page(list, r, "list");
    }

    private Object announcementList(Request r) {
        Store.User me = r.needUser();
        Set<String> read = Store.setOf(Store.get().announcementsRead, me.userId);
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = Store.get().announcements.size() - 1; i >= 0; i--) {
            Store.Announcement a = Store.get().announcements.get(i);
            list.add(map("publisher", a.publisher, "avatar", a.avatar, "content", a.content, "time", a.date,
                    "unread", !read.contains(a.notifyId), "link", "jalrodex://notificationDetail?notifyId=" + a.notifyId));
            read.add(a.notifyId);
        }
        return page(list, r, "notifies");
    }

    private Object announcement(Request r) {
        String id = r.need("notifyId");
        for (Store.Announcement a : Store.get().announcements) {
            if (a.notifyId.equals(id)) {
                Store.User me = r.user();
                if (me != null) {
                    Store.setOf(Store.get().announcementsRead, me.userId).add(id);
                }
                return map("title", a.title, "content", a.content, "date", a.date);
            }
        }
        throw error(FAIL, "通知不存在");
    }

    /** My conversations, the latest first, each with its last message and whether it has unread ones. */
    private Object conversations(Request r) {
        Store.User me = r.needUser();
        Map<String, Map<String, Object>> byUser = new LinkedHashMap<>();
        List<Store.Letter> letters = Store.get().letters;
        for (int i = letters.size() - 1; i >= 0; i--) {
            Store.Letter l = letters.get(i);
            String other = l.fromUserId.equals(me.userId) ? l.toUserId : l.toUserId.equals(me.userId) ? l.fromUserId : null;
            Store.User u = other == null ? null : Store.get().users.get(other);
            if (u == null) {
                continue;
            }
            Map<String, Object> row = byUser.get(other);
            if (row == null) {
                byUser.put(other, row = map("avatar", avatar(u), "name", u.name, "content", l.content,
                        "time", time(l.time), "unread", false, "link", "jalrodex://chatting?userId=" + other));
            }
            if (l.unread && l.toUserId.equals(me.userId)) {
                row.put("unread", true);
            }
        }
        return page(new ArrayList<>(byUser.values()), r, "list");
    }

    /** The messages between me and userId, pages from the latest back, each page oldest first; marks
     * the messages to me read. */
    private Object chatting(Request r) {
        Store.User me = r.needUser();
        Store.User other = other(r, me);
        List<Map<String, Object>> list = new ArrayList<>();
        List<Store.Letter> letters = Store.get().letters;
        for (int i = letters.size() - 1; i >= 0; i--) {
            Store.Letter l = letters.get(i);
            boolean mine = l.fromUserId.equals(me.userId) && l.toUserId.equals(other.userId);
            if (mine || l.fromUserId.equals(other.userId) && l.toUserId.equals(me.userId)) {
                if (!mine) {
                    l.unread = false;
                }
                Store.User from = mine ? me : other;
                list.add(map("content", l.content, "avatar", avatar(from), "time", time(l.time),
                        "position", mine ? "right" : "left", "link", "jalrodex://userInfo?userId=" + from.userId));
            }
        }
        Map<String, Object> result = page(list, r, "list");
        java.util.Collections.reverse((List<?>) result.get("list"));
        result.put("user", map("name", other.name, "userId", other.userId, "avatar", avatar(other)));
        result.put("me", map("avatar", avatar(me)));
        return result;
    }

    private Object send(Request r) {
        Store.User me = r.needUser();
        Store.User other = other(r, me);
        if (Store.setOf(Store.get().blocked, other.userId).contains(me.userId)) {
            throw error(FAIL, "对方已将你拉黑");
        }
        // The receiver's letter setting: 0 everyone, 1 nobody but himself, 2 his family only.
        if (other.letter == 1 || other.letter == 2 && !family(me, other)) {
            throw error(FAIL, "对方不接收私信");
        }
        Store.Letter l = new Store.Letter();
        l.fromUserId = me.userId;
        l.toUserId = other.userId;
        l.content = r.need("message");
        l.time = System.currentTimeMillis();
        Store.get().letters.add(l);
        return null;
    }

    private static Store.User other(Request r, Store.User me) {
        Store.User u = Store.get().users.get(r.need("userId"));
        if (u == null || u == me) {
            throw error(FAIL, "用户不存在");
        }
        return u;
    }

    /** Whether the two are family members of one child. */
    private static boolean family(Store.User a, Store.User b) {
        for (Store.Baby baby : Store.get().babies.values()) {
            if ((a.userId.equals(baby.ownerId) || baby.members.containsKey(a.userId))
                    && (b.userId.equals(baby.ownerId) || baby.members.containsKey(b.userId))) {
                return true;
            }
        }
        return false;
    }

    /** The app's image views load a non-empty URL only. */
    private static String avatar(Store.User u) {
        return empty(u.avatar) ? null : u.avatar;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String time(long t) {
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date(t));
    }
}
