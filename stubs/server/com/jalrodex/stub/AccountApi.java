package com.jalrodex.stub;

import java.util.Map;
import java.util.UUID;

import static com.jalrodex.stub.BackendServer.FAIL;
import static com.jalrodex.stub.BackendServer.error;
import static com.jalrodex.stub.BackendServer.html;
import static com.jalrodex.stub.BackendServer.json;
import static com.jalrodex.stub.BackendServer.map;
import static com.jalrodex.stub.BackendServer.url;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stands in for the backend's account area and the SMS gateway: codes, phone login, sign-up, third-party
 * login and phone binding, image upload, the Mine tab's profile, the settings page and the push client id;
 * and for the sign-in platforms' own servers that quick login asks (WeChat's sns API, Weibo's users/show).
 */
public final class AccountApi {

    void register(BackendServer s) {
        s.route("user_user/code", this::code);
        s.route("user_user/login", this::login);
        s.route("user_user/register", this::signUp);
        s.route("user_user/quick", this::quick);
        s.route("user_user/bind", this::bind);
        s.route("user_user/setpushtoken", this::pushToken);
        s.route("upload/img", this::uploadImage);
        s.route("user_me", r -> map("user", mine(r.needUser())));
        s.route("setting/info", this::settingInfo);
        s.route("page/about", r -> html("<html><body><h1>关于我们</h1><p>BabyTime</p></body></html>"));
        s.route("page/protocol", r -> html("<html><body><h1>服务条款</h1></body></html>"));
        s.route("api.weixin.qq.com", "sns/oauth2/access_token", this::wechatToken);
        s.route("api.weixin.qq.com", "sns/userinfo", this::wechatUser);
        s.route("api.weibo.com", "2/users/show.json", this::weiboUser);
    }

    /** WeChat's server: trades a sign-in code (good once) for an access token and the user's openid. */
    private Object wechatToken(Request r) {
        // Ignores the appid, secret and grant_type that WeChat's endpoint checks, and answers
        // without the refresh_token and scope that WeChat returns with the token.
        Map<String, Object> user = Store.get().wechatCodes.remove(String.valueOf(r.get("code")));
        if (user == null) {
            return json(map("errcode", 40029, "errmsg", "invalid code"));
        }
        String token = UUID.randomUUID().toString();
        Store.get().wechatTokens.put(token, user);
        return json(map("access_token", token, "expires_in", 7200, "openid", user.get("openid")));
    }

    /** WeChat's server: the profile of the token's user. */
    private Object wechatUser(Request r) {
        Map<String, Object> user = Store.get().wechatTokens.get(String.valueOf(r.get("access_token")));
        if (user == null || !user.get("openid").equals(r.get("openid"))) {
            return json(map("errcode", 40001, "errmsg", "invalid credential"));
        }
        // Sends the stored map whole as the profile, so its fields are whatever the Store put
        // there, not WeChat's own sns/userinfo field set.
        return json(user);
    }

    /** Weibo's server: a user's profile, or Weibo's error answer (HTTP 400). */
    private Object weiboUser(Request r) {
        // Looks the user up by uid only, though Weibo's users/show also takes screen_name; any
        // non-null access_token passes, where Weibo rejects a token that is not valid with its own
        // error.
        Map<String, Object> user = r.get("access_token") == null ? null : Store.get().weiboUsers.get(r.get("uid"));
        if (user == null) {
            return new BackendServer.Raw(400, "application/json", BackendServer.GSON.toJson(map("error",
                    "User does not exists!", "error_code", 20003, "request", "/2/users/show.json")).getBytes(UTF_8));
        }
        return json(user);
    }

    /** Makes a code for the phone and "sends" it: prints it on stdout. */
    private Object code(Request r) {
        String phone = r.need("phone");
        String code = String.valueOf(1000 + Store.get().random.nextInt(9000));
        Store.get().codes.put(phone, code);
        System.out.println("SMS code for " + phone + ": " + code);
        return null;
    }

    /** Known phone: signed in. Unknown phone: 1003, and the code stays valid for user_user/register. */
    private Object login(Request r) {
        String phone = r.need("phone");
        checkCode(phone, r.need("code"));
        Store.User u = Store.get().byPhone(phone);
        if (u == null) {
            throw error(1003, "请先注册");
        }
        Store.get().codes.remove(phone);
        return loginBean(u);
    }

    private Object signUp(Request r) {
        String phone = r.need("phone");
        checkCode(phone, r.need("code"));
        if (Store.get().byPhone(phone) != null) {
            throw error(FAIL, "该手机号已注册");
        }
        Store.get().codes.remove(phone);
        return loginBean(Store.get().addUser(phone, r.need("name"), r.get("avatar")));
    }

    /** Third-party login; an identity no user is bound to answers 1004 (bind a phone first). */
    private Object quick(Request r) {
        Store.User u = Store.get().byThird(type(r), r.need("openId"));
        if (u == null) {
            throw error(1004, "请先绑定手机号");
        }
        return loginBean(u);
    }

    /** Binds the identity to the phone's user, or to a new user with the identity's name and avatar. */
    private Object bind(Request r) {
        String type = type(r), openId = r.need("openId"), phone = r.need("phone");
        checkCode(phone, r.need("code"));
        Store.User holder = Store.get().byThird(type, openId);
        if (holder != null && !phone.equals(holder.phone)) {
            throw error(FAIL, "该账号已绑定其他手机号");
        }
        Store.User u = Store.get().byPhone(phone);
        if (u == null) {
            String name = r.get("name");
            u = Store.get().addUser(phone, name == null || name.isEmpty() ? phone : name, r.get("avatar"));
        }
        u.setThird(type, openId);
        Store.get().codes.remove(phone);
        return loginBean(u);
    }

    private Object pushToken(Request r) {
        String cid = r.need("cid");
        Store.get().pushTokens.put(r.get("did"), cid);
        Store.User u = r.user();
        if (u != null) {
            u.pushToken = cid;
        }
        return null;
    }

    private Object uploadImage(Request r) {
        Store.Upload f = r.file("image");
        if (f == null || f.data.length == 0) {
            throw error(FAIL, "缺少图片");
        }
        return map("url", Store.get().saveFile(f));
    }

    private Object settingInfo(Request r) {
        Store.User u = r.needUser();
        return map("aboutLink", url("page/about"), "protocolLink", url("page/protocol"),
                "reviewLink", "market://details?id=com.jalrodex.babytime",
                "qqId", u.qqId, "weiboId", u.weiboId, "wechatId", u.wechatId,
                "message", u.message, "letter", u.letter, "comment", u.comment,
                "privacy", map("type", u.privacy, "isHide", u.isHide, "isForbid", u.isForbid));
    }

    private static void checkCode(String phone, String code) {
        if (!code.equals(Store.get().codes.get(phone))) {
            throw error(FAIL, "验证码错误");
        }
    }

    private static String type(Request r) {
        String type = r.need("type");
        if (!type.matches("[123]")) {
            throw error(FAIL, "未知的登录方式 " + type);
        }
        return type;
    }

    /** The signed-in user as the app reads it (LoginBean.user, TabMineBean.user). */
    private static Map<String, Object> mine(Store.User u) {
        Map<String, Object> m = u.brief();
        m.put("phone", u.phone);
        return m;
    }

    private static Object loginBean(Store.User u) {
        Map<String, Object> user = mine(u);
        user.put("sign", u.sign);
        return map("user", user, "tip", "");
    }
}
