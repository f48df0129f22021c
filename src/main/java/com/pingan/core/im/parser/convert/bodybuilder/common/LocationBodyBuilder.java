/*
 * Sets a location body from four values read from the XML body: label, latitude, longitude and
 * scale.
 */
package com.pingan.core.im.parser.convert.bodybuilder.common;

import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.packets.model.XmlItem;
import com.pingan.core.im.parser.convert.bodybuilder.BodyBuilder;
import com.pingan.core.im.parser.protobuf.chat.ChatMessage;
import com.pingan.core.im.parser.protobuf.chat.LocationBody;

public class LocationBodyBuilder extends BodyBuilder {
    private static final String LABEL = "label";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String SCALE = "scale";

	@Override
	public void initializeMessageBodyBuilder(ChatMessage.Builder builder, PAPacket packet) {
		XmlItem bodyItem = packet.getChild("body");
		// Without a body element the method does nothing and the message gets no location body.
		if (bodyItem != null) {
			String label = bodyItem.getValue(LABEL);
			String latitude = bodyItem.getValue(LATITUDE);
			String longitude = bodyItem.getValue(LONGITUDE);
			String scale = bodyItem.getValue(SCALE);
			// The coordinates and scale are copied as strings with no numeric parsing or range
			// check, so any text is accepted.
			LocationBody locationBody = new LocationBody.Builder().label(label).latitude(latitude).longitude(longitude).scale(scale).build();
			builder.location_body(locationBody);
		}
	}
}
