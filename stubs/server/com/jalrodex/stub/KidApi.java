package com.jalrodex.stub;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static com.jalrodex.stub.BackendServer.FAIL;
import static com.jalrodex.stub.BackendServer.error;
import static com.jalrodex.stub.BackendServer.html;
import static com.jalrodex.stub.BackendServer.map;
import static com.jalrodex.stub.BackendServer.page;
import static com.jalrodex.stub.BackendServer.url;

/**
 * The backend stand-in's children and family endpoints: a child's page, fans and follows, creating,
 * editing and deleting a child, family places (creator, invited phones, members) with their rights,
 * and the family messages these actions leave.
 */
final class KidApi {

    /** The relations offered; the app counts their ids from 1. The first six are the places a family
     * list offers to open. */
    static final List<String> RELATIONS = Arrays.asList("爸爸", "妈妈", "爷爷", "奶奶", "外公", "外婆",
            "叔叔", "阿姨", "哥哥", "姐姐");
    private static final String[] STATUS_TITLES = {"开通", "已开通", "已加入"};
    /** The city list's names and the age ranges. */
    private final HomeApi home = new HomeApi();

    void register(BackendServer s) {
        s.route("baby_baby", this::detail);
        s.route("baby_friends", this::fans);
        s.route("baby_baby/relationships", r -> {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < RELATIONS.size(); i++) {
                list.add(map("id", i + 1, "title", RELATIONS.get(i)));
            }
            return map("relationships", list);
        });
        s.route("baby_baby/born", this::born);
        s.route("baby_baby/info", this::info);
        s.route("baby_baby/update", this::update);
        s.route("baby_baby/delete", this::delete);
        s.route("family_baby", this::familyBabies);
        s.route("family_invite", this::members);
        s.route("family_invite/info", this::place);
        s.route("family_invite/invite", this::invite);
        s.route("family_invite/edit", this::editTitle);
        s.route("family_invite/unbind", this::unbind);
        s.route("family_invite/showindex", this::showIndex);
        s.route("family_permission/pub", this::pubPower);
        s.route("family_message", this::messages);
        s.route("family/invite", r -> html("<html><body><p>" + baby(r.need("babyId")).name
                + "的家人邀请你加入家庭，用手机号登录即可加入。</p></body></html>"));
    }

    private Object detail(Request r) {
        Store.Baby b = baby(r.need("babyId"));
        Store.User u = r.user();
        boolean parent = u != null && b.members.containsKey(u.userId);
        String age = r.get("age");
        List<Object> list = new ArrayList<>();
        List<Store.Post> posts = new ArrayList<>(Store.get().posts.values());
        Collections.reverse(posts);
        for (Store.Post p : posts) {
            boolean seen = p.visible == 1 || p.visible == 2 && parent || u != null && u.userId.equals(p.userId);
            if (b.babyId.equals(p.babyId) && seen && home.ofAge(p, age)) {
                list.add(map("feedId", p.feedId, "image", p.cover, "ar", p.ar, "content", p.content,
                        "avatar", b.avatar, "name", b.name, "showTime", day(p.time),
                        "isVisible", p.visible == 1 ? 1 : 0, "link", "jalrodex://kidContent?feedId=" + p.feedId));
            }
        }
        Map<String, Object> m = page(list, r, "list");
        m.put("baby", map("name", b.name, "image", b.avatar, "age", ageText(b.birthday), "desc", b.desc,
                "city", b.city));
        m.put("isParent", parent);
        m.put("followStatus", parent ? 0 : u != null && b.fans.contains(u.userId) ? 2 : 1);
        m.put("age", map("name", home.ageOf(age).get("name").getAsString()));
        m.put("feedCount", list.size());
        m.put("fansCount", String.valueOf(b.fans.size()));
        return m;
    }

    private Object fans(Request r) {
        Store.Baby b = baby(r.need("babyId"));
        List<Object> users = new ArrayList<>();
        for (String id : b.fans) {
            Map<String, Object> m = Store.get().users.get(id).brief();
            m.put("link", "jalrodex://userInfo?userId=" + id);
            users.add(m);
        }
        return map("users", users);
    }

    /** Name and birthday are required; the other fields may stay empty. */
    private Object born(Request r) {
        Store.User u = r.needUser();
        String name = r.need("name");
        String birthday = birthday(r.need("birthday"));
        String relation = relation(r.get("relation"));
        Store.Baby b = Store.get().addBaby(u, name, birthday, relation.isEmpty() ? "家长" : relation);
        b.gender = r.getInt("gender", 0);
        setCity(b, r.get("city"));
        b.desc = nz(r.get("desc"));
        b.avatar = nz(r.get("avatar"));
        return map("babyId", Integer.parseInt(b.babyId));
    }

    private Object info(Request r) {
        Store.User u = r.needUser();
        Store.Baby b = baby(r.need("babyId"));
        Store.Parent p = member(b, u);
        int rel = RELATIONS.indexOf(p.title);
        return map("avatar", b.avatar, "name", b.name, "birth", b.birthday, "desc", b.desc,
                "gender", map("name", b.gender == 1 ? "男" : b.gender == 2 ? "女" : "", "value",
                        b.gender == 0 ? "" : String.valueOf(b.gender)),
                "city", map("name", b.city, "value", b.adcode),
                "parentRelation", map("name", p.title, "value", rel < 0 ? p.title : String.valueOf(rel + 1)));
    }

    /** Any member may edit the profile; relation is the caller's own title. */
    private Object update(Request r) {
        Store.User u = r.needUser();
        Store.Baby b = baby(r.need("babyId"));
        Store.Parent p = member(b, u);
        b.name = r.need("name");
        b.birthday = birthday(r.need("birthday"));
        b.gender = r.getInt("gender", b.gender);
        b.avatar = r.get("avatar") == null ? b.avatar : r.get("avatar");
        b.desc = nz(r.get("desc"));
        if (r.get("city") != null && !r.get("city").isEmpty()) {
            setCity(b, r.get("city"));
        }
        String relation = relation(r.get("relation"));
        if (!relation.isEmpty()) {
            setTitle(b, p, relation);
        }
        Store.get().addFamilyMessage(b, u, 1, u.name + "修改了" + b.name + "的资料", b.avatar, kidLink(b));
        return null;
    }

    /** Only the creator deletes a child, with its places and posts. */
    private Object delete(Request r) {
        Store.User u = r.needUser();
        Store.Baby b = creator(baby(r.need("babyId")), u);
        Store.get().addFamilyMessage(b, u, 1, u.name + "删除了" + b.name, b.avatar, "");
        Store.get().babies.remove(b.babyId);
        Store.get().parents.values().removeIf(p -> p.babyId.equals(b.babyId));
        Store.get().posts.values().removeIf(p -> b.babyId.equals(p.babyId));
        return null;
    }

    /** The user's children; places invited by the user's phone are joined here, at the first look
     * after signing in. */
    private Object familyBabies(Request r) {
        Store.User u = r.needUser();
        for (Store.Parent p : new ArrayList<>(Store.get().parents.values())) {
            if (p.status == 0 && p.phone.equals(u.phone)) {
                Store.get().join(p, u);
                Store.Baby b = Store.get().babies.get(p.babyId);
                Store.get().addFamilyMessage(b, u, 1, u.name + "以" + p.title + "的身份加入了" + b.name + "的家庭",
                        b.avatar, kidMembersLink(b));
            }
        }
        List<Object> list = new ArrayList<>();
        for (Store.Baby b : Store.get().babies.values()) {
            if (b.members.containsKey(u.userId)) {
                list.add(map("babyId", b.babyId, "avatar", b.avatar, "name", b.name, "city", b.city,
                        "age", ageText(b.birthday), "link", kidLink(b)));
            }
        }
        return map("babies", list);
    }

    /** A child's places: creator, members and invited phones, then the usual places still open. */
    private Object members(Request r) {
        Store.User u = r.needUser();
        Store.Baby b = baby(r.need("babyId"));
        member(b, u);
        List<Object> list = new ArrayList<>();
        List<String> open = new ArrayList<>(RELATIONS.subList(0, 6));
        for (Store.Parent p : Store.get().parentsOf(b.babyId)) {
            Store.User pu = Store.get().users.get(p.userId);
            open.remove(p.title);
            list.add(map("status", p.status, "title", p.title, "phone", p.phone, "userId", p.userId,
                    "isCreator", b.ownerId.equals(p.userId) ? 1 : 0, "avatar", pu == null ? "" : pu.avatar,
                    "link", "jalrodex://bindFamily?parentId=" + p.parentId + "&babyId=" + b.babyId));
        }
        for (String title : open) {
            list.add(map("status", -1, "title", title, "phone", "", "isCreator", 0,
                    "link", "jalrodex://bindFamily?parentId=&babyId=" + b.babyId + "&title=" + title));
        }
        return map("info", map("babyId", b.babyId, "link", kidLink(b), "avatar", b.avatar, "name", b.name,
                "city", b.city, "age", ageText(b.birthday)),
                "isCreator", b.ownerId.equals(u.userId) ? 1 : 0, "list", list);
    }

    /** One place as a member sees it: the creator may unbind others, a member itself; only the
     * creator's own place offers deleting the child. */
    private Object place(Request r) {
        Store.User u = r.needUser();
        Store.Parent p = parent(r.need("parentId"));
        Store.Baby b = Store.get().babies.get(p.babyId);
        member(b, u);
        boolean creator = b.ownerId.equals(u.userId), own = u.userId.equals(p.userId);
        boolean ofCreator = b.ownerId.equals(p.userId);
        Store.User pu = Store.get().users.get(p.userId);
        return map("invite", map("userId", p.userId, "babyId", b.babyId, "parentId", p.parentId,
                "canPub", String.valueOf(p.canPub), "title", p.title, "phone", p.phone,
                "status", String.valueOf(p.status), "showIndex", String.valueOf(p.showIndex)),
                "canUnbind", !ofCreator && (creator || own) ? 1 : 0,
                "canDelete", creator && own ? 1 : 0,
                "isCreator", creator ? 1 : 0,
                "title", STATUS_TITLES[p.status + 1],
                "share", map("shareTitle", u.name + "邀请你成为" + b.name + "的" + p.title,
                        "shareDesc", "用手机号" + p.phone + "登录即可加入" + b.name + "的家庭",
                        "shareUrl", url("family/invite?babyId=" + b.babyId), "shareImg", b.avatar),
                "userInfo", pu == null ? null : map("userId", pu.userId, "avatar", pu.avatar, "name", pu.name,
                        "link", "jalrodex://userInfo?userId=" + pu.userId));
    }

    /** The creator invites a phone that has no place in this family yet. */
    private Object invite(Request r) {
        Store.User u = r.needUser();
        Store.Baby b = creator(baby(r.need("babyId")), u);
        String phone = r.need("phone"), title = r.need("title");
        for (Store.Parent p : Store.get().parentsOf(b.babyId)) {
            if (phone.equals(p.phone)) {
                throw error(FAIL, "该手机号已是家庭成员");
            }
        }
        Store.Parent p = Store.get().addParent(b, phone, title);
        Store.get().addFamilyMessage(b, u, 1, u.name + "邀请" + phone + "成为" + b.name + "的" + title,
                b.avatar, kidMembersLink(b));
        return map("parentId", p.parentId);
    }

    private Object editTitle(Request r) {
        Store.User u = r.needUser();
        Store.Parent p = parent(r.need("parentId"));
        Store.Baby b = creator(Store.get().babies.get(p.babyId), u);
        String old = p.title;
        setTitle(b, p, r.need("title"));
        Store.get().addFamilyMessage(b, u, 1, u.name + "把" + old + "改为" + p.title, b.avatar, kidMembersLink(b));
        return null;
    }

    private Object unbind(Request r) {
        Store.User u = r.needUser();
        Store.Parent p = parent(r.need("parentId"));
        Store.Baby b = Store.get().babies.get(p.babyId);
        if (b.ownerId.equals(p.userId) || !b.ownerId.equals(u.userId) && !u.userId.equals(p.userId)) {
            throw error(FAIL, "没有权限解除该成员");
        }
        Store.get().parents.remove(p.parentId);
        if (p.userId != null) {
            b.members.remove(p.userId);
        }
        Store.get().addFamilyMessage(b, u, 1, u.name + "解除了" + p.title + "与" + b.name + "的关系", b.avatar,
                kidMembersLink(b));
        return null;
    }

    /** A member chooses whether the child shows on its home tab. */
    private Object showIndex(Request r) {
        Store.User u = r.needUser();
        Store.Parent p = parent(r.need("parentId"));
        if (!u.userId.equals(p.userId)) {
            throw error(FAIL, "只能设置自己的首页");
        }
        p.showIndex = "1".equals(r.need("showIndex")) ? 1 : 0;
        return null;
    }

    /** The creator lets a member publish posts of the child, or not. */
    private Object pubPower(Request r) {
        Store.User u = r.needUser();
        Store.Baby b = creator(baby(r.need("babyId")), u);
        Store.Parent p = Store.get().parentOf(b.babyId, r.need("userId"));
        if (p == null || b.ownerId.equals(p.userId)) {
            throw error(FAIL, "该成员不能修改发布权限");
        }
        p.canPub = "1".equals(r.need("pubPower")) ? 1 : 0;
        Store.get().addFamilyMessage(b, u, 1, u.name + (p.canPub == 1 ? "开启了" : "关闭了") + p.title + "的发布权限",
                b.avatar, kidMembersLink(b));
        return null;
    }

    /** The user's family messages, newest first: what members did, and the posts other members made of
     * the user's children (type 2, with the cover). Reading the first page marks them all read. */
    private Object messages(Request r) {
        Store.User u = r.needUser();
        List<Object[]> items = new ArrayList<>();
        for (Store.FamilyMessage m : Store.get().familyMessages) {
            if (m.to.contains(u.userId)) {
                items.add(new Object[]{m.time, Store.get().users.get(m.fromId), m.type, m.content, m.img, m.link});
            }
        }
        for (Store.Post p : Store.get().posts.values()) {
            Store.Baby b = Store.get().babies.get(p.babyId);
            if (b != null && b.members.containsKey(u.userId) && !u.userId.equals(p.userId) && p.visible != 3) {
                items.add(new Object[]{p.time, Store.get().users.get(p.userId), 2, "发布了" + b.name + "的视频",
                        p.cover, "jalrodex://kidContent?feedId=" + p.feedId});
            }
        }
        items.sort((a, b) -> Long.compare((Long) b[0], (Long) a[0]));
        List<Object> list = new ArrayList<>();
        for (Object[] i : items) {
            Store.User from = (Store.User) i[1];
            list.add(map("type", i[2], "avatar", from.avatar, "name", from.name, "content", i[3], "img", i[4],
                    "time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date((Long) i[0])), "link", i[5],
                    "userLink", "jalrodex://userInfo?userId=" + from.userId));
        }
        if (r.get("wp") == null) {
            u.familyReadAt = System.currentTimeMillis();
            for (Store.FamilyMessage m : Store.get().familyMessages) {
                m.unread.remove(u.userId);
            }
        }
        return page(list, r, "messages");
    }

    // ---- helpers ----

    private static Store.Baby baby(String babyId) {
        Store.Baby b = Store.get().babies.get(babyId);
        if (b == null) {
            throw error(FAIL, "宝宝不存在");
        }
        return b;
    }

    private static Store.Parent parent(String parentId) {
        Store.Parent p = Store.get().parents.get(parentId);
        if (p == null) {
            throw error(FAIL, "该成员不存在");
        }
        return p;
    }

    private static Store.Parent member(Store.Baby b, Store.User u) {
        Store.Parent p = Store.get().parentOf(b.babyId, u.userId);
        if (p == null) {
            throw error(FAIL, "你不是" + b.name + "的家庭成员");
        }
        return p;
    }

    private static Store.Baby creator(Store.Baby b, Store.User u) {
        if (!b.ownerId.equals(u.userId)) {
            throw error(FAIL, "只有创建者可以这样做");
        }
        return b;
    }

    private static void setTitle(Store.Baby b, Store.Parent p, String title) {
        p.title = title;
        if (p.userId != null) {
            b.members.put(p.userId, title);
        }
    }

    /** A relation id from the relation list (the edit screen sends it back as it got it) or a title. */
    private static String relation(String relation) {
        if (relation != null && relation.matches("\\d+")) {
            int i = Integer.parseInt(relation) - 1;
            return i >= 0 && i < RELATIONS.size() ? RELATIONS.get(i) : "";
        }
        return nz(relation);
    }

    /** The city code chosen from the city list, and its name there. */
    private void setCity(Store.Baby b, String code) {
        b.adcode = nz(code);
        b.city = b.adcode.isEmpty() ? "" : home.cityName(b.adcode);
    }

    private static String birthday(String s) {
        try {
            if (LocalDate.parse(s).isAfter(LocalDate.now())) {
                throw error(FAIL, "生日不能晚于今天");
            }
            return s;
        } catch (DateTimeParseException e) {
            throw error(FAIL, "生日格式不对");
        }
    }

    static String ageText(String birthday) {
        if (birthday == null || birthday.isEmpty()) {
            return "";
        }
        Period p = Period.between(LocalDate.parse(birthday), LocalDate.now());
        if (p.getYears() > 0) {
            return p.getYears() + "岁" + (p.getMonths() > 0 ? p.getMonths() + "个月" : "");
        }
        return p.getMonths() > 0 ? p.getMonths() + "个月" : p.getDays() + "天";
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    private static String kidLink(Store.Baby b) {
        return "jalrodex://kidDetail?babyId=" + b.babyId;
    }

    private static String kidMembersLink(Store.Baby b) {
        return "jalrodex://kidMembers?babyId=" + b.babyId;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
