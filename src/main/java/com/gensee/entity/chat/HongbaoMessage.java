package com.gensee.entity.chat;

/**
 * 红包消息
 */
public class HongbaoMessage extends AbsChatMessage {
}
