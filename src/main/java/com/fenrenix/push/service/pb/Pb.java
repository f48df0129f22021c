/*
 * Wire-based encoders and decoders for the gateway messages. Each message writes its fields by tag
 * into an okio Buffer. The parseFrom methods share read, which gathers raw field values into an
 * array indexed by tag, and they convert those values to typed fields. Msg and Ping go both ways;
 * Ack is only encoded.
 */
package com.fenrenix.push.service.pb;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;

import okio.Buffer;
import okio.ByteString;

/**
 * The gateway protocol's protobuf messages, encoded with the Wire runtime:
 * Msg {string id = 1; int64 ct = 2; Type tp = 3; bytes d = 4}, Ping {int64 ts = 1},
 * Ack {string id = 1}. On the gateway WebSocket each is a frame [type byte][protobuf]
 * (PushUtils.toPacket).
 */
public final class Pb {

    /** MESSAGE: pass-through data; NOTICE: a notification to show; REGISTER: client hello (d = JSON). */
    public enum Type {
        /**
         * These numbers are what toByteArray writes as tp.
         */
        MESSAGE(0), NOTICE(1), REGISTER(2);

        private final int number;

        Type(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }

        /**
         * An unknown number falls back to MESSAGE, e.g. 5 parses as MESSAGE.
         */
        static Type forNumber(long n) {
            for (Type t : values()) {
                if (t.number == n) return t;
            }
            return MESSAGE;
        }
    }

    /** The bytes field d. */
    public static final class Data {
        private final ByteString bytes;

        Data(ByteString bytes) {
            this.bytes = bytes;
        }

        public String toStringUtf8() {
            return bytes.utf8();
        }
    }

    public static final class Msg {
        private final String id;
        private final long ct;
        private final Type tp;
        private final Data d;

        public Msg(String id, long ct, Type tp, String d) {
            this.id = id;
            this.ct = ct;
            this.tp = tp;
            // A null text is stored as an empty string, so d is never null.
            this.d = new Data(ByteString.encodeUtf8(d == null ? "" : d));
        }

        public String getId() { return id; }
        public long getCt() { return ct; }
        public Type getTp() { return tp; }
        public Data getD() { return d; }

        public byte[] toByteArray() {
            Buffer b = new Buffer();
            ProtoWriter w = new ProtoWriter(b);
            // Tags 1 to 4 are the indexes parseFrom reads back.
            try {
                ProtoAdapter.STRING.encodeWithTag(w, 1, id);
                ProtoAdapter.INT64.encodeWithTag(w, 2, ct);
                ProtoAdapter.INT32.encodeWithTag(w, 3, tp.number);
                ProtoAdapter.BYTES.encodeWithTag(w, 4, d.bytes);
            } catch (IOException e) {
                // Writing into an in-memory Buffer does no real I/O, so the checked exception is
                // rethrown unchecked.
                throw new IllegalStateException(e);
            }
            return b.readByteArray();
        }

        public static Msg parseFrom(byte[] data) throws IOException {
            // Size 5 holds tags 1 to 4. Missing fields become id "", ct 0, tp MESSAGE and an empty
            // d.
            Object[] f = read(data, 5);
            Msg m = new Msg(str(f[1]), f[2] == null ? 0 : (Long) f[2], Type.forNumber(f[3] == null ? 0 : (Long) f[3]), null);
            // d is set by a second construction because the first one passes a null text.
            return f[4] == null ? m : new Msg(m.id, m.ct, m.tp, ((ByteString) f[4]).utf8());
        }
    }

    public static final class Ping {
        private final long ts;

        public Ping(long ts) {
            this.ts = ts;
        }

        public long getTs() { return ts; }

        public byte[] toByteArray() {
            Buffer b = new Buffer();
            try {
                ProtoAdapter.INT64.encodeWithTag(new ProtoWriter(b), 1, ts);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return b.readByteArray();
        }

        public static Ping parseFrom(byte[] data) throws IOException {
            // Size 2 keeps only tag 1.
            Object[] f = read(data, 2);
            return new Ping(f[1] == null ? 0 : (Long) f[1]);
        }
    }

    public static final class Ack {
        private final String id;

        public Ack(String id) {
            this.id = id;
        }

        public byte[] toByteArray() {
            Buffer b = new Buffer();
            try {
                ProtoAdapter.STRING.encodeWithTag(new ProtoWriter(b), 1, id);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return b.readByteArray();
        }
    }

    /** Fields by tag (below max): varints as Long, length-delimited as ByteString; others skipped. */
    private static Object[] read(byte[] data, int max) throws IOException {
        Object[] f = new Object[max];
        ProtoReader r = new ProtoReader(new Buffer().write(data));
        long token = r.beginMessage();
        for (int tag; (tag = r.nextTag()) != -1; ) {
            FieldEncoding enc = r.peekFieldEncoding();
            // tag < max keeps the index in range; if a tag appears twice on the wire, the later
            // value wins.
            if (tag < max && enc == FieldEncoding.VARINT) {
                f[tag] = r.readVarint64();
            } else if (tag < max && enc == FieldEncoding.LENGTH_DELIMITED) {
                f[tag] = r.readBytes();
            } else {
                // Fixed-width fields and tags at or above max are consumed without being stored,
                // so extra fields don't stop parsing.
                r.skip();
            }
        }
        r.endMessage(token);
        return f;
    }

    private static String str(Object o) {
        return o == null ? "" : ((ByteString) o).utf8();
    }
}
