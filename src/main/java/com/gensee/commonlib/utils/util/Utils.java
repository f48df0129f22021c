/*
 * Stores the Application passed to init for the util package. getApp throws IllegalStateException
 * until init has run.
 */
package com.gensee.commonlib.utils.util;

import android.app.Application;

/**
 * util 包内工具共用的 Application
 */
public class Utils {
    private static Application app;

    public static void init(Application application) {
        // A later call replaces the stored instance.
        app = application;
    }

    public static Application getApp() {
        if (app == null) {
            throw new IllegalStateException("Utils.init(application) not called");
        }
        return app;
    }
}
