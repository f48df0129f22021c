package com.pingan.paimkit.module.chat.listener;

/**
 * The callback is used only in processor.
 * 这个回调接口，仅用于processor层，进行页面调用，返回结果回调.
 */
public interface ProcessorListener {
    /**
     * The only result this callback passes is a single string message.
     */
    void onProcessorListener(String message);
}
