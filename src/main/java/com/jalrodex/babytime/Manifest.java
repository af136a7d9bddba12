/*
 * Holds the custom permission name as a compile-time string constant.
 */
package com.jalrodex.babytime;

public final class Manifest {
    public static final class permission {
        public static final String babytime = "getui.permission.GetuiService.com.jalrodex.babytime";
    }
}
