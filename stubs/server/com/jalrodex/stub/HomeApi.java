package com.jalrodex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.jalrodex.stub.BackendServer.GSON;
import static com.jalrodex.stub.BackendServer.PAGE_SIZE;
import static com.jalrodex.stub.BackendServer.error;
import static com.jalrodex.stub.BackendServer.html;
import static com.jalrodex.stub.BackendServer.map;
import static com.jalrodex.stub.BackendServer.page;

/**
 * The backend stand-in's home feed and discovery endpoints: the home tab, ages, cities, category
 * channels, topics, adverts and hashtag posts. Ages, cities, categories, topics and adverts are the data it ships
 * (data/home.json); posts and children are what the other areas put in the Store. A list's "more"
 * call sends only wp, so wp carries the list's filters with the offset.
 */
final class HomeApi {

    private final JsonObject data;

    HomeApi() {
        String path = System.getProperty("stub.home.data", "stubs/server/com/jalrodex/stub/data/home.json");
        try (Reader in = new InputStreamReader(Files.newInputStream(new File(path).toPath()), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(in, JsonObject.class);
        } catch (Exception e) {
            throw new IllegalStateException("no home data " + path, e);
        }
    }

    void register(BackendServer s) {
        s.route("server.example", "", this::home);
        s.route("utils_age", r -> data.get("ages"));
        s.route("utils_region/city", r -> map("citylist", data.get("regions")));
        s.route("category_category", this::category);
        s.route("topic_topic/hot", this::topic);
        s.route("topic_topic", this::topic);
        s.route("topic_topic/list", this::topicList);
        s.route("page/advert", r -> html("<html><body><h1>宝宝的夏天</h1><p>晒出宝宝的夏天</p></body></html>"));
    }

    /** The categories of the channels and of the post options: main ones, each with its subs. */
    JsonArray categories() {
        return data.getAsJsonArray("categories");
    }

    /** The advert carousel: the shipped adverts, each {path} in a link made a URL of this server. */
    Map<String, Object> adverts() {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("adverts")) {
            JsonObject a = e.getAsJsonObject();
            Matcher m = Pattern.compile("\\{([^}]+)}").matcher(a.get("link").getAsString());
            StringBuffer link = new StringBuffer();
            while (m.find()) {
                m.appendReplacement(link, Matcher.quoteReplacement(encode(BackendServer.url(m.group(1)))));
            }
            m.appendTail(link);
            list.add(map("image", BackendServer.url(a.get("image").getAsString()), "link", link.toString()));
        }
        return map("ar", 2.0, "list", list);
    }

    // ---- the home tab ----

    private Object home(Request r) {
        Map<String, String> q = filters(r, "adcode", "babyId", "age");
        Store.User me = r.user();
        List<Store.Baby> mine = myBabies(me);
        List<Store.Post> feeds = new ArrayList<>();
        for (Store.Post p : newestFirst(me)) {
            if (q.get("babyId") != null ? q.get("babyId").equals(p.babyId)
                    : inCity(p, q.get("adcode")) && ofAge(p, q.get("age"))) {
                feeds.add(p);
            }
        }
        Map<String, Object> out = feedPage(feeds, q);
        List<Object> categories = new ArrayList<>();
        for (JsonElement c : categories()) {
            categories.add(category(c.getAsJsonObject()));
        }
        List<Object> topics = new ArrayList<>();
        for (JsonElement t : data.getAsJsonArray("topics")) {
            if (t.getAsJsonObject().get("today").getAsBoolean()) {
                topics.add(topic(t.getAsJsonObject()));
            }
        }
        out.put("categories", categories);
        out.put("adverts", adverts());
        out.put("topics", topics);
        out.put("age", map("name", ageOf(q.get("age")).get("name").getAsString()));
        out.put("babies", babies(mine));
        if (me != null && !mine.isEmpty()) {
            out.put("message", map("unreadCount", String.valueOf(familyUnread(me, mine)), "link", "jalrodex://messageList"));
        }
        out.put("city", map("name", cityName(q.get("adcode"))));
        return out;
    }

    /** Posts by other users on my children since I last read the family messages. */
    private int familyUnread(Store.User me, List<Store.Baby> mine) {
        int n = 0;
        for (Store.Post p : Store.get().posts.values()) {
            if (!me.userId.equals(p.userId) && p.time > me.familyReadAt && mine.contains(Store.get().babies.get(p.babyId))) {
                n++;
            }
        }
        return n;
    }

    // ---- category channels and topics ----

    private Object category(Request r) {
        Map<String, String> q = filters(r, "cateId", "type", "babyId", "adcode", "age");
        JsonObject cate = findCategory(q.get("cateId"));
        if (cate == null) {
            throw error(BackendServer.FAIL, "分类不存在");
        }
        String id = cate.get("id").getAsString();
        List<Store.Post> feeds = new ArrayList<>();
        for (Store.Post p : channel(r.user(), q)) {
            if (id.equals(p.cateId) || id.equals(p.subCateId)) {
                feeds.add(p);
            }
        }
        Map<String, Object> out = feedPage(feeds, q);
        List<Object> subs = new ArrayList<>();
        for (JsonElement c : cate.has("subs") ? cate.getAsJsonArray("subs") : new JsonArray()) {
            subs.add(category(c.getAsJsonObject()));
        }
        JsonObject main = parentOf(id) == null ? cate : parentOf(id);
        out.put("title", cate.get("name").getAsString());
        out.put("categories", subs);
        out.put("publishConfig", publishConfig(main, main == cate ? null : cate, null));
        channelParts(out, r.user(), q);
        return out;
    }

    /** topic_topic/hot: one topic (topicId); topic_topic: the hot-topics index, the topic with most people. */
    private Object topic(Request r) {
        Map<String, String> q = filters(r, "topicId", "type", "babyId", "adcode", "age");
        JsonObject topic = q.get("topicId") == null ? hottest() : findTopic(q.get("topicId"));
        if (topic == null) {
            throw error(BackendServer.FAIL, "话题不存在");
        }
        List<Store.Post> feeds = new ArrayList<>();
        for (Store.Post p : channel(r.user(), q)) {
            if (inTopic(p, topic)) {
                feeds.add(p);
            }
        }
        Map<String, Object> out = feedPage(feeds, q);
        String title = topic.get("title").getAsString();
        out.put("title", title);
        out.put("titleTag", title);
        out.put("time", topic.get("time").getAsString());
        out.put("link", "jalrodex://topicHot?topicId=" + topic.get("topicId").getAsString());
        out.put("tag", title);
        out.put("publishConfig", publishConfig(null, null, title));
        channelParts(out, r.user(), q);
        return out;
    }

    /** Posts of a channel tab: 0 my children (or the one chosen), 1 nearby (the city), 2 all (the age). */
    private List<Store.Post> channel(Store.User me, Map<String, String> q) {
        String type = q.get("type") == null ? "2" : q.get("type");
        List<Store.Baby> mine = myBabies(me);
        List<Store.Post> out = new ArrayList<>();
        for (Store.Post p : newestFirst(me)) {
            boolean in = "0".equals(type) ? (q.get("babyId") != null ? q.get("babyId").equals(p.babyId)
                    : mine.contains(Store.get().babies.get(p.babyId)))
                    : "1".equals(type) ? inCity(p, q.get("adcode")) : ofAge(p, q.get("age"));
            if (in) {
                out.add(p);
            }
        }
        return out;
    }

    private void channelParts(Map<String, Object> out, Store.User me, Map<String, String> q) {
        out.put("city", map("name", cityName(q.get("adcode"))));
        out.put("adverts", adverts());
        if ("0".equals(q.get("type"))) {
            out.put("babies", babies(myBabies(me)));
        }
        if ("2".equals(q.get("type")) || q.get("type") == null) {
            out.put("age", map("name", ageOf(q.get("age")).get("name").getAsString()));
        }
    }

    private Map<String, Object> publishConfig(JsonObject main, JsonObject sub, String tag) {
        Map<String, Object> m = map("showCategory", main != null, "visibility", data.get("visibility"),
                "enableImport", true, "length", 60, "bitRate", 2000000, "tag", tag);
        if (main != null) {
            m.put("mainCategory", map("id", main.get("id").getAsString(), "name", main.get("name").getAsString(), "fixed", true));
        }
        if (sub != null) {
            m.put("subCategory", map("id", sub.get("id").getAsString(), "name", sub.get("name").getAsString(), "fixed", true));
        }
        return m;
    }

    private Object topicList(Request r) {
        List<Object> today = new ArrayList<>();
        List<JsonObject> hot = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("topics")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("today").getAsBoolean()) {
                today.add(topicRow(t));
            }
            hot.add(t);
        }
        Collections.sort(hot, (a, b) -> people(b) - people(a));
        List<Object> rows = new ArrayList<>();
        for (JsonObject t : hot) {
            rows.add(topicRow(t));
        }
        return map("today", map("time", new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date()), "topics", today),
                "hot", page(rows, r, "list"));
    }

    // ---- the parts ----

    /** The request's filters; on a "more" call, the ones that its wp carries. */
    private static Map<String, String> filters(Request r, String... keys) {
        Map<String, String> q = new LinkedHashMap<>();
        String wp = r.get("wp");
        if (wp != null && wp.contains("=")) {
            for (String pair : wp.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(kv[0], decode(kv[1]));
            }
            return q;
        }
        q.put("o", "0");
        for (String k : keys) {
            String v = r.get(k);
            if (v != null && !v.isEmpty() && !"-1".equals(v)) {
                q.put(k, v);
            }
        }
        return q;
    }

    /** One page of posts from the offset in q, with the next wp (offset and filters) and isEnd. */
    private static Map<String, Object> feedPage(List<Store.Post> posts, Map<String, String> q) {
        int from = Math.min(Integer.parseInt(q.get("o")), posts.size());
        int to = Math.min(from + PAGE_SIZE, posts.size());
        List<Object> feeds = new ArrayList<>();
        for (Store.Post p : posts.subList(from, to)) {
            feeds.add(feed(p));
        }
        q.put("o", String.valueOf(to));
        StringBuilder wp = new StringBuilder();
        for (Map.Entry<String, String> e : q.entrySet()) {
            wp.append(wp.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(encode(e.getValue()));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("feeds", feeds);
        out.put("wp", wp.toString());
        out.put("isEnd", to >= posts.size());
        return out;
    }

    /** The posts the user may see, newest first: everyone's (1), family-only of his children (2), his own (3). */
    private static List<Store.Post> newestFirst(Store.User me) {
        List<Store.Post> out = new ArrayList<>();
        Set<String> blocked = me == null ? Collections.<String>emptySet() : Store.setOf(Store.get().blocked, me.userId);
        for (Store.Post p : Store.get().posts.values()) {
            Store.Baby b = Store.get().babies.get(p.babyId);
            boolean mine = me != null && me.userId.equals(p.userId);
            boolean family = me != null && b != null && (me.userId.equals(b.ownerId) || b.members.containsKey(me.userId));
            if (b != null && !blocked.contains(p.userId) && (p.visible == 1 || mine || p.visible == 2 && family)) {
                out.add(0, p);
            }
        }
        Collections.sort(out, (a, b) -> Long.compare(b.time, a.time));
        return out;
    }

    private static List<Store.Baby> myBabies(Store.User me) {
        List<Store.Baby> out = new ArrayList<>();
        for (Store.Baby b : Store.get().babies.values()) {
            if (me != null && (me.userId.equals(b.ownerId) || b.members.containsKey(me.userId))) {
                out.add(b);
            }
        }
        return out;
    }

    private static List<Object> babies(List<Store.Baby> babies) {
        List<Object> out = new ArrayList<>();
        for (Store.Baby b : babies) {
            out.add(map("babyId", b.babyId, "avatar", b.avatar, "name", b.name));
        }
        return out;
    }

    private static Map<String, Object> feed(Store.Post p) {
        Store.Baby b = Store.get().babies.get(p.babyId);
        return map("link", "jalrodex://kidContent?feedId=" + p.feedId, "babyLink", "jalrodex://kidDetail?babyId=" + p.babyId,
                "cover", p.cover, "ar", p.ar, "content", p.content, "avatar", b.avatar, "name", b.name,
                "showTime", new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(p.time)),
                "isLock", p.visible == 1 ? 0 : 1, "age", ageText(b));
    }

    /** A city-level code (e.g. 110100) takes in the districts of the city (110105); none or -1: everywhere. */
    static boolean inCity(Store.Post p, String adcode) {
        if (adcode == null) {
            return true;
        }
        Store.Baby b = Store.get().babies.get(p.babyId);
        String code = p.adcode != null ? p.adcode : b == null ? null : b.adcode;
        return code != null && code.length() >= 4 && adcode.length() >= 4
                && (adcode.endsWith("00") ? code.startsWith(adcode.substring(0, 4)) : code.equals(adcode));
    }

    boolean ofAge(Store.Post p, String age) {
        if (age == null) {
            return true;
        }
        JsonObject range = ageOf(age);
        int months = months(Store.get().babies.get(p.babyId));
        return months >= 0 && months >= range.get("min").getAsInt() && months < range.get("max").getAsInt();
    }

    JsonObject ageOf(String value) {
        JsonArray ages = data.getAsJsonArray("ages");
        for (JsonElement a : ages) {
            if (a.getAsJsonObject().get("value").getAsString().equals(value)) {
                return a.getAsJsonObject();
            }
        }
        return ages.get(0).getAsJsonObject();
    }

    /** The child's age in whole months from its birthday (yyyy-MM-dd), or -1. */
    private static int months(Store.Baby b) {
        try {
            Calendar birth = Calendar.getInstance();
            birth.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(b.birthday));
            Calendar now = Calendar.getInstance();
            int m = (now.get(Calendar.YEAR) - birth.get(Calendar.YEAR)) * 12 + now.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
            return now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH) ? m - 1 : m;
        } catch (Exception e) {
            return -1;
        }
    }

    private static String ageText(Store.Baby b) {
        int m = months(b);
        return m < 0 ? "" : m < 12 ? m + "个月" : m / 12 + "岁" + (m % 12 == 0 ? "" : m % 12 + "个月");
    }

    String cityName(String adcode) {
        for (JsonElement g : data.getAsJsonArray("regions")) {
            for (JsonElement c : g.getAsJsonObject().getAsJsonArray("list")) {
                if (adcode != null && adcode.length() >= 4 && c.getAsJsonObject().get("code").getAsString().startsWith(adcode.substring(0, 4))) {
                    return c.getAsJsonObject().get("name").getAsString();
                }
            }
        }
        return "全国";
    }

    private static Map<String, Object> category(JsonObject c) {
        return map("name", c.get("name").getAsString(), "icon", "", "link", "jalrodex://category?cateId=" + c.get("id").getAsString());
    }

    private JsonObject findCategory(String id) {
        for (JsonElement e : categories()) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("id").getAsString().equals(id)) {
                return c;
            }
            for (JsonElement s : c.getAsJsonArray("subs")) {
                if (s.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return s.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonObject parentOf(String subId) {
        for (JsonElement e : categories()) {
            for (JsonElement s : e.getAsJsonObject().getAsJsonArray("subs")) {
                if (s.getAsJsonObject().get("id").getAsString().equals(subId)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonObject findTopic(String id) {
        for (JsonElement e : data.getAsJsonArray("topics")) {
            if (e.getAsJsonObject().get("topicId").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject hottest() {
        JsonObject best = null;
        for (JsonElement e : data.getAsJsonArray("topics")) {
            if (best == null || people(e.getAsJsonObject()) > people(best)) {
                best = e.getAsJsonObject();
            }
        }
        return best;
    }

    /** A post is in a topic when published into it or when its text carries the topic's #title#. */
    private static boolean inTopic(Store.Post p, JsonObject t) {
        return t.get("topicId").getAsString().equals(p.topicId) || p.content != null && p.content.contains(t.get("title").getAsString());
    }

    /** How many users posted in the topic. */
    private static int people(JsonObject t) {
        Set<String> users = new java.util.HashSet<>();
        for (Store.Post p : Store.get().posts.values()) {
            if (inTopic(p, t)) {
                users.add(p.userId);
            }
        }
        return users.size();
    }

    private static Map<String, Object> topic(JsonObject t) {
        return map("title", t.get("title").getAsString(), "slogan", t.get("slogan").getAsString(),
                "time", t.get("time").getAsString(), "link", "jalrodex://topicHot?topicId=" + t.get("topicId").getAsString());
    }

    private static Map<String, Object> topicRow(JsonObject t) {
        return map("title", t.get("title").getAsString(), "people", String.valueOf(people(t)),
                "time", t.get("time").getAsString(), "link", "jalrodex://topicHot?topicId=" + t.get("topicId").getAsString());
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
