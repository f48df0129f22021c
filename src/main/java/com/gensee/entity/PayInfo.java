/*
 * Turns the XML reply of an order request into three strings, using an anonymous PullBase whose
 * only work is done in onStartTag.
 */
package com.gensee.entity;

import com.gensee.parse.PullBase;
import java.io.InputStream;
import org.xmlpull.v1.XmlPullParser;

/**
 * 打赏下单结果：build 从 newOrder 的 xml 应答中取 result、orderId、payUrl
 */
public class PayInfo {
	private String result;
	private String orderId;
	private String payUrl;

	/** 下单成功（有支付地址） */
	public boolean isOk() {
		// Only payUrl decides success; result and orderId are not checked, so a reply with a
		// non-empty payUrl counts as ok whatever its result says.
		return null != payUrl && payUrl.length() > 0;
	}

	/** 解析 xml 应答，无法解析时返回 null */
	public static PayInfo build(String xml) {
		final PayInfo info = new PayInfo();
		PullBase parse = new PullBase() {
			@Override
			protected void onStartTag(String name, XmlPullParser parser) {
				// For each of the three tags, the parser moves one event on and takes that event's
				// text. A tag that appears again overwrites the earlier value. For an empty
				// element the next event is the end tag, whose text is null.
				if ("result".equals(name) || "orderId".equals(name) || "payUrl".equals(name)) {
					nextEventType(parser);
					String text = parser.getText();
					if ("result".equals(name)) {
						info.result = text;
					} else if ("orderId".equals(name)) {
						info.orderId = text;
					} else {
						info.payUrl = text;
					}
				}
			}

			@Override
			protected void onEndTag(String name, XmlPullParser parser) {
			}

			@Override
			protected void onStartDoc(XmlPullParser parser) {
			}

			@Override
			protected void onEndDoc(XmlPullParser parser) {
			}

			@Override
			public <T> T toParse(InputStream is) {
				return null;
			}
		};
		// The callbacks fill info while parseXml runs; a null from parseXml throws away even
		// partly filled data.
		return null == parse.parseXml(xml) ? null : info;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getPayUrl() {
		return payUrl;
	}

	public void setPayUrl(String payUrl) {
		this.payUrl = payUrl;
	}
}
