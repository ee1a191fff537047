/*
 * Converts each character of a name with pinyin4j and joins the results into one upper-case sort
 * key.
 */
package com.zenratro.fblive.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {

    /**
     * The name in upper-case pinyin, for sorting; a name that starts with no letter gets "#" in front.
     */
    public static String getSortLetter(String name) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder builder = new StringBuilder();
        // A null name is read as an empty one, which gives "#".
        for (char c : (name == null ? "" : name).toCharArray()) {
            String[] pinyin = null;
            try {
                pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // Only the first reading of a character is used; a character pinyin4j can't convert,
            // such as a digit or latin letter, is kept upper-cased, so "李a" gives "LIA".
            builder.append(pinyin != null && pinyin.length > 0 ? pinyin[0] : String.valueOf(Character.toUpperCase(c)));
        }
        String letters = builder.toString();
        // Only the first character decides: "9路" gives "#9LU", while "a" gives "A".
        return letters.length() > 0 && letters.charAt(0) >= 'A' && letters.charAt(0) <= 'Z' ? letters : "#" + letters;
    }
}
