/*
 * Creates an empty chat message object for a numeric content type code, with a new instance on
 * every call. The codes run from -2 to 25 with gaps: 11 and 15 through 18, like any other unlisted
 * value, return null, so callers must check the result. -1 builds a notice and -2 an
 * unknown-message object. The numbers 7, 10, 12 and 13, which ChatMessageList's diffTime always
 * stamps with a time, map here to link, web view, template and secure link.
 */
package com.pingan.paimkit.module.chat.bean;

import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageAudio;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageBilling;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageCallLog;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageCustom;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageCustomHide;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageExtend;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageForwardSlink;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageHyperLink;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageImage;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageLink;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageLocation;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageMenuEvent;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageNotice;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageSLink;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageTemplate;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageText;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageThirdPart;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageTietu;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageUnknow;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageVcard;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageVideo;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageVoip;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageWebView;

/**
 * Final and stateless; create is its only member.
 */
public final class ChatMessageSimpleFactory {

	/**
	 * Each listed code maps to exactly one class, and the order of the cases does not matter. Only
	 * the default branch leaves the result null.
	 */
	public static BaseChatMessage create(int contentType) {
		BaseChatMessage message = null;

		switch (contentType) {
		case 0:// 文本
			message = new ChatMessageText();
			break;

		case 1:// 图片
			message = new ChatMessageImage();
			break;
			
		case 2:// 语音
			message = new ChatMessageAudio();
			break;
			
		case 20:// 扩展
			message = new ChatMessageExtend();
			break;

		case 4:// 位置
			message = new ChatMessageLocation();
			break;
			
		case 5:// 名片
			message = new ChatMessageVcard();
			break;
			
		case 8:// 菜单按钮
			message = new ChatMessageMenuEvent();
			break;
			
		case 3:// 视频
			message = new ChatMessageVideo();
			break;
			
		case 6:// 贴图
			message = new ChatMessageTietu();
			break;
			
		case 9:// 超链
			message = new ChatMessageHyperLink();
			break;
			
		case 7:// 链接
			message = new ChatMessageLink();
			break;
			
		case -1:// 通知
			message = new ChatMessageNotice();
			break;
			
		case 10:// 网页
			message = new ChatMessageWebView();
			break;
			
		case 13:// 安全链接
			message = new ChatMessageSLink();
			break;
		case 14:// 转发安全链接
			message = new ChatMessageForwardSlink();
			break;
		
		case 12:// 模板
			message = new ChatMessageTemplate();
			break;
		case 25:// 自定义
			message = new ChatMessageCustom();
			break;
		case 24:// 隐藏自定义
			message = new ChatMessageCustomHide();
			break;
		case 21:// 通话日志
			message = new ChatMessageVoip();
			break;
        case 22:// 呼叫日志
		    message = new ChatMessageCallLog();
		    break;
        case 23:// 账单
            message = new ChatMessageBilling();
            break;
			
		case -2:// 未知
			message = new ChatMessageUnknow();
			break;
			
		case 19:// 三方类型
			message = new ChatMessageThirdPart();
			break;
			
		// Unlisted codes such as 11 or 15 end here and return null.
		default:
			break;
		}
		return message;
	}
}
