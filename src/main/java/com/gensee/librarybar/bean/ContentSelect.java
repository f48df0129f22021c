/*
 * Mutable holder for one text value, read and written through getContent and setContent.
 */
package com.gensee.librarybar.bean;

public class ContentSelect {
    String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
