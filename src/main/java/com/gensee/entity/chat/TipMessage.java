package com.gensee.entity.chat;

/**
 * 打赏消息
 */
public class TipMessage extends AbsChatMessage {
}
