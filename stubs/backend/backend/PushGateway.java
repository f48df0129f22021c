// Stands in for the push gateway the push SDK (com.fenrenix.push) connects to: the host MPUSH_GATEWAY names (PushUtils.getGateway), reached through the backend's proxy port.
package backend;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okio.Buffer;
import okio.ByteString;

/**
 * What the SDK's PushServiceManager speaks. GET /ws upgrades to a WebSocket whose binary messages
 * are [type byte][protobuf]: 0 Msg {1 id, 2 ct, 3 tp, 4 d}, 1 Ping {1 ts}, 2 Ack {1 id}. The
 * client's REGISTER Msg (tp 2) names its push id; the messages for that push id are then sent to
 * it as Msgs and kept until it acks them (sent again when it registers again). POST
 * /device/settings keeps the device's settings, /stat/startup its reports; both answer code 0.
 */
class PushGateway {
    /** The gateway the manifest's MPUSH_GATEWAY (PRODUCTION_GATEWAY) names, as the proxy sees it. */
    static final String HOST = "push-gw.example:443";
    static final int REGISTER = 2;

    private final Map<String, OutputStream> online = new HashMap<>();// push id -> its WebSocket
    private final Map<String, Map<String, byte[]>> unacked = new HashMap<>();// push id -> msg id -> frame
    private final Map<String, String> settings = new HashMap<>();// push id -> settings JSON
    private final List<String> reports = new ArrayList<>();
    private int lastId;

    /** Queues a message (tp 0 pass-through, 1 notice; d the JSON text) for the push id and sends it if connected. */
    synchronized void send(String pushId, int tp, String d) {
        String id = "m" + (++lastId);
        byte[] frame = packet(0, msg(id, System.currentTimeMillis(), tp, d));
        unacked.computeIfAbsent(pushId, k -> new LinkedHashMap<>()).put(id, frame);
        OutputStream out = online.get(pushId);
        if (out != null) {
            write(out, 2, frame);
        }
    }

    /** One connection, already out of the proxy's TLS. */
    void serve(Socket socket) {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            OutputStream out = socket.getOutputStream();
            String[] request = line(in).split(" ");
            Map<String, String> headers = new HashMap<>();
            for (String h; !(h = line(in)).isEmpty(); ) {
                int colon = h.indexOf(':');
                headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
            }
            if ("/ws".equals(request[1]) && "websocket".equalsIgnoreCase(headers.get("upgrade"))) {
                String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(
                        (headers.get("sec-websocket-key") + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
                out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                        + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                webSocket(in, out);
            } else {
                byte[] body = new byte[Integer.parseInt(headers.getOrDefault("content-length", "0"))];
                in.readFully(body);
                post(request[1], new String(body, StandardCharsets.UTF_8));
                byte[] answer = "{\"code\":0,\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + answer.length
                        + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                out.write(answer);
                out.flush();
            }
        } catch (Exception ignored) {
            // the device went away
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private synchronized void post(String path, String json) {
        String pushId = new com.google.gson.JsonParser().parse(json).getAsJsonObject().get("deviceId").getAsString();
        if ("/device/settings".equals(path)) {
            settings.put(pushId, json);
        } else {
            reports.add(json);
        }
    }

    /** Reads frames until the client closes; the connection is the push id's while it lasts. */
    private void webSocket(DataInputStream in, OutputStream out) throws Exception {
        String pushId = null;
        try {
            while (true) {
                int b0 = in.readUnsignedByte();
                int b1 = in.readUnsignedByte();
                long length = b1 & 0x7f;
                if (length == 126) {
                    length = in.readUnsignedShort();
                } else if (length == 127) {
                    length = in.readLong();
                }
                byte[] mask = new byte[4];
                if ((b1 & 0x80) != 0) {
                    in.readFully(mask);
                }
                byte[] payload = new byte[(int) length];
                in.readFully(payload);
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
                int opcode = b0 & 0x0f;
                if (opcode == 8) {
                    write(out, 8, payload);
                    return;
                } else if (opcode == 9) {
                    write(out, 10, payload);
                } else if (opcode == 2 && payload.length > 0) {
                    Object[] f = fields(payload);
                    if (payload[0] == 0 && f[3] != null && (Long) f[3] == REGISTER) {
                        pushId = ((ByteString) f[1]).utf8();
                        register(pushId, out);
                    } else if (payload[0] == 2 && pushId != null && f[1] != null) {
                        acked(pushId, ((ByteString) f[1]).utf8());
                    }
                    // 1: a ping keeps the connection; nothing to answer
                }
            }
        } finally {
            synchronized (this) {
                if (pushId != null && online.get(pushId) == out) {
                    online.remove(pushId);
                }
            }
        }
    }

    private synchronized void register(String pushId, OutputStream out) {
        online.put(pushId, out);
        for (byte[] frame : unacked.getOrDefault(pushId, new LinkedHashMap<>()).values()) {
            write(out, 2, frame);
        }
    }

    private synchronized void acked(String pushId, String msgId) {
        Map<String, byte[]> queue = unacked.get(pushId);
        if (queue != null) {
            queue.remove(msgId);
        }
    }

    /** Messages not yet acked by the push id's device. */
    synchronized int unacked(String pushId) {
        return unacked.getOrDefault(pushId, new LinkedHashMap<>()).size();
    }

    synchronized boolean online(String pushId) {
        return online.containsKey(pushId);
    }

    // ---- frames ----

    private static void write(OutputStream out, int opcode, byte[] payload) {
        synchronized (out) {
            try {
                ByteArrayOutputStream f = new ByteArrayOutputStream();
                f.write(0x80 | opcode);
                if (payload.length < 126) {
                    f.write(payload.length);
                } else if (payload.length < 65536) {
                    f.write(126);
                    f.write(payload.length >> 8);
                    f.write(payload.length & 0xff);
                } else {
                    f.write(127);
                    for (int i = 7; i >= 0; i--) {
                        f.write((int) ((long) payload.length >> (8 * i)) & 0xff);
                    }
                }
                f.write(payload);
                out.write(f.toByteArray());
                out.flush();
            } catch (IOException ignored) {
                // the reader sees the broken connection
            }
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != '\n'; ) {
            if (b == -1) {
                throw new IOException("closed");
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString("ISO-8859-1");
    }

    // ---- protobuf ----

    private static byte[] msg(String id, long ct, int tp, String d) {
        Buffer b = new Buffer();
        ProtoWriter w = new ProtoWriter(b);
        try {
            ProtoAdapter.STRING.encodeWithTag(w, 1, id);
            ProtoAdapter.INT64.encodeWithTag(w, 2, ct);
            ProtoAdapter.INT32.encodeWithTag(w, 3, tp);
            ProtoAdapter.BYTES.encodeWithTag(w, 4, ByteString.encodeUtf8(d));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return b.readByteArray();
    }

    private static byte[] packet(int type, byte[] protobuf) {
        byte[] p = new byte[protobuf.length + 1];
        p[0] = (byte) type;
        System.arraycopy(protobuf, 0, p, 1, protobuf.length);
        return p;
    }

    /** The fields 1-4 of the protobuf after the type byte: varints as Long, the others as ByteString. */
    private static Object[] fields(byte[] packet) throws IOException {
        Object[] f = new Object[5];
        ProtoReader r = new ProtoReader(new Buffer().write(packet, 1, packet.length - 1));
        long token = r.beginMessage();
        for (int tag; (tag = r.nextTag()) != -1; ) {
            if (tag > 4) {
                r.skip();
            } else if (r.peekFieldEncoding() == FieldEncoding.VARINT) {
                f[tag] = r.readVarint64();
            } else if (r.peekFieldEncoding() == FieldEncoding.LENGTH_DELIMITED) {
                f[tag] = r.readBytes();
            } else {
                r.skip();
            }
        }
        r.endMessage(token);
        return f;
    }
}
