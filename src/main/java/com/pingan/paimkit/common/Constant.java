/*
 * Holds the string constants the IM code matches against: broadcast action names for voice calls,
 * JSON keys for message properties and HTTP bodies, XML element and attribute names, fixed
 * attribute values and XMPP namespaces. None of it has behaviour; every member is a compile-time
 * constant, grouped by nested interfaces, so Constant.Http.Key.JID and Constant.PAXmlItem.JID are
 * told apart only by their full path. Java copies such constants into each class that reads them,
 * so a changed value takes effect only after every user is recompiled. Many groups hold names that
 * differ only in letter case, and a lookup must use the exact text.
 */
package com.pingan.paimkit.common;

/**
 * Fields declared in an interface are implicitly public, static and final, and nested interfaces
 * are implicitly static, so the repeated modifiers below change nothing. A class that implements
 * Constant inherits the direct member types such as NameSpace and Polycom, so inside it the simple
 * name NameSpace means Constant.NameSpace, not PAPacketExtension.NameSpace.
 */
public interface Constant {
    /**
     * 主要针对IM内部模块,以及分支的相关常量
     */

    /**
     * 语音通话广播Action
     */
    interface Polycom{
        // Receive Action
        static final String ksvr = "kSendVodioRequest" ;        //请求语音通话
        /**
         * Each action is case-sensitive text and no two of them are equal, so a sender and a
         * handler agree only when both refer to the same constant rather than retyping the
         * literal.
         */
        static final String ksavr = "kSendAcceptVodioRequest";  //同意语音通话
        static final String kscv = "kSendCloseVodio" ;          //关闭语音通话
        static final String krvr = "kSendRejectVodioRequest" ;  //拒绝语音通话
        static final String kshvo = "kSendHeartVedio" ;         //语音通话期间 心跳
        /**
         * This action has no trailing note like the call actions above, but it is matched the same
         * way, by its exact text.
         */
        static final String kssrs = "kSendSipRegisterSuccess" ;
    }

    /**
     * 和消息来往相关的IM协议数据格式常量
     */
    interface MessageProperty{
        //------------------------------公共部分start-----------------------------------------
        public static final String MSGTYPE = "msgType";  //消息类型
        /**
         * The JSON key for the notify switch is msgNotifySwitcher, while PAXmlItem.NOTIFY is plain
         * notify; the two belong to different formats and are not interchangeable.
         */
        public static final String NOTIFY = "msgNotifySwitcher"; // 是否有提醒
        public static final String CONTENT_TYPE = "contentType";  //消息内容类型，文本，图片，语音
        /**
         * SUBTYPE shares its trailing note with CONTENT_TYPE but is a separate key, subType, so
         * each must be read on its own.
         */
        public static final String SUBTYPE = "subType";  //消息内容类型，文本，图片，语音
        public static final String CREATE_CST = "createCST"; //创建时间
        /**
         * The id, recipient and sender keys carry a msg prefix (msgId, msgTo, msgFrom), unlike the
         * stanza attributes id, to and from in PacketType.Attribute, so values moved between a
         * JSON property set and a stanza have to be renamed.
         */
        public static final String ID = "msgId";
        public static final String TO = "msgTo";
        public static final String ORIGIN = "origin";
        /**
         * The retransmit key is kept apart from STATE below; one holds a resend mark and the other
         * a status, under different names.
         */
        public static final String RETRANSMIT = "retransmit";   //是否有重发标志
        public static final String STATE = "state";  //消息的状态
        public static final String FROM = "msgFrom";   //消息的来源
        public static final String CMDCODE = "cmdCode";

        //-----------------------------公共部分end---------------------------------------------

        //-----------------------------多媒体相关start------------------------

        public static final String PROTO = "msgProto";  //图片，语音，位置信息，vcrad 信息
        /**
         * TOTAL_SIZE and SIZE below are two distinct keys, totalSize and size, so a reader looking
         * for one will not find a value stored under the other.
         */
        public static final String TOTAL_SIZE = "totalSize";  //文件大小单位（kb 或b）
        public static final String TOTAL_TIME = "totalTime";   //文件长度单位（S）
        public static final String SIZE = "size";
        /**
         * ISGIF and GIFNAME form a pair of keys: isGif marks the entry and gifName names it.
         */
        public static final String ISGIF = "isGif";   //是否是Gif表情
        public static final String GIFNAME = "gifName";   //Gif表情名称
        /**
         * 用以标识文件类型
         */
        public static final String FILE_TYPE = "fileType";
        public static final String AUDIO_PARTITIONS = "partitions";

        /**
         * ORIGINJID (originJid) and ORIGIN (origin) are separate keys despite the shared prefix.
         */
        public static final String ORIGINJID = "originJid";
        //-----------------------------多媒体相关end------------------------------------------------
        //-----------------------------私信最后一条更新时间戳 start-----
        public static final String PRIVATE_LETTER_JID = "privateLetterJid";

        /**
         * Type is a nested group whose single member is a type name, not a property key like the
         * members around it.
         */
        interface Type {
            public static final String STRING = "string";
        }
    }

    /**
     * 和消息来往相关的通讯录指针常量
     */
    interface ContactGroup{
        /**
         * 黑名单分组
         */
        public static final String BLACKLIST = "blacklist";

        /**
         * 我的好友分组
         */
        public static final String FRIENDS = "friends";

        /**
         * 自己
         */
        public static final String SELF = "self";
    }

    /**
     * PAConfig names configuration entries, not their values: SERVER_HOST, SERVER_PORT,
     * SERVER_NAME and RESOURCE are upper-case keys while the rest are camel case, so lookups must
     * use the spelling here exactly.
     */
    interface PAConfig{

        public static final String SERVER_HOST = "SERVER_HOST";
        public static final String SERVER_PORT = "SERVER_PORT";
        public static final String SERVER_NAME = "SERVER_NAME";
        public static final String CONFERENCE_HOST = "ConferenceHost";
        public static final String PUBLIC_SPACE_NAME = "PublicSpaceName";
        public static final String RESOURCE = "RESOURCE";
        public static final String KEEP_ALIVE_INTERVAL = "keepAliveInterval";
        public static final String PACKET_REPLY_TIMEOUT = "packetReplyTimeout";
        /**
         * The enable flag and the port for the local SOCKS5 proxy sit under two separate keys, so
         * each has to be looked up on its own.
         */
        public static final String LOCAL_SOCKS5_PROXY_ENABLED = "localSocks5ProxyEnabled" ;
        public static final String LOCAL_SOCKS5_PROXY_PORT = "localSocks5ProxyPort" ;
    }

    /**
     * 存放http访问中常用的键值
     */
    interface Http{
        /**
         * Http请求的Header中的Key-Value
         */
        interface Header{
            /**
             * HTTP header field names are case-insensitive by the HTTP standard, unlike the JSON
             * and XML names elsewhere in this file, so Content-Type matches however the server
             * capitalises it.
             */
            String CONTENT_TYPE = "Content-Type";
            /**
             * value中存放一些固定值
             */
            interface Value{
                /**
                 * The fixed value to send with the Content-Type header when the body is the JSON
                 * built from the Http.Key names.
                 */
                String APPLICATION_JSON = "application/json";
            }


        }

        /**
         * Http请求体里的JSON格式的body最表面那层的键值
         */
        interface Key {
            /**
             * Key values are top-level JSON body keys; most are lower case, but several are camel
             * case (labelID, pageNumber, orderBy, msgType, isAsc, resultCode, updateTime), and a
             * JSON lookup is case-sensitive, so use the constant rather than a lower-cased guess.
             */
            String FRIENDSESSION = "friendsession";
            String LOGINSESSION = "loginsession";
            String NEW_PASSWORD = "newpassword";
            String PASSWORD = "password";
            String BODY = "body";
            /**
             * KEY and CONVERT_AUDIO_KEY further down both hold key, so either constant writes or
             * reads the same JSON field.
             */
            String KEY = "key";
            String KEY_5 = "k5";
            String ENDTIME = "endtime";
            String STARTTIME = "starttime";
            /**
             * Key holds several paging names with different text (page, pagesize, pageNumber,
             * pageno, limit); they do not alias one another, so each request must use the one its
             * body format expects.
             */
            String LIMIT = "limit";
            String PAGE = "page";
            String PAGESIZE = "pagesize";
            String STATE = "state";
            String GROUP = "group";
            String GROUPID = "groupid";
            String GROUPNAME = "groupname";
            String GROUPTYPE = "grouptype";
            String JID = "jid";
            String USERNAME = "username";
            String USERSOURCE = "usersource";
            String NICKNAME = "nickname";
            String QUERY_USERNAME = "queryusername";
            String VIEW_USERNAME = "viewusername";
            String ACTIVITY_ID = "activityid";
            String LATITUDE = "latitude";
            String LONGITUDE = "longitude";
            String LABEL_ID = "labelID";
            /**
             * Unlike its neighbours, this key contains an underscore, invite_usernames.
             */
            String INVITE_USERNAMES = "invite_usernames";
            String CONTENT = "content";
            String PAGENUMBER = "pageNumber";
            String ORDERBY = "orderBy";
            String PORTRAITURL = "portraiturl";
            String MSG_TYPE = "msgType";
            String SOURCE = "source";
            String TYPE = "type";
            /**
             * ISASC is paired with Key.Value.ISASC_TRUE and ISASC_FALSE, which are the
             * single-letter strings T and F, not JSON booleans.
             */
            String ISASC = "isAsc";
            String STATUS = "status";
            String PAGENO = "pageno";
            String HUDONG_ID = "hudongid";
            /**
             * receiptmsgRandom mixes cases, so it matches only that exact spelling.
             */
            String RECEIPT_MSG_RANDOM = "receiptmsgRandom";
            String USERNAME_FOR_SEARCH = "usernameForSearch";
            String CONTACT_PARAM = "contactparam";
            String KICK = "kick";
            /**
             * The pagination start and end times use their own keys, paginationbegtime and
             * paginationendtime, which are distinct from starttime and endtime above.
             */
            String PAGINATIONEND_TIME = "paginationendtime";
            String ROSTER_STATUS = "rosterstatus";
            String PAGINATIONBEG_TIME = "paginationbegtime";
            /**
             * RESULT_CODE here and ResponseKey.RESULT_CODE hold the same text, resultCode, so one
             * name serves in both the request and the response.
             */
            String RESULT_CODE = "resultCode";
            /**
             * updateTime is camel case here, while ResponseKey.UPDATETIME is updatetime; the
             * request and response keys differ only in case.
             */
            String UPDATETIME = "updateTime";

            /**
             * Key-Value中的value中存放一些固定值
             */
            interface Value {
                /**
                 * AGREE here is Agree with a capital A, while PAXmlItem.Value.AGREE is agree; the
                 * two are not equal under String.equals.
                 */
                String AGREE = "Agree";
                String DENY = "deny";
                String REMOVE = "remove";
                String ISASC_TRUE = "T";
                String ISASC_FALSE = "F";
            }

            /**
             * Key declares more fields after its nested Value group; they are still members of
             * Key, not of Value.
             */
            String WANLITONG_JIFEN = "wanlitongjifen";
            String CONVERT_AUDIO_KEY = "key";
            String V  = "v";
            String MESSAGE = "message";
            String PUBLIC_ACCOUNT_ID = "publicAccountId";
            String FIELD  = "field";
            String PARAMLIST = "paramList";
            String SOURCESYS = "sourcesys";
            String TD_DEVICEID = "tddeviceid";
            /**
             * JIDS (Jids) and LOWERCASE_JIDS (jids) differ only in the first letter and match two
             * different JSON keys.
             */
            String JIDS = "Jids";
            String VALUE = "value";
            String LOWERCASE_JIDS = "jids";
            String CODE = "code";
            String PRECODES = "precodes";
            String REFID = "refid";
            String VOLUMN = "volumn";
            String HM_SESSIONID = "hm_sessionid";
        }

        /**
         * Http响应体中的键值
         */
        interface ResponseKey {
            /**
             * ResponseKey names fields read from response bodies; several match a Key name in
             * meaning but not in case, for example groupId here against groupid in Key.
             */
            String RESULT_CODE = "resultCode";
            String RESULT_MESSAGE = "resultMessage";
            String NAMESTATUS = "nameStatus";
            String ERROR_MESSAGES = "errorMessages";
            String RECOMMEND_USERNAME = "recommendUsername";
            String IS_SUBSCRIBED = "isSubscribed";
            String LIST = "list";
            String GROUPTYPE = "groupType";
            String NEED_VALIDATE = "needValidate";
            String NAME = "name";
            String PICTURE_URL = "pictureUrl";
            /**
             * DATA_STRING holds the text dateString, and that is the key it matches.
             */
            String DATA_STRING = "dateString";
            String STATUS = "status";
            String DESCRIPTION = "description";
            String IS_ROSTER = "isRoster";
            String PHONE_NUMBER = "phoneNumber";
            /**
             * USERNAME_REPLACE, FRIENDSESSION_REPLACE and JID_PLACEHOLDER are literal ${...}
             * tokens, not keys; String.replace matches them as plain text, whereas
             * String.replaceAll would read the dollar sign and braces as regular-expression
             * syntax.
             */
            String USERNAME_REPLACE = "${PATXT_username}";
            String LOCATION = "location";
            String ALBUMURL = "albumUrl";
            String OPERATE = "operate";
            String FRIENDSESSION_REPLACE = "${PATXT_friendsession}";
            String JID_PLACEHOLDER = "${jid}";

            /**
             * groupId here differs in case from Key.GROUPID, groupid.
             */
            String GROUP_ID = "groupId";
            String ATTENDUSERS = "attendusers";
            /**
             * PICTURE_URL (pictureUrl) and PICTURE_URL_U_LOWERCASE (pictureurl) differ only in the
             * case of one letter, so a reader may need to try both spellings.
             */
            String PICTURE_URL_U_LOWERCASE = "pictureurl";

            String CONTACT_NAME = "contactName";
            String ROSTER_USERNAME = "rosterUsername";
            String INTERESTINGAMOUNT = "interestingAmount";
            /**
             * HEARID (hearId) and HEARTID (heartId) below differ by one letter and each matches
             * only its own key.
             */
            String HEARID = "hearId";
            String CREATE_USERNAME = "createUsername";
            /**
             * portraitUrl here is camel case, while Key.PORTRAITURL is portraiturl.
             */
            String PORTRAITURL = "portraitUrl";
            String MSGSWITCH = "msgswitch";
            String BELONGTOLABELS = "belongToLabels";
            String TOTAL_PAGE = "totalPage";
            String CREATETIME = "createtime";
            String MENU = "menu";
            String ID = "id";
            String HASATTENDED = "hasattended";
            String UPDATETIME = "updatetime";
            /**
             * The response uses startTime and endTime in camel case, while the request keys in Key
             * are starttime and endtime.
             */
            String STARTTIME = "startTime";
            String ENDTIME = "endTime";
            String UPDATE_USERNAME = "updateUsername";
            String HUDONG_LIST = "hudonglist";
            String MAXUSERS = "maxUsers";
            String ACTIVE = "active";
            String IS_STICKY_ACTIVITY = "isStickyActivity";
            String IS_CUST_SERVICE_ACTIVE = "iscustserviceactive";

            String HIDEABLE = "hideable";
            String PRIORITY = "priority";
            String HEARTID = "heartId";
            String BEINTERESTED = "beInterested";
            String OFF_MSG_RANDOM = "offmsgrandom";
            String HUDONG_URL = "hudongurl";
            String CHEATING_AMOUNT_OF_ATTENDERS = "cheatingAmountOfAttenders";
            String QUERY_ROSTER_LIST = "queryRosterList";

            String CREATEJID = "createJid";
            String BODY = "body";

            /**
             * MENU_EXISTED is a separate key from MENU above.
             */
            String MENU_EXISTED = "menuExisted";

        }
    }

    /**
     * 和通讯xml节点标签相关的一些常量
     */
    interface PAXmlItem{
        //------------------------------公共部分start-----------------------------------------
        public static final String FETCH_COUNT = "FetchCount";
        /**
         * PAXmlItem names XML elements and attributes; the values mix lower case, camel case and
         * capitalised forms such as FetchCount and Offset, and XML names are case-sensitive, so
         * each must be matched exactly.
         */
        public static final String TOKEN = "token";
        public static final String URL = "url";
        public static final String SIGNATURE = "signature";  //签名信息
        public static final String BODY = "body";
        public static final String CONTENT_TYPE = "contentType";  //消息内容类型，文本，图片，语音
        public static final String CODE = "code";
        public static final String NOTIFY = "notify";
        public static final String MESSAGE = "message";
        public static final String PASSWORD = "password";
        public static final String GROUP = "group";
        public static final String PROXYSERVER = "proxyserver";
        public static final String CONTENT = "content";
        public static final String ITEM = "item";
        public static final String HID = "hid";
        /**
         * OP_TYPE and OPTYPE below hold the same text, optype, so both refer to the same node.
         */
        public static final String OP_TYPE = "optype";
        public static final String STATE = "state";
        public static final String MORE = "more";
        public static final String OPTYPE = "optype";
        public static final String PROVIDER = "provider";
        public static final String OFFSET = "Offset";
        public static final String MAX_VERSION = "maxversion";
        public static final String TYPE = "type";
        /**
         * ext-content contains a hyphen, so it can only be written as a string constant like this,
         * not as a Java identifier.
         */
        public static final String EXTCONTENT = "ext-content";
        public static final String ENABLE = "enable";
        public static final String GROUP_NAME = "groupName";
        public static final String DELAY = "delay";
        public static final String CALLRATE = "callrate";
        public static final String MSGID = "msgID";
        public static final String MSG_TYPE = "msgType";
        public static final String DEVICE_ID = "deviceid";

        public static final String REF = "ref";
        public static final String MSG_TIME = "msgtime";
        public static final String USER_NAME = "username";
        public static final String VERSION = "version";
        public static final String DESC = "desc";
        public static final String JID = "jid";
        /**
         * MucID is capitalised, unlike the lower-case jid and id used elsewhere.
         */
        public static final String MUC_ID = "MucID";
        public static final String STAKEHOLDERS = "stakeholders";
        public static final String SUBJECT = "subject";
        public static final String TITLE = "title";
        public static final String LINK_NAME = "linkname";
        public static final String ALBUM_URL = "albumurl";
        public static final String ABLUM_URL = "ablumurl";
        public static final String CUSTOM = "custom";
        public static final String CUSTOM_ID = "customid";
        public static final String RN = "rn";

        /**
         * CREATE_CST (createCST) and CREATECST (createcst) differ only in case and match different
         * nodes.
         */
        public static final String CREATE_CST = "createCST";
        /**
         * MAX_NUMBER holds maxusers, while ResponseKey.MAXUSERS is maxUsers.
         */
        public static final String MAX_NUMBER = "maxusers";
        public static final String NODE_NAME = "nodeName";
        public static final String CREATECST = "createcst";
        /**
         * messagenum pairs by name with Value.MESSAGE_NUM_MAX, which is a string and has to be
         * parsed before any numeric comparison.
         */
        public static final String MESSAGE_NUM = "messagenum";

        public static final String COLOR = "color";
        public static final String CONTACT = "contact";
        public static final String DECLINE = "decline";
        public static final String FIELD = "field";
        public static final String LABEL = "label";
        public static final String METHOD = "method";
        public static final String PROPERTY = "property";
        public static final String SCALE = "scale";
        //----------------------------公共部分end--------------------------------------------

        public static final String VERIFICATION_TYPE = "verificationType";
        public static final String VERIFICATION_CONTENT = "verificationContent";
        public static final String REGISTER_ID = "registerid";
        public static final String LOGINTOKEN = "logintoken";
        public static final String LOGINSTATE = "loginstate";
        public static final String AUTHORIZATION_NAME = "authorizationname";
        public static final String ENCODEJID = "encodejid";
        public static final String REFTYPE = "reftype";
        public static final String VERSION_TYPES = "types";
        public static final String URL_NEW = "urlnew";
        public static final String ACCESSTOKEN = "accesstoken";
        public static final String APPSOURCE = "appsource";
        public static final String COMMAND = "command";
        public static final String RESOURCE = "resource";
        /**
         * muc_name (mucname) and MUC_NAME (MucName) below differ only in case.
         */
        public static final String muc_name = "mucname";
        public static final String ROSTER_STATUS = "rosterstatus";
        public static final String REAL_NAME = "realname";
        public static final String HEART_ID = "heartid";
        public static final String ROOM_TYPE = "roomType";
        public static final String LEAVE_JID = "leavejid";
        public static final String PUSH_ID = "pushid";
        public static final String OPPOSITE_USER = "oppositeuser";
        public static final String OPPOSITE_SIP = "oppositesip";

        /**
         * The Muc list node names are capitalised: MucList, MucItem, MucName.
         */
        public static final String MUC_LIST = "MucList";
        public static final String MUC_ITEM = "MucItem";
        public static final String MUC_NAME = "MucName";
        public static final String X = "x";
        /**
         * USER_TYPE and USERTYPE below both hold usertype.
         */
        public static final String USER_TYPE = "usertype";

        public static final String AUTHSTATUS = "authstatus";
        public static final String AUTH_IMG_URL = "authImgUrl";
        /**
         * AUTHENTICATION holds authInfo, which is the node name it matches.
         */
        public static final String AUTHENTICATION = "authInfo";

        /**
         * PublicAcc（公共账号）
         */
        public static final String PUBLIC_LIST = "PublicList";
        /**
         * The public-account names are capitalised; ITEM_PUBLIC (Item) and ITEM (item) differ only
         * in case, and USER_ID (UserID) and FRIEND_USERID (userid) likewise.
         */
        public static final String USER_ID = "UserID";
        public static final String ITEM_PUBLIC = "Item";
        public static final String PUBLIC_ACC_ID = "PublicAccID";
        public static final String PUBLIC_ACC_NAME = "PublicAccName";
        public static final String PUBLIC_ACC_DESC = "PublicAccDesc";

        public static final String PUBLIC_ACC_ALBUM_URL = "PublicAccAlbumUrl";
        public static final String NOTICE = "notice";
        public static final String OFFLINE_MESSAGE = "offlinemessage";
        public static final String TRANSPORT = "transport";
        public static final String NEW_ROOM_NAME = "newroomname";
        public static final String USERTYPE = "usertype";
        public static final String OWNER_JID = "ownerJid";
        public static final String ROSTER_ITEM = "rosteritem";
        public static final String ROOM_ID = "roomId";
        public static final String DATE_TIME = "datetime";
        public static final String MOBILE_PHONE = "mobilephone";
        public static final String NEW_NOTICE = "newnotice";
        public static final String NEW_ROOM_IMAGE = "newalbumurl";
        public static final String ACTION = "action";
        public static final String REASON = "reason";
        /**
         * HeartID here and heartid in HEART_ID are different node names.
         */
        public static final String PUBLIC_ACC_HEART_ID = "HeartID";
        public static final String KEY_WORD = "KeyWord";

        /**
         * PUBLIC_ACTION (Action) and ACTION (action) differ only in case.
         */
        public static final String PUBLIC_ACTION = "Action";
        public static final String ADDRESSES = "addresses";
        public static final String ERROR = "error";

        public static final String REGION = "region";
        public static final String SEX = "sex";
        public static final String NICK_NAME = "nickname";
        public static final String PHONETYPE = "phonetype";
        public static final String ISROSTER = "isroster";
        public static final String INVITERUSERNAME = "inviterusername";
        public static final String INVITEEPHONE = "inviteephone";
        public static final String IS_AGREE = "isagree";
        public static final String FRIEND_USERID = "userid";
        /**
         * SUSPENSION_URL and SUSPENSIONURL hold the same text, suspensionurl.
         */
        public static final String SUSPENSION_URL = "suspensionurl";
        public static final String ADDRBSTATUS = "addrbstatus";
        public static final String NOTICEID = "noticeid";
        public static final String SUSPENSIONURL = "suspensionurl";
        public static final String SUB = "sub";
        public static final String NAME = "name";
        /**
         * GroupType and Hideable are capitalised, unlike ResponseKey.GROUPTYPE (groupType) and
         * ResponseKey.HIDEABLE (hideable).
         */
        public static final String GROUP_TYPE = "GroupType";
        public static final String HIDEABLE = "Hideable";
        public static final String EMAIL = "email";
        public static final String ALBUM = "album";
        public static final String PHONE = "phone";
        public static final String PORTRAIT = "portrait";
        public static final String PORTRAIT_URL = "portraitUrl";
        public static final String LATITUDE = "latitude";
        public static final String LONGITUDE = "longitude";

        /**
         * 隐私设置常量
         */
        public static final String MSGSWITCH = "msgswitch";

        public static final String ISRIGHT = "isright";
        public static final String SESSION = "session";
        public static final String TOUSER = "touser";
        public static final String SIPNUMBER = "sipnumber";
        public static final String MUC_EXT = "MucExt";
        public static final String MUC_ALBUM_URL = "MucAlbumUrl";
        public static final String INVITE = "invite";
        public static final String FRIENDSESSION = "friendsession";
        public static final String MENUS = "menus";
        public static final String MAINPART ="mainpart";
        public static final String URL_LIST = "urllist";

        public static final String SUBTYPE = "subType";  //消息内容类型，文本，图片，语音
        public static final String OTP_CODE = "otpcode";
        public static final String DOMAIN = "domain";
        public static final String SERVER_TYPE = "servertype";
        public static final String SOURCE = "source";
        public static final String SOURCESYS = "sourcesys";
        public static final String QTYPE = "qtype";
        public static final String QVALUE = "qvalue";
        public static final String PROPERTIES = "properties";
        public static final String VALUE = "value";
        public static final String VIDEO_TALK_INADEQUATE_RESOURES = "video_talk_inadequate_resources";
        public static final String LINK = "link";
        public static final String UM = "um";
        public static final String LIVEROOM_LIVEID = "liveid";
        public static final String NEW_PASSWORD = "newpassword";

        public static final String FRIENDSCIRCLE = "friendscircle";

        /**
         * xml节点中常用属性名称
         */
        interface Attribute {
            /**
             * Attribute names the plain attributes on stanza elements, such as id, from, to, type
             * and xmlns.
             */
            String CODE = "code";
            String FROM = "from";
            String ID = "id";
            String JID = "jid";
            String NAME = "name";
            String NICK = "nick";
            String ROLE = "role";
            String STAMP = "stamp";
            String SUBSCRIPTION = "subscription";
            String TO = "to";
            String XMLNS = "xmlns";
            String VAR = "var";
            String TYPE = "type";

            /**
             * EXT_BODY and PAIC_MSG_STATE are namespace values for the extension elements,
             * compared as exact strings.
             */
            interface Value {
                /**
                 * namespace
                 */
                String EXT_BODY = "paic:msg:extbody";
                String PAIC_MSG_STATE = "paic:msg:state";
                /**
                 * A room configuration form is a jabber:x:data element whose FORM_TYPE field
                 * carries the MUC_ROOM_CONFIG namespace; the muc#roomconfig_ names that follow are
                 * field var values within it.
                 */
                String JABBER_X_DATA = "jabber:x:data";
                String FORM_TYPE = "FORM_TYPE";
                String MUC_ROOM_CONFIG = "http://jabber.org/protocol/muc#roomconfig";

                /**
                 * TEXT_SINGLE and BOOLEAN are form field types; a boolean field here takes YES (1)
                 * or NO (0) below.
                 */
                String TEXT_SINGLE = "text-single";
                String MUC_ROOMCONFIG_ROOMNAME = "muc#roomconfig_roomname";
                String MUC_ROOMCONFIG_PERSISTENTROOM = "muc#roomconfig_persistentroom";
                String MUC_ROOMCONFIG_PUBLICROOM = "muc#roomconfig_publicroom";
                String MUC_ROOMCONFIG_MEMBERSONLY = "muc#roomconfig_membersonly";
                String MUC_ROOMCONFIG_ALLOWINVITES = "muc#roomconfig_allowinvites";
                /**
                 * Unlike the other room configuration fields, this one carries an x- prefix.
                 */
                String X_MUC_ROOMCONFIG_CANCHANGENICK = "x-muc#roomconfig_canchangenick";
                String BOOLEAN = "boolean";
                /**
                 * MUC_USER holds the same text as PAPacketExtension.NameSpace.MUC_AND_USER.
                 */
                String MUC_USER="http://jabber.org/protocol/muc#user";
                /**
                 * 取值为: none, cancel, remove
                 */
                String NONE="none";
                String CANCEL="cancel";
                String REMOVE="remove";
                /**
                 * HIDDEN and BOTH follow the three values listed in the note above but are not
                 * among them.
                 */
                String HIDDEN = "hidden";
                String BOTH = "both";
                String YES = "1";
                String NO = "0";
                /**
                 * submit is the form type used when a filled form is sent back.
                 */
                String SUBMIT="submit";

                String PA_ERROR = "PAERROR";

                /**
                 * These error codes are strings, so a check compares them with equals against the
                 * code text, not as integers.
                 */
                String ERROR_CODE_651 = "651";
                String ERROR_CODE_652 = "652";
                String ERROR_CODE_851 = "851";
                String ERROR_CODE_852 = "852";
                String ERROR_CODE_853 = "853";
            }
        }

        /**
         * PAXmlItem.Value holds fixed values for the nodes above; many are notice names in upper
         * case with underscores, while a few contain spaces, such as invite you and kick out.
         */
        interface Value {
            /**
             * mcu相关
             */
            public static final String INVITE_YOU = "invite you";
            public static final String JOIN_STAFF_ROOM = "JOIN_STAFF_ROOM";
            public static final String UPDATE_FACE2FACE_TEMP_GROUP = "UPDATE_FACE2FACE_TEMP_GROUP";
            public static final String KICK_OUT = "kick out";
            public static final String GROUP_OWNER_CHANGE = "GROUP_OWNER_CHANGE";

            public static final String GROUP_MANAGER_CHANGE = "GROUP_MANAGER_CHANGE";
            public static final String GROUP_MANAGER_REMOVE = "GROUP_MANAGER_REMOVE";

            /**
             * GROUP_UNBANNED_ROOM and GROUP_BANNED_ROOM drop the GROUP_ prefix in their values:
             * UNBANNED_ROOM and BANNED_ROOM.
             */
            public static final String GROUP_UNBANNED_ROOM = "UNBANNED_ROOM";
            public static final String GROUP_BANNED_ROOM = "BANNED_ROOM";

            public static final String LIVE_NEW_NOTICE = "LIVE_NEW_NOTICE";
            public static final String LIVE_NEW_ANCHOR = "LIVE_NEW_ANCHOR";
            public static final String LIVE_DISABLED = "LIVE_DISABLED";
            public static final String CLEAR_VERSION_CAPITAL = "CLEAR_VERSION";
            public static final String INTERACT_NEW_MSG = "INTERACT_NEW_MSG";
            public static final String ANCHOR_NEW_MSG = "ANCHOR_NEW_MSG";

            public static final String GROUP_NOTICE_CREATED = "GROUP_NOTICE_CREATED";
            public static final String JOIN_ROOM = "JOIN_ROOM";


            /*视频邀请相关*/
            public static final String REQUEST_CODE = "requestCode";
            /**
             * LEAVE_ROOM_CAPITAL is LEAVE_ROOM, while LEAVE_ROOM further down is leaveRoom; the
             * two are different values.
             */
            public static final String BREAKUP_ROOM_CAPITAL = "BREAKUP_ROOM";
            public static final String KICK_ROOM_CAPITAL = "KICK_ROOM";
            public static final String LEAVE_ROOM_CAPITAL = "LEAVE_ROOM";
            /**
             * This value lists two names separated by a semicolon; splitting it on ";" yields
             * MobilePhone and AlbumUrl.
             */
            public static final String MOBILE_PHONE_AND_ALBUM_URL ="MobilePhone;AlbumUrl";

            /**
             * IS_AGREE_DEFAULT and IS_AGREE_LOGIN are single letters, Y and L.
             */
            public static final String IS_AGREE_DEFAULT = "Y";
            public static final String IS_AGREE_LOGIN = "L";

            public static final String USERSTATUS = "userstatus";
            public static final String UPDATE_ROOM_PORTRAIT = "UPDATE_ROOM_PORTRAIT";
            /**
             * UPDATE_ROOM_NAME holds UPDATE_ROOMNAME, without an underscore between ROOM and NAME.
             */
            public static final String UPDATE_ROOM_NAME = "UPDATE_ROOMNAME";

            /**
             * 消息类型
             */
            public static final String CONTENT_TYPE_TEXT = "0";
            /**
             * The content types are decimal strings from 0 to 10; 0 also appears as
             * OFFLINE_MESSAGE_DEFAULT, OP_TYPE_DEFAULE, STATE_VALUES_ON and others, so a value
             * alone does not show which field it came from.
             */
            public static final String CONTENT_TYPE_IMG = "1";
            public static final String CONTENT_TYPE_AUDIO = "2";
            public static final String CONTENT_TYPE_VIDEO = "3";
            public static final String CONTENT_TYPE_LOCATION = "4";
            public static final String CONTENT_TYPE_VCARD = "5";
            public static final String CONTENT_TYPE_MIMG = "6";
            public static final String CONTENT_TYPE_LINK = "7";
            public static final String CONTENT_TYPE_MENUEVENT = "8";
            public static final String CONTENT_TYPE_GROUPCHAT_HREF = "9";
            /**
             * This is the only two-character content type; compared as strings,
             * "10".compareTo("2") is negative, so ordering these codes needs Integer.parseInt
             * first.
             */
            public static final String CONTENT_TYPE_CHAT_WEBVIEW = "10";

            public static final String OFFLINE_MESSAGE_DEFAULT = "0";
            public static final String OFFLINE_MESSAGE = "1";
            /**
             * These error values are strings, so a check compares them with equals, not as
             * integers.
             */
            public static final String ERROR_VIDEO_TALK_INADEQUATE_RESOURES_VALUES = "861";

            public static final String ERROR_VIDEO_TALK_FRIEND_NOT_ONLINE_VALUES = "863";
            /**
             * OP_TYPE_DEFAULE is 0 and OPTYPE_LOGOUT is 1, both values of the optype node.
             */
            public static final String OP_TYPE_DEFAULE = "0";
            public static final String OPTYPE_LOGOUT = "1";
            /**
             * FRIENDS and BLACKLIST hold the same text as ContactGroup.FRIENDS and
             * ContactGroup.BLACKLIST.
             */
            public static final String FRIENDS = "friends";
            public static final String BLACKLIST = "blacklist";
            public static final String STRANGERS = "strangers";

            public static final String ASK = "ask";
            public static final String QUERY = "query";
            public static final String READY = "ready";
            public static final String ASSIGN = "assign";
            public static final String PINGAN = "pingan";
            public static final String AUDIO = "audio";
            public static final String TRUE = "true";
            public static final String RESPONSE_RECIPT = "1";
            /**
             * DENY and AGREE here are lower case, while Http.Key.Value.AGREE is Agree.
             */
            public static final String DENY = "deny";
            public static final String AGREE = "agree";
            public static final String BYE = "bye";
            /**
             * The three setting values are 0, 1 and 2, as strings.
             */
            public static final String SETTING_SINGGER_VALUES = "0";
            public static final String SETTING_GROUP_VALUES = "1";
            public static final String SETTING_PUBLIC_VALUES = "2";
            /**
             * STATE_VALUES_ON is 0 and STATE_VALUES_OFF is 1, the reverse of Attribute.Value YES
             * (1) and NO (0), so one shared test cannot serve both pairs.
             */
            public static final String STATE_VALUES_ON = "0";
            public static final String STATE_VALUES_OFF = "1";
            public static final String TXT = "txt";
            public static final String VIDEO = "video";
            public static final String UNSUBSCRIBE = "unsubscribe";
            public static final String ANDROID = "android";
            public static final String HEARTBEAT = "heartbeat";
            /**
             * As a string, 9999 sorts above 10000 ("10000".compareTo("9999") is negative), so
             * comparing a count against it needs Integer.parseInt first.
             */
            public static final String MESSAGE_NUM_MAX = "9999";

            /**
             * MUC_ROOM_CONFIG holds the same text as Attribute.Value.MUC_ROOM_CONFIG.
             */
            public static final String MUC_ROOM_CONFIG = "http://jabber.org/protocol/muc#roomconfig";
            /**
             * The sourcesys codes come in two forms, five-digit ones starting at 10000 and
             * two-digit ones such as 05; keep them as strings, since Integer.parseInt("05") gives
             * 5, which prints as 5 and would no longer equal 05.
             */
            public static final String SOURCESYS_DEFAULT = "10000"; // 默认
            public static final String sourcesys_LOGIN_YZT = "10001";
            public static final String APPSOURCE_WLT = "10002";
            public static final String SOURCESYS_MO = "10004";
            public static final String SOURCESYS_PHONE = "05";
            public static final String SOURCESYS_HEART = "06";
            public static final String SOURCESYS_OTP = "07";
            public static final String SOURCESYS_LOGIN_TOKEN = "08";
            public static final String SOURCESYS_WLT = "09";

            public static final String SUBSCRIBE = "subscribe";



            /**
             * USER_TYPE_DEFAULT is 0, while ROOM_TYPE_DEFAULT is 1.
             */
            public static final String USER_TYPE_DEFAULT = "0";
            public static final String ROOM_TYPE_DEFAULT = "1";

            public static final String BIND_YZT = "bindyzt";
            public static final String UNBIND_YZT = "unbindyzt";

            /**
             * The account names are lower-case keys; their spelling must match the received text
             * exactly.
             */
            public static final String ACCOUNT_WLTCUSTOMEID = "wltcustomeid";
            public static final String ACCOUNT_YZTCUSTOMEID = "yztcustomeid";
            public static final String ACCOUNT_HEARTID = "heartid";
            public static final String ACCOUNT_ISBINGPWD = "isbingpwd";

            public static final String RN_DEFAULT = "84641";
            public static final String NORMAL = "normal";
            /**
             * intalking-deny contains a hyphen, so it is written only as this string.
             */
            public static final String INTALKING_DENY = "intalking-deny";

            public static final String LEAVE_ROOM = "leaveRoom";
            public static final String REJECT_JOIN_ROOM = "REJECT_JOIN_ROOM";



        }
    }

    /**
     * mcu会议服务信息
     */
    interface McuStatus{
        /**
         * The welcome code is the string 100, so a check compares it with equals.
         */
        public static final String WELCOME_CODE = "100";
    }

    /**
     * 处理xml中常用节点名称
     */
    interface PAPacketExtension {
        /**
         * PAPacketExtension.X holds x, the same text as PAXmlItem.X.
         */
        String X = "x";

        interface NameSpace {
            String JABBER_X_CONFERENCE = "jabber:x:conference";
            String MUC = "http://jabber.org/protocol/muc";
            /**
             * MUC_AND_USER equals PAXmlItem.Attribute.Value.MUC_USER; MUC is the base namespace
             * without the #user suffix, so the two do not match each other.
             */
            String MUC_AND_USER = "http://jabber.org/protocol/muc#user";
        }
    }

    /**
     * 处理xml中常用属性名称
     */
    interface PacketType {
        /**
         * These are the three top-level stanza element names in XMPP: message, presence and iq.
         */
        String MESSAGE = "message";
        String PRESENCE = "presence";
        String IQ = "iq";
        /**种类
         * 属性
         */
        interface Attribute {
            /**
             * MSGTYPE shares its text with MessageProperty.MSGTYPE, so one name serves as both the
             * JSON key and the attribute.
             */
            String TO = "to";
            String FROM = "from";
            String TYPE = "type";
            String MSGTYPE = "msgType";
            String ID = "id";

            interface Value {
                /**
                 * get, set, result and error are the iq type values, while chat and groupchat are
                 * message types; error is used for both.
                 */
                String CHAT = "chat";
                String GET = "get";
                String SET = "set";
                String RESULT = "result";
                String ERROR = "error";
                String GROUPCHAT = "groupchat";//为了msgType字段
                /**
                 * 本地封装，区别于服务器通知的contact/onchange
                 */
                String LOCAL_CONTACT_ONCHANGE = "local_contact_onchange";
            }

        }


    }

    /**
     * QueryType names query child elements; their case varies (MUCPortrait, MucListQuery,
     * nodeRequest), and each must be matched exactly.
     */
    interface QueryType {
        public static final String QUERY = "query";
        public static final String LINK = "link";
        public static final String PROPERTIES = "properties";
        public static final String MESSAGESWITCH = "messageswitch";
        public static final String MUC_PORTRAIT = "MUCPortrait";
        public static final String MUC_LIST_QUERY = "MucListQuery";
        public static final String MUC_INFO_QUERY = "MucInfoQuery";


        /**
         * REQTOKEN is ReqToken, while NameSpace.PAIC_IQ_REQUESTTOKEN ends in requesttoken in lower
         * case; NODE_REQUEST and PAIC_IQ_NODEREQUEST keep nodeRequest in the same case.
         */
        public static final String REQTOKEN="ReqToken";
        public static final String NODE_REQUEST = "nodeRequest";
    }

    interface NameSpace {
        /**
         * NameSpace mixes standard XMPP namespaces with paic: ones; any of them is compared as an
         * exact string against an xmlns value.
         */
        String	MUC_ADMIN = "http://jabber.org/protocol/muc#admin";

        String 	XMLNS_XMPP_PROPERTIES = "http://www.jivesoftware.com/xmlns/xmpp/properties";

        String MUC_OWNER = "http://jabber.org/protocol/muc#owner";
        /**
         * jabber:x:delay and URN_XMPP_DELAY below are two different delay namespaces, so a check
         * for one does not match the other.
         */
        String 	JABBER_X_DELAY = "jabber:x:delay";
        String 	PAIC_IQ_MUCINFOQUERY = "paic:iq:mucinfoquery";
        String 	PAIC_IQ_MUCLISTQUERY = "paic:iq:muclistquery";
        String 	PAIC_IQ_MUCUSERACTIV = "paic:iq:mucuseractiv";

        String 	URN_XMPP_DELAY = "urn:xmpp:delay";
        String 	PAIC_IQ_PUBLICLINK = "paic:iq:publiclink";
        String 	PAIC_IQ_DOWNLOADMUCPORTRAIT = "paic:iq:downloadmucportrait";
        String 	PAIC_IQ_UPLOADMUCPORTRAIT = "paic:iq:uploadmucportrait";
        String 	PAIC_MSG_CLEAR = "paic:msg:clear";
        String 	PAIC_IQ_QUERYUSER = "paic:iq:queryuser";
        String 	PAIC_IQ_LOGIN = "paic:iq:login";
        String 	PAIC_MSG_ROSTER = "paic:msg:roster";
        String 	PAIC_MSG_ROSTER_CHAT = "paic:msg:roster:chat";
        String 	PAIC_MSG_ROSTER_PHONENOTIFY = "paic:msg:roster:phonenotify";
        String 	PAIC_MSG_PANOTICE = "paic:msg:panotice";
        /**
         * Despite the MSG in its name, this constant's value is paic:iq:messageswitch.
         */
        String 	PAIC_MSG_MESSAGESWITCH = "paic:iq:messageswitch";
        String 	PAIC_MSG_FRIENDSCIRCLE = "paic:msg:friendscircle";
        String 	PAIC_MSG_BILLING = "paic:msg:billing";
        String 	PAIC_IQ_VIDEOTALK = "paic:iq:videotalk";
        String 	PAIC_MSG_NOTE = "paic:msg:note";
        String 	PAIC_IQ_EDITUSER = "paic:iq:edituser";
        String 	PAIC_IQ_RELATIVEBINDING = "paic:iq:relativebinding";
        String 	PAIC_IQ_PUBLICSEARCH = "paic:iq:publicsearch";
        String 	PAIC_IQ_PHONEBINDING = "paic:iq:phonebinding";
        String 	PAIC_IQ_PUBLICALBUM = "paic:iq:publicalbum";
        String 	PAIC_IQ_PHONECONTACT = "paic:iq:phonecontact";
        String 	PAIC_IQ_PUBLICLIST = "paic:iq:publiclist";
        String 	PAIC_IQ_PUBLICCUSTOMLIST = "paic:iq:publiccustomizablelist";

        String 	PAIC_IQ_PWDVALIDATE = "paic:iq:pwdvalidate";
        String 	PAIC_IQ_PWDMGR = "paic:iq:pwdmgr";
        String 	PAIC_LIVE_NEWMSG = "paic:live:newmsg";
        String 	PAIC_MSG_THIRD_PART = "paic:msg:third-party";
        /**
         * JABBER_IQ_ROSTER, PAIC_IQ_ROSTER and PAIC_MSG_ROSTER are three different namespaces,
         * each matching only its own text.
         */
        String 	JABBER_IQ_REGISTER = "jabber:iq:register";
        String 	JABBER_IQ_ROSTER = "jabber:iq:roster";
        /**
         * PAIC_IQ_GROUPSEARCH holds the same text as PAIC_IQ_MUCINFOQUERY, so the two cannot be
         * told apart by namespace.
         */
        String 	PAIC_IQ_GROUPSEARCH = "paic:iq:mucinfoquery";
        String 	PAIC_IQ_NODEREQUEST = "paic:iq:nodeRequest";
        String 	PAIC_IQ_REQUESTTOKEN="paic:iq:requesttoken";
        String  PAIC_IQ_ROSTER = "paic:iq:roster";
        String  PAIC_IQ_OFFLINEMESSAGE = "paic:iq:offlinemessage";
        String  PAIC_IQ_INVITE="paic:iq:invite" ;
        String  PAIC_IQ_LOGOUT="paic:iq:logout" ;
    }

    interface Xmlns {
        /**
         * jabber:client is the default namespace of stanzas on an XMPP client stream.
         */
        String JABBER_CLIENT = "jabber:client";
    }
}
