/*
 * Scans text left to right with the static trie. Each match found at a position is replaced by
 * replaceChar once per matched character, and other characters are copied as they are.
 * sensitiveWordMap must be assigned first; while it is null or empty, the text comes back
 * unchanged.
 */
package com.gensee.commonlib.utils;

import java.util.Map;

/**
 * 敏感词过滤：按 sensitiveWordMap(SensitiveWordInit 建立)把文本中的敏感词替换为同样长度的替换字符
 */
public class SensitivewordEngine {

    /**
     * Global shared state: reassigning it swaps the word list for every caller.
     */
    @SuppressWarnings("rawtypes")
    public static Map sensitiveWordMap;

    /**
     * 页面用的延时任务(与敏感词无关，共用此静态字段)
     */
    public static Runnable runnable;

    public static final int MIN_MATCH_TYPE = 1;// 最小匹配：匹配到最短的词即停止
    public static final int MAX_MATCH_TYPE = 2;// 最大匹配：尽量匹配最长的词

    /**
     * @param matchType   1 最小匹配，2 最大匹配
     * @param replaceChar 每个敏感字符替换成的字符串，如 "*"
     */
    public static String replaceSensitiveWord(String txt, int matchType, String replaceChar) {
        if (txt == null || sensitiveWordMap == null || sensitiveWordMap.isEmpty()) {
            return txt;
        }
        StringBuilder result = new StringBuilder(txt.length());
        int i = 0;
        while (i < txt.length()) {
            // Matches never overlap: after a hit the scan jumps past it. In "aaa" with the word
            // "aa", only the first two characters are masked.
            int length = checkSensitiveWord(txt, i, matchType);
            if (length > 0) {
                for (int j = 0; j < length; j++) {
                    // Appended once per matched character, so a replaceChar longer than one
                    // character makes the output longer.
                    result.append(replaceChar);
                }
                i += length;
            } else {
                result.append(txt.charAt(i));
                i++;
            }
        }
        return result.toString();
    }

    /**
     * 从 beginIndex 开始的敏感词长度，没有时为 0
     */
    @SuppressWarnings("rawtypes")
    private static int checkSensitiveWord(String txt, int beginIndex, int matchType) {
        Map nowMap = sensitiveWordMap;
        int matchFlag = 0;
        int wordLength = 0;
        for (int i = beginIndex; i < txt.length(); i++) {
            // The char is autoboxed to Character, matching the keys SensitiveWordInit stores.
            nowMap = (Map) nowMap.get(txt.charAt(i));
            if (nowMap == null) {
                break;
            }
            matchFlag++;
            if ("1".equals(nowMap.get("isEnd"))) {
                // Keeps the longest complete word found so far. With "ab" and "abc" listed and
                // maximum matching, text "abd" still returns 2 after the walk stops at 'd'.
                wordLength = matchFlag;
                // Minimum matching stops at the first complete word, e.g. it returns 2 for "abc"
                // when "ab" is also a word.
                if (matchType == MIN_MATCH_TYPE) {
                    break;
                }
            }
        }
        return wordLength;
    }
}
