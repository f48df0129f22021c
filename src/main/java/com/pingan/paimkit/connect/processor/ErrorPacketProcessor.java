/*
 * Handles packets whose top-level type attribute is "error" by reading the type and code from the
 * error child and passing the packet to every bound listener. A code that does not parse as an
 * integer ends processing early and reports the packet as handled.
 */
package com.pingan.paimkit.connect.processor;

import com.pingan.core.im.client.app.packets.packets.BasePacketProcessor;
import com.pingan.core.im.client.app.packets.packets.PacketProcessorListener;
import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.paimkit.connect.processor.error.ErrorPacketProcessorListener;

/**
 * <p>
 * Process the <i>error</i> packet.
 */
public class ErrorPacketProcessor extends BasePacketProcessor {

	public ErrorPacketProcessor() {
		super();
	}

	@Override
	protected boolean onPacketProcessorListener(final PAPacket packet) {
		// Assumes an error child is present, because accept only checks the top-level type
		// attribute.
		String type = packet.getChild("error").getAttribute("type");
		String errorCode = packet.getChild("error").getAttribute("code");
		int code = 0;
		try {
			code = Integer.parseInt(errorCode);
		} catch (Exception e) {
			// A missing or non-numeric code, for example code="abc", returns true here, so the
			// packet counts as handled without any listener seeing it.
			return true;
		}
		boolean isProcessed = false;
		// Each non-null listener gets processPacket and then onErrorPacket whatever the others
		// returned; the result is true if any processPacket returned true.
		for (PacketProcessorListener listener : packetlisteners) {
			ErrorPacketProcessorListener errorListener = (ErrorPacketProcessorListener) listener;
			if (errorListener != null) {
				// processPacket is given 0 and null rather than the parsed code.
				if (((ErrorPacketProcessorListener) listener).processPacket(packet, 0, null)) {
					isProcessed = true;
				}
				errorListener.onErrorPacket(type, code, packet);
			}
		}
		return isProcessed;

	}

	@Override
	public boolean accept(PAPacket packet) {
		if (packet == null) {
			return false;
		}
		final String type = packet.getAttribute("type");
		if ("error".equals(type)) {
			return true;
		}
		return false;
	}
}
