/*
 * Moves packets delivered by the local IM service off the calling thread onto a dedicated looper
 * thread, one message per packet or per list. ReceiverHandler takes the messages in the order they
 * were sent and forwards them to IMClientEvent, which then hands them to its own listener
 * executor.
 */
package com.pingan.core.im.client.app.client;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.pingan.core.im.log.PALog;
import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.server.PAIMRemoteService;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class IMClientReceiver {
	private final static String TAG = "IMClientReceiver";
	private BlockingQueue<PAPacket> queue = new ArrayBlockingQueue<PAPacket>(
			500, true);

	private ReceiverHandler mReceiverHandler;
	private Looper mLooper;
	private IMClientEvent clientEvent;
	// PAIMRemoteService 本地Service接收到回调后接下来需要做的事情
	private final int HANDLER_DO_PROCESS_MSG = 100;
	private final int HANDLER_DO_PROCESS_MSG_LIST = 101;

	public IMClientReceiver(IMClientEvent clientEvent) {
		this.clientEvent = clientEvent;
		HandlerThread mThread = new HandlerThread(
				PAIMRemoteService.class.getSimpleName());
		mThread.setName("IMClientReceiver");
		// HandlerThread.getLooper blocks until the thread's looper is prepared, so the thread must
		// be started first; setName replaces the name given to the constructor.
		mThread.start();
		mLooper = mThread.getLooper();
		mReceiverHandler = new ReceiverHandler(mLooper);
	}

	public void processPacket(PAPacket packet) {
		mReceiverHandler.sendMessage(Message.obtain(mReceiverHandler,
				HANDLER_DO_PROCESS_MSG, packet));
	}
	
	/**
	 * 处理当前收到到报文列表
	 * 
	 * @param list
	 */
	public void processPacketList(List<PAPacket> list) {
		mReceiverHandler.sendMessage(Message.obtain(mReceiverHandler,
				HANDLER_DO_PROCESS_MSG_LIST, list));
	}

	@SuppressLint("HandlerLeak")
	public final class ReceiverHandler extends Handler {

		public ReceiverHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// A single-packet message whose obj is not a PAPacket, including null, is dropped; the
			// list branch casts without a check and leaves null or empty lists to
			// deliverPacketList.
			if (msg.what == HANDLER_DO_PROCESS_MSG) {
				if (msg.obj instanceof PAPacket) {
					PAPacket packet = (PAPacket) msg.obj;
					deliverPacket(packet);
				}
			}else if (msg.what == HANDLER_DO_PROCESS_MSG_LIST) {
				List<PAPacket> list= (List<PAPacket>) msg.obj;
				deliverPacketList(list);
			} 
		}
	}
	
	/**
	 * 对当前收到到报文进行分发
	 * 
	 * @param packet
	 */
	private void deliverPacket(PAPacket packet) {
		PALog.i("AppClient", "正在分发service推送过来的报文 "+"    报文ID： " + packet.getPacketID());
		clientEvent.processPacket(packet);
	}
	
	/**
	 * 对当前收到的报文进行处理
	 */
	private void deliverPacketList(List<PAPacket> list) {
		if (list == null || list.size() == 0) {
			return;
		}
		PALog.e("AppClient", "正在批量分发报文     报文数量： "+ list.size());
		clientEvent.processPacketList(list);
	}

}
