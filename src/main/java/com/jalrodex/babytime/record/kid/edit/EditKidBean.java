/*
 * A read-only snapshot used to prefill the edit form. The plain String fields carry avatar, name,
 * birth and description, while gender, city and relation share the ItemBean pair.
 */
package com.jalrodex.babytime.record.kid.edit;

/**
 * A child's profile as the edit screen fills it; gender, city and relation come as name (shown) and
 * value (sent).
 */
public class EditKidBean {
    private String avatar;
    private String name;
    private ItemBean gender;
    /**
     * The birth date is text and is not parsed or checked here.
     */
    private String birth;
    private ItemBean city;
    private ItemBean parentRelation;
    private String desc;

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public ItemBean getGender() {
        return gender;
    }

    public String getBirth() {
        return birth;
    }

    public ItemBean getCity() {
        return city;
    }

    public ItemBean getParentRelation() {
        return parentRelation;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * value is a String even where it holds a code, so compare it with equals.
     */
    public static class ItemBean {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
