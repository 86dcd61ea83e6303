package com.veltetro.commontools;

public class StringUtils {

    /**
     * False for null and for "", true otherwise (whitespace counts as content).
     */
    public static boolean isNotEmpty(String text) {
        return text != null && text.length() > 0;
    }
}
