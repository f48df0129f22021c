package com.pingan.paimkit.plugins.syncdata;

import com.pingan.core.im.log.PALog;
import com.pingan.paimkit.plugins.syncdata.syncrequest.IMSyncDataRequestBase;
import com.pingan.paimkit.plugins.syncdata.syncrequest.request.IMAttentionPublicSyncRequest;
import com.pingan.paimkit.plugins.syncdata.syncrequest.request.IMDefaultAttentionPublicSyncRequest;
import com.pingan.paimkit.plugins.syncdata.syncrequest.request.IMFriendsSyncRequest;
import com.pingan.paimkit.plugins.syncdata.syncrequest.request.IMGroupListSyncRequest;
import com.pingan.paimkit.plugins.syncdata.syncrequest.request.IMGroupMemberSyncRequest;
import com.pingan.paimkit.plugins.syncdata.syncrequest.request.IMKeywordSyncRequest;
import com.pingan.paimkit.plugins.syncdata.syncrequest.request.IMPublicAccountInfoSyncRequest;
import com.pingan.paimkit.plugins.syncdata.syncrequest.request.IMSynGroupAllChangeInfoRequest;
import com.pingan.paimkit.plugins.syncdata.syncrequest.request.IMSyncMsgHintSyncRequest;
import com.pingan.paimkit.plugins.syncdata.syncrequest.request.IMThirdBindSyncRequest;
import com.pingan.paimkit.plugins.syncdata.syncrequest.request.IMUserInfoSyncRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据同步调度：每类数据(k1..k11)一个版本记录，本地版本落后于服务器版本时
 * 反射创建对应的同步请求并在后台执行
 */
public class IMDataSyncController {

    private static final String TAG = IMDataSyncController.class.getSimpleName();

    private static IMDataSyncController sInstance;

    /** 下标 i 对应版本键 k(i+1) */
    private final IMSyncVersion[] mVersions = {
            new IMSyncVersion(IMDataSyncType.userinfo, 1, IMUserInfoSyncRequest.class),
            new IMSyncVersion(IMDataSyncType.thirdBind, 2, IMThirdBindSyncRequest.class),
            new IMSyncVersion(IMDataSyncType.friends, 3, IMFriendsSyncRequest.class),
            new IMSyncVersion(IMDataSyncType.groupMember, 4, IMGroupMemberSyncRequest.class),
            new IMSyncVersion(IMDataSyncType.groupList, 5, IMGroupListSyncRequest.class),
            new IMSyncVersion(IMDataSyncType.publicAccountInfo, 6, IMPublicAccountInfoSyncRequest.class),
            new IMSyncVersion(IMDataSyncType.attentionPublicList, 7, IMAttentionPublicSyncRequest.class),
            new IMSyncVersion(IMDataSyncType.keyword, 8, IMKeywordSyncRequest.class),
            new IMSyncVersion(IMDataSyncType.syncMsgHint, 9, IMSyncMsgHintSyncRequest.class),
            new IMSyncVersion(IMDataSyncType.synGroupAllChangeInfo, 10, IMSynGroupAllChangeInfoRequest.class),
            new IMSyncVersion(IMDataSyncType.syncNoAttentionPublic, 11, IMDefaultAttentionPublicSyncRequest.class),
    };

    private final List<IMSyncDataRequestBase> mRequests = new ArrayList<IMSyncDataRequestBase>();

    public static synchronized IMDataSyncController getInstance() {
        if (sInstance == null) {
            sInstance = new IMDataSyncController();
        }
        return sInstance;
    }

    /**
     * 登录后同步：serverVersions[i] 为 k(i+1) 的服务器版本，只同步本地落后的数据
     */
    public void LoginSyncAll(IMDataSyncListener listener, long[] serverVersions) {
        syncAll(listener, serverVersions);
    }

    /**
     * 按服务器版本同步；数组短于版本数时其余类型不知服务器版本，按需全部拉取
     */
    public synchronized void syncAll(IMDataSyncListener listener, long[] serverVersions) {
        for (int i = 0; i < mVersions.length; i++) {
            IMSyncVersion version = mVersions[i];
            version.getSyncVersion();
            if (serverVersions != null && i < serverVersions.length) {
                version.setServerValue(serverVersions[i]);
            }
            if (version.needRequest()) {
                start(version, listener);
            } else if (listener != null) {
                listener.onIMDataSyncResult(version.getType(), "ok", 0, true);
            }
        }
    }

    /**
     * 不知服务器版本时全部向服务器拉取
     */
    public void syncNetAll(IMDataSyncListener listener) {
        syncAll(listener, null);
    }

    /**
     * 只用本地数据：每类数据直接报告完成
     */
    public synchronized void syncLocalAll(IMDataSyncListener listener) {
        if (listener == null) {
            return;
        }
        for (IMSyncVersion version : mVersions) {
            listener.onIMDataSyncResult(version.getType(), "local", 0, true);
        }
    }

    /**
     * 停止所有同步请求
     */
    public synchronized void stopAll() {
        for (IMSyncDataRequestBase request : mRequests) {
            request.stop();
        }
        mRequests.clear();
        for (IMSyncVersion version : mVersions) {
            version.setStop(true);
        }
    }

    /**
     * 清除某类数据的本地版本，下次同步时重新全量拉取
     */
    public synchronized void clearSynVersionData(IMDataSyncType type) {
        for (IMSyncVersion version : mVersions) {
            if (version.getType() == type) {
                version.getSyncVersion();
                version.clearValue();
            }
        }
    }

    private void start(IMSyncVersion version, IMDataSyncListener listener) {
        IMSyncDataRequestBase request = version.newInstanceRequest(listener);
        if (request == null) {
            PALog.e(TAG, "创建同步请求失败 " + version);
            return;
        }
        mRequests.add(request);
        request.startFetchDataASync();
    }
}
