/*
 * Immutable pair of a search keyword and an int target code; both are fixed in the constructor and
 * only read afterwards.
 */
package com.gensee.librarybar.bean;

/**
 * EventBus：搜索关键字，type 为目标列表（专题/讨论/经验）
 */
public class SearchEventModel {
    private String content;
    private int type;

    public SearchEventModel(String content, int type) {
        this.content = content;
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }
}
