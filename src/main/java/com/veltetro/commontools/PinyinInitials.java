/*
 * Builds uppercase initials from a name with pinyin4j, through a lazily created singleton whose
 * getInstance is synchronized.
 */
package com.veltetro.commontools;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

public class PinyinInitials {

    HanyuPinyinOutputFormat outputFormat = null;

    private static PinyinInitials instance;

    private PinyinInitials() {
        outputFormat = new HanyuPinyinOutputFormat();
        outputFormat.setToneType(HanyuPinyinToneType.WITH_TONE_NUMBER);
    }

    public synchronized static PinyinInitials getInstance() {
        if (instance == null) {
            instance = new PinyinInitials();
        }
        return instance;
    }

    public String toPinyinInitials(String name) {
        String result = "";
        // Each character becomes the uppercased first letter of its first pinyin reading, so 张三
        // gives ZS; characters with no reading, such as Latin letters or digits, are uppercased as
        // they are.
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            String[] strings = PinyinHelper.toHanyuPinyinStringArray(c);
            if (strings != null) {
                result += String.valueOf(strings[0].charAt(0)).toUpperCase();
            } else {
                result += String.valueOf(c).toUpperCase();
            }
        }
        return result;
    }

}
