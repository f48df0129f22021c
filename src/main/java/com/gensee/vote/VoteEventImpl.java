/*
 * Receives vote, card and answer-race events from the room and forwards each one to an
 * IVoteCallBack through postPool. A successful join confirmation opens a 3000 ms window, marked by
 * bFirst. During that window, add, publish, publish-result and deadline events are collected into
 * cacheVoteList, one entry per group id, with later events replacing earlier ones. When the
 * one-shot Timer fires, it clears bFirst and replays the cached groups under the instance lock;
 * groups that arrive after that go straight to the callback. setVoteCallBack should run before
 * events arrive, because every forward is skipped while the callback is null.
 */
package com.gensee.vote;

import com.gensee.callback.IVoteCallBack;
import com.gensee.card.Card;
import com.gensee.room.AbsModule;
import com.gensee.routine.IRTEvent;
import com.gensee.user.UserManager;
import com.gensee.utils.GenseeLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class VoteEventImpl extends AbsModule implements IRTEvent.IVoteEvent {
    private final static String TAG = VoteEventImpl.class.getSimpleName();
    /**
     * Length of the caching window after a successful join, passed to Timer.schedule as a delay in
     * milliseconds, so 3 seconds.
     */
    private final static int TIMELONG = 3000;

    private IVoteCallBack voteCallBack;
    /**
     * Groups gathered during the window, one per getM_strId value; a fresh list is made on each
     * successful confirmation and read by the timer task under the instance lock.
     */
    private List<VoteGroup> cacheVoteList;
    /**
     * The Timer of the current window, kept so cancelTimer can stop a pending replay before a new
     * window opens.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * True from a successful join confirmation until the timer task starts its replay; while true,
     * the vote state events are routed to cacheVote instead of the callback.
     */
    private AtomicBoolean bFirst = new AtomicBoolean(false);

    @Override
    protected String onGetLogTag() {
        return TAG;
    }

    public VoteEventImpl() {
    }

    public void setVoteCallBack(IVoteCallBack voteCallBack) {
        this.voteCallBack = voteCallBack;
    }

    @Override
    public void OnVoteJoinConfirm(final boolean bRet) {
        GenseeLog.i(TAG, "OnVoteJoinConfirm bRet " + bRet);
        postPool(new Runnable() {

            @Override
            public void run() {
                voteConfirm(bRet);
            }

        });
    }

    /**
     * The callback hears the confirmation first, whatever bRet is; only a true result resets the
     * cache and starts a new window.
     */
    private void voteConfirm(boolean bRet) {
        if (voteCallBack != null) {
            voteCallBack.onVoteJoinConfirm(bRet);
        }
        if (bRet) {
            bFirst.set(true);// 标志位
            cacheVoteList = new ArrayList<VoteGroup>();
            // Cancelling the earlier Timer means two quick confirmations give one replay, from the
            // newer window.
            cancelTimer();
            // The Timer is held in a final local so the task can cancel its own Timer after its
            // single run, even if the field has since been replaced or set to null.
            final Timer oneShot = new Timer();
            timer = oneShot;
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    GenseeLog.i(TAG, "onVote cache  finish");
                    oneShot.cancel();
                    // bFirst is cleared before the lock is taken, so any cacheVote run that gets
                    // the lock afterwards sees false and delivers directly instead of adding to a
                    // list that is already being replayed.
                    bFirst.set(false);
                    synchronized (VoteEventImpl.this) {
                        for (int i = 0; i < cacheVoteList.size(); i++) {
                            VoteGroup group = cacheVoteList.get(i);
                            // Groups with results published or past their deadline are replayed
                            // only when UserManager reports isHost or isPanlist, and are dropped
                            // for other users; a group with both flags gets only
                            // onVotePublishResult.
                            if (group.isM_bPublishResult() || group.isM_bDeadline()){
                                if(UserManager.getIns().isHost() || UserManager.getIns().isPanlist()){
                                    if(group.isM_bPublishResult()){
                                        if (voteCallBack != null) {
                                            voteCallBack.onVotePublishResult(group);
                                        }
                                    }else{
                                        if (voteCallBack != null) {
                                            voteCallBack.onVoteDeadline(group);
                                        }
                                    }
                                }
                            }else{
                                // Open groups replay as onVoteAdd if not yet published and as
                                // onVotePublish once published, so a group added and then
                                // published in the window is reported once, as published.
                                if(!group.isM_bPublish()){
                                    if (voteCallBack != null) {
                                        voteCallBack.onVoteAdd(group);
                                    }
                                }else{
                                    if (voteCallBack != null) {
                                        voteCallBack.onVotePublish(group);
                                    }
                                }
                            }
                        }
                    }
                }
            };
            // Schedules the single run TIMELONG milliseconds after the confirmation.
            timer.schedule(timerTask, TIMELONG);
        }
    }

    @Override
    public void OnVoteAdd(final VoteGroup pGroup, long optUser) {
        GenseeLog.i(TAG, "OnVoteAdd optUser " + optUser);
        postPool(new Runnable() {

            @Override
            public void run() {
                // During the window the group is cached and this event is not delivered on its
                // own; the replay picks the callback from the group's flags.
                if (!bFirst.get()) {
                    if (voteCallBack != null) {
                        voteCallBack.onVoteAdd(pGroup);
                    }
                } else {
                    cacheVote(pGroup);
                }
            }

        });

    }

    @Override
    public void OnVoteDel(final VoteGroup pGroup, long optUser) {
        // Deletions are never cached and do not remove an entry from cacheVoteList.
        GenseeLog.i(TAG, "OnVoteDel optUser " + optUser);
        postPool(new Runnable() {

            @Override
            public void run() {
                if (voteCallBack != null) {
                    voteCallBack.onVoteDel(pGroup);
                }
            }

        });
    }

    /**
     * 投票发布
     */
    @Override
    public void OnVotePublish(final VoteGroup pGroup, long optUser) {
        GenseeLog.i(TAG, "OnVotePublish optUser " + optUser);
        postPool(new Runnable() {

            @Override
            public void run() {
                if (!bFirst.get()) {
                    if (voteCallBack != null) {
                        voteCallBack.onVotePublish(pGroup);
                    }
                } else {
                    cacheVote(pGroup);
                }
            }

        });
    }

    @Override
    public void OnVotePublishResult(final VoteGroup pGroup, long optUser) {
        GenseeLog.i(TAG, "OnVotePublishResult optUser " + optUser);
        postPool(new Runnable() {

            @Override
            public void run() {
                if (!bFirst.get()) {
                    if (voteCallBack != null) {
                        voteCallBack.onVotePublishResult(pGroup);
                    }
                } else {
                    cacheVote(pGroup);
                }
            }

        });
    }

    @Override
    public void OnVoteSubmit(final VoteGroup pGroup, long optUser) {
        GenseeLog.i(TAG, "OnVoteSubmit optUser " + optUser);
        // Submissions are forwarded even during the window; the callback is checked before
        // posting.
        if (voteCallBack != null) {
            postPool(new Runnable() {

                @Override
                public void run() {
                    voteCallBack.onVoteSubmit(pGroup);
                }
            });
        }
    }

    @Override
    public void OnVoteDeadline(final VoteGroup pGroup, long optUser) {
        GenseeLog.i(TAG, "OnVoteDeadline optUser " + optUser);
        postPool(new Runnable() {

            @Override
            public void run() {
                if (!bFirst.get()) {//状态判断
                    if (voteCallBack != null) {
                        voteCallBack.onVoteDeadline(pGroup);
                    }
                } else {
                    cacheVote(pGroup);
                }
            }
        });
    }

    @Override
    public void OnVotePostUrl(final String strURL, final long optUser) {
        GenseeLog.i(TAG, "OnVotePostUrl optUser " + optUser);
        if (voteCallBack != null) {
            postPool(new Runnable() {

                @Override
                public void run() {
                    voteCallBack.onVotePostUrl(strURL, optUser);
                }
            });
        }
    }

    /**
     * If the task has not yet run, cancelling leaves bFirst true and the cached groups are not
     * replayed.
     */
    public void cancelTimer() {
        if (timer != null) {//cacha vote by timetask;
            timer.cancel();
            timer = null;
        }
    }

    /***
     * 缓存数据
     */
    private void cacheVote(VoteGroup voteMsg) {
        GenseeLog.i(TAG, "cacheVote enter");
        final VoteGroup group = voteMsg;
        // The merge is posted again through postPool, so it runs as a separate task after this
        // call returns.
        postPool(new Runnable() {

            @Override
            public void run() {
                synchronized (VoteEventImpl.this) {
                    // The flag is rechecked under the same lock the replay holds, so each group is
                    // either merged before the replay reads the list or delivered directly below.
                    if (bFirst.get()) {
                    boolean bFind = false;
                    for (int i = 0; i < cacheVoteList.size(); i++) {
                        // Matching by id keeps one entry per vote group: an add and then a publish
                        // for the same id leaves only the published group, at the add's position.
                        if (cacheVoteList.get(i).getM_strId().equals(group.getM_strId())) {
                            //如果mgroup id 相同更新
                            cacheVoteList.set(i, group);
                            bFind = true;
                            break;
                        }
                    }
                    if (!bFind) {
                        cacheVoteList.add(group);
                    }
                    return;
                    }
                }
                // The cache window has closed and the replay has run, so the group goes
                // straight to the callback.
                if (voteCallBack != null) {
                    // Outside the window the order is result, deadline, publish, add, and unlike
                    // the replay no host or panelist check is made.
                    if (group.isM_bPublishResult()) {
                        voteCallBack.onVotePublishResult(group);
                    } else if (group.isM_bDeadline()) {
                        voteCallBack.onVoteDeadline(group);
                    } else if (group.isM_bPublish()) {
                        voteCallBack.onVotePublish(group);
                    } else {
                        voteCallBack.onVoteAdd(group);
                    }
                }
            }
        });
    }

    @Override
    public void onCardPublish(final Card card) {
        GenseeLog.i(TAG, "onCardPublish card " + card);
        if (voteCallBack != null) {
            postPool(new Runnable() {

                @Override
                public void run() {
                    voteCallBack.onCardPublish(card);
                }
            });
        }
    }

    @Override
    public void onCardResultPublish(final int type, final int totalSubmitted,
                                    final int[] itemSubmits, final int[] itemOptions) {
        postPool(new Runnable() {

            @Override
            public void run() {
                // Builds a space-separated list of the counts only for the log line; for example
                // {3, 5} logs " 3 5".
                String temp = "";
                for (int i : itemSubmits) {
                    temp = temp + " " + i;
                }
                GenseeLog.i(TAG, "onCardResultPublish nSize " + itemSubmits.length
                        + " ids = " + temp);
                if (voteCallBack != null) {
                    voteCallBack.onCardResultPublish(type, totalSubmitted,
                            itemSubmits, itemOptions);
                }
            }
        });

    }

    @Override
    public void onCardSubmit(final long userId, final int[] itemids) {
        postPool(new Runnable() {

            @Override
            public void run() {
                // Same logging as above for the item ids; the array reaches the callback
                // unchanged.
                String temp = "";
                for (int i : itemids) {
                    temp = temp + " " + i;
                }
                GenseeLog.i(TAG, "onCardSubmit nSize " + itemids.length
                        + " ids = " + temp);
                if (voteCallBack != null) {
                    voteCallBack.onCardSubmit(userId, itemids);
                }
            }
        });

    }

    @Override
    public void onCardEnd() {
        GenseeLog.i(TAG, "onCardEnd ");
        if (voteCallBack != null) {
            postPool(new Runnable() {

                @Override
                public void run() {
                    voteCallBack.onCardEnd();
                }
            });
        }
    }

    @Override
    public void onVieToAnswerFirstStart(final int durationSec, int delaySec) {
        GenseeLog.i(TAG, "onVieToAnswerFirstStart durationSec = " + durationSec + " delaySec = " + delaySec);
        if (voteCallBack != null) {
            postPool(new Runnable() {
                @Override
                public void run() {
                    // The callback is checked again inside the task, since setVoteCallBack may
                    // change it between posting and running.
                    if (voteCallBack != null) {
                        voteCallBack.onVieToAnswerFirstStart(durationSec,delaySec);
                    }
                }
            });
        }
    }

    @Override
    public void onVieToAnswerFirstEnd() {
        GenseeLog.i(TAG, "onVieToAnswerFirstEnd");
        if (voteCallBack != null) {
            postPool(new Runnable() {
                @Override
                public void run() {
                    if (voteCallBack != null) {
                        voteCallBack.onVieToAnswerFirstEnd();
                    }
                }
            });
        }
    }

    @Override
    public void onVieToAnswerFirstSubmit(final long userId, final String userName) {
        GenseeLog.i(TAG, "onVieToAnswerFirstSubmit userId=" + userId + " userName=" + userName);
        if (voteCallBack != null) {
            postPool(new Runnable() {
                @Override
                public void run() {
                    if (voteCallBack != null) {
                        voteCallBack.onVieToAnswerFirstSubmit(userId, userName);
                    }
                }
            });
        }
    }


}
