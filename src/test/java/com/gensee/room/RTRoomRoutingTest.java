/*
 * Checks that events the routine raises are routed by the RTRoom singleton to the callbacks
 * registered on it. Before each test, the room's executor field is replaced by reflection with one
 * that runs every task on the calling thread. As a result, an event reaches the listener before
 * the raising call returns, and the test can assert on the shared received list at once. The chat
 * test feeds a message through the chat event object and checks that each field reaches ChatMsg.
 * The vote test passes a VoteGroup and checks that the same object arrives.
 */
package com.gensee.room;

import com.gensee.callback.IChatCallBack;
import com.gensee.callback.IVoteCallBack;
import com.gensee.card.Card;
import com.gensee.entity.ChatMsg;
import com.gensee.routine.ChatEventImpl;
import com.gensee.routine.IRTEvent;
import com.gensee.vote.VoteGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/**
 * Events the routine raises reach the listener registered on RTRoom, through the module's event
 * pool.
 */
@RunWith(RobolectricTestRunner.class)
public class RTRoomRoutingTest {

    /**
     * Filled by the listeners on whichever thread runs the pool's tasks. The inline executor makes
     * that the test thread, so a plain ArrayList is enough. JUnit creates a new instance, and so a
     * new list, for each test method.
     */
    private final List<Object> received = new ArrayList<Object>();

    /** The pool is created when the native routine reports a successful create; here it runs tasks inline. */
    @Before
    public void givePoolToRoom() throws Exception {
        // The field is private, so it is made accessible before the executor is set on the
        // singleton.
        Field f = RTRoom.class.getDeclaredField("mExService");
        f.setAccessible(true);
        // Only execute does any work: it runs the task on the calling thread. The lifecycle
        // methods report a pool that never shuts down and return at once.
        f.set(RTRoom.getIns(), new AbstractExecutorService() {
            public void execute(Runnable r) {
                r.run();
            }

            public void shutdown() {
            }

            public List<Runnable> shutdownNow() {
                return new ArrayList<Runnable>();
            }

            public boolean isShutdown() {
                return false;
            }

            public boolean isTerminated() {
                return false;
            }

            public boolean awaitTermination(long t, TimeUnit u) {
                return true;
            }
        });
    }

    @Test
    public void chatMessageFromRoutineReachesChatListener() {
        // Only onChatMessage records anything. The other chat callbacks do nothing, so they cannot
        // change the count.
        RTRoom.getIns().setChatCallBack(new IChatCallBack() {
            public void onChatJoinConfirm(boolean join) {
            }

            public void onChatEnable(boolean enable) {
            }

            public void onChatMessage(ChatMsg chatMsg) {
                received.add(chatMsg);
            }

            public void onChatCensor(long userId, String msgId) {
            }
        });
        // The chat event is cast to its implementation so its message entry point can be called
        // directly. Judging by the assertions, the arguments are the sender id, an int that is not
        // checked, the sender name, the message type, the text, the rich text and the message id,
        // in that order.
        IRTEvent.IChatEvent event = RTRoom.getIns().getChatEvent();
        ((ChatEventImpl) event).onChatMessage(42L, 8, "Ann", 2, "hello", "<p>hello</p>", "m-1");

        // Exactly one message arrives, and it arrives synchronously because the executor runs
        // tasks inline.
        assertEquals(1, received.size());
        ChatMsg msg = (ChatMsg) received.get(0);
        assertEquals(42L, msg.getSenderId());
        assertEquals("Ann", msg.getSender());
        assertEquals(2, msg.getChatMsgType());
        assertEquals("hello", msg.getContent());
        assertEquals("<p>hello</p>", msg.getRichText());
        assertEquals("m-1", msg.getId());
    }

    @Test
    public void voteAddedByRoutineReachesVoteListener() {
        RTRoom.getIns().setVoteCallBack(new VoteRecorder());
        VoteGroup group = new VoteGroup();
        group.setM_strId("v1");
        // The second argument is not checked; the test only requires that the group reaches
        // onVoteAdd.
        RTRoom.getIns().getVoteEvent().OnVoteAdd(group, 5L);

        assertEquals(1, received.size());
        // assertSame shows the callback receives the group object itself.
        assertSame(group, received.get(0));
    }

    /**
     * Records only onVoteAdd into the shared list; every other vote and card callback does
     * nothing.
     */
    private class VoteRecorder implements IVoteCallBack {
        public void onVoteJoinConfirm(boolean ok) {
        }

        public void onVoteAdd(VoteGroup voteGroup) {
            received.add(voteGroup);
        }

        public void onVoteDel(VoteGroup voteGroup) {
        }

        public void onVotePublish(VoteGroup voteGroup) {
        }

        public void onVotePublishResult(VoteGroup voteGroup) {
        }

        public void onVoteSubmit(VoteGroup voteGroup) {
        }

        public void onVoteDeadline(VoteGroup voteGroup) {
        }

        public void onVotePostUrl(String url, long optUser) {
        }

        public void onCardPublish(Card card) {
        }

        public void onCardSubmit(long userId, int[] itemIds) {
        }

        public void onCardResultPublish(int cardType, int voteCnt, int[] voteResult, int[] selfAnswerIndex) {
        }

        public void onCardEnd() {
        }

        public void onVieToAnswerFirstStart(int questionId, int answerSeconds) {
        }

        public void onVieToAnswerFirstSubmit(long userId, String userName) {
        }

        public void onVieToAnswerFirstEnd() {
        }
    }
}
