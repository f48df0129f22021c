/*
 * Centralizes the literal strings used to build and read XMPP-style packets: namespaces, element
 * and attribute names, attribute values, packet types, query names, configuration keys and message
 * property keys. They are grouped into nested interfaces, so callers write qualified names such as
 * PAIMConstant.PAXmlItem.SOURCESYS. Every field is implicitly public static final and every nested
 * interface implicitly static, so nothing here holds state. The names NameSpace, Attribute and
 * Value recur at different depths, so the enclosing interface must be spelled out to pick the
 * right one. Matching against these strings is case-sensitive, which matters where two constants
 * differ only in case.
 */
package com.pingan.core.im;

/**
 * Having no methods, it can be implemented to use the constants unqualified or referenced by
 * qualified name, as AppGlobal does.
 */
public interface PAIMConstant {
    /**
     * The name space constant.
     */
    interface NameSpace {
        /**
         * These are xmlns values that identify the kind of IQ payload. The JABBER_* and MUC_*
         * entries are standard XMPP namespaces, while the PAIC_* entries follow the same
         * colon-separated form with a custom prefix.
         */
        String JABBER_IQ_ROSTER = "jabber:iq:roster";

        String JABBER_IQ_REGISTER = "jabber:iq:register";

        String MUC_ADMIN = "http://jabber.org/protocol/muc#admin";

        String MUC_OWNER = "http://jabber.org/protocol/muc#owner";

        String PAIC_IQ_ROSTER = "paic:iq:roster";

        String PAIC_IQ_PHONECONTACT = "paic:iq:phonecontact";

        String PAIC_IQ_LOGIN = "paic:iq:login";

        String PAIC_IQ_LOGOUT = "paic:iq:logout";

        String PAIC_MSG_UPDATE = "paic:msg:update";

        String PAIC_IQ_OFFLINEMESSAGE = "paic:iq:offlinemessage";

        String PAIC_IQ_REQUESTTOKEN = "paic:iq:requesttoken";

        String PAIC_IQ_PUBLICLIST = "paic:iq:publiclist";

        String PAIC_IQ_PUBLICLINK = "paic:iq:publiclink";

        String PAIC_IQ_PUBLICALBUM = "paic:iq:publicalbum";
        
        String PAIC_IQ_PUBLICSEARCH = "paic:iq:publicsearch";

        String PAIC_IQ_QUERYUSER = "paic:iq:queryuser";

        String PAIC_IQ_EDITUSER = "paic:iq:edituser";
        String PAIC_IQ_MUCINFOQUERY = "paic:iq:mucinfoquery";

        String PAIC_IQ_DOWNLOADMUCPORTRAIT = "paic:iq:downloadmucportrait";
        
        String PAIC_IQ_UPLOADMUCPORTRAIT = "paic:iq:uploadmucportrait";
        
        String PAIC_IQ_VIDEOTALK = "paic:iq:videotalk";
        String PAIC_IQ_NODEREQUEST = "paic:iq:nodeRequest";
        
        String PAIC_IQ_MUCLISTQUERY = "paic:iq:muclistquery";
        
        /**
         * Pairs with QueryType.PING, the child element name used under this namespace.
         */
        String URN_XMPP_PING = "urn:xmpp:ping";
        
        /**
         * Pairs with the element names PAXmlItem.PROPERTIES and PROPERTY, and with
         * MessageProperty.Type.STRING for typed values.
         */
        String XMLNS_XMPP_PROPERTIES = "http://www.jivesoftware.com/xmlns/xmpp/properties";
    }

    /**
     * Packet's properties.
     */
    interface PAPacketExtension {
        /**
         * The packet extension name.
         */
        String X = "x";

        /**
         * The packet extension namespace.
         */
        interface NameSpace {
            String JABBER_X_CONFERENCE = "jabber:x:conference";

            String MUC = "http://jabber.org/protocol/muc";

            /**
             * Holds the same string as PAXmlItem.Attribute.Value.MUC_USER, so either constant
             * matches this namespace.
             */
            String MUC_AND_USER = "http://jabber.org/protocol/muc#user";
        }
    }

    /**
     * The packet's property.
     */
    interface PAXmlItem {
        /**
         * Names are used verbatim, so mixed-case ones such as msgID must keep their exact case.
         */
        String MSGID = "msgID";

        String VALUE = "value";

        String ITEM = "item";

        /**
         * Differs from ITEM only by its capital letter, so under case-sensitive matching the two
         * name different elements.
         */
        String ITEM_PUBLIC = "Item";

        String FIELD = "field";

        String PROPERTY = "property";

        String PROPERTIES = "properties";

        String MOBILE_PHONE = "mobilephone";

        String CODE = "code";

        String ERROR = "error";

        String ACCESSTOKEN = "accesstoken";

        String USER_NAME = "username";

        String USER_TYPE = "usertype";

        String NICK_NAME = "nickname";

        String PUSH_ID = "pushid";

        String FRIENDSESSION = "friendsession";

        String HEART_ID = "heartid";

        String DEVICE_ID = "deviceid";

        String PHONE = "phone";

        String INVITE = "invite";

        String DECLINE = "decline";

        String REASON = "reason";

        String TOUSER = "touser";

        /**
         * OP_TYPE ("OpType") and OPTYPE ("optype") differ only in case and are distinct names.
         * Value.OP_TYPE_DEFAULE and Value.OPTYPE_LOGOUT supply values for them.
         */
        String OP_TYPE = "OpType";

        String OPTYPE = "optype";

        String GROUP = "group";

        String JID = "jid";

        String ALBUM_URL = "albumurl";

        String KEY_WORD = "KeyWord";

        String CONTACT = "contact";

        String FETCH_COUNT = "FetchCount";

        String LABEL = "label";
        String STATE = "state";

        String OFFSET = "Offset";

        String BODY = "body";

        String PASSWORD = "password";

        String NEW_PASSWORD = "newpassword";

        String PORTRAIT_URL = "portraitUrl";

        String MESSAGE_NUM = "messagenum";

        String PROVIDER = "provider";

        String METHOD = "method";

        String ACTION = "action";

        String NOTIFY = "notify";

        String SEX = "sex";

        String SIGNATURE = "signature";

        String ROOM_ID = "roomId";

        String USER_ID = "UserID";

        String OTP_CODE = "otpcode";

        String LATITUDE = "latitude";

        String LONGITUDE = "longitude";

        String ROOM_TYPE = "roomType";

        String SCALE = "scale";

        String OFFLINE_MESSAGE = "offlinemessage";

        String ALBUM = "album";

        String UM = "um";

        String IS_AGREE = "isagree";

        /**
         * AppGlobal also uses this as the manifest meta-data key, with a fallback of 28001 that
         * differs from Value.SOURCESYS_DEFAULT.
         */
        String SOURCESYS = "sourcesys";

        String RESOURCE = "resource";

        /**
         * Same string as PAPacketExtension.X.
         */
        String X = "x";

        String NAME = "name";

        String DATE_TIME = "datetime";

        String REGION = "region";

        String TOKEN = "token";

        String REAL_NAME = "realname";

        String PUBLIC_LIST = "PublicList";

        String EMAIL = "email";

        String PUBLIC_ACC_ID = "PublicAccID";

        String MUC_LIST = "MucList";

        String MUC_ID = "MucID";

        String MUC_EXT = "MucExt";

        String MUC_ITEM = "MucItem";

        String PUBLIC_ACTION = "Action";

        String ANDROID_PUSH_TYPE = "AndroidPushType";
        
        String RN = "rn";
        
        String OPPOSITE_USER = "oppositeuser";
        
        String CONTENT_TYPE = "contentType";

        String CREATE_CST = "createCST";
        
        String NODE_NAME ="nodeName";
        
        String HID = "hid";

        String LINK = "link";

        String QTYPE = "qtype";

        String QVALUE = "qvalue";

        /**
         * CODE, JID and NAME repeat strings already defined in PAXmlItem, so the choice of
         * constant only shows whether an attribute or an element is meant.
         */
        interface Attribute {
            String CODE = "code";

            String JID = "jid";

            String TYPE = "type";

            String ROLE = "role";

            String NICK = "nick";

            String XMLNS = "xmlns";

            String VAR = "var";

            String ID = "id";

            String FROM = "from";

            String TO = "to";
            
            String SUBSCRIPTION = "subscription";
            
            String NAME = "name";
            /**
             * Mostly the jabber:x:data form vocabulary used to configure a multi-user chat room:
             * the form type, field types, submit type and the muc#roomconfig field variables.
             */
            interface Value {
                String EXT_BODY = "paic:msg:extbody";

                // muc form type
                String FORM_TYPE = "FORM_TYPE";

                String MUC_USER = "http://jabber.org/protocol/muc#user";

                String MUC_ROOM_CONFIG = "http://jabber.org/protocol/muc#roomconfig";

                String MUC_ROOMCONFIG_PUBLICROOM = "muc#roomconfig_publicroom";

                String MUC_ROOMCONFIG_PERSISTENTROOM = "muc#roomconfig_persistentroom";

                String MUC_ROOMCONFIG_ROOMNAME = "muc#roomconfig_roomname";

                String X_MUC_ROOMCONFIG_CANCHANGENICK = "x-muc#roomconfig_canchangenick";

                String MUC_ROOMCONFIG_MEMBERSONLY = "muc#roomconfig_membersonly";

                String MUC_ROOMCONFIG_ALLOWINVITES = "muc#roomconfig_allowinvites";

                String BOOLEAN = "boolean";

                /**
                 * YES and NO encode booleans as "1" and "0", the form expected by boolean
                 * data-form fields such as MUC_ROOMCONFIG_PUBLICROOM.
                 */
                String YES = "1";

                String NO = "0";

                String BOTH = "both";

                String HIDDEN = "hidden";

                String JABBER_X_DATA = "jabber:x:data";

                String SUBMIT = "submit";

                String TEXT_SINGLE = "text-single";

                String NONE = "none";

                String PAIC_MSG_STATE = "paic:msg:state";
                
                String PA_ERROR = "PAERROR";

                String REMOVE = "remove";
            }
        }

        /**
         * The node's value.
         */
        interface Value {
            String AGREE = "agree";

            String DENY = "deny";

            String BLACKLIST = "blacklist";

            String PINGAN = "pingan";

            /**
             * One string holding two names; splitting it on ';' gives MobilePhone and AlbumUrl.
             */
            String MOBILE_PHONE_AND_ALBUM_URL = "MobilePhone;AlbumUrl";

            String NORMAL = "normal";
            String ANDROID_PUSH_TYPE_TCP = "tcp";
            String ANDROID_PUSH_TYPE_HTTP = "http";
            /**
             * INVITE_YOU and KICK_OUT contain a space, so they must be compared as whole strings,
             * not as single tokens.
             */
            String INVITE_YOU = "invite you";

            String KICK_OUT = "kick out";

            String LEAVE_ROOM = "leaveRoom";

            String IS_AGREE_DEFAULT = "Y";

            String OFFLINE_MESSAGE_DEFAULT = "0";

            /**
             * Numeric-looking values are kept as strings, so MESSAGE_NUM_MAX must be parsed
             * (Integer.parseInt gives 9999) before any numeric comparison.
             */
            String MESSAGE_NUM_MAX = "9999";

            String USER_TYPE_DEFAULT = "0";

            String RN_DEFAULT = "84641";

            String SOURCESYS_DEFAULT = "10000";

            String ROOM_TYPE_DEFAULT = "1";

            String OP_TYPE_DEFAULE = "0";
            
            String OPTYPE_LOGOUT = "1";

            /**
             * SOURCESYS_LOGIN_TOKEN, SOURCESYS_PHONE and SOURCESYS_HEART carry a leading zero that
             * integer parsing would drop ("08" becomes 8), so they stay strings.
             */
            String SOURCESYS_LOGIN_TOKEN = "08";

            String SOURCESYS_PHONE = "05";

            String SOURCESYS_HEART = "06";

            /**
             * The CONTENT_TYPE_* codes run from "0" to "10" as strings. Compared as text, "10"
             * sorts before "2", so ordering or range checks need numeric parsing first.
             */
            String CONTENT_TYPE_TEXT = "0";

            String CONTENT_TYPE_IMG = "1";

            String CONTENT_TYPE_AUDIO = "2";

            String CONTENT_TYPE_VIDEO = "3";

            String CONTENT_TYPE_LOCATION = "4";

            String CONTENT_TYPE_VCARD = "5";

            String CONTENT_TYPE_MIMG = "6";
            
            String CONTENT_TYPE_LINK="7";
            
            String CONTENT_TYPE_MENUEVENT="8";
            
            String CONTENT_TYPE_GROUPCHAT_HREF="9";
            
            String CONTENT_TYPE_CHAT_WEBVIEW="10";

            String RESPONSE_RECIPT = "1";

            String REQUEST_CODE = "requestCode";

            String SUBSCRIBE = "subscribe";

            String UNSUBSCRIBE = "unsubscribe";

            String QUERY = "query";

            String ASK = "ask";

            String FRIENDS = "friends";
            
            String STRANGERS = "strangers";
            
            String SOURCESYS_MO = "10004";

            /**
             * Same string as PAXmlItem.Attribute.Value.MUC_ROOM_CONFIG.
             */
            String MUC_ROOM_CONFIG = "http://jabber.org/protocol/muc#roomconfig";
        }
    }

    /**
     * PRESENCE is capitalized while IQ and MESSAGE are not, so it will not equal a lowercase
     * presence name under a case-sensitive comparison.
     */
    interface PacketType {

        String IQ = "iq";

        String MESSAGE = "message";

        String PRESENCE = "Presence";

        String STATUS = "status";

        interface Attribute {

            String TO = "to";

            String TYPE = "type";

            String FROM = "from";

            String ID = "id";
            
            String CHANNEL = "channel";

            interface Value {
                
                /**
                 * CHANNEL_TCP and CHANNEL_HTTP equal PAXmlItem.Value.ANDROID_PUSH_TYPE_TCP and
                 * ANDROID_PUSH_TYPE_HTTP, so a push type can be compared directly with a channel
                 * attribute.
                 */
                String CHANNEL_TCP = "tcp";
                
                String CHANNEL_HTTP = "http";

                String GROUPCHAT = "groupchat";

                String CHAT = "chat";

                String LOCAL_CONTACT_ONCHANGE = "local_contact_onchange";

                String NETWORK = "network";

                String ERROR = "error";

                /**
                 * RESULT, SET, GET and ERROR are the XMPP iq type values; CHAT, GROUPCHAT and
                 * ERROR serve as message type values.
                 */
                String RESULT = "result";
                
                String SET = "set";
                
                String GET = "get";
            }
        }
    }

    /**
     * These are child element names inside IQ payloads, and the mixed-case ones such as
     * MucInfoQuery and ReqToken must match exactly.
     */
    interface QueryType {
        String QUERY = "query";

        String PROPERTIES = "properties";

        String PING = "ping";
        
        String LINK = "link";
        
        String MUC_INFO_QUERY = "MucInfoQuery";
        
        String MUC_PORTRAIT = "MUCPortrait";
        String NODE_REQUEST = "nodeRequest";
        String MUC_LIST_QUERY = "MucListQuery";
        String REQTOKEN = "ReqToken";
    }

    interface Xmlns {
        /**
         * jabber:client is the default XMPP namespace for client stanzas.
         */
        String JABBER_CLIENT = "jabber:client";
    }

    /**
     * These are keys for configuration lookups rather than the settings themselves; SERVER_PORT,
     * for example, names the setting that holds the port.
     */
    interface PAConfig {
        String SERVER_HOST = "SERVER_HOST";

        String SERVER_NAME = "SERVER_NAME";

        String RESOURCE = "RESOURCE";

        String SERVER_PORT = "SERVER_PORT";

        String KEEP_ALIVE_INTERVAL = "keepAliveInterval";

        String PUBLIC_SPACE_NAME = "PublicSpaceName";

        String AUTO_DOWNLOAD_GIF = "autoDownloadGif";

        String LOCAL_SOCKS5_PROXY_ENABLED = "localSocks5ProxyEnabled";

        String LOCAL_SOCKS5_PROXY_PORT = "localSocks5ProxyPort";

        String PACKET_REPLY_TIMEOUT = "packetReplyTimeout";

        String CONFERENCE_HOST = "ConferenceHost";
    }

    /**
     * The message's property.
     */
    interface MessageProperty {
        /*
         * type of message.
         * */
        String MSGTYPE = "msgType";

        /**
         * This is "msgId", while PAXmlItem.MSGID is "msgID", so the two are different keys despite
         * the similar names.
         */
        String ID = "msgId";

        String FROM = "msgFrom";

        String TO = "msgTo";

        String STATE = "state";

        String PROTO = "msgProto";

        String MSGTIME = "msgtime";

        /**
         * Same string as SOURCE_MSG_TYPE and PAXmlItem.CONTENT_TYPE, so all three address one key,
         * and writing one overwrites the others in the same property map.
         */
        String CONTENT_TYPE = "contentType";
        /*
         *extension property
         * */
        String EXTPROPERTY = "extProperty";

        String PRIVATE_LETTER_JID = "privateLetterJid";
        /*
         * 
         * gif image name.
         */
        String GIFNAME = "gifName";

        String ISGIF = "isGif";

        String AUDIO_PARTITIONS = "partitions";

        String TOTAL_TIME = "totalTime";
        /*
         * group owner's jid.
         */
        String GROUPOWNER = "groupOwner";
        /**
         * this message resend(retransmit)
         */
        String RETRANSMIT = "retransmit";

        String EXPERTTAG = "expertTag";

        String CREATE_CST = "createCST";

        String ORIGIN = "origin";

        String ORIGINJID = "originJid";
        
        String SOURCE_MSG_ID = "sourceMsgId";
        
        /**
         * The value is "sourceMsgJid", so readers must use this constant rather than a key built
         * from its name.
         */
        String SOURCE_MSG_FROM = "sourceMsgJid";
        
        String SOURCE_MSG_TYPE = "contentType";
        
        String SOURCE_MSG_BODY = "sourceMsgBody";
        
        String SOURCE_MSG = "sourceMsg";

        /**
         * Only STRING is defined as a property value type.
         */
        interface Type {
            String STRING = "string";
        }
    }

}
