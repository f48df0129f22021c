/*
 * Converts Chinese characters to tone-less lowercase pinyin through pinyin4j, and classifies ASCII
 * letters and digits. FORMAT is configured once in the static block and shared by every call.
 */
package com.pingan.paimkit.common.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 拼音与字符类别工具：昵称转拼音用于排序
 */
public class PinyinUtil {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static boolean isLetter(char c) {
        // ASCII only; full-width or accented letters return false.
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z');
    }

    public static boolean isNumber(char c) {
        return c >= '0' && c <= '9';
    }

    /**
     * 汉字换成不带声调的小写拼音（多音字取第一个读音），其它字符原样保留；例如 "张3" 得 "zhang3"
     */
    public static String change2Pinyin(String text) {
        if (text == null) {
            // A null text gives an empty string instead of an exception.
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String[] pinyins = null;
            try {
                // pinyin4j returns null for characters with no pinyin, such as Latin letters and
                // digits, which are then appended unchanged.
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            if (pinyins != null && pinyins.length > 0) {
                sb.append(pinyins[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
