package com.gensee.entity.chat;

/**
 * 系统消息（广播等）
 */
public class SysMessage extends AbsChatMessage {
}
