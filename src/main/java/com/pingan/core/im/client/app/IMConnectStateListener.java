package com.pingan.core.im.client.app;

import com.pingan.core.im.packets.model.IMConnectState;

/**
 * IM状态监听器
 * 
 */
public interface IMConnectStateListener extends PAIMStateListener {
	
	/** IM连接状态更新  **/
	public void onIMConnectState(IMConnectState connectState);


}
