package com.pingan.core.im.protocol;

import java.nio.ByteBuffer;

/**
 * read buffer 
 */
public class IMByteBuffer {

	private ByteBuffer byteBuffer;
	private int lastPosition = 0;
	public IMByteBuffer(int capaticity){
		this.byteBuffer = ByteBuffer.allocate(capaticity);
	}
	
	public IMByteBuffer put(byte b){
		synchronized(byteBuffer){
			makeRoom(1);
			byteBuffer.put(b);
			return this;
		}
	}
	
	public IMByteBuffer put(byte[] dst){
		synchronized(byteBuffer){
			makeRoom(dst.length);
			byteBuffer.put(dst);
			return this;
		}
	}
	
	public IMByteBuffer get(byte[] dst){
		synchronized(byteBuffer){
			int position = byteBuffer.position();
			byteBuffer.position(lastPosition);
			byteBuffer.get(dst);
			lastPosition = byteBuffer.position();
			byteBuffer.position(position);
			return this;
		}
	}
	
	/**
	 * Drops the bytes already read to make room for count more, and grows the buffer when the
	 * unread ones and count still don't fit: reads that end inside a frame, and a frame larger than
	 * the first capacity, then never overflow it.
	 */
	private void makeRoom(int count){
		if(byteBuffer.remaining() >= count){
			return;
		}
		byteBuffer.flip();
		byteBuffer.position(lastPosition);
		lastPosition = 0;
		if(byteBuffer.capacity() - byteBuffer.remaining() >= count){
			byteBuffer.compact();
		} else {
			ByteBuffer larger = ByteBuffer.allocate(Math.max(byteBuffer.capacity() * 2, byteBuffer.remaining() + count));
			larger.put(byteBuffer);
			byteBuffer = larger;
		}
	}
	
	public IMByteBuffer clear(){
		byteBuffer.clear();
		lastPosition = 0;
		return this;
	}
	
	public int availableCount(){
		return byteBuffer.position() - lastPosition;
	}
}
