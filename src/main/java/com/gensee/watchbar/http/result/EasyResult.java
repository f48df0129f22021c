/*
 * Reply holding only a boolean success flag, with no data.
 */
package com.gensee.watchbar.http.result;

/**
 * 只带成功标记的返回
 */
public class EasyResult {
    private boolean success;
}
