/*
 * Handles the notice pushed to the client about a public account. When the notify child names
 * stakeholders, it queries that account's info and, on a type-2 success, stores the first contact
 * returned as enabled. A receipt is sent either way.
 */
package com.pingan.paimkit.connect.processor.message;

import android.text.TextUtils;

import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.packets.model.XmlItem;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.connect.processor.MessagePacketProcessor;
import com.pingan.paimkit.module.chat.bean.PublicAccountContact;
import com.pingan.paimkit.module.chat.dao.chatdao.PublicAccountDao;
import com.pingan.paimkit.module.chat.listener.PublicAccountResponseListener;
import com.pingan.paimkit.module.chat.manager.PMPublicAccountManager;

import java.util.List;

public class PublicMenuPushPacketProcessor extends MessagePacketProcessor {

    @Override
    protected boolean processPacket(PAPacket packet) {
        String stakeholders = packet.getValue("notify", "stakeholders");
        // An empty or missing stakeholders value skips the query; only the receipt follows.
        if (!TextUtils.isEmpty(stakeholders)) {
            PMPublicAccountManager.getInstance().queryPublicAccountInfo(stakeholders, new PublicAccountResponseListener() {
                @Override
                public void onExecuteSuccess(int requestType, List<PublicAccountContact> list) {
                    // Only request type 2 is handled. Only the first contact in the list is used;
                    // it is set to enabled (1) and written back through PublicAccountDao.
                    if (requestType == 2) {
                        PublicAccountContact publicAccountContact = list.get(0);
                        if (publicAccountContact != null) {
                            publicAccountContact.setEnable(1);
                            PublicAccountDao publicAccountDao = new PublicAccountDao(PMDataManager.defaultDbHelper());
                            publicAccountDao.updatePublicAccount(publicAccountContact);
                        }
                    }
                }

                @Override
                public void onExecuteError(int requestType, int errorCode) {

                }
            });
        }

        sendRecipt(packet);
        // Unlike the other message processors, this one returns false and skips the superclass
        // processPacket().
        return false;
    }

    @Override
    public boolean accept(PAPacket packet) {
        return super.accept(packet) && isNormalMessage(packet) && !isReciptMessage(packet)&&isPublicMenuPushMessage(packet);

    }
    /**
     * 判断是否是Public Menu Push Message
     */
    private boolean isPublicMenuPushMessage(PAPacket packet) {
        // The packet counts as a menu push only if its notify child has the namespace
        // "paic:msg:panotice".
        XmlItem xml = packet.getChild("notify");
        if (xml != null && "paic:msg:panotice".equals(xml.getNamespace())) {
            return true;
        }

        return false;
    }
}
