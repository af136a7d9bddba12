/*
 * Stand-in for the Qupai SDK's map helper.
 */
package com.duanqu.qupaisdk.tools;

import java.util.Map;

public class MapUtil {

    /** The value under key, or def when there is none. */
    public static Object parseMapValue(Map<String, Object> map, String key, Object def) {
        Object value = map == null ? null : map.get(key);
        return value == null ? def : value;
    }
}
