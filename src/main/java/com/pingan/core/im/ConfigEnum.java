/*
 * Runtime environments; each constant's tag is the key prefix that PAConfig.getConfig tries first.
 */
package com.pingan.core.im;

/**
 * SDK 运行环境：tag 为 paimconfig.properties 中该环境配置项的前缀
 */
public enum ConfigEnum {
    STG2("stg2"),
    PRD("prd");

    private final String tag;

    ConfigEnum(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
