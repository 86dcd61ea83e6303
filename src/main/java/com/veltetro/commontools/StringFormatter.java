package com.veltetro.commontools;

/**
 * Prepares server-provided texts for display.
 */
public class StringFormatter {

    /**
     * A null text shows as empty instead of the word "null"; other texts are returned as they are.
     */
    public static String format(String text) {
        return text == null ? "" : text;
    }
}
