// Part of the backend stand-in (see Backend): the app API endpoints (/open/appsvr/property + path), written from their callers.
package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Each endpoint answers what its caller's bean reads. Paths are the app's (pacx_kzkt OkHttpReqKzkt,
 * kzkt_res OkhttpReqRes); later jobs add theirs to handlers().
 */
class AppApi implements Backend.Area {
    static final String S = "/webcast/skyclassroom";
    static final String OK = "10000";

    interface Api {
        Answer call(Req req) throws IOException;
    }

    static class Answer {
        final String code;
        final String message;
        final Object data;

        Answer(String code, String message, Object data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }

        static Answer ok(Object data) {
            return new Answer(OK, "", data);
        }

        static Answer fail(String code, String message) {
            return new Answer(code, message, null);
        }
    }

    private final Store store;
    private Backend backend;

    AppApi(Store store) {
        this.store = store;
    }

    @Override
    public void register(Backend backend) {
        this.backend = backend;
        for (Map.Entry<String, Api> e : handlers().entrySet()) {
            backend.api(e.getKey(), e.getValue());
        }
    }

    Map<String, Api> handlers() {
        Map<String, Api> apis = new LinkedHashMap<>();
        apis.put(S + "/getVersion", this::getVersion);
        apis.put(S + "/validCode", this::validCode);
        apis.put(S + "/loginUM", this::loginUM);
        apis.put(S + "/messagePush/relate", this::messagePushRelate);
        apis.put(S + "/getPersonalData", this::getPersonalData);
        return apis;
    }

    /** VersionBean: versionId (compared with the installed versionName), downloadurl, isUpdate (1 forces). */
    private Answer getVersion(Req req) {
        Map<String, Object> data = new LinkedHashMap<>();
        synchronized (store) {
            data.put("status", true);
            data.put("versionId", store.release.versionId);
            data.put("downloadurl", store.release.downloadurl);
            data.put("isUpdate", store.release.isUpdate);
        }
        return Answer.ok(data);
    }

    /** ValidCodeRsp.validCode: a data url; the app shows the base64 after the comma. */
    private Answer validCode(Req req) {
        String code = store.newCaptcha(req.param("deviceId"));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("validCode", "data:image/png;base64," + Base64.getEncoder().encodeToString(Captcha.png(code)));
        return Answer.ok(data);
    }

    /**
     * LoginActivity sends userId, password (AES of the typed password with the app's key, base64),
     * verifyCode, version, deviceId. The captcha is used up by every try. LoginRsp: token (DES of
     * "USERID|time" with the key WebCastUtil.checkToken uses), rewardBeans, isCXTop, deptCode,
     * noticeStatus.
     */
    private Answer loginUM(Req req) {
        String minVersion;
        synchronized (store) {
            minVersion = store.release.minVersion;
        }
        if (minVersion != null && compareVersions(req.param("version"), minVersion) < 0) {
            return new Answer(OK, "当前版本过低，请升级", null);// the app checks this message on a 10000 reply
        }
        String deviceId = req.param("deviceId");
        if (!store.takeCaptcha(deviceId, req.param("verifyCode"))) {
            return Answer.fail("20001", "验证码过期或输入不正确!");
        }
        Store.User user = store.user(req.param("userId"));
        if (user == null || !user.password.equals(decryptPassword(req.param("password")))) {
            return Answer.fail("20002", "用户名或密码错误");
        }
        String token;
        try {
            token = desHex(user.userId.toUpperCase() + "|" + System.currentTimeMillis(), "WEBCAST__TOKEN");
        } catch (Exception e) {
            return Answer.fail("20003", "登录失败");
        }
        int reward = store.login(user, token, deviceId, new SimpleDateFormat("yyyyMMdd").format(new Date()));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", token);
        data.put("rewardBeans", reward > 0 ? "每日登录 +" + reward + "豆" : "");
        data.put("isCXTop", user.isCXTop);
        data.put("deptCode", user.deptCode);
        data.put("noticeStatus", backend.area(HomeApi.class).noticeStatus(user));
        return Answer.ok(data);
    }

    /** Binds the push id (deviceId) to the user who logged in on it. */
    private Answer messagePushRelate(Req req) {
        String userId = store.bindPush(req.param("deviceId"));
        return userId == null ? Answer.fail("20004", "设备未登录") : Answer.ok(null);
    }

    /** PaUserRsp.personalData (PaUser). */
    private Answer getPersonalData(Req req) {
        Store.User u = store.user(req.param("userId"));
        if (u == null) {
            return Answer.fail("20005", "用户不存在");
        }
        Map<String, Object> p = new LinkedHashMap<>();
        synchronized (store) {
            p.put("nickName", u.nickName);
            p.put("avatarImgUrl", u.avatarImgUrl);
            p.put("empId", u.empId);
            p.put("mobilePhone", u.mobilePhone);
            p.put("level", u.level);
            p.put("levelName", u.levelName);
            p.put("score", u.score);
            p.put("experience", u.experience);
            p.put("totalRanking", store.rank(u, false));
            p.put("depRanking", store.rank(u, true));
            p.put("audiosLevel", u.audiosLevel);
            p.put("liveLevel", u.liveLevel);
            p.put("caseLevel", u.caseLevel);
            p.put("isLive", u.isLive);
            p.put("resume", backend.area(HomeApi.class).resume(u.userId));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("status", true);
        data.put("personalData", p);
        return Answer.ok(data);
    }

    /** AES (ECB, PKCS5) with the key's UTF-8 bytes zero-padded or cut to 16, as the app encrypts. */
    private String decryptPassword(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(store.settings.aesKey.getBytes(StandardCharsets.UTF_8), 16), "AES"));
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** DES (ECB, PKCS5), key = first 8 UTF-8 bytes zero-padded, as lower-case hex. */
    static String desHex(String text, String key) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 8), "DES"));
        StringBuilder hex = new StringBuilder();
        for (byte b : cipher.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /** Dotted versions compared number by number ("1.10" > "1.9"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = number(x, i) - number(y, i);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int number(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
