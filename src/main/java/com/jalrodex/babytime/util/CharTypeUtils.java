package com.jalrodex.babytime.util;

import android.icu.text.Transliterator;

/**
 * Spells Chinese characters in Latin letters (pinyin without tones), so names can be matched by
 * typing their spelling.
 */
public class CharTypeUtils {
    private static Transliterator toLatin;

    public static String converterToSpell(String chines) {
        if (toLatin == null) {
            toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower; [:Whitespace:] Remove");
        }
        return toLatin.transliterate(chines);
    }
}
