/*
 * Gives one shared RealVisibleWatch: getInstance creates it on the first call and returns that
 * same object afterwards, with all behaviour inherited from BaseRealVisibleUtil.
 */
package com.gensee.watchbar.bean;

import com.gensee.commonlib.utils.RealVisible.BaseRealVisibleUtil;

public class RealVisibleWatch extends BaseRealVisibleUtil {
    private static RealVisibleWatch realVisibleWatch;

    public static RealVisibleWatch getInstance() {
        if (realVisibleWatch == null) {
            realVisibleWatch = new RealVisibleWatch();
        }
        return realVisibleWatch;
    }
}
