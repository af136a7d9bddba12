/*
 * Builds one ICU transliterator the first time it is needed and reuses it for every later
 * conversion.
 */
package com.jalrodex.babytime.util;

import android.icu.text.Transliterator;

import java.util.Locale;

/**
 * 汉字转拼音, 用于按拼音搜索好友
 */
public class CharTypeUtils {

    private static Transliterator toLatin;

    /**
     * The name spelled in lower-case pinyin without tones or spaces ("张三" gives "zhangsan");
     * letters and digits are kept, lower-cased.
     */
    public static String converterToSpell(String chines) {
        if (chines == null) {
            return "";
        }
        if (toLatin == null) {
            // Han-Latin produces pinyin with tone marks; Latin-ASCII then strips those marks down
            // to plain letters.
            toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return toLatin.transliterate(chines).replace(" ", "").toLowerCase(Locale.ROOT);
    }
}
