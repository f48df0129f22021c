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
			byteBuffer.put(b);
			return this;
		}
	}
	
	public IMByteBuffer put(byte[] dst){
		synchronized(byteBuffer){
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
	
	public IMByteBuffer clear(){
		byteBuffer.clear();
		lastPosition = 0;
		return this;
	}
	
	public int availableCount(){
		return byteBuffer.position() - lastPosition;
	}
}
