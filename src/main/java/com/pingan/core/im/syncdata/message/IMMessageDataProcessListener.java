/*
 * Lets packet consumers react to synced account, public and group info by type: the single
 * callback receives a MsgDataType and a PAPacket and returns a boolean. Each of the two abstract
 * adapters accepts only one type. It copies the packet's "username", "name" and "albumurl" values
 * into a ContactsInfo, logs it, hands it to its own abstract method and returns that result. For
 * any other type it returns false without reading the packet.
 */
package com.pingan.core.im.syncdata.message;

import com.pingan.core.im.log.PALog;
import com.pingan.core.im.packets.model.PAPacket;

public interface IMMessageDataProcessListener {

    public static final String TAG = IMMessageDataProcessListener.class
            .getSimpleName();

    /**
     * The adapters below return exactly what their subclass method returns, or false when the type
     * is not theirs.
     */
    public boolean onMessageDataProcessResult(MsgDataType msgDataType, PAPacket item);

    public static class ContactsInfo {

        private String username;
        private String nickname;
        private String albumurl;

        public String getUsername() {
            return username;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAlbumurl() {
            return albumurl;
        }

        public ContactsInfo(String username, String nickname, String albumurl) {
            this.username = username;
            this.nickname = nickname;
            this.albumurl = albumurl;
        }

        @Override
        public String toString() {
            // super.toString() puts Object's class-name-and-hash form first, so the log line
            // identifies the instance as well as the three fields.
            String desc = "  username: " + username + "  nickname: " + nickname + "  albumurl: " + albumurl;
            return super.toString() + desc;
        }
    }

    public static enum MsgDataType {
        ACCOUNT_INFO_TYPE,
        PUBLIC_INFO_TYPE,
        GROUP_INFO_TYPE;
    }


    public static abstract class IMMSGDataAccountInfoListener implements IMMessageDataProcessListener {
        @Override
        public boolean onMessageDataProcessResult(MsgDataType msgDataType,
                                                  PAPacket item) {
            if (MsgDataType.ACCOUNT_INFO_TYPE == msgDataType) {
                String username = item.getValue("username");
                // The packet's "name" key, not "nickname", fills the nickname field.
                String nickname = item.getValue("name");
                String albumurl = item.getValue("albumurl");

                ContactsInfo accountinfo = new ContactsInfo(username, nickname, albumurl);
                PALog.i(TAG, "account: " + accountinfo.toString());
                return onMsgDataAccountInfoProcessResult(accountinfo);
            }
            return false;
        }

        public abstract boolean onMsgDataAccountInfoProcessResult(ContactsInfo item);
    }


    public static abstract class IMMSGDataPublicInfoListener implements IMMessageDataProcessListener {
        public boolean onMessageDataProcessResult(MsgDataType msgDataType,
                                                  PAPacket item) {

            // Same extraction as the account adapter, but only for PUBLIC_INFO_TYPE; the log line
            // still uses the "account:" label.
            if (MsgDataType.PUBLIC_INFO_TYPE == msgDataType) {
                String username = item.getValue("username");
                String nickname = item.getValue("name");
                String albumurl = item.getValue("albumurl");

                ContactsInfo accountinfo = new ContactsInfo(username, nickname, albumurl);
                PALog.i(IMMessageDataProcessListener.TAG, "account: " + accountinfo.toString());
                return onMsgDataPublicInfoProcessResult(accountinfo);
            }
            return false;
        }

        public abstract boolean onMsgDataPublicInfoProcessResult(ContactsInfo item);
    }
}
