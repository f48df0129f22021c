package com.gensee.entity.chat;

/**
 * 私聊消息
 */
public class PrivateMessage extends AbsChatMessage {
}
