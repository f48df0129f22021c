/*
 * Builds and sends the login-or-register and logout requests. For login, the caller's values plus
 * the device ID become a JSON packet, which PMRSACoder encrypts with a fresh session key; the
 * packet is posted asynchronously as bytes, and the listener receives the raw response bytes.
 * Logout is a synchronous JSON post whose response is returned. URLs and resource come from
 * PAConfig when an instance is created.
 */
package com.pingan.paimkit.module.login.http;

import android.text.TextUtils;

import com.pingan.core.im.PAConfig;
import com.pingan.core.im.client.http.HttpBasicMethod;
import com.pingan.core.im.client.http.HttpJSONObject;
import com.pingan.core.im.http.HttpResponse;
import com.pingan.core.im.http.listener.HttpSimpleListener;
import com.pingan.core.im.utils.DeviceUtil;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.module.login.http.desede.PM3DesCoder;
import com.pingan.paimkit.module.login.http.emcrypt.PMRSACoder;

import java.security.SecureRandom;
import java.util.HashMap;
import com.pingan.core.im.http.action.HttpActionRequest;

/**
 * 登录的rsa加密http通信管理类
 */
public class LoginHttpManager {
    private String loginRSAUrl           = PAConfig.getConfig("login_RSA_Url");
    private String loginRSAByByte        = PAConfig.getConfig("login_RSA_byte_Url");
    private String logoutURL             = PAConfig.getConfig("logoutURL");

    private String resource = PAConfig.getConfig("RESOURCE");

    private static final String SESSION_KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    /**
     * 24 characters from the 62-symbol alphabet give 24 single-byte UTF-8 key bytes, the length
     * DESedeKeySpec needs for a triple-DES key.
     */
    private static final int SESSION_KEY_LENGTH = 24;
    private static final SecureRandom SESSION_KEY_RANDOM = new SecureRandom();

    public String getLoginRSAUrl() {
        return loginRSAUrl;
    }

    public String getLogoutUrl() {
        return logoutURL;
    }

    public String getLoginRSAByByte() {
        return loginRSAByByte;
    }

    /**
     * 使用RSA加密格式，登录Or注册
     *
     * @param token
     * @param customId
     * @param appCode
     * @param userName
     * @param timestamp
     * @param deviceName
     * @param listener
     */
    public void loginOrRegisterByByte(final String token, final String customId, final String appCode, final String userName,
                                      final String timestamp, final String deviceName, final HttpSimpleListener listener) {
        byte[] packetRsaBytes = createRSALoginBytePacket(token, customId, appCode, userName, timestamp, deviceName);
        HashMap<String, Object> header = new HashMap<String, Object>();
        // The body is the binary frame from PMRSACoder, not JSON; sourcesys repeats appCode
        // outside the encrypted body.
        header.put("Content-type", "application/octet-stream");
        header.put("sourcesys", appCode);
        HttpBasicMethod.Factory.create().sendAsyncHttpRequest("POST", loginRSAByByte, header, listener, HttpActionRequest.RESULT_TYLE_BYTES, HttpActionRequest.DATA_TRANSFERS_TYPE_NORMAL, packetRsaBytes, null);
    }

    private byte[] createRSALoginBytePacket(String token, String customId, String appCode, String userName, String timestamp, String deviceName) {
        HttpJSONObject packet = new HttpJSONObject();

        HttpJSONObject tokenObj = new HttpJSONObject();
        tokenObj.put("token", token);
        tokenObj.put("type", "01");
        // sign and data hold nested JSON as strings, not as child objects, so they appear as
        // escaped text inside the outer packet.
        packet.put("sign", tokenObj.toString());

        HttpJSONObject dataObj = new HttpJSONObject();
        dataObj.put("customid", customId);
        dataObj.put("name", userName);
        dataObj.put("sourcesys", appCode);
        dataObj.put("timestamp", timestamp);

        String deviceID = DeviceUtil.getDeviceId(PMDataManager.getInstance().getContext());
        packet.put("data", dataObj.toString());
        // The same device ID is sent under both dc and ps.
        packet.put("dc" , deviceID);
        if(!TextUtils.isEmpty(deviceName)){
            packet.put("deviceName" , deviceName);
        }

        packet.put("rs" , resource);
        packet.put("ps" , deviceID);
        // A new session key is drawn on each call, so repeated logins encrypt with different keys
        // even for identical input.
        return PMRSACoder.encryptLoginReq(packet.toString(), createSessionKey());
    }

    private static String createSessionKey() {
        StringBuilder key = new StringBuilder(SESSION_KEY_LENGTH);
        for (int i = 0; i < SESSION_KEY_LENGTH; i++) {
            // Each of the 24 positions picks a character uniformly from the alphabet using the
            // shared SecureRandom.
            key.append(SESSION_KEY_CHARS.charAt(SESSION_KEY_RANDOM.nextInt(SESSION_KEY_CHARS.length())));
        }
        return key.toString();
    }

    public HttpResponse logoutUser() {
        HashMap<String , Object> headers = new HashMap<String , Object>();
        headers.put("Content-Type", "application/json");

        HttpJSONObject data = new HttpJSONObject();

        // The logout body carries only the resource value; no user name or token is added here.
        data.put("resource" , resource);
        return HttpBasicMethod.Factory.create().sendSyncHttpRequest("POST", logoutURL, headers, HttpActionRequest.RESULT_TYLE_NORMAL, HttpActionRequest.DATA_TRANSFERS_TYPE_V2, data);
    }
}
