package com.jalrodex.stub;

import java.util.ArrayList;
import java.util.List;

import static com.jalrodex.stub.BackendServer.FAIL;
import static com.jalrodex.stub.BackendServer.error;
import static com.jalrodex.stub.BackendServer.map;
import static com.jalrodex.stub.BackendServer.page;

/**
 * The backend stand-in's settings endpoints: my name and avatar, linked accounts and who may see, comment on or message
 * the user (setting), the block list and feedback. setting/info is AccountApi's.
 */
final class SettingApi {

    private static final String[] THIRD = {"qqId", "1", "wechatId", "2", "weiboId", "3"};

    void register(BackendServer s) {
        s.route("user_me/changeinfo", this::changeInfo);
        s.route("setting", this::setting);
        s.route("user_friends/blocked", this::blocked);
        s.route("user_friends/unblock", this::unblock);
        s.route("support", this::support);
    }

    /** The new name and avatar (the URL upload/img gave; absent keeps the old one). */
    private Object changeInfo(Request r) {
        Store.User u = r.needUser();
        u.name = r.need("name");
        String image = r.get("image");
        if (image != null && !image.isEmpty()) {
            u.avatar = image;
        }
        return null;
    }

    /** Changes what the request names; a third-party id "-1" unlinks it, an id another user holds is refused. */
    private Object setting(Request r) {
        Store.User u = r.needUser();
        int privacy = value(r, "privacy", u.privacy, 2), isHide = value(r, "isHide", u.isHide, 1);
        int isForbid = value(r, "isForbid", u.isForbid, 1), comment = value(r, "comment", u.comment, 2);
        int letter = value(r, "letter", u.letter, 2), message = value(r, "message", u.message, 2);
        for (int i = 0; i < THIRD.length; i += 2) {
            String id = r.get(THIRD[i]);
            if (id == null || id.isEmpty()) {
                continue;
            }
            Store.User holder = "-1".equals(id) ? null : Store.get().byThird(THIRD[i + 1], id);
            if (holder != null && holder != u) {
                throw error(FAIL, "该账号已绑定其他用户");
            }
            u.setThird(THIRD[i + 1], "-1".equals(id) ? null : id);
        }
        u.privacy = privacy;
        u.isHide = isHide;
        u.isForbid = isForbid;
        u.comment = comment;
        u.letter = letter;
        u.message = message;
        return null;
    }

    /** The parameter's value from 0 to max, or old when absent. */
    private static int value(Request r, String name, int old, int max) {
        String v = r.get(name);
        if (v == null) {
            return old;
        }
        if (!v.matches("\\d") || Integer.parseInt(v) > max) {
            throw error(FAIL, "设置值无效: " + name + "=" + v);
        }
        return Integer.parseInt(v);
    }

    private Object blocked(Request r) {
        Store.User u = r.needUser();
        List<Object> list = new ArrayList<>();
        for (String id : Store.setOf(Store.get().blocked, u.userId)) {
            list.add(Store.get().users.get(id).brief());
        }
        return page(list, r, "list");
    }

    private Object unblock(Request r) {
        Store.setOf(Store.get().blocked, r.needUser().userId).remove(r.need("userId"));
        return null;
    }

    private Object support(Request r) {
        Store.get().feedback.add(map("userId", r.needUser().userId, "content", r.need("content")));
        return null;
    }
}
