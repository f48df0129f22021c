/*
 * Tests of chat storage and media download. The first works directly on a UserDBHelper for user
 * 10001. It inserts messages into a ChatMessgeDao for partner 10002, reads them back, moves the
 * first-unread pointer by marking one as read, and checks how ConversationDao combines unread
 * counts across updates. Tests that go through the SDK's shared managers call signIn() first, so
 * the default database and managers resolve to user 10001. Downloads report through a
 * ResultListener, and the tests poll with AppRun.waitFor on a value the callback sets. The last
 * test starts a Backend itself and stops it in a finally block.
 */
package com.pingan.paimkit.module.chat.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.gensee.pacx_kzkt.AppRun;
import com.pingan.core.im.AppGlobal;
import com.pingan.core.im.ConfigEnum;
import com.pingan.core.im.PAConfig;
import com.pingan.core.im.client.IMClientConfig;
import com.pingan.paimkit.common.userdata.PMDataManager;
import com.pingan.paimkit.common.userdata.UserDBHelper;
import com.pingan.paimkit.module.chat.bean.message.BaseChatMessage;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageExtend;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageImage;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageText;
import com.pingan.paimkit.module.chat.bean.message.ChatMessageVideo;
import com.pingan.paimkit.module.chat.dao.chatdao.ChatMessgeDao;
import com.pingan.paimkit.module.chat.http.HttpUploadOrDownload;
import com.pingan.paimkit.module.chat.listener.CollectCommonListener;
import com.pingan.paimkit.module.chat.manager.PMChatBaseManager;
import com.pingan.paimkit.module.contact.listener.ResultListener;
import com.pingan.paimkit.module.conversation.bean.ChatConversation;
import com.pingan.paimkit.module.conversation.dao.ConversationDao;
import com.pingan.paimkit.module.userset.bean.CollectMessage;
import com.pingan.paimkit.module.userset.dao.CollectDao;
import com.pingan.paimkit.module.userset.manager.PMCollectMsgManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import backend.Backend;
import backend.HomeApi;

/**
 * A chat partner's messages are stored in the user's database and read back in time order;
 * received messages stay unread (state 3) until marked read, and the conversation keeps the
 * running unread count.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageDaoTest {

    /**
     * The proto and state values are stored as given. Received messages here use proto 1 and state
     * 3, and sent ones use proto 0 and state 1.
     */
    private static ChatMessageText message(String id, String from, String to, long cst, int proto, int state) {
        ChatMessageText text = new ChatMessageText("text " + id);
        text.setMsgPacketId(id);
        text.setMsgFrom(from);
        text.setMsgTo(to);
        text.setMsgCreateCST(cst);
        text.setMsgProto(proto);
        text.setMsgState(state);
        return text;
    }

    private static CollectMessage collect(BaseChatMessage content, long time) {
        CollectMessage collect = new CollectMessage();
        collect.setContent(content);
        collect.setTime(time);
        return collect;
    }

    /** The messaging SDK's current user, 10001, as the app's login leaves it. */
    private static void signIn() {
        // The config, application context, data manager and username are set in this order before
        // any manager or default database is used.
        Context context = RuntimeEnvironment.getApplication();
        PAConfig.init(context, ConfigEnum.STG2);
        AppGlobal.getInstance().setApplicationContext(context);
        PMDataManager.getInstance().initContext(context);
        IMClientConfig.getInstance().setUsername("10001");
    }

    @Test
    public void storesMessagesAndUnreadCountOfAConversation() {
        Context context = RuntimeEnvironment.getApplication();
        PAConfig.init(context, ConfigEnum.STG2);
        // This opens the database for user "10001" directly, without signIn().
        UserDBHelper helper = new UserDBHelper(context, "10001");
        String me = "10001@im.example";
        String expert = "10002@im.example";

        // The DAO is scoped to the bare partner name, not the full address.
        ChatMessgeDao dao = new ChatMessgeDao(helper, "10002");
        // The creation times 1000, 2000 and 3000 set the order in which the messages are expected
        // back.
        dao.insertMessage(message("r1", expert, me, 1000L, 1, 3));
        dao.insertMessage(message("s1", me, expert, 2000L, 0, 1));
        dao.insertMessage(message("r2", expert, me, 3000L, 1, 3));

        // With a limit of 10, all three messages come back, oldest first.
        List<BaseChatMessage> list = dao.getMessageList(10, 0L, false);
        assertEquals(3, list.size());
        assertEquals("r1", list.get(0).getMsgPacketId());
        assertEquals("text s1", ((ChatMessageText) list.get(1)).getMsgContent().toString());
        assertEquals("r2", list.get(2).getMsgPacketId());

        // r1 is the oldest message in state 3. After it is marked read, the pointer skips s1
        // (state 1) and lands on r2's row id.
        assertEquals(list.get(0).get_Id(), dao.getFirstUnreadMsgId());
        dao.updateMessageStateRead(Collections.singletonList("r1"));
        assertEquals(list.get(2).get_Id(), dao.getFirstUnreadMsgId());

        ConversationDao conversations = new ConversationDao(helper);
        ChatConversation conversation = new ChatConversation();
        conversation.setmUsername(expert);
        conversation.setmConversationType("friends");
        conversation.setmCmessage(list.get(0));
        // Both updates pass a count of 1 with the third argument true, and the stored count must
        // end at 1 + 1 = 2.
        conversation.setmUnreadCount(1);
        conversations.updateConversation(conversation, expert, true);
        conversation.setmCmessage(list.get(2));
        conversation.setmLastPacketId("r2");
        conversations.updateConversation(conversation, expert, true);

        assertEquals(2, conversations.getUnreadCountByUsername(expert));
        // The last packet id and last message follow the most recent update.
        assertEquals("r2", conversations.getConversationByUsername(expert).getmLastPacketId());
        assertEquals("r2", conversations.getConversationByUsername(expert).getmCmessage().getMsgPacketId());
        helper.close();
    }

    @Test
    public void extendMessageWhoseContentIsNotJsonShowsThatContent() {
        ChatMessageExtend extend = new ChatMessageExtend();
        // The input is not JSON, so the shown content is expected to be the raw string unchanged.
        extend.decode("card:10002");
        assertEquals("card:10002", extend.getShowContent());
    }

    @Test
    public void collectedMessagesOfATypeHoldOnlyThatType() throws Exception {
        signIn();
        CollectDao collects = new CollectDao(PMDataManager.defaultDbHelper());
        // One text and one extend message are stored. The list call must return a single entry,
        // the extend one.
        collects.insertCollectMsg(collect(new ChatMessageText("hello"), 1000L));
        collects.insertCollectMsg(collect(new ChatMessageExtend("card:10002"), 2000L));

        final AtomicReference<List<CollectMessage>> result = new AtomicReference<List<CollectMessage>>();
        PMCollectMsgManager.getInstance().getCollectMsgAndSync(20, new CollectCommonListener() {
            @Override
            public void onExecuteSuccess(int collectType, CollectMessage collectMessage) {
            }

            @Override
            public void onExecuteSuccess(int collectType, List<CollectMessage> collectMessages) {
                result.set(collectMessages);
            }

            @Override
            public void onExecuteError(int collectType, int errorCode) {
            }
        });
        // The list arrives through the callback, so the test polls until it has been set.
        AppRun.waitFor(() -> result.get() != null);
        assertEquals(1, result.get().size());
        assertEquals("card:10002", result.get().get(0).getContent().getShowContent());
    }

    @Test
    public void failedVideoDownloadWithAThumbnailTellsItsListener() throws Exception {
        signIn();
        ChatMessageVideo video = new ChatMessageVideo();
        video.setMsgPacketId("v1");
        video.setmUrlPath("http://files02.example/missing.mp4");
        // Neither the URL nor the thumbnail path exists, so the download must end in onError.
        video.setmThumbnailPath("/sdcard/missing.mp4vimage100");
        final AtomicBoolean failed = new AtomicBoolean();
        new HttpUploadOrDownload(PMChatBaseManager.getInstace()).httpDownFile(video, new ResultListener() {
            @Override
            public void onSuccess(Object obj) {
            }

            @Override
            public void onError() {
                failed.set(true);
            }
        });
        AppRun.waitFor(failed::get);
    }

    /** Downloads the image message through the chat download and returns its local file's bytes. */
    private static byte[] download(ChatMessageImage image) throws Exception {
        final AtomicBoolean done = new AtomicBoolean();
        // The callback only sets a flag. The file is read afterwards from the local path the
        // download stored on the message.
        new HttpUploadOrDownload(PMChatBaseManager.getInstace()).httpDownFile(image.getmUrlPath(), 1, image, null, new ResultListener() {
            @Override
            public void onSuccess(Object obj) {
                done.set(true);
            }

            @Override
            public void onError() {
            }
        });
        AppRun.waitFor(done::get);
        return Files.readAllBytes(Paths.get(image.getmLocalPath()));
    }

    @Test
    public void imagesWhoseUrlsEndInTheSameNameKeepTheirOwnContent() throws Exception {
        signIn();
        // The backend is stopped in the finally block even when an assertion fails.
        Backend backend = Backend.startConfigured();
        try {
            // the seeded notice picture N1.png (blue) and another N1.png (green) on another path
            backend.area(HomeApi.class).publishNotice("N2", "https://app.example/kzkt/layer/N1.png", "1-2", "ZHAOLEI005");
            ChatMessageImage first = new ChatMessageImage();
            first.setMsgPacketId("i1");
            first.setMsgFrom("10002@im.example");
            first.setmUrlPath("https://app.example/kzkt/notice/N1.png");
            ChatMessageImage second = new ChatMessageImage();
            second.setMsgPacketId("i2");
            second.setMsgFrom("10002@im.example");
            second.setmUrlPath("https://app.example/kzkt/layer/N1.png");

            byte[] firstContent = download(first);
            byte[] secondContent = download(second);

            // The two downloads must keep separate content rather than one overwriting the other.
            assertFalse(Arrays.equals(firstContent, secondContent));
            // After the second download, the first message's file still holds the first picture's
            // bytes.
            assertArrayEquals(firstContent, Files.readAllBytes(Paths.get(first.getmLocalPath())));
        } finally {
            backend.stop();
        }
    }
}
