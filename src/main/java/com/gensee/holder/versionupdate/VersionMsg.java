/*
 * Serializable holder for a version check result: the version string and the url, each set and
 * read through plain getters and setters.
 */
package com.gensee.holder.versionupdate;

import java.io.Serializable;

/**
 * 版本信息（版本检查接口的结果）。
 */
public class VersionMsg implements Serializable {
    private String version;
    private String url;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
