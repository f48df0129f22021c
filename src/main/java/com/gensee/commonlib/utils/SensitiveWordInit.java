/*
 * Builds a nested-map trie from a word list, one map level per character, for SensitivewordEngine
 * to walk.
 */
package com.gensee.commonlib.utils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 由敏感词列表建立 DFA 词库：每个字符对应下一层 Map，"isEnd" 为 "1" 表示到此为一个完整的词
 */
public class SensitiveWordInit {

    @SuppressWarnings({"rawtypes", "unchecked"})
    public Map initKeyWord(Collection<String> keyWords) {
        // A null collection throws NullPointerException here.
        Map wordMap = new HashMap(keyWords.size());
        for (String word : keyWords) {
            // Null and empty words are skipped, so the root never gets an end marker.
            if (word == null || word.isEmpty()) {
                continue;
            }
            Map nowMap = wordMap;
            for (int i = 0; i < word.length(); i++) {
                Character key = word.charAt(i);
                // Words with a common prefix share its nodes: "ab" and "ac" both go through the
                // node under 'a'.
                Map next = (Map) nowMap.get(key);
                if (next == null) {
                    next = new HashMap();
                    next.put("isEnd", "0");
                    nowMap.put(key, next);
                }
                nowMap = next;
            }
            // Marking after the loop lets a word end at an inner node, e.g. "ab" in a list that
            // also holds "abc".
            nowMap.put("isEnd", "1");
        }
        return wordMap;
    }
}
