/*
 * Stand-in for the Weibo SDK's user profile, read from a users/show answer.
 */
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

public class User {
    public String id;
    public String idstr;
    public String screen_name;
    public String name;
    public String profile_image_url;

    /** Returns null for text that is not a profile. */
    public static User parse(String json) {
        try {
            JSONObject o = new JSONObject(String.valueOf(json));
            if (!o.has("id") && !o.has("idstr")) {
                return null;
            }
            User user = new User();
            user.id = o.optString("id");
            user.idstr = o.optString("idstr", user.id);
            user.screen_name = o.optString("screen_name");
            user.name = o.optString("name");
            user.profile_image_url = o.optString("profile_image_url");
            return user;
        } catch (JSONException e) {
            return null;
        }
    }
}
