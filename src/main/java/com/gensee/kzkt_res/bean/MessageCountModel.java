/*
 * Event carrying a module code as a string, set once in the constructor.
 */
package com.gensee.kzkt_res.bean;

/**
 * EventBus 事件：某个模块（1 直播 2 听课 3 帖子）产生了新的互动消息
 */
public class MessageCountModel {
    private String model;

    public MessageCountModel(String model) {
        this.model = model;
    }

    public String getModel() {
        return model;
    }
}
