/*
 * Runs a thread, started in the constructor, that blocks on one byte and then drains whatever
 * available() reports into an IMByteBuffer. It cuts frames from that buffer: a version byte picks
 * an IMProtocol through its Factory, then the head is read, then getDataLength() data bytes. Each
 * complete frame goes to onIMProtocolReaderSucess. End of stream or any exception stops the loop
 * and reports ERROR_INPUTSTREAM_END.
 */
package com.pingan.core.im.protocol;

import com.pingan.core.im.log.PALog;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * IMProtocol解析线程
 */
public class MessageReaderProtocol {

	private static final String TAG = MessageReaderProtocol.class.getSimpleName();
	
	private InputStream inputStream;
	private Thread readerThread;
	private volatile boolean done = false;
	private ReaderProtocolListener readerProtocolListener;
	
	public MessageReaderProtocol(InputStream inputStream, ReaderProtocolListener readerProtocolListener){
		done = false;
		this.inputStream = inputStream;
		this.readerProtocolListener = readerProtocolListener;
		this.readerThread = new Thread() {
			@Override
			public void run() {
				parse();
			}
		};
		this.readerThread.setName(TAG);
		this.readerThread.start();
	}
	
	/**
	 * Holds a frame whose version byte is read but whose head or data is still incomplete. The
	 * next pass then resumes it instead of taking another byte as a version.
	 */
	private IMProtocol currentIMProtocol = null;
	private void parse(){
		// Starts at 100 KB; IMByteBuffer grows it when the unread bytes plus a new write would not
		// fit.
		IMByteBuffer byteBuffer = new IMByteBuffer(1024 * 100);
		while (!done) {
			try {
				PALog.i(TAG, "waiting for receive data...");
				int firstByte = inputStream.read();
				PALog.w(TAG, "firstByte:"+firstByte);
				if(firstByte == -1){
					PALog.e(TAG, "inputStream read end ~!     "+inputStream.toString());
					done = true;
					onIMProtocolReaderError(ReaderProtocolListener.ERROR_INPUTSTREAM_END);
					break;
				}
				byteBuffer.put((byte)firstByte);
				int count = inputStream.available();
				if(count != 0){
					byteBuffer.put(readCountFromInputStream(count));
				}
				parseNextProtocol(byteBuffer);
			} catch (Exception e) {
				done = true;
				e.printStackTrace();
				readerProtocolListener.onIMProtocolReaderError(ReaderProtocolListener.ERROR_INPUTSTREAM_END);
				break;
			}
		}
	}

	private byte[] readCountFromInputStream(int count) throws IOException{
		byte[] buffer = new byte[count];
        // inputStream.read(buffer)这句一次不能全部读完，需循环读取
        int offset = 0;
        int readLength = 0;
        while(offset < buffer.length) {
            readLength = inputStream.read(buffer, offset, buffer.length - offset);
            if(readLength < 0){
                throw new EOFException("inputStream read end");
            }
            offset += readLength;
        }
		return buffer;
	}
	
	/**
	 * Returns null and consumes nothing when fewer than count unread bytes exist, so the caller
	 * can retry after more arrive. For example, count 8 with 5 bytes buffered gives null and
	 * leaves the buffer unchanged.
	 */
	private byte[] getByteFromBuffer(IMByteBuffer byteBuffer, int count){
		int available = byteBuffer.availableCount();
		if(available < count){
			return null;
		}
		byte[] bytes = new byte[count];
		byteBuffer.get(bytes);
		return bytes;
	}
	
	private boolean parseNextProtocol(IMByteBuffer byteBuffer){
		if(currentIMProtocol == null){
			currentIMProtocol = parseProtocolVersion(byteBuffer);
			if(currentIMProtocol == null){
				return false;
			}
		}
		if(parseProtocolBody(currentIMProtocol, byteBuffer)){
			PALog.i(TAG, "接收到后台报文 [V:"+currentIMProtocol.getVersion()+" T:"+currentIMProtocol.getType()+" L:"+currentIMProtocol.getDataLength()+"]");
			onIMProtocolReaderSucess(currentIMProtocol);
			currentIMProtocol = null;
			// Leftover bytes start the next frame, which is parsed in the same pass. An empty
			// buffer is cleared so that writes restart at index 0.
			if(byteBuffer.availableCount() > 0){
				if(parseNextProtocol(byteBuffer)){
					parseNextProtocol(byteBuffer);
					return true;
				} else {
					return false;
				}
			} else {
				byteBuffer.clear();
			}
		} else {
			return false;
		}
		return false;
	}
	
	private IMProtocol parseProtocolVersion(IMByteBuffer byteBuffer){
		byte[] bytes = getByteFromBuffer(byteBuffer, IMProtocol.PROTOCOL_VERSION_LENGTH);
		if(bytes == null){
			return null;
		}
		return IMProtocol.Factory.create(bytes[0]);
	}
	
	private boolean parseProtocolBody(IMProtocol protocol, IMByteBuffer byteBuffer){
		byte[] bytes = null;
		// A data length of -1 means the head is not parsed yet. Once the head is parsed, a later
		// call that finds too little data skips straight to the body. For example, with a data
		// length of 300 and 120 bytes buffered it returns false until 300 are unread.
		if(protocol.getDataLength() == -1){
			bytes = getByteFromBuffer(byteBuffer, protocol.getHeadLength());
			if(bytes == null){
				return false;
			}
			protocol.parseProtocolHead(bytes);
		}
		bytes = getByteFromBuffer(byteBuffer, protocol.getDataLength());
		if(bytes == null){
			return false;
		}
		protocol.setData(bytes);
		return true;
	}
	
	public boolean isDone(){
		return done;
	}
	
	/**
	 * Only sets the flag; the thread exits after its blocking read returns.
	 */
	public void shutdown(){
		done = true;
	}
	
	void onIMProtocolReaderSucess(IMProtocol response){
		if(readerProtocolListener != null){
			readerProtocolListener.onIMProtocolReaderSucess(response);
		}
	}
	
	void onIMProtocolReaderError(int code){
		if(readerProtocolListener != null){
			readerProtocolListener.onIMProtocolReaderError(code);
		}
	}
}
