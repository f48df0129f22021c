/*
 * Acts as the process-wide entry point of the IM client, wiring one shared IMClientEvent hub into
 * an IMClientSender for outgoing packets and an IMClientReceiver for incoming ones. init must run
 * first, since every method except processIMConnectState dereferences fields that only init
 * assigns. The synchronous sendPacket registers a reply collector on the hub, sends, and waits.
 * After a timeout on the default channel it retries once over http, reporting each stage as a
 * StatusPacket through the same hub. Login credentials are written to both IMClientConfig and the
 * ConfigEditor, and this object listens to its own hub for connection states.
 */
package com.pingan.core.im.client.app;

import android.content.Context;
import android.text.TextUtils;

import com.pingan.core.im.AppGlobal;
import com.pingan.core.im.PAConfig;
import com.pingan.core.im.client.IMClientConfig;
import com.pingan.core.im.client.app.client.IMClientEvent;
import com.pingan.core.im.client.app.client.IMClientReceiver;
import com.pingan.core.im.client.app.client.IMClientSender;
import com.pingan.core.im.client.app.packets.PacketCollector;
import com.pingan.core.im.client.app.packets.PacketFilter;
import com.pingan.core.im.client.app.packets.PacketListener;
import com.pingan.core.im.client.app.packets.filter.PacketIDFilter;
import com.pingan.core.im.client.db.IMClientDBController;
import com.pingan.core.im.client.http.IMHttpTokenManager;
import com.pingan.core.im.http.HttpConnector;
import com.pingan.core.im.log.PALog;
import com.pingan.core.im.packets.model.IMConnectState;
import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.packets.model.StatusPacket;
import com.pingan.core.im.server.IMRemoteServiceRequest;
import com.pingan.core.im.server.socket.ConfigEditor;
import com.pingan.core.im.server.socket.IMClientMessagePush;
import com.pingan.core.im.server.socket.IMHttpFilter;
import com.pingan.core.im.utils.DeviceUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manage AppClient
 */
public class PAIMApi implements IMConnectStateListener {
    private static final String TAG = PAIMApi.class.getSimpleName();

    /**
     * Created lazily by getInstance; every caller shares this one object and its listeners.
     */
    private static PAIMApi instance;
    private IMClientEvent mIMClientEvent;
    private IMClientSender mIMClientSender;
    private IMClientReceiver mIMClientReceiver;

    private ConfigEditor configEditor;
    private Context applicationContext;

    /**
     * Passed to PacketCollector.nextResult as the wait limit for each synchronous send attempt; it
     * stays 50000 unless the constructor parses a config value.
     */
    private int mPacketReplyTimeout = 50000;

    /**
     * Static, so one value holds for the whole process; this class only stores it and exposes it
     * through the accessors below.
     */
    private static boolean IS_CATCH_PROCESS_PACKET_EXCEPTION = true;

    private PAIMApi() {
        try {
            // A missing or non-numeric "packetReplyTimeout" makes parseInt throw, and the empty
            // catch keeps the 50000 default.
            mPacketReplyTimeout = Integer
                    .parseInt(PAConfig.getConfig("packetReplyTimeout"));
        } catch (Exception e) {
        }
    }

    /**
     * Double-checked locking means only the first caller that finds the field null builds the
     * instance while holding the class lock.
     */
    public static PAIMApi getInstance() {
        if (instance == null) {
            synchronized (PAIMApi.class) {
                if (instance == null) {
                    instance = new PAIMApi();
                }
            }
        }
        return instance;
    }

    /**
     * Init method.
     *
     * @param context
     */
    public void init(Context context) {
        // Passing null makes the two-argument init fall back to the device id from DeviceUtil.
        this.init(context, null);
    }

    /**
     * @param context
     * @param deviceid
     */
    public void init(Context context, String deviceid) {
        IMRemoteServiceRequest.getInstance().init(context);
        HttpConnector.setHttpFilterListener(new IMHttpFilter());
        this.applicationContext = context;
        // A fresh hub is created on every init, and the sender and receiver below get this same
        // object, so their events reach one set of listeners.
        mIMClientEvent = new IMClientEvent();
        mIMClientSender = new IMClientSender(mIMClientEvent);
        mIMClientReceiver = new IMClientReceiver(mIMClientEvent);
        configEditor = ConfigEditor.Factory.create(context);
        AppGlobal.getInstance().setApplicationContext(context);
        IMClientConfig.getInstance();
        AppGlobal.getInstance().resetHttpCookie();
        // This registration must come after the hub exists, because addIMServiceListener
        // dereferences mIMClientEvent.
        this.addIMServiceListener(this);
        String deviceUiid = deviceid;

        // TextUtils.isEmpty treats both null and "" as missing, so either case falls back to the
        // id reported by DeviceUtil.
        if (TextUtils.isEmpty(deviceid)) {
            deviceUiid = DeviceUtil.getDeviceId(context);
        }
        IMClientConfig.getInstance().setDeviceid(deviceUiid);
        // The id is read back from IMClientConfig and stored as both device id and push id, so the
        // two editor values always match.
        configEditor.setDeviceid(IMClientConfig.getInstance().getDeviceId());
        configEditor.setPushid(IMClientConfig.getInstance().getDeviceId());
        IMClientMessagePush.getInstance().addDbEventListener();
    }

    /**
     * Start request of establishing connection with server. The result is
     * delivered through {@link #onIMServiceStateChange(int, int)}
     */
    public void requestConnection() {
        IMRemoteServiceRequest.getInstance().requestConnection();
    }

    /**
     * Start user request of closing connection with server.
     */
    public void requestDisconnect() {
        IMRemoteServiceRequest.getInstance().requestDisconnect();
    }

    /**
     * Add a packet listener to monitoring the packet event.
     *
     * @param packetListener
     * @param packetFilter
     */
    public void addPacketListener(PacketListener packetListener,
                                  PacketFilter packetFilter) {
        mIMClientEvent.addPacketListener(packetListener, packetFilter);
    }

    /**
     * Client receives the connection state event from IMService. State type
     * {@link PAIMStateListener.StateType} state code
     * {@link PAIMStateListener.StateCode}
     *
     * @param listener
     */
    public void addIMServiceListener(PAIMStateListener listener) {
        mIMClientEvent.addConnectionListener(listener);
    }

    /**
     * Remove the connection state callback.
     *
     * @param IMServiceStateListener
     */
    public void removeIMServiceListener(PAIMStateListener IMServiceStateListener) {
        mIMClientEvent.removeConnectionListener(IMServiceStateListener);
    }


    /**
     * 发送包，异步方式，无返回结果
     *
     * @param packet
     */
    public void sendPacketAsyn(PAPacket packet) {
        // Reports a "send_asyn" event before handing the packet off; no reply is collected and
        // nothing is returned.
        StatusPacket statusPacket = StatusPacket.createStatusPacket(StatusPacket.Send.class);
        statusPacket.setStatusValue("event", "send_asyn");
        statusPacket.setStatusValue("packet_id", packet.getPacketID());
        processStatusPacket(statusPacket);
        mIMClientSender.sendPacket(packet);
    }

    /**
     * 发送PAPacket，同步等待返回PAPacket结果
     *
     * @param packet 需要发送的包
     * @return
     */
    public PAPacket sendPacket(PAPacket packet) {
        return sendPacket(packet, null);
    }

    /**
     * 发送PAPacket，同步等待返回PAPacket结果
     *
     * @param packet 需要发送的包
     * @param filter 等待的包过滤器
     * @return
     */
    public PAPacket sendPacket(PAPacket packet, PacketFilter filter) {
        // A null packet returns at once and emits no status packet.
        if (packet == null) {
            return null;
        }
        // statistics
        long timeStart = System.currentTimeMillis();
        StatusPacket statusPacket = StatusPacket.createStatusPacket(StatusPacket.Send.class);
        statusPacket.setStatusValue("packet_id", packet.getPacketID());
        statusPacket.setStatusValue("event", "start");
        processStatusPacket(statusPacket);

        // The default filter matches the reply by the outgoing packet's ID. The same filter object
        // is reused by the http retry below.
        if (filter == null) {
            filter = new PacketIDFilter(packet.getPacketID());
        }
        // The collector is registered on the hub before the packet goes out, so the wait also
        // covers a reply that arrives during the send.
        PacketCollector collector = mIMClientEvent.createPacketCollector(filter);
        mIMClientSender.sendPacket(packet);
        // A null result here means no matching reply came within mPacketReplyTimeout.
        PAPacket replyPacket = collector.nextResult(mPacketReplyTimeout);
        // cancel runs whether or not a reply arrived, before any retry creates its next collector.
        collector.cancel();
        // statistics
        statusPacket.setStatusValue("send_time",
                ((System.currentTimeMillis() - timeStart)) + "");
        // Worked case: the first attempt has no "channel" attribute and times out, so it is tagged
        // http and sent again. A second timeout then hits the http branch and returns null. A call
        // therefore makes at most two attempts, or one if the caller already set channel to http.
        if (replyPacket == null) {
            statusPacket.setStatusValue("result", "fail");
            if ("http".equals(packet.getAttribute("channel"))) {
                statusPacket.setStatusValue("event", "end");
                statusPacket.setStatusValue("channel", "http");
                processStatusPacket(statusPacket);
                return null;
            } else {
                // retry the packet over http after a tcp timeout
                statusPacket.setStatusValue("event", "tcp_send_fail");
                statusPacket.setStatusValue("channel", "tcp");
                processStatusPacket(statusPacket);
                // This mutates the caller's packet, so after a fallback the caller's object
                // carries channel=http.
                packet.addAttribute("channel", "http");
                // The recursive call emits its own "start" event and measures its own send_time.
                return sendPacket(packet, filter);
            }
        } else {
            // The reported channel comes from the reply's attribute, and any value other than
            // "http" is recorded as tcp.
            if ("http".equals(replyPacket.getAttribute("channel"))) {
                statusPacket.setStatusValue("channel", "http");
            } else {
                statusPacket.setStatusValue("channel", "tcp");
            }
            // A reply typed "error" is still returned to the caller; only the status result
            // records it as a failure.
            if ("error".equals(replyPacket.getAttribute("type"))) {
                statusPacket.setStatusValue("result", "fail");
            } else {
                statusPacket.setStatusValue("result", "ok");
            }
            statusPacket.setStatusValue("event", "end");
            processStatusPacket(statusPacket);
            return replyPacket;
        }
    }

    /**
     * Handle, dispatch the packets that received from server.
     *
     * @param packet
     */
    public void processPacket(PAPacket packet) {
        if (packet == null) {
            return;
        }
        mIMClientReceiver.processPacket(packet);
    }

    /**
     * Dispatch a list of packets received from server.
     *
     * @param packets
     */
    public void processPacketList(List<PAPacket> packets) {
        // Null and empty lists are dropped here, so the receiver always gets at least one packet.
        if (packets == null || packets.size() == 0) {
            return;
        }
        mIMClientReceiver.processPacketList(packets);
    }

    /**
     * Store the packet into local storage.
     *
     * @param packet
     */
    public void processOfflinePacket(PAPacket packet) {
        if (packet == null) {
            return;
        }
        PALog.i(TAG, "processOfflinePacket packet:" + packet);
        // Offline packets go straight to the local packet DAO and bypass the receiver's dispatch.
        IMClientDBController.getInstance().getIMClientPacketDao()
                .savePacket(packet, true);
    }

    /**
     * Dispatch a status packet.
     *
     * @param statusPacket
     */
    public void processStatusPacket(StatusPacket statusPacket) {
        if (statusPacket == null) {
            return;
        }
        PALog.i(TAG, "processStatusPacket packet:" + statusPacket.getPacketID());
        mIMClientEvent.processStatusPacket(statusPacket);
    }

    /**
     * Dispatch the message that event Type equal {@link PAIMStateListener} value.
     *
     * @param connectState
     */
    public void processIMConnectState(IMConnectState connectState) {
        // The null check makes this a silent no-op when called before init.
        if (this.mIMClientEvent != null) {
            this.mIMClientEvent.processIMConnectState(connectState);
        }
    }

    /**
     * Get the content provider editor.
     *
     * @return
     */
    public ConfigEditor getConfigEditor() {
        return configEditor;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public static boolean isIS_CATCH_PROCESS_PACKET_EXCEPTION() {
        return IS_CATCH_PROCESS_PACKET_EXCEPTION;
    }

    public static void setIS_CATCH_PROCESS_PACKET_EXCEPTION(
            boolean iS_CATCH_PROCESS_PACKET_EXCEPTION) {
        IS_CATCH_PROCESS_PACKET_EXCEPTION = iS_CATCH_PROCESS_PACKET_EXCEPTION;
    }

    /**
     * 是否存在授权信息
     *
     * @return
     */
    public boolean hasAccessToken() {
        return !TextUtils.isEmpty(IMClientConfig.getInstance().getAccesstoken());
    }

    /**
     * 清空授权信息
     */
    public void removeAccessToken() {
        // Clears the token in both IMClientConfig and the config editor, so the two stay
        // consistent. The editor's login session becomes null, and the encrypt key becomes empty.
        IMClientConfig.getInstance().setAccesstoken("");
        configEditor.setAccesstoken("");
        configEditor.setLoginsession(null);
        configEditor.setEncryptkey("");
    }

    /**
     * 授权信息保存入库
     *
     * @param accessToken
     * @param loginSession
     * @param encryptkey
     * @param userKey
     */
    public void loginSuccess(String accessToken, String loginSession,
                             String encryptkey, String userKey, final boolean isPull) {
        PALog.v("AppClient", "通知service已经登录成功 " + "   loginSuccess " + userKey
                + "  isPull : " + isPull);
        // Both timestamps of the new session are set to the current time.
        LoginSession ls = new LoginSession(loginSession,
                System.currentTimeMillis(), System.currentTimeMillis());
        IMClientConfig.getInstance().setUsername(userKey);
        IMClientConfig.getInstance().setAccesstoken(accessToken);
        IMClientConfig.getInstance().setLoginsession(ls);
        IMClientConfig.getInstance().setEncryptkey(encryptkey);
        // The conversation DAO is told the new user before the service is notified below.
        IMClientDBController.getInstance().getIMClientConversationDao().updateCurrentUser(userKey);
        configEditor.setAccesstoken(accessToken);
        configEditor.setLoginsession(ls);
        configEditor.setEncryptkey(encryptkey);
        configEditor.setDeviceid(IMClientConfig.getInstance().getDeviceId());
        configEditor.setPushid(IMClientConfig.getInstance().getDeviceId());
        AppGlobal.getInstance().resetHttpCookie();
        // The service is notified before the pull flag is written, and onIMConnectState may
        // overwrite that flag later from the server's token reply.
        requestLoginSuccess();
        // Uses a new ConfigEditor built from the AppGlobal context that init stored, rather than
        // the configEditor field.
        ConfigEditor.Factory.create(AppGlobal.getInstance().getApplicationContext()).setNeedFetchOfflineMsg(isPull);

    }

    /**
     * 通知imservice等token 登录成功
     */
    public void requestLoginSuccess() {
        IMRemoteServiceRequest.getInstance().requestLoginSuccess();
    }

    @Override
    public void onIMServiceStateChange(int type, int code) {
        PALog.v("AppClient", "前台监听到连接状态改变\t\tonIMServiceStateChange type="
                + PAIMStateListener.StateType.getMessage(type)
                + " code=" + PAIMStateListener.StateCode.getMessage(code));
        // Only these two state types trigger work: a token success resets HTTP cookies, and a
        // login-session success delivers pushed packets to the client. All other types are only
        // logged.
        if (type == PAIMStateListener.StateType.ACCESSTOKEN_SUCCESSFUL) {
            AppGlobal.getInstance().resetHttpCookie();
        } else if (type == PAIMStateListener.StateType.LOGINSESSION_SUCCESSFUL) {
            IMClientMessagePush.getInstance().deliverPacketToClient();
        }
    }

    /**
     * Start service.
     */
    public void startService() {
        IMRemoteServiceRequest.getInstance().startService();
    }

    /**
     * Stop service.
     */
    public void stopService() {
        IMRemoteServiceRequest.getInstance().stopService();
    }

    @Override
    public void onIMConnectState(IMConnectState connectState) {
        PALog.v("AppClient", "onIMServiceStateChange type="
                + PAIMStateListener.StateType.getMessage(connectState.getType())
                + " data=" + connectState.getMsg());
        // Every connection state reaches the token manager before the type check below.
        IMHttpTokenManager.getInstance().onIMConnectState(connectState);
        if (connectState.getType() == PAIMStateListener.StateType.ACCESSTOKEN_SUCCESSFUL) {
            PALog.v(TAG, "授权状态处理:" + connectState.getMsg());
            String jsonStr = connectState.getMsg();
            if (jsonStr == null) {
                return;
            }
            try {
                JSONObject json = new JSONObject(jsonStr);
                PALog.d(TAG, " json Object:" + json.toString());
                // A missing code reads as 0, so only an explicit 200 updates the pull flag. For
                // example, {"code":200,"body":{"pull":true}} sets it to true, {"code":200} sets it
                // to false, and {"code":500} leaves it unchanged.
                int code = json.optInt("code", 0);
                if (code == 200) {
                    JSONObject body = json.optJSONObject("body");
                    PALog.d(TAG, "body:" + body);
                    // A missing body or "pull" reads as false.
                    boolean pull = body != null && body.optBoolean("pull", false);
                    ConfigEditor.Factory.create(AppGlobal.getInstance().getApplicationContext())
                            .setNeedFetchOfflineMsg(pull);
                }
            } catch (JSONException e) {
                // Malformed JSON is only logged, and the stored pull flag keeps its previous
                // value.
                e.printStackTrace();
                PALog.e(TAG, "error:" + e.getMessage());
            }
        }
    }
}
