package com.gensee.commonlib.utils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * Comment screens mask sensitive words with replaceSensitiveWord(text, 2, "*") before sending.
 */
public class SensitivewordEngineTest {

    @Test
    public void longestWordIsMaskedCharacterByCharacter() {
        SensitivewordEngine.sensitiveWordMap = new SensitiveWordInit().initKeyWord(new ArrayList<>(Arrays.asList("傻瓜", "傻瓜蛋", "笨")));

        assertEquals("你是***吗，不*", SensitivewordEngine.replaceSensitiveWord("你是傻瓜蛋吗，不笨", 2, "*"));
        assertEquals("你是**蛋吗，不*", SensitivewordEngine.replaceSensitiveWord("你是傻瓜蛋吗，不笨", 1, "*"));
        assertEquals("没有问题", SensitivewordEngine.replaceSensitiveWord("没有问题", 2, "*"));
    }
}
