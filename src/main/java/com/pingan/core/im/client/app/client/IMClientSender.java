/*
 * Queues outgoing packets and sends them one at a time and in order from a single daemon thread,
 * which loops forever handing each packet to IMRemoteServiceRequest.
 */
package com.pingan.core.im.client.app.client;

import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.server.IMRemoteServiceRequest;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class IMClientSender {
	private final BlockingQueue<PAPacket> queue = new ArrayBlockingQueue<PAPacket>(
			500, true);
	private Thread senderThread;
	private IMClientEvent clientEvent;

	public IMClientSender(IMClientEvent sDKClientEvent) {
		this.clientEvent = sDKClientEvent;
		senderThread = new Thread() {
			@Override
			public void run() {
				runSender();
			}
		};
		senderThread.setName("IMClientSender");
		senderThread.setDaemon(true);
		senderThread.start();
	}

	private void runSender() {
		// An exception from a send is caught and the loop goes on to the next packet, so the
		// thread ends only with the process.
		while (true) {
			try {
				PAPacket packet = nextPacket();
				if (packet == null) {
					continue;
				}
				doSend(packet);
			} catch (Exception e) {
			}
		}
	}

	public void sendPacket(PAPacket packet) {
		try {
			// Blocks while 500 packets are waiting; if interrupted then, the packet is dropped and
			// no notify happens.
			queue.put(packet);
		} catch (InterruptedException e) {
			e.printStackTrace();
			return;
		}
		synchronized (queue) {
			queue.notifyAll();
		}
	}

	private PAPacket nextPacket() {
		PAPacket answer;
		// 队列为空时等待新报文的通知
		while ((answer = queue.poll()) == null) {
			try {
				synchronized (queue) {
					// Rechecking emptiness under the same lock that sendPacket notifies on keeps a
					// packet added after poll from being missed while waiting.
					if (queue.isEmpty()) {
						queue.wait();
					}
				}
			} catch (InterruptedException ie) {
			}
		}
		return answer;
	}

	private void doSend(PAPacket packet) {
		IMRemoteServiceRequest.getInstance().doSend(packet);
	}
}
