/*
 * Queues outgoing frames and sends them from one thread. sendIMProtocol puts each frame into a
 * bounded queue, and the thread takes them in FIFO order, writes getIMProtocolBytes(), flushes and
 * reports each frame to the listener. Any write failure ends the thread and reports the frame that
 * failed. shutdown sets the flag and interrupts the thread so that a blocked take wakes up.
 */
package com.pingan.core.im.protocol;

import android.util.Log;

import com.pingan.core.im.log.PALog;

import java.io.OutputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * IMProtocol写入线程
 */
public class MessageWriterProtocol {

	public static final String TAG = MessageWriterProtocol.class.getSimpleName();

	private OutputStream outputStream;
	private Thread writerThread;
	private volatile boolean done = false;
	private WriterProtocolListener writerProtocolListener;
	
	private final BlockingQueue<IMProtocol> queue;
	
	public MessageWriterProtocol(OutputStream outputStream, WriterProtocolListener writerProtocolListener){
		done = false;
		// Holds 500 frames; fairness makes blocked senders enqueue in the order they arrived.
		queue = new ArrayBlockingQueue<IMProtocol>(500, true);
		
		this.outputStream = outputStream;
		this.writerProtocolListener = writerProtocolListener;
		
		this.writerThread = new Thread() {
			@Override
			public void run() {
				doSend();
			}
		};
		this.writerThread.setName(TAG);
		this.writerThread.start();
	}
	
	private void doSend(){
		while (!done) {
			IMProtocol request = null;
			try {
				request = nextIMProtocol();
				// Null comes only from an interrupted take, such as after shutdown; the loop then
				// rechecks done.
				if(request != null){
					outputStream.write(request.getIMProtocolBytes());
					outputStream.flush();
					onIMProtocolWriterSucess(request);
				}
			} catch (Exception e) {
				done = true;
				PALog.e(TAG, "Socket写入流报错    Socket即将断开："+Log.getStackTraceString(e), PALog.FILE_NAME_SOCKET_AND_DEFAULT);
				e.printStackTrace();
				onIMProtocolWriterError(request, e);
				break;
			}
		}
	}
	
	public void sendIMProtocol(IMProtocol request){
		try {
			// Blocks the caller while 500 frames are waiting.
			queue.put(request);
		} catch (InterruptedException e) {
			PALog.e(TAG, "正在处理发送给服务器的报文    发送时出错："+e.toString(), PALog.FILE_NAME_SOCKET_AND_DEFAULT);
			e.printStackTrace();
			onIMProtocolWriterError(request, e);
		}
	}
	
	private IMProtocol nextIMProtocol(){
		IMProtocol request = null;
		try {
			request = queue.take();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return request;
	}
	
	public boolean isDone(){
		return done;
	}
	
	public void shutdown(){
		done = true;
		// Without the interrupt, a thread parked in take() would never see done.
		writerThread.interrupt();
	}
	
	void onIMProtocolWriterSucess(IMProtocol response){
		PALog.i(TAG, "正在处理发送给服务器的报文   报文发送成功 [V:"+response.getVersion()+" , T:"+response.getType()+" , L:"+response.getDataLength()+"]", PALog.FILE_NAME_SOCKET_AND_DEFAULT);
		if(writerProtocolListener != null){
			writerProtocolListener.onIMProtocolWriterSucess(response);
		}
	}
	
	void onIMProtocolWriterError(IMProtocol response, Exception e){
		PALog.e(TAG, "正在处理发送给服务器的报文    发送时出错："+e.toString(), PALog.FILE_NAME_SOCKET_AND_DEFAULT);
		if(writerProtocolListener != null){
			writerProtocolListener.onIMProtocolWriterError(response);
		}
	}
}
