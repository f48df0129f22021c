/*
 * Receives frames cut by the reader thread, and its stop code; callbacks run on that thread.
 */
package com.pingan.core.im.protocol;

public interface ReaderProtocolListener {

	public static final int ERROR_INPUTSTREAM_END = 2;
	
	public void onIMProtocolReaderSucess(IMProtocol response);
	
	public void onIMProtocolReaderError(int code);
}
