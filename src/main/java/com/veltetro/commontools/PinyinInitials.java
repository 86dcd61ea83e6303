package com.veltetro.commontools;

import pinyin.lib.core.PinyinTable;
import app.defaults.DefaultServices;
import app.defaults.PinyinToneMode;

public class PinyinInitials {

    DefaultServices outputFormat = null;

    private static PinyinInitials instance;

    private PinyinInitials() {
        outputFormat = new DefaultServices();
        outputFormat.setPolicy(PinyinToneMode.DEFAULT);
    }

    public synchronized static PinyinInitials getInstance() {
        if (instance == null) {
            instance = new PinyinInitials();
        }
        return instance;
    }

    /**
     * Each character becomes the first letter of its first reading, upper-cased. Characters with
     * no table entry (null) are kept and upper-cased. A null name throws.
     */
    public String toPinyinInitials(String name) {
        String result = "";
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            String[] strings = PinyinTable.toPinyinArray(c);
            if (strings != null) {
                result += String.valueOf(strings[0].charAt(0)).toUpperCase();
            } else {
                result += String.valueOf(c).toUpperCase();
            }
        }
        return result;
    }

}
