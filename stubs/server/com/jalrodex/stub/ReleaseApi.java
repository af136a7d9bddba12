/*
 * Imitates Qiniu's zone query and form upload in memory, alongside the publishing endpoints.
 * Upload tokens are random strings that the Store remembers, not signed ones.
 */
package com.jalrodex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.jalrodex.stub.BackendServer.*;

/**
 * The backend stand-in's video and publishing endpoints: the post options (visibility, children,
 * categories, tags, ages), the Qiniu upload token, the Qiniu upload server itself (zone query on
 * uc.qbox.me and the form upload on the up hosts, answered outside the envelope as Qiniu does)
 * and feed_publish/publish, which makes the post and tells the users it @s. The categories are the
 * channels' own (HomeApi's data).
 */
final class ReleaseApi {

    private static final String[] UP_HOSTS = {"upload.qiniup.com", "up.qiniup.com", "upload.qbox.me", "up.qbox.me"};
    private final JsonObject data;
    private final HomeApi home;

    ReleaseApi(HomeApi home) {
        this.home = home;
        try {
            data = new JsonParser().parse(new String(Files.readAllBytes(
                    Paths.get("stubs/server/com/jalrodex/stub/data/release.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    void register(BackendServer s) {
        s.route("feed_publish/visible", r -> map("visible", data.get("visible")));
        s.route("feed_publish/babies", this::babies);
        s.route("feed_publish/ages", this::ages);
        s.route("feed_publish/categories", r -> map("categories", categories(null)));
        s.route("feed_publish/sub_categories", r -> map("categories", categories(r.need("categoryId"))));
        s.route("feed_publish/tags", r -> map("tags", data.get("tags")));
        s.route("search_tag/search", this::searchTags);
        s.route("utils_qiniu/gettoken", this::token);
        s.route("uc.qbox.me", "v2/query", this::zone);
        for (String host : UP_HOSTS) {
            s.route(host, "", this::qiniuUpload);
        }
        s.route("feed_publish/publish", this::publish);
        s.route("share/feed", this::sharePage);
    }

    /** The children the user may post about: own ones and those whose family the user is in. */
    private Object babies(Request r) {
        Store.User u = r.needUser();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Baby b : Store.get().babies.values()) {
            if (Store.get().canPub(u.userId, b.babyId)) {
                list.add(map("babyId", b.babyId, "name", b.name, "avatar", b.avatar, "city", b.city,
                        "age", years(b) < 0 ? "" : years(b) + "岁"));
            }
        }
        return map("babies", list);
    }

    /** The age a post can be filed under: each year of the child's life so far. */
    private Object ages(Request r) {
        Store.Baby b = Store.get().babies.get(r.need("babyId"));
        if (b == null) {
            throw error(FAIL, "孩子不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i <= Math.max(0, years(b)); i++) {
            list.add(map("name", i + "岁", "value", i));
        }
        return list;
    }

    private static int years(Store.Baby b) {
        try {
            return Period.between(LocalDate.parse(b.birthday), LocalDate.now()).getYears();
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** The main categories, or the sub categories of one. */
    private List<Map<String, Object>> categories(String parent) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : home.categories()) {
            JsonObject c = e.getAsJsonObject();
            if (parent == null) {
                list.add(map("id", c.get("id").getAsString(), "name", c.get("name").getAsString()));
            } else if (parent.equals(c.get("id").getAsString())) {
                for (JsonElement sub : c.getAsJsonArray("subs")) {
                    list.add(map("id", sub.getAsJsonObject().get("id").getAsString(),
                            "name", sub.getAsJsonObject().get("name").getAsString()));
                }
            }
        }
        return list;
    }

    /** The tags offered and the #tags# of the posts, those that hold the keyword. */
    private Object searchTags(Request r) {
        String keyword = r.need("keyword");
        java.util.Set<String> tags = new java.util.LinkedHashSet<>();
        for (JsonElement t : data.getAsJsonArray("tags")) {
            tags.add(t.getAsString());
        }
        for (Store.Post p : Store.get().posts.values()) {
            java.util.regex.Matcher m = Store.Post.TAG.matcher(p.content == null ? "" : p.content);
            while (m.find()) {
                tags.add(m.group());
            }
        }
        List<Object> list = new ArrayList<>();
        for (String t : tags) {
            if (t.contains(keyword)) {
                list.add(map("title", t));
            }
        }
        return page(list, r, "list");
    }

    /** A Qiniu upload token (access key, signature, url-safe Base64 put policy), good for one hour. */
    private Object token(Request r) {
        r.needUser();
        String policy = GSON.toJson(map("scope", "babytime", "deadline", System.currentTimeMillis() / 1000 + 3600));
        // In Qiniu's tokens the middle part is an HMAC-SHA1 signature of the encoded policy. Here
        // it is a random UUID and the access key is the fixed "stub", so only Store.qiniuTokens
        // makes a token valid.
        String token = "stub:" + UUID.randomUUID().toString().replace("-", "") + ":"
                + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        Store.get().qiniuTokens.add(token);
        return map("token", token);
    }

    /** Qiniu's zone query: every upload host is this server. */
    private Object zone(Request r) {
        JsonArray hosts = new JsonArray();
        for (String h : UP_HOSTS) {
            hosts.add(h);
        }
        Map<String, Object> domains = map("main", hosts, "backup", new JsonArray());
        // The answer is fixed and ignores the ak and bucket query parameters, unlike Qiniu, which
        // uses them to pick the bucket's region.
        return json(map("ttl", 86400, "up", map("acc", domains, "src", domains, "old_acc", domains, "old_src", domains)));
    }

    /** Qiniu's form upload: keeps the file and answers its key (the stored file's name). */
    private Object qiniuUpload(Request r) {
        // Only membership in the issued-token list is checked, so the policy's deadline and scope
        // are never read, whereas Qiniu rejects a token past its deadline.
        if (!Store.get().qiniuTokens.contains(r.get("token"))) {
            return new Raw(401, "application/json", "{\"error\":\"bad token\"}".getBytes(StandardCharsets.UTF_8));
        }
        Store.Upload f = r.file("file");
        if (f == null || f.data.length == 0) {
            return new Raw(400, "application/json", "{\"error\":\"file is empty\"}".getBytes(StandardCharsets.UTF_8));
        }
        String url = Store.get().saveFile(f);
        String key = url.substring(url.lastIndexOf('/') + 1);
        // The key is always the stored file's name, and any key field sent with the form is
        // ignored, unlike Qiniu, which uses it. The hash is the hex of Java's Arrays.hashCode over
        // the bytes, not Qiniu's etag of the content.
        return json(map("key", key, "hash", Integer.toHexString(Arrays.hashCode(f.data))));
    }

    /** Makes the post from the uploaded video (its Qiniu key) and cover, and answers what to share. */
    private Object publish(Request r) {
        Store.User u = r.needUser();
        String key = r.need("video");
        if (!Store.get().files.containsKey(key.replaceFirst("\\..*$", ""))) {
            throw error(FAIL, "视频不存在");
        }
        Store.Baby b = Store.get().babies.get(r.need("children").split(",")[0]);
        if (b == null) {
            throw error(FAIL, "孩子不存在");
        }
        Store.Post p = new Store.Post();
        p.feedId = Store.get().newId();
        p.userId = u.userId;
        p.babyId = b.babyId;
        p.content = r.get("content") == null ? "" : r.get("content");
        p.cover = r.need("cover");
        p.video = url("files/" + key);
        p.visible = r.getInt("visible", 1);
        p.cateId = r.get("mainCategory");
        p.subCateId = r.get("subCategory");
        p.adcode = b.adcode;
        p.time = System.currentTimeMillis();
        Store.get().posts.put(p.feedId, p);
        Store.get().notifyMentions(u.userId, p.feedId, p.content);
        return map("share", map("shareImg", p.cover, "shareTitle", b.name, "shareDesc", p.content,
                "shareUrl", url("share/feed?feedId=" + p.feedId)));
    }

    private Object sharePage(Request r) {
        Store.Post p = Store.get().posts.get(r.need("feedId"));
        if (p == null) {
            return new Raw(404, "text/plain", new byte[0]);
        }
        return html("<html><body><video src=\"" + p.video + "\" poster=\"" + p.cover + "\" controls></video><p>"
                + p.content.replace("<", "&lt;") + "</p></body></html>");
    }
}
