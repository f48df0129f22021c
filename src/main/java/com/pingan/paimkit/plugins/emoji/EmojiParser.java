package com.pingan.paimkit.plugins.emoji;

import android.content.Context;

/**
 * 表情检查：昵称、备注等不允许含 Emoji
 */
public class EmojiParser {

    /**
     * text 中是否有 Emoji（补充平面的表情、杂项符号与装饰符号区）；context 未使用
     */
    public static boolean isEmojiFace(Context context, String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if ((cp >= 0x1F000 && cp <= 0x1FAFF) || (cp >= 0x2600 && cp <= 0x27BF) || (cp >= 0xFE00 && cp <= 0xFE0F)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }
}
