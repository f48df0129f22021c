// Part of the backend stand-in (see Backend): its data, loaded from the seed file and kept in memory while it runs.
package backend;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the backend knows: its settings, the current app release, the users (all from the seed,
 * stubs/backend/seed.json) and what the calls leave behind (gateway tokens, captchas, login
 * sessions, push bindings, scores).
 */
public class Store {
    public static class Settings {
        /** The client registered at the gateway (the app's token URL carries it). */
        String clientId;
        String clientSecret;
        /** The login password key: the app's release_aes_key1 string + its code suffix. */
        String aesKey;
        int tokenSeconds = 7200;
        int captchaSeconds = 300;
        /** Beans for the first login of a day. */
        int loginReward;
    }

    public static class Release {
        String versionId;
        String downloadurl;
        /** 1: the update is forced. */
        int isUpdate;
        /** Logins from older versions are refused with "当前版本过低，请升级". */
        String minVersion;
    }

    public static class User {
        String userId;
        String password;
        String nickName;
        String avatarImgUrl;
        String empId;
        String mobilePhone;
        String deptCode;
        int isCXTop;
        int level;
        String levelName;
        int score;
        int experience;
        int audiosLevel;
        int liveLevel;
        int caseLevel;
        int isLive;
        transient String lastLoginDay;
        /** What gave or took beans (score), oldest first. */
        transient List<ScoreEvent> scoreFlow = new ArrayList<>();
    }

    /** One change of a user's beans (ScoreFlow: actionName, actionScore, actionTime). */
    public static class ScoreEvent {
        final String actionName;
        final int actionScore;
        final long actionTime;

        ScoreEvent(String actionName, int actionScore, long actionTime) {
            this.actionName = actionName;
            this.actionScore = actionScore;
            this.actionTime = actionTime;
        }
    }

    Settings settings;
    Release release;
    List<User> users = new ArrayList<>();
    /** The privacy agreement page's text (paragraphs). */
    List<String> agreement = new ArrayList<>();

    /** The folder of the seed file: each area's seed file lies beside it. */
    private transient File seedDir;
    private final transient SecureRandom random = new SecureRandom();
    private final transient Map<String, Long> accessTokens = new HashMap<>();
    private final transient Map<String, String[]> captchas = new HashMap<>();// deviceId -> code, expiry
    private final transient Map<String, String> sessions = new HashMap<>();// login token -> userId
    private final transient Map<String, String> deviceLogins = new HashMap<>();// deviceId -> userId
    private final transient Map<String, String> pushBindings = new HashMap<>();// deviceId -> userId
    /** Gateway paths asked over plain http rather than TLS, one entry a request (their access_token went in the clear). */
    public final transient List<String> clearRequests = java.util.Collections.synchronizedList(new ArrayList<>());

    public static Store load(File seed) throws Exception {
        try (Reader in = new InputStreamReader(new FileInputStream(seed), StandardCharsets.UTF_8)) {
            Store store = new Gson().fromJson(in, Store.class);
            store.seedDir = seed.getAbsoluteFile().getParentFile();
            return store;
        }
    }

    /** An area's own seed file beside seed.json (e.g. watch.json), read as the area's data class. */
    <T> T seed(String name, Class<T> type) {
        try (Reader in = new InputStreamReader(new FileInputStream(new File(seedDir, name)), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, type);
        } catch (IOException e) {
            throw new IllegalStateException("seed " + name, e);
        }
    }

    /** A file or folder beside the seed file (an area's files). */
    File seedFile(String name) {
        return new File(seedDir, name);
    }

    // ---- gateway ----

    synchronized String issueAccessToken(String clientId, String secret, String grantType) {
        if (!"client_credentials".equals(grantType) || !settings.clientId.equals(clientId) || !settings.clientSecret.equals(secret)) {
            return null;
        }
        String token = randomHex(16);
        accessTokens.put(token, System.currentTimeMillis() + settings.tokenSeconds * 1000L);
        return token;
    }

    /** @return null when the token is good, else the gateway's ret code */
    synchronized String checkAccessToken(String token) {
        if (token == null || token.isEmpty()) {
            return "13005";
        }
        Long expiry = accessTokens.get(token);
        if (expiry == null) {
            return "13002";
        }
        return expiry < System.currentTimeMillis() ? "13012" : null;
    }

    /** Ends every gateway token (as when they time out). */
    public synchronized void expireAccessTokens() {
        for (Map.Entry<String, Long> e : accessTokens.entrySet()) {
            e.setValue(0L);
        }
    }

    // ---- captcha ----

    synchronized String newCaptcha(String deviceId) {
        String code = String.valueOf(1000 + random.nextInt(9000));
        captchas.put(deviceId, new String[]{code, String.valueOf(System.currentTimeMillis() + settings.captchaSeconds * 1000L)});
        return code;
    }

    /** The captcha the device was last shown (what its user reads off the image). */
    public synchronized String captcha(String deviceId) {
        String[] c = captchas.get(deviceId);
        return c == null ? null : c[0];
    }

    /** Uses up the device's captcha: true if it was given, not expired and matches. */
    synchronized boolean takeCaptcha(String deviceId, String code) {
        String[] c = captchas.remove(deviceId);
        return c != null && Long.parseLong(c[1]) >= System.currentTimeMillis() && c[0].equalsIgnoreCase(code.trim());
    }

    // ---- users ----

    synchronized User user(String userId) {
        for (User u : users) {
            if (u.userId.equalsIgnoreCase(userId)) {
                return u;
            }
        }
        return null;
    }

    /** Records a login: the session token, the device, and the day's reward (0 if already given). */
    synchronized int login(User user, String token, String deviceId, String today) {
        sessions.put(token, user.userId);
        deviceLogins.put(deviceId, user.userId);
        if (today.equals(user.lastLoginDay)) {
            return 0;
        }
        user.lastLoginDay = today;
        addScore(user, settings.loginReward, "每日登录");
        return settings.loginReward;
    }

    public synchronized String sessionUser(String token) {
        return sessions.get(token);
    }

    /** The user a request is made for: the one its login token names, else its userId. */
    synchronized User caller(Req req) {
        String userId = sessions.get(req.param("token"));
        return user(userId != null ? userId : req.param("userId"));
    }

    /** The user's beans now (what a run or test reads as the operator). */
    public synchronized int score(String userId) {
        return user(userId).score;
    }

    /**
     * Gives (delta > 0) or takes (delta < 0) beans and records it in the user's score flow.
     * @return false, changing nothing, when the user has fewer beans than are taken
     */
    public synchronized boolean addScore(User user, int delta, String actionName) {
        if (user.score + delta < 0) {
            return false;
        }
        user.score += delta;
        user.scoreFlow.add(new ScoreEvent(actionName, delta, System.currentTimeMillis()));
        return true;
    }

    /** Binds the push id to the user last logged in on it; null if nobody is. */
    synchronized String bindPush(String deviceId) {
        String userId = deviceLogins.get(deviceId);
        if (userId != null) {
            pushBindings.put(deviceId, userId);
        }
        return userId;
    }

    public synchronized String pushUser(String deviceId) {
        return pushBindings.get(deviceId);
    }

    /** The push ids bound to the user (the devices the user logged in on). */
    synchronized List<String> pushDevices(String userId) {
        List<String> devices = new ArrayList<>();
        for (Map.Entry<String, String> e : pushBindings.entrySet()) {
            if (e.getValue().equalsIgnoreCase(userId)) {
                devices.add(e.getKey());
            }
        }
        return devices;
    }

    /** 1-based rank by experience among all users, or among the users of the same department. */
    synchronized int rank(User user, boolean sameDept) {
        int rank = 1;
        for (User u : users) {
            if (u.experience > user.experience && (!sameDept || String.valueOf(u.deptCode).equals(user.deptCode))) {
                rank++;
            }
        }
        return rank;
    }

    /** Page pageNum (1-based) of pageSize items; empty past the end. */
    static <T> List<T> page(List<T> all, int pageNum, int pageSize) {
        int from = Math.max(0, (pageNum - 1) * pageSize);
        return from >= all.size() || pageSize <= 0 ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    // ---- releases ----

    /** Publishes a new app release (as the operators do). */
    public synchronized void publishRelease(String versionId, String downloadurl, int isUpdate, String minVersion) {
        release.versionId = versionId;
        release.downloadurl = downloadurl;
        release.isUpdate = isUpdate;
        release.minVersion = minVersion;
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }
}
