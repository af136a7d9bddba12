/*
 * Holds the list of children as parsed, each with only an id and an avatar URL, both strings
 * returned exactly as they were received.
 */
package com.jalrodex.babytime.record.family.familymember;

import java.util.List;

/**
 * The children of the signed-in user's family, for the strip at the top.
 */
public class FamilyBaBysBean {
    private List<BabiesBean> babies;

    public List<BabiesBean> getBabies() {
        return babies;
    }

    public static class BabiesBean {
        private String babyId;
        private String avatar;

        public String getBabyId() {
            return babyId;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
