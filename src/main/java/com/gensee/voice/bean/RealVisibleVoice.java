/*
 * Keeps one shared instance of a BaseRealVisibleUtil subclass. The first getInstance call creates
 * it, and every later call returns that same object.
 */
package com.gensee.voice.bean;

import com.gensee.commonlib.utils.RealVisible.BaseRealVisibleUtil;

public class RealVisibleVoice extends BaseRealVisibleUtil {
    private static RealVisibleVoice realVisibleVoice = null;
    public static RealVisibleVoice getInstance(){
        if (realVisibleVoice == null) {
            realVisibleVoice = new RealVisibleVoice();
        }
        return realVisibleVoice;
    }

}
