package com.garnonix.db.utils;

import java.util.regex.Pattern;

/**
 * Which texts the translation service is asked about: ones with Chinese characters, and ones
 * with lowercase letters (upper-case names such as call signs stay as they are).
 */
public final class TransUtils {
    /**
     * Only U+4E00 to U+9FA5; characters past U+9FA5 are not matched.
     */
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");
    private static final Pattern LOWER_CASE = Pattern.compile("[a-z]");

    private TransUtils() {
    }

    public static boolean isContainChinese(String text) {
        // null gives false; one match anywhere is enough.
        return text != null && CHINESE.matcher(text).find();
    }

    public static boolean isContainLowerCase(String text) {
        return text != null && LOWER_CASE.matcher(text).find();
    }
}
