/*
 * Dispatches incoming chat message notifications to a fixed chain of processors. The lazily
 * created singleton registers its processors once, in its constructor, in this order: common
 * messages first, then group announcements. For each message, every processor is asked in turn
 * whether it accepts it, and each one that does handles it, so one message may be handled by more
 * than one processor.
 */
package com.gensee.kzkt_chat.processor;

import com.pingan.core.im.log.PALog;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义通知消息入口
 * --加入需要自定义处理的自定义通知
 *
 */
public class ImMessageNotifyManager {
	private static ImMessageNotifyManager imMessageNotifyManager;
	public static ImMessageNotifyManager getInstance(){
		// Locking on every call keeps two threads from creating two instances and registering the
		// processors twice.
		synchronized (ImMessageNotifyManager.class) {
			if(imMessageNotifyManager == null){
				imMessageNotifyManager = new ImMessageNotifyManager();
			}
		}
		return imMessageNotifyManager;
	}
	
	/**
	 * Field initializers run before this body, so the processor list already exists when
	 * registration adds to it.
	 */
	private ImMessageNotifyManager(){
		initProcessor();
	}
	
    /**
     * 所有消息通知处理的集合
     */
    private List<MessageNotificationProcessor> processors = new ArrayList<MessageNotificationProcessor>();
    
	
	 /**
     * 通知消息的入口
     */
    public  void processorNotity(String scope,BaseChatMessage baseChatMessage){    	
    	PALog.d("ImMessageNotifyManager", "processorNotity baseChatMessage ");
    	for(MessageNotificationProcessor notificationProcessor : processors){
    		if(notificationProcessor.accept(baseChatMessage)){
    			notificationProcessor.processNotity(scope, baseChatMessage);
    		}
    		
    		// Logged once per processor, whether or not it accepted, so with two registered
    		// processors each message logs twice.
    		PALog.i("dong", "解析完成service推送过来的报文 "+ "报文ID： " + baseChatMessage.getMsgPacketId()+"  结束时间:"+System.currentTimeMillis());
    	}
    }
    
    /**
     * 初始化，新增自定义类型后，需要在此注册
     */
    private void initProcessor(){
    	addProcessor(CommonMessageProcessor.class);
    	addProcessor(UIGroupAnnouncementProcessor.class);//公告
    }
    

    private void addProcessor(Class<? extends MessageNotificationProcessor> processorClazz){
    	MessageNotificationProcessor processor = null;
    	try {
            // The class needs an accessible no-argument constructor; any failure becomes an Error,
            // so one bad registration stops the manager from being built.
            processor = processorClazz.newInstance();
		} catch (ClassCastException e) {
			throw new Error("Can not init processorClazz instance");
		} catch (InstantiationException e) {
			throw new Error("Can not init processorClazz instance");
		} catch (IllegalAccessException e) {
			throw new Error("Can not init processorClazz instance");
		}
    	
    	if(processor != null){
    		processors.add(processor);
    	}
    }

    
}
