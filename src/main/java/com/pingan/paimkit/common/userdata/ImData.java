/*
 * Read-only accessors for the session's identity, server names, Android context and current
 * database helper; implementations supply every value.
 */
package com.pingan.paimkit.common.userdata;

import android.content.Context;

import com.pingan.paimkit.core.dbkit.DBHelper;

/**
 * 当前登录用户与 IM 域的基础数据
 */
public interface ImData {

    String getJid();

    String getUsername();

    String getServerName();

    String getResource();

    String getPublicSpaceName();

    String getConferenceHost();

    Context getContext();

    /** 当前用户库 */
    DBHelper getDefaultDbHelper();
}
