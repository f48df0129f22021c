/*
 * Subclasses the support library's FileProvider without adding or overriding any behavior.
 */
package com.gensee.commonlib;

import android.support.v4.content.FileProvider;

public class ZhiMaProvider extends FileProvider {
}
