/*
 * Drives the public Q&A list and a separate "only my questions" list. User actions such as
 * refresh, load more, cancel and send run as queries on QaMsgQueue through ThreadPool. The results
 * come back through listener callbacks. Public results are wrapped by refreshMsg into Messages
 * with codes and a "QALATEST" flag, which BaseQaHolder.onMessage applies. Self results are
 * forwarded to QaSelfHolder with their own codes. NewMsgHolder shows an unread counter that is
 * cleared when the list reaches its end. Long-pressing a row copies its answer or question text at
 * the last recorded touch point.
 */
package com.gensee.holder.qa;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.gensee.core.RTLive;
import com.gensee.entity.qa.RtQaMsg;
import com.gensee.glive.live.LiveAcitivity;
import com.gensee.holder.InputBottomHolder;
import com.gensee.holder.bottom.QcInputBottomHolder;
import com.gensee.holder.chat.NewMsgHolder;
import com.gensee.holder.qa.impl.QaAdapter;
import com.gensee.holder.qa.impl.QaImpl;
import com.gensee.holder.qa.impl.QaMsgQueue;
import com.gensee.holder.qa.impl.QaSharePerference;
import com.gensee.routine.UserInfo;
import com.gensee.util.ResManager;
import com.gensee.utils.ThreadPool;
import com.gensee.webcast.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QaHolder extends BaseQaHolder implements QaMsgQueue.OnQaHolderListener, InputBottomHolder.OnQaBottomListener, QaImpl.OnQaVoiceReplyListener, QaAdapter.OnQaAdapterListener, QaSelfHolder.OnQaSelfListener, QaImpl.OnQaHolderReconnectListener, AdapterView.OnItemLongClickListener, View.OnTouchListener, NewMsgHolder.OnNewMsgListener {
    private QaSelfHolder mSelfHolder;
    private NewMsgHolder mNewMsgHolder;
    private LinearLayout llPublicAll;

    private QcInputBottomHolder mInputBottomHolder;

    /**
     * Raw coordinates of the latest touch on the list, recorded in onTouch and used to place the
     * copy popup on a long press.
     */
    private int nowRawX;
    private int nowRawY;

    /**
     * The input holder also reports sends and the self-only toggle back to this holder through
     * OnQaBottomListener.
     */
    public void setQcInputBottomHolder(QcInputBottomHolder mInputBottomHolder) {
        this.mInputBottomHolder = mInputBottomHolder;
        if (mInputBottomHolder != null) {
            mInputBottomHolder.setOnQaBottomListener(this);
        }
    }

    private QaImpl qaImpl;
    private View lyQaEmpty;
    /**
     * Expanded state of each answer, keyed by chat id; a missing key means collapsed.
     */
    private Map<String, Boolean> answerExpandMap;

    public QaHolder(View rootView, Object obj) {
        super(rootView, obj);
        qaImpl = (QaImpl) obj;
        // The queue is a singleton, so this registration directs all its callbacks to the most
        // recently built holder.
        QaMsgQueue.getIns().setOnQaHolderListener(this);
        if (qaImpl != null) {
            qaImpl.setOnQaVoiceReplyListener(this);
            qaImpl.setOnQaHolderReconnectListener(this);
        }

        answerExpandMap = new HashMap<>();
        // Wipes the stored Q&A preferences each time a holder is built.
        clear();
    }

    @Override
    protected void initData(Object obj) {
    }

    @Override
    protected void onScrollToBottom(boolean bEnd) {
        super.onScrollToBottom(bEnd);
        // The counter is reset only when the end is reached, the queue holds the latest page and
        // unread messages exist. Read flags are then updated in the background using the current
        // time.
        if (bEnd && QaMsgQueue.getIns().isQaLatest() && QaMsgQueue.getIns().getMsgCount() != 0) {
            QaMsgQueue.getIns().setMsgCount(0);
            showQaNewMsgs(false, 0);
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    QaMsgQueue.getIns().updateRtQaMsgReadFlag(Calendar.getInstance().getTimeInMillis());
                }
            });
        }
    }

    @Override
    protected void initComp(Object obj) {
        super.initComp(obj);
        lyQaEmpty = findViewById(R.id.ly_qa_empty);
        llPublicAll = (LinearLayout) findViewById(R.id.public_qa_all_ly);

        lyQaEmpty.setVisibility(View.VISIBLE);
        lvChat.setEmptyView(lyQaEmpty);

        // Assigning the inherited adapter field is what lets notifyData deliver lists.
        adapter = new QaAdapter();
        lvChat.setAdapter(adapter);
        adapter.setOnQaAdapterListener(this);
        lvChat.setOnItemLongClickListener(this);
        lvChat.setOnTouchListener(this);
        mSelfHolder = new QaSelfHolder(findViewById(R.id.public_qa_my_ly), null);
        mSelfHolder.setOnQaSelfListener(this);

        mNewMsgHolder = new NewMsgHolder(findViewById(R.id.new_msg_ly), null);
        mNewMsgHolder.setOnNewMsgListener(this);

        if (getContext() instanceof LiveAcitivity) {
            ((LiveAcitivity) getContext()).addToSkinSwitchList(this);
        }
    }

    @Override
    public void onSwitchSkin() {
        super.onSwitchSkin();
        findViewById(ResManager.getId("qa_view_layout_root"))
                .setBackgroundResource(ResManager.getColorId("gs_chat_bg"));
        lyQaEmpty
                .setBackgroundResource(ResManager.getColorId("gs_chat_bg"));
        // Rows are redrawn only when there are rows, so they pick up the new skin resources.
        if (adapter.getCount() > 0) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void show(boolean bShow) {
        rootView.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean isLvBottom() {
        return getLvBottom();
    }

    /**
     * Packs the list and the flag under "QALATEST", the key that onMessage reads, and sends it
     * through the holder's own message path.
     */
    private void refreshMsg(int what, List<RtQaMsg> list, boolean bLatest) {
        Message msg = new Message();
        msg.obj = list;
        msg.what = what;
        Bundle bundle = new Bundle();
        bundle.putBoolean("QALATEST", bLatest);
        msg.setData(bundle);
        sendMessage(msg);
    }

    @Override
    public void refreshMsg(List<RtQaMsg> list, boolean bLatest) {
        refreshMsg(20000, list, bLatest);
    }

    @Override
    public void onPullMsg(List<RtQaMsg> list, boolean bLatest) {
        refreshMsg(20004, list, bLatest);
    }

    @Override
    public void onLoadMsg(List<RtQaMsg> list, boolean bLatest) {
        refreshMsg(20005, list, bLatest);
        // Loading more that reaches the latest messages also marks them read in the background.
        if (bLatest) {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    QaMsgQueue.getIns().updateRtQaMsgReadFlag(Calendar.getInstance().getTimeInMillis());
                }
            });
        }
    }

    @Override
    public void sendQaMsg(String qaMsg) {
        // The question is sent first; the rest only brings the visible list up to date so the new
        // question shows.
        if (qaImpl != null) {
            qaImpl.sendQaMsg(qaMsg);
        }

        if(null == mInputBottomHolder)
            return;

        // When the self-only list is shown, it is reloaded only if it is not at the bottom or not
        // at the latest page. This also requires a current user, because the query is by user id.
        if (mInputBottomHolder.isSelfSelected()) {
            if (mSelfHolder != null) {
                if (!isSelfLvBottom() || !QaMsgQueue.getIns().isSelfQaLatest()) {
                    final UserInfo self = RTLive.getIns().getSelf();
                    if (self != null) {
                        ThreadPool.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                mSelfHolder.resetLvBottom(true);
                                QaMsgQueue.getIns().getSelfQaLatestMsg(self.getId());
                            }
                        });
                    }
                }
            }

        } else {
            // 提问后获取最新问题
            if (!getLvBottom() || !QaMsgQueue.getIns().isQaLatest()) {
                ThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Marking the list as at bottom before fetching makes notifyData scroll to
                        // the end once the latest list arrives.
                        setLvBottom(true);
                        QaMsgQueue.getIns().getLatestQaMsgsList();
                    }
                });
            }
        }



    }

    @Override
    public void updateVoiceReplyValue() {
        // Redraws both lists on the UI thread, since the voice-reply values shown in the rows
        // changed.
        post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    if (mSelfHolder != null) {
                        mSelfHolder.notifyVoiceReplay();
                    }
                }
            }
        });
    }

    @Override
    public void refresh() {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                QaMsgQueue.getIns().onMessageFresh();
            }
        });
    }

    @Override
    public void loadMore() {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                QaMsgQueue.getIns().onMessageLoadMore();
            }
        });
    }

    @Override
    public void refreshSelfMsg(final List<RtQaMsg> msgList, boolean bLatest) {
        // An empty self list shows the "only me" hint in the input area. This runs on the UI
        // thread, and the list is forwarded with code 20002 either way.
        post(new Runnable() {
            @Override
            public void run() {
                if (msgList.size() <= 0 && mInputBottomHolder != null) {
                    mInputBottomHolder.onlyMeMsg(getString(R.string.gs_qa_only_me));
                }
            }
        });
        if (mSelfHolder != null) {
            mSelfHolder.refreshMsg(20002, msgList,
                    bLatest);
        }
    }

    @Override
    public void onPullSelfMsg(List<RtQaMsg> msgList, boolean bLatest) {
        if (mSelfHolder != null) {
            mSelfHolder.refreshMsg(20006, msgList,
                    bLatest);
        }
    }

    @Override
    public void onLoadSelfMsg(List<RtQaMsg> msgList, boolean bLatest) {
        if (mSelfHolder != null) {
            mSelfHolder.refreshMsg(20007, msgList,
                    bLatest);
        }
    }

    @Override
    public void querySelfMsg(boolean bEnable) {
        // Shows either the self list or the public list, never both.
        if (mSelfHolder != null) {
            mSelfHolder.show(bEnable);
            llPublicAll.setVisibility(bEnable ? View.GONE : View.VISIBLE);
        }
        // Turning self mode on hides the unread badge and loads the user's latest questions.
        // Turning it off shows the badge with the pending count, reloads the public list and
        // resets the self list.
        if (bEnable) {
            showQaNewMsgs(false, 0);
            final UserInfo self = RTLive.getIns().getSelf();
            if (self != null) {
                ThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        QaMsgQueue.getIns().getSelfQaLatestMsg(self.getId());
                    }
                });
            }
        } else {
            showQaNewMsgs(true, QaMsgQueue.getIns().getMsgCount());
            QaMsgQueue.getIns().getMsgList();
            QaMsgQueue.getIns().resetSelfList();
        }
    }

    @Override
    public void onCancelSelfMsg(List<RtQaMsg> msgList, boolean bLatest) {
        if (mSelfHolder != null) {
            mSelfHolder.refreshMsg(20008, msgList,
                    bLatest);
        }
    }

    @Override
    public void cancelQuestion(final String strChatId, final boolean bSelf) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                QaMsgQueue.getIns().cancelQaMsg(strChatId, bSelf);
            }
        });
    }

    @Override
    public void onCancelMsg(List<RtQaMsg> msgList, boolean bLatest) {
        refreshMsg(20001, msgList, bLatest);
    }

    @Override
    public byte getVoiceReplyVlaue(String qaId) {
        return qaImpl.getVoiceReplyVlaue(qaId);
    }

    @Override
    public int getLvWidth() {
        return lvChat.getWidth();
    }

    @Override
    public boolean isAnswerExpand(String strChatId) {
        // A missing entry counts as collapsed.
        return answerExpandMap.get(strChatId) == null ? false : answerExpandMap.get(strChatId);
    }

    @Override
    public void setAnswerExpand(String strChatId, boolean bExpand) {
        answerExpandMap.put(strChatId, bExpand);
    }

    @Override
    public boolean isSelfLvBottom() {
        // False when there is no self holder.
        return mSelfHolder != null && mSelfHolder.getLvBottom();
    }

    @Override
    public void notifyView(final int position, final int len) {
        // Scrolls by len after 500 ms only when the row after position is the last visible one, so
        // that a growing bottom row stays in view.
        if (position + 1 == lvChat.getLastVisiblePosition()) {
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    lvChat.smoothScrollByOffset(len);

                }
            }, 500);

        }
    }

    @Override
    public void onRoomReconnect() {
        // On the UI thread, a reconnect clears the list with an empty list, puts the list back at
        // the bottom, marks both lists as latest and hides the unread badge.
        post(new Runnable() {
            @Override
            public void run() {
                notifyData(new ArrayList<RtQaMsg>());
                setLvBottom(true);
                updateXListViewUi(true);
                if (mSelfHolder != null) {
                    mSelfHolder.updateXListViewUi(true);
                }
                showQaNewMsgs(false, 0);
            }
        });
    }

    // 问答长按复制控件 start
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // List positions are one ahead of adapter indexes here, hence position - 1. A null item
        // consumes the press without a popup.
        RtQaMsg qaMsg = (RtQaMsg) adapter.getItem(position - 1);
        if (qaMsg == null) {
            return true;
        }

        String content = qaMsg.getAnswer();
        View view1 = view.findViewById(R.id.qa_answer_content_tv);
        // Rows with no answer fall back to the question text and the question-only view.
        if (TextUtils.isEmpty(content)) {
            content = qaMsg.getQuestion();
            view1 = view.findViewById(R.id.qa_only_question_content_tv);
        }
        // Html.fromHtml removes markup, so plain text is copied.
        String contentCopy = Html.fromHtml(content).toString();
        showCopyPopupWindow(view1, false, nowRawX, nowRawY, contentCopy);
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false records the coordinates without stopping the list's own scrolling and
        // click handling.
        nowRawX = (int) event.getRawX();
        nowRawY = (int) event.getRawY();
        return false;
    }


    // 问答长按复制控件 end

    public void showQaNewMsgs(boolean bShow, int num) {
        mNewMsgHolder.setNewMsg(bShow, num);
    }

    @Override
    public void onNewMsgCount(int messageCount) {
        showQaNewMsgs(true, messageCount);
    }

    @Override
    public long getSelfUserId() {
        UserInfo userInfo = RTLive.getIns().getSelf();
        if (userInfo != null) {
            return userInfo.getId();
        }
        // 0 when no current user is known.
        return 0;
    }

    @Override
    public void clear() {
        if (QaSharePerference.getIns() != null) {
            QaSharePerference.getIns().clear();
        }
    }

    @Override
    public void onNewMsgClick() {
        // Unlike sendQaMsg, this fetches the latest list on the calling thread after marking the
        // list as at bottom.
        setLvBottom(true);
        QaMsgQueue.getIns().getLatestQaMsgsList();
    }
}
