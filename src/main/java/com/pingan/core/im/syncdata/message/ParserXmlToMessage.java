/*
 * Turns an offline or online message document string into a MessageReult by walking it with an
 * XmlPullParser. Root-element attributes fill the end flag and the receipt random. Each element
 * directly under a list element, or directly under the root when no list is open, becomes a
 * PAPacket filed under a MessageType, and deeper elements become XmlItem children of the innermost
 * open node. A stack of open nodes links start tags, text and end tags, and rootNodeName tracks
 * which list category is active. Any exception during parsing makes the result null.
 */
package com.pingan.core.im.syncdata.message;

import com.pingan.core.im.log.PALog;
import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.packets.model.XmlItem;
import com.pingan.core.im.syncdata.message.MessageReult.MessageType;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 把离线/在线消息的xml解析成 MessageReult。 <br>
 * 根节点 offlinemessage / onlinemessage 的属性给出 isend 和 offmsgrandom， <br>
 * msglist、userlist、publist、grplist 下的节点按类型收集为 PAPacket，更深的节点作为 XmlItem 挂在其下。 <br>
 */
public class ParserXmlToMessage {
	private static final String TAG = "ParserXmlToMessage";

	private static final String OFFINE_MESSAGE = "offlinemessage";
	/** 回执消息的随机数 */
	private static final String MSG_RECEIPT_RANDOM = "offmsgrandom";
	private static final String IS_END = "isend";
	private static final String MSGLIST = "msglist";
	private static final String USERLIST = "userlist";
	private static final String PUBLIST = "publist";
	private static final String GROUPLIST = "grplist";
	private static final String ONLINE_MESSAGE = "onlinemessage";

	/**
	 * Value rootNodeName holds while top-level elements are plain packets, so each later top-level
	 * element is checked again for a list name.
	 */
	private static final String MSG_DEFAULT = "Default";
	
	/**
	 * Attribute whose value also becomes the packet ID of a top-level packet, matched
	 * case-insensitively; it is still stored as an ordinary attribute too.
	 */
	private static final String P_ID = "id";


	/**
	 * Builds a sample offlinemessage tree with msglist, userlist and publist sections, logs its
	 * string form and feeds that string to the parser; the returned MessageReult is not kept, so
	 * the outcome shows only in what printMessageReult logs.
	 */
	public void xmlTest() {

		XmlItem item = new XmlItem(OFFINE_MESSAGE);
		item.addAttribute(MSG_RECEIPT_RANDOM, "14042045899");
		// The parser compares attribute names case-insensitively, so this isEnd spelling still
		// reaches setISEnd.
		item.addAttribute("isEnd", "false");

		XmlItem msgList = new XmlItem(MSGLIST);

		XmlItem message1 = new XmlItem("message");
		message1.addAttribute(P_ID, "999238");
		message1.addAttribute("to", "12334@im.example");
		message1.addAttribute("from", "2324@im.example");

		XmlItem body = new XmlItem("body");
		body.setValue("<![CDATA[哈哈大笑<U+E108> &#0;]]>");

		message1.addChild(body);


		msgList.addChild(message1);

		XmlItem message2 = new XmlItem("msglist");
		message2.addAttribute(P_ID, "999238");
		message2.addAttribute("to", "12334@im.example");
		message2.addAttribute("from", "2324@im.example");
		msgList.addChild(message2);

		item.addChild(msgList);

		XmlItem userList = new XmlItem(USERLIST);

		XmlItem user1 = new XmlItem("userinfo");
		user1.addAttribute("name", "测试用户");

		userList.addChild(user1);

		item.addChild(userList);

		XmlItem puballList = new XmlItem(PUBLIST);

		XmlItem pubItem = new XmlItem("publicinfo");
		pubItem.addAttribute(P_ID, "100@public.im.example");
		XmlItem name = new XmlItem("name");
		name.setValue("示例公众号");

		pubItem.addChild(name);

		puballList.addChild(pubItem);

		XmlItem pubItem1 = new XmlItem("publicinfo");
		pubItem1.addAttribute(P_ID, "100@public.im.example");
		XmlItem name1 = new XmlItem("name");
		name1.setValue("示例公众号1");

		pubItem1.addChild(name1);

		puballList.addChild(pubItem1);
		item.addChild(puballList);

		String test = item.toString();
		PALog.e("test", test);

		parserXmlToMessagePacket(test);
	}


	/**
	 * Builds a sample onlinemessage whose children sit directly under the root with no list
	 * element, which takes the MSG_DEFAULT path: message and messge each become MSG_TYPE packets,
	 * and their name and userinfo children become XmlItems.
	 */
	public void xmlTest2() {
		XmlItem item = new XmlItem(ONLINE_MESSAGE);
		item.addAttribute(MSG_RECEIPT_RANDOM, "14042045899");
		item.addAttribute("isEnd", "false");
		
		XmlItem message1 = new XmlItem("message");
		message1.addAttribute(P_ID, "999238");
		message1.addAttribute("to", "12334@im.example");
		message1.addAttribute("from", "2324@im.example");
		
		XmlItem name = new XmlItem("name");
		name.setValue("公众号");
		
		message1.addChild(name);
		
		XmlItem name1 = new XmlItem("name");
		name1.setValue("公众号1");
		
		message1.addChild(name1);

		XmlItem user1 = new XmlItem("userinfo");
		user1.addAttribute("name", "测试用户");

		message1.addChild(user1);
		
		item.addChild(message1);
		
		XmlItem message2 = new XmlItem("messge");
		message2.addAttribute(P_ID, "999238");
		message2.addAttribute("to", "12334@im.example");
		message2.addAttribute("from", "2324@im.example");
		
		XmlItem name2 = new XmlItem("name");
		name2.setValue("示例公众号");
		
		message2.addChild(name2);
		
		XmlItem name3 = new XmlItem("name");
		name3.setValue("示例公众号1");
		
		message2.addChild(name3);

		XmlItem user3 = new XmlItem("userinfo");
		user3.addAttribute("name", "测试用户");
		user3.setValue("示例公众号1");
		

		message2.addChild(user3);
		
		item.addChild(message2);
		
		
		parserXmlToMessagePacket(item.toString());
		
	}

	/**
	 * The open-node stack mixes PAPacket and XmlItem, so attaching a child dispatches on the
	 * runtime type; any other object is only logged and the child is dropped.
	 */
	private void addChild(Object obj,XmlItem node){
		if(obj instanceof XmlItem){
			((XmlItem) obj).addChild(node);
		}else if(obj instanceof PAPacket){
			((PAPacket) obj).addChild(node);
		}else{
			PALog.e(TAG,"error objct" + obj);
		}
	}

	/**
	 * The result object is created on START_DOCUMENT, the first event the parser reports, so it
	 * exists before any tag is handled.
	 */
	public MessageReult parserXmlToMessagePacket(String dataString) {
		XmlPullParser parser;
		MessageReult messageReult = null;
		MessageType messageType = MessageType.NONE_TYPE;
		//当前打开的节点栈
		LinkedList<Object> messageList = new LinkedList<Object>();
		// Holds the active list element name such as msglist, MSG_DEFAULT while top-level packets
		// are plain, or null between sections.
		String rootNodeName = null;
		
		try {
			parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(new StringReader(dataString));
			
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				String elementName = parser.getName();
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					messageReult = new MessageReult();
					break;
				case XmlPullParser.START_TAG:
					// Root elements only supply result attributes and are never pushed, so their
					// direct children see an empty stack; element and attribute names compare
					// case-insensitively.
					if(OFFINE_MESSAGE.equalsIgnoreCase(elementName)||ONLINE_MESSAGE.equalsIgnoreCase(elementName)){
						int attCount  = parser.getAttributeCount();
						for(int i=0;i<attCount;i++){
							String attrName  = parser.getAttributeName(i);
							String attrValue = parser.getAttributeValue(i);
							if(IS_END.equalsIgnoreCase(attrName)){
								messageReult.setISEnd(attrValue);
							} else if(MSG_RECEIPT_RANDOM.equalsIgnoreCase(attrName)){
								messageReult.setReceiptMsgRandom(attrValue);
							}
						}
					}else if(!messageList.isEmpty()){
						// A non-empty stack means the element is inside a packet, so it becomes an
						// XmlItem child of the innermost open node and is pushed so its own
						// children and text attach to it.
						XmlItem item = new XmlItem(elementName);
						String namespace = parser.getNamespace();
						// Null, empty or blank namespaces are not stored.
						if(namespace != null&&!"".equals(namespace.trim())){
							item.setNamespace(namespace);
						}
						int attCount  = parser.getAttributeCount();
						for(int i=0;i<attCount;i++){
							String attrName  = parser.getAttributeName(i);
							String attrValue = parser.getAttributeValue(i);
							item.addAttribute(attrName, attrValue);
						}
						
						addChild(messageList.peek(),  item);
						messageList.push(item);
					} else {
						// The first top-level element after the root, or after plain messages, sets
						// the category. A
						// list element (msglist, userlist, publist, grplist) is not pushed, so its
						// children arrive with an empty stack and each becomes a PAPacket of that
						// type. Any other element becomes a MSG_TYPE packet itself.
						if (rootNodeName == null || MSG_DEFAULT.equals(rootNodeName)) {
							messageType = nodeToMessageType(elementName);
							if (messageType != MessageType.NONE_TYPE) {
								rootNodeName = elementName;
								messageList.clear();
								 break;//循环下一个，因为解析出来的节点和 暂时标记的 节点名字是一样的
							}else{
								messageType = MessageType.MSG_TYPE;
								// Later top-level elements are still checked, so a later list
								// element sets its own category.
								rootNodeName = MSG_DEFAULT;
							}
						}
						// Example: after msglist opened, a message element with id 999238 becomes
						// a PAPacket with packet ID 999238, filed under MSG_TYPE and pushed as the
						// new top of the stack.
						PAPacket packet = new PAPacket(elementName);
						
						String namespace = parser.getNamespace();
						if(namespace != null&&!"".equals(namespace.trim())){
							packet.setNamespace(namespace);
						}
						
						int attCount  = parser.getAttributeCount();
						for(int i=0;i<attCount;i++){
							String attrName  = parser.getAttributeName(i);
							String attrValue = parser.getAttributeValue(i);
							if(P_ID.equalsIgnoreCase(attrName)){
								packet.setPacketID(attrValue);
							}
							packet.addAttribute(attrName, attrValue);
						}
						messageReult.addPaPacket(messageType,packet);
						messageList.push(packet);
					}
					break;
				// An end tag pops only when it names the top node, case-insensitively; a
				// non-matching end tag leaves the stack unchanged. With an empty stack, the end of
				// the active list clears rootNodeName so the next list picks its type afresh.
				case XmlPullParser.END_TAG: {
					if(!messageList.isEmpty()){
						if(compareElementName(elementName,messageList.peek())){
							messageList.pop();	
						}
					} else if(rootNodeName!=null && rootNodeName.equals(elementName)){
						PALog.d(TAG, "end ----- " + rootNodeName);
						rootNodeName = null;
					}
				}
					break;
				// Text, including whitespace between tags, goes to the innermost open node; text
				// outside any packet, such as between lists, is dropped.
				case XmlPullParser.TEXT:
					String text = parser.getText();
					if(!messageList.isEmpty()){
						addXmlItemText(text,messageList.peek());
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			// Any parse or encoding failure discards the partial result, so callers get null
			// rather than a half-filled MessageReult.
			e.printStackTrace();
			messageReult = null;
		}
		printMessageReult(messageReult);
		
		return messageReult;
	}
	
	/**
	 * Maps a list element name, case-insensitively, to its category; any other name gives
	 * NONE_TYPE, which the caller turns into a plain MSG_TYPE packet.
	 */
	private MessageType nodeToMessageType(String elementName){
		MessageType type = MessageType.NONE_TYPE;
		if (MSGLIST.equalsIgnoreCase(elementName)) {
			type = MessageType.MSG_TYPE;
		} else if (USERLIST.equalsIgnoreCase(elementName)) {
			type = MessageType.USER_TYPE;
		} else if (PUBLIST.equalsIgnoreCase(elementName)) {
			type = MessageType.PUB_TYPE;
		} else if (GROUPLIST.equalsIgnoreCase(elementName)) {
			type = MessageType.GOUP_TYPE;
		}
		return type;
	}
	
	
	
	/**
	 * Case-insensitive match of an end tag name against the top node; an object of any other type
	 * is logged and yields false, so it is never popped.
	 */
	private boolean compareElementName(String name,Object obj){
		boolean isEqual = false;
		if(obj instanceof XmlItem){
			isEqual = ((XmlItem) obj).getElementName().equalsIgnoreCase(name);
		}else if(obj instanceof PAPacket){
			isEqual = ((PAPacket) obj).getElementName().equalsIgnoreCase(name);
		}else{
			PALog.e(TAG,"error objct" + obj);
		}
		return isEqual;
	}
	
	/**
	 * Logs the result and each of its four lists that is non-null; a null result logs nothing.
	 */
	private  void printMessageReult(MessageReult messageReult){
		if(messageReult == null){
			return ;
		}
		PALog.v(TAG, messageReult.toString());
		
		if(messageReult.messageItemList!=null){
			PALog.i(TAG, messageReult.messageItemList.toString());
		}
		
		if(messageReult.publidItemList!=null){
			PALog.i(TAG, messageReult.publidItemList.toString());
		}
		
		if(messageReult.userItemList!=null){
			PALog.i(TAG, messageReult.userItemList.toString());
		}
		
		if(messageReult.groupItemList!=null){
			PALog.i(TAG, messageReult.groupItemList.toString());
		}
	}
	
	/**
	 * The text is encoded with the platform default charset and decoded as UTF-8, so non-ASCII
	 * text round-trips unchanged when the default charset is UTF-8; null text is skipped and an
	 * object of any other type is only logged.
	 */
	private void addXmlItemText(String value,Object obj) throws UnsupportedEncodingException{
		if(obj instanceof XmlItem){
			XmlItem item = ((XmlItem) obj);
			//按utf-8重新解码文本
			if(value!=null)item.setValue(new String(value.getBytes(),"utf-8"));
		}else if(obj instanceof PAPacket){
			//按utf-8重新解码文本
			PAPacket packet =  ((PAPacket) obj);
			if(value!=null)packet.setValue(new String(value.getBytes(),"utf-8"));
		}else{
			PALog.e(TAG,"error objct" + obj);
		}
	}
}
