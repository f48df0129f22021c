/*
 * Three tests of the messaging transport. The first builds a text chat message into a PAPacket,
 * frames it through the version 3 packet factory, and checks the raw header and that no plain text
 * leaks. It then feeds the bytes to MessageReaderProtocol and parses the result back into a
 * ChatMessageText. The second streams 2001 frames through an InputStream that hands over at most
 * 1000 bytes at a time and checks that every frame comes out whole and in order. The third
 * schedules two socket-create waits with AlarmWaitUtil, fires their alarms through Robolectric and
 * waits until both messages have run. The reader reports through a listener callback, so results
 * are handed to the test through a blocking queue polled with a timeout.
 */
package com.pingan.core.im.protocol;

import static com.gensee.pacx_kzkt.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pingan.core.im.ConfigEnum;
import com.pingan.core.im.PAConfig;
import com.pingan.core.im.packets.model.PAPacket;
import com.pingan.core.im.protocol.packet.IBaseIMProtocolPacket;
import com.pingan.core.im.protocol.packet.IMProtocolPacketFactory;
import com.pingan.core.im.redis.UMRedis;
import com.pingan.core.im.utils.AlarmWaitUtil;
import com.pingan.paimkit.connect.processor.MessagePacketAdapter;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A text message goes out the way IMSocketClient sends it (protobuf v3, zlib, 3DES with the
 * login key, a frame whose length is rotated by 5 bits) and is read back by the receiving side.
 */
@RunWith(RobolectricTestRunner.class)
public class TextMessageWireTest {

    @Test
    public void textMessageSurvivesFramingCompressionAndEncryption() throws Exception {
        // Sending and receiving both happen in this process, so the one key set here serves the
        // outgoing encryption and the incoming decryption.
        PAConfig.init(RuntimeEnvironment.getApplication(), ConfigEnum.STG2);
        UMRedis.setEncryptDecryptKey("login-3des-key-for-tests");

        ChatMessageText text = new ChatMessageText("你好, expert");
        text.setMsgPacketId("msg-42");
        text.setMsgFrom("10001@im.example/android");
        text.setMsgTo("10002@im.example");
        text.setMsgCreateCST(1700000000000L);
        // The adapter turns the chat bean into the PAPacket form that the protocol layer frames.
        PAPacket packet = MessagePacketAdapter.Create.getAdapter().buildPacket(text);

        // The factory is built for version 3, which is why the first header byte is expected to be
        // 3.
        IBaseIMProtocolPacket outgoing = new IMProtocolPacketFactory(3).createPacket(packet);
        byte[] wire = outgoing.formatIMProtocol().getIMProtocolBytes();

        // version 3, type 3 (message), then the payload length rotated left by 5 bits
        assertEquals(3, wire[0]);
        // Bytes 1 and 2 hold the frame type, big-endian.
        assertEquals(3, ((wire[1] & 0xff) << 8) | (wire[2] & 0xff));
        // Bytes 3 to 6 form a big-endian int. Rotating it right by 5 must give the body length,
        // which is the total minus the 7 header bytes. For a 100-byte body the header would hold
        // 100 rotated left by 5, which is 3200, since no high bits wrap around.
        int rotated = ((wire[3] & 0xff) << 24) | ((wire[4] & 0xff) << 16) | ((wire[5] & 0xff) << 8) | (wire[6] & 0xff);
        assertEquals(wire.length - 7, Integer.rotateRight(rotated, 5));
        // ISO-8859-1 maps each byte to exactly one char, so this searches the raw bytes. After
        // compression and encryption the ASCII word must not appear.
        assertFalse(new String(wire, "ISO-8859-1").contains("expert"));

        // Capacity 1 is enough because only one frame is expected.
        final BlockingQueue<IMProtocol> received = new ArrayBlockingQueue<IMProtocol>(1);
        new MessageReaderProtocol(new ByteArrayInputStream(wire), new ReaderProtocolListener() {
            @Override
            public void onIMProtocolReaderSucess(IMProtocol response) {
                received.offer(response);
            }

            @Override
            public void onIMProtocolReaderError(int code) {
            }
        });
        // The timed poll returns null if the reader never reports, so the test fails at
        // assertNotNull instead of hanging.
        IMProtocol incoming = received.poll(10, TimeUnit.SECONDS);
        assertNotNull(incoming);

        // The factory is chosen by the version read off the wire, and the no-argument createPacket
        // gives an empty packet for parsing into.
        IBaseIMProtocolPacket parsed = new IMProtocolPacketFactory(incoming.getVersion()).createPacket();
        parsed.parseIMProtocolData(incoming);
        PAPacket back = parsed.getXmlPacketData();
        assertEquals("msg-42", back.getPacketID());

        // The adapter picks the bean class from the packet, hence the instanceof check before
        // reading the content.
        BaseChatMessage message = MessagePacketAdapter.Create.getAdapter().parseMessage(back);
        assertTrue(message instanceof ChatMessageText);
        assertEquals("你好, expert", ((ChatMessageText) message).getMsgContent().toString());
        assertEquals("10002@im.example", message.getMsgTo());
    }

    @Test
    public void readerKeepsReadingFramesSplitAcrossReadsAndOneLargerThanItsBuffer() throws Exception {
        // a long connection: 2000 frames of 100 bytes, then one of 150 KB
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Indices 0 to 1999 get 100-byte bodies, and index 2000 gets 150 * 1024 = 153600 bytes.
        for (int i = 0; i < 2001; i++) {
            IMProtocol frame = IMProtocol.Factory.create(IMProtocol.Version.V3);
            frame.setType(IMProtocol.Type.MESSAGE);
            frame.setData(new byte[i < 2000 ? 100 : 150 * 1024]);
            stream.write(frame.getIMProtocolBytes());
        }
        // the socket hands over up to 1000 bytes at a time, so most reads end inside a frame
        InputStream socket = new ByteArrayInputStream(stream.toByteArray()) {
            @Override
            public synchronized int available() {
                // With at most 1000 bytes per read, the large frame needs at least 154 reads. The
                // small frames, each longer than 100 bytes with its header, keep getting cut at
                // read boundaries.
                return Math.min(super.available(), 1000);
            }
        };
        // The queue is unbounded because the reader may deliver many frames before the loop below
        // drains them.
        final BlockingQueue<IMProtocol> received = new LinkedBlockingQueue<IMProtocol>();
        new MessageReaderProtocol(socket, new ReaderProtocolListener() {
            @Override
            public void onIMProtocolReaderSucess(IMProtocol response) {
                received.offer(response);
            }

            @Override
            public void onIMProtocolReaderError(int code) {
            }
        });
        // Frames are checked in order by size, so a lost, merged or split frame shows up as a
        // wrong length or a timeout at its index.
        for (int i = 0; i < 2001; i++) {
            IMProtocol frame = received.poll(10, TimeUnit.SECONDS);
            assertNotNull("frame " + i, frame);
            assertEquals(i < 2000 ? 100 : 150 * 1024, frame.getData().length);
        }
    }

    @Test
    public void twoReconnectWaitsScheduledCloseTogetherBothEndWhenTheirAlarmsFire() throws Exception {
        // The utility gets its context before any wait is scheduled.
        AlarmWaitUtil.init(RuntimeEnvironment.getApplication());
        List<String> ended = new ArrayList<String>();
        Handler main = new Handler(Looper.getMainLooper());
        // Both waits use the same wait type. The test requires each to keep its own alarm, so
        // exactly two alarms must be scheduled.
        AlarmWaitUtil.wait(AlarmWaitUtil.WAIT_TYPE_SOCKET_CREATE, 1000, main, Message.obtain(main, () -> ended.add("first")));
        AlarmWaitUtil.wait(AlarmWaitUtil.WAIT_TYPE_SOCKET_CREATE, 2000, main, Message.obtain(main, () -> ended.add("second")));
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        waitFor(() -> alarms.getScheduledAlarms().size() == 2);
        // Firing the alarms directly means the 1000 and 2000 ms delays are never actually waited
        // out.
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarms.fireAlarm(alarm);
        }
        waitFor(() -> ended.size() == 2);
        AlarmWaitUtil.shutdownAll();
    }
}
