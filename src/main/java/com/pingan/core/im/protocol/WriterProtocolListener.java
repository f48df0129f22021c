/*
 * Gets each frame the writer thread sent, or the one it failed on.
 */
package com.pingan.core.im.protocol;

public interface WriterProtocolListener {

	void onIMProtocolWriterSucess(IMProtocol request);
	
	void onIMProtocolWriterError(IMProtocol request);
}
