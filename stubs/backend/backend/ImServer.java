// Stands in for the messaging server the messaging SDK (com.pingan.core.im, com.pingan.paimkit) talks to: its login over HTTP, the contact lookup, logout, and the socket that logs sessions in and relays messages.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Written from the SDK's callers (LoginHttpManager, LoginProcessing, FriendsHttpManager,
 * IMSocketClient and its v3 packets). Settings in stubs/backend/im.json.
 * <ul>
 * <li>Login (login_RSA_byte_Url): 'R' | len | RSA(session key) | len | 3DES(JSON) with the session
 * key; the sign is the HMAC-SHA1 of customid + name + sourcesys + timestamp with the app's secret.
 * The answer is 3DES(JSON) with the fixed response key: un (the user's number), at, ls, et (the
 * 3DES key of the user's socket frames).</li>
 * <li>Socket (reached by CONNECT through the backend's proxy): frames of version, type, length
 * rotated left by 5 bits, data. A login (type 0, zlib) names "ls-hash"; every other frame is
 * zlib then 3DES with the login's key. A message (type 3) goes to the session of its to_jid (kept
 * until that user logs in) and the sender gets a receipt (type 6).</li>
 * </ul>
 */
public class ImServer implements Backend.Area, Closeable {
    static class Settings {
        /** host:port of the socket as the app names it (SERVER_HOST:SERVER_PORT). */
        String socket;
        String rsaModulus;
        String rsaPrivateExponent;
        /** The app's login secret (ChatConfig) and the key the login answer is encrypted with (LoginProcessing). */
        String secretKey;
        String responseKey;
    }

    /** One login: the user's number and what the SDK got back. */
    static class Login {
        String customid;
        long number;
        String ls;
        String at;
        String key;
    }

    private final Store store;
    private final Settings settings;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Login> logins = new HashMap<>();// ls -> login
    private final Map<Long, Connection> online = new HashMap<>();
    private final Map<Long, List<byte[]>> pending = new HashMap<>();
    private Backend backend;
    private ServerSocket server;

    ImServer(Store store) {
        this.store = store;
        this.settings = store.seed("im.json", Settings.class);
    }

    @Override
    public void register(Backend b) {
        backend = b;
        b.site("/im/login/rsabyte", this::login);
        b.site("/login/customuserquery", req -> queryUser(req, "customid"));
        b.site("/login/userQuery", req -> queryUser(req, "viewusername"));
        b.site("/im/logout", this::logout);
        b.site("/im/msg/deliver", this::deliver);
        try {
            server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        b.tunnel(settings.socket, server.getLocalPort());
        Thread accept = new Thread(this::accept, "im-server");
        accept.setDaemon(true);
        accept.start();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    /** The user's number on this server (its JID's node): 10001 for the first seeded user. */
    synchronized long number(String customid) {
        for (int i = 0; i < store.users.size(); i++) {
            if (store.users.get(i).userId.equalsIgnoreCase(customid)) {
                return 10001 + i;
            }
        }
        return -1;
    }

    private synchronized String customid(long number) {
        int i = (int) (number - 10001);
        return i >= 0 && i < store.users.size() ? store.users.get(i).userId : null;
    }

    // ---- HTTP ----

    private void login(Req req) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        try {
            byte[] raw = req.raw;
            int rsaLength = ((raw[1] & 0xff) << 8) | (raw[2] & 0xff);
            byte[] m = new BigInteger(1, Arrays.copyOfRange(raw, 3, 3 + rsaLength))
                    .modPow(new BigInteger(settings.rsaPrivateExponent, 16), new BigInteger(settings.rsaModulus, 16)).toByteArray();
            int keyLength = (m[0] - '0') * 10 + (m[1] - '0');
            String sessionKey = new String(m, 2, keyLength, StandardCharsets.ISO_8859_1);
            int at = 3 + rsaLength;
            int desLength = ((raw[at] & 0xff) << 8) | (raw[at + 1] & 0xff);
            JsonObject packet = new Gson().fromJson(new String(des(Cipher.DECRYPT_MODE, sessionKey, Arrays.copyOfRange(raw, at + 2, at + 2 + desLength)), StandardCharsets.UTF_8), JsonObject.class);
            JsonObject data = new Gson().fromJson(packet.get("data").getAsString(), JsonObject.class);
            String sign = new Gson().fromJson(packet.get("sign").getAsString(), JsonObject.class).get("token").getAsString();
            String customid = data.get("customid").getAsString();
            String signed = data.get("customid").getAsString() + data.get("name").getAsString() + data.get("sourcesys").getAsString() + data.get("timestamp").getAsString();
            long number = number(customid);
            if (number < 0 || !hmac(signed).equals(sign)) {
                answer.put("code", "401");
                answer.put("message", "用户校验失败");
            } else {
                Login login = new Login();
                login.customid = store.user(customid).userId;
                login.number = number;
                login.ls = hex(16);
                login.at = hex(16);
                login.key = hex(12);// 24 characters: a 3DES key
                synchronized (this) {
                    logins.put(login.ls, login);
                }
                Map<String, Object> versions = new LinkedHashMap<>();
                for (int k = 1; k <= 10; k++) {
                    versions.put("k" + k, 0);
                }
                Map<String, Object> body = new LinkedHashMap<>();
                body.put("un", String.valueOf(number));
                body.put("at", login.at);
                body.put("et", login.key);
                body.put("ls", login.ls);
                body.put("pull", false);
                body.put("deviceId", packet.has("dc") ? packet.get("dc").getAsString() : "");
                body.put("mapOfv", versions);
                answer.put("code", "200");
                answer.put("body", body);
            }
        } catch (Exception e) {
            answer.put("code", "400");
            answer.put("message", "请求无法解析");
        }
        try {
            Req.send(req.exchange, 200, "application/octet-stream", des(Cipher.ENCRYPT_MODE, settings.responseKey, new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /**
     * FriendsHttpManager: a user by custom id ({customid, sourcesys}) or by number
     * ({viewusername}); the body names the number as username.
     */
    private void queryUser(Req req, String by) throws IOException {
        JsonObject q = new Gson().fromJson(req.body, JsonObject.class);
        String key = q != null && q.has(by) ? q.get(by).getAsString() : "";
        String customid = by.equals("customid") ? key : key.matches("\\d+") ? customid(Long.parseLong(key)) : null;
        long number = customid == null ? -1 : number(customid);
        Map<String, Object> answer = new LinkedHashMap<>();
        if (number < 0) {
            answer.put("code", 404);
            answer.put("message", "用户不存在");
        } else {
            Store.User u = store.user(customid);
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("username", String.valueOf(number));
            body.put("name", u.nickName);
            body.put("albumurl", u.avatarImgUrl == null ? "" : u.avatarImgUrl);
            body.put("mobilephone", u.mobilePhone);
            synchronized (this) {
                body.put("loginstate", online.containsKey(number) ? "1" : "0");
            }
            answer.put("code", 200);
            answer.put("body", new Gson().toJson(body));
        }
        req.json(new Gson().toJson(answer));
    }

    /** The login the request's session cookie (hm_sessionid, which the SDK sets to its ls) names. */
    private synchronized Login loginOf(Req req) {
        for (String part : String.valueOf(req.exchange.getRequestHeaders().getFirst("Cookie")).split(";\\s*")) {
            if (part.startsWith("hm_sessionid=") && logins.containsKey(part.substring(13))) {
                return logins.get(part.substring(13));
            }
        }
        return null;
    }

    /** Ends the request's login and closes its socket. */
    private void logout(Req req) throws IOException {
        Login ended = loginOf(req);
        Connection c = null;
        synchronized (this) {
            if (ended != null) {
                logins.remove(ended.ls);
                c = online.remove(ended.number);
            }
        }
        if (c != null) {
            c.close();
        }
        req.json("{\"code\":\"" + (ended != null ? "200" : "1111") + "\"}");
    }

    /**
     * The SDK's HTTP channel (sendMessageEliver_URL) for a message sent while its socket is down:
     * {username, message: the message as XML}. A text message is relayed like one from the socket.
     */
    private void deliver(Req req) throws IOException {
        Login login = loginOf(req);
        if (login == null) {
            req.json("{\"code\":\"1111\",\"message\":\"Loginsession不可用\"}");
            return;
        }
        String xml = new Gson().fromJson(req.body, JsonObject.class).get("message").getAsString();
        String to = attribute(xml, "to");
        ByteArrayOutputStream toJid = new ByteArrayOutputStream();
        Wire.field(toJid, 1, Long.parseLong(to.substring(0, to.indexOf('@'))));
        Wire.field(toJid, 2, 0L);
        int text = xml.indexOf("<![CDATA[");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        Wire.field(body, 1, text < 0 ? "" : xml.substring(text + 9, xml.indexOf("]]>", text)));
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        Wire.field(message, 1, attribute(xml, "id"));
        Wire.field(message, 2, 0L);// chat
        Wire.field(message, 4, toJid.toByteArray());
        Wire.field(message, 5, 0L);// text
        Wire.field(message, 6, body.toByteArray());
        try {
            relay(login, message.toByteArray());
        } catch (Exception e) {
            throw new IOException(e);
        }
        req.json("{\"code\":\"200\",\"body\":{\"systime\":\"" + System.currentTimeMillis() + "\"}}");
    }

    private static String attribute(String xml, String name) {
        int at = xml.indexOf(" " + name + "=\"");
        return at < 0 ? "" : xml.substring(at + name.length() + 3, xml.indexOf('"', at + name.length() + 3));
    }

    /**
     * ChatMessage: msg_id (1), from_jid (3), to_jid (4) {node (1)}, text_body (6) {content (1)}.
     * The sender is set to the logged-in user; the message goes to the addressee's session, or is
     * kept until they log in.
     */
    private void relay(Login login, byte[] message) throws Exception {
        Map<Integer, Object> fields = Wire.fields(message);
        byte[] to = (byte[]) fields.get(4);
        long toNumber = to == null ? -1 : (Long) Wire.fields(to).getOrDefault(1, -1L);
        String toUser = customid(toNumber);
        if (toUser == null) {
            return;
        }
        ByteArrayOutputStream from = new ByteArrayOutputStream();
        Wire.field(from, 1, login.number);
        Wire.field(from, 2, 0L);
        byte[] relayed = Wire.replace(message, 3, from.toByteArray());
        Connection target;
        synchronized (this) {
            target = online.get(toNumber);
            if (target == null) {
                pending.computeIfAbsent(toNumber, k -> new ArrayList<>()).add(relayed);
            }
        }
        if (target != null) {
            target.send(3, relayed);
        }
        byte[] text = (byte[]) fields.get(6);
        if (text != null) {
            backend.area(ChatApi.class).relayed(login.customid, toUser, Wire.string(Wire.fields(text).get(1)));
        }
    }

    // ---- socket ----

    private void accept() {
        while (!server.isClosed()) {
            try {
                Connection c = new Connection(server.accept());

                Thread t = new Thread(c::run, "im-connection");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** The session of the user with that number is logged in on a socket now. */
    public synchronized boolean isOnline(String customid) {
        return online.containsKey(number(customid));
    }

    private class Connection {
        final Socket socket;
        Login login;

        Connection(Socket socket) {
            this.socket = socket;
        }

        void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    in.readByte();// version
                    short type = in.readShort();
                    byte[] data = new byte[Integer.rotateRight(in.readInt(), 5)];
                    in.readFully(data);
                    if (type == 0) {
                        logIn(Wire.fields(inflate(data)));
                    } else if (login == null || type == 1) {
                        break;
                    } else if (type == 2) {
                        send(2, null);
                    } else if (type == 3) {
                        relay(inflate(des(Cipher.DECRYPT_MODE, login.key, data)));
                    }
                }
            } catch (Exception e) {
                // the client went away
            }
            close();
        }

        /** LogInReq: msg_id (1), login_session (2) "ls-hash". */
        void logIn(Map<Integer, Object> req) throws Exception {
            String session = Wire.string(req.get(2));
            int dash = session.indexOf('-');// ls is hex; the hash may be negative
            String ls = dash < 0 ? "" : session.substring(0, dash);
            synchronized (ImServer.this) {
                login = logins.get(ls);
            }
            if (login == null || !session.substring(dash + 1).equals(String.valueOf(rotatingHash(ls)))) {
                login = null;
                send(-1, new byte[0]);
                return;
            }
            Connection old;
            List<byte[]> stored;
            synchronized (ImServer.this) {
                old = online.put(login.number, this);
                stored = pending.remove(login.number);
            }
            if (old != null && old != this) {
                old.close();
            }
            // LogInRes: msg_id, result_code SUCC (0), has_offline_messages, protocol_version V3 (1)
            ByteArrayOutputStream res = new ByteArrayOutputStream();
            Wire.field(res, 1, Wire.string(req.get(1)));
            Wire.field(res, 2, 0L);
            Wire.field(res, 3, 0L);
            Wire.field(res, 5, 1L);
            send(0, res.toByteArray());
            if (stored != null) {
                for (byte[] message : stored) {
                    send(3, message);
                }
            }
        }

        /** A message from this session (relayed), then the sender's receipt (ServerReceipt: msg_id, to_jid, sys_time). */
        void relay(byte[] message) throws Exception {
            ImServer.this.relay(login, message);
            Map<Integer, Object> fields = Wire.fields(message);
            ByteArrayOutputStream receipt = new ByteArrayOutputStream();
            Wire.field(receipt, 1, Wire.string(fields.get(1)));
            if (fields.get(4) != null) {
                Wire.field(receipt, 2, fields.get(4));
            }
            Wire.field(receipt, 3, System.currentTimeMillis());
            send(6, receipt.toByteArray());
        }

        /** A frame to this client: data zlib then 3DES with its login's key (none for type -1 and 2). */
        synchronized void send(int type, byte[] data) throws Exception {
            byte[] payload = data == null ? new byte[0] : type == -1 ? data : des(Cipher.ENCRYPT_MODE, login.key, deflate(data));
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            frame.write(3);
            frame.write(type >> 8);
            frame.write(type);
            int length = Integer.rotateLeft(payload.length, 5);
            frame.write(new byte[]{(byte) (length >> 24), (byte) (length >> 16), (byte) (length >> 8), (byte) length});
            frame.write(payload);
            OutputStream out = socket.getOutputStream();
            out.write(frame.toByteArray());
            out.flush();
        }

        void close() {
            synchronized (ImServer.this) {
                if (login != null && online.get(login.number) == this) {
                    online.remove(login.number);
                }
            }
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    // ---- codecs ----

    /** The session proof's hash: the length, then (h << 4) ^ (h >> 28) ^ c per character, mod 31. */
    static int rotatingHash(String key) {
        int hash = key.length();
        for (int i = 0; i < key.length(); i++) {
            hash = (hash << 4) ^ (hash >> 28) ^ key.charAt(i);
        }
        return hash % 31;
    }

    private String hmac(String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(settings.secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        return Base64.getEncoder().encodeToString(mac.doFinal(URLEncoder.encode(text, "UTF-8").getBytes(StandardCharsets.UTF_8)));
    }

    static byte[] des(int mode, String key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(key.getBytes(StandardCharsets.UTF_8))));
        return cipher.doFinal(data);
    }

    static byte[] deflate(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!deflater.finished()) {
            out.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        return out.toByteArray();
    }

    static byte[] inflate(byte[] data) throws Exception {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!inflater.finished()) {
            int n = inflater.inflate(buf);
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                break;
            }
            out.write(buf, 0, n);
        }
        inflater.end();
        return out.toByteArray();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    /** Protocol buffers, just the parts the frames above use: varints and length-delimited fields. */
    static final class Wire {
        /** Field number to value (Long for a varint, byte[] for a length-delimited field). */
        static Map<Integer, Object> fields(byte[] b) {
            Map<Integer, Object> fields = new HashMap<>();
            int[] at = {0};
            while (at[0] < b.length) {
                long key = varint(b, at);
                int type = (int) (key & 7);
                if (type == 0) {
                    fields.put((int) (key >>> 3), varint(b, at));
                } else if (type == 2) {
                    int length = (int) varint(b, at);
                    fields.put((int) (key >>> 3), Arrays.copyOfRange(b, at[0], at[0] + length));
                    at[0] += length;
                } else {
                    at[0] += type == 1 ? 8 : 4;
                }
            }
            return fields;
        }

        /** The message with the given length-delimited field replaced (or added). */
        static byte[] replace(byte[] b, int field, byte[] value) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int[] at = {0};
            while (at[0] < b.length) {
                int start = at[0];
                long key = varint(b, at);
                int type = (int) (key & 7);
                if (type == 0) {
                    varint(b, at);
                } else if (type == 2) {
                    int length = (int) varint(b, at);
                    at[0] += length;
                } else {
                    at[0] += type == 1 ? 8 : 4;
                }
                if ((key >>> 3) != field) {
                    out.write(b, start, at[0] - start);
                }
            }
            field(out, field, value);
            return out.toByteArray();
        }

        static String string(Object value) {
            return value instanceof byte[] ? new String((byte[]) value, StandardCharsets.UTF_8) : "";
        }

        static void field(ByteArrayOutputStream out, int field, Object value) {
            if (value instanceof Long) {
                writeVarint(out, (long) field << 3);
                writeVarint(out, (Long) value);
            } else {
                byte[] bytes = value instanceof byte[] ? (byte[]) value : String.valueOf(value).getBytes(StandardCharsets.UTF_8);
                writeVarint(out, ((long) field << 3) | 2);
                writeVarint(out, bytes.length);
                out.write(bytes, 0, bytes.length);
            }
        }

        private static long varint(byte[] b, int[] at) {
            long value = 0;
            for (int shift = 0; ; shift += 7) {
                byte x = b[at[0]++];
                value |= (long) (x & 0x7f) << shift;
                if (x >= 0) {
                    return value;
                }
            }
        }

        private static void writeVarint(ByteArrayOutputStream out, long value) {
            while ((value & ~0x7fL) != 0) {
                out.write((int) ((value & 0x7f) | 0x80));
                value >>>= 7;
            }
            out.write((int) value);
        }
    }
}
