/*
 * initComp binds the views and click listeners and watches global layout to notice the soft
 * keyboard coming and going, which it reports through keyBoardShow. A send goes through sendText,
 * which checks for empty text and disabled public chat, and then through send to the listener for
 * the current tab. onChatMode and showMsgBottom post their work, so they may be called off the
 * main thread. keyBoardShow, initAvatar and emotionPanel are empty hooks for subclasses.
 */
package com.gensee.holder;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.webcast.R;

/**
 * 底部输入栏：公聊、私聊、问答共用一个输入框，按 nCurSelectIndex 把内容交给对应的监听者。
 * nCurSelectIndex：0 公聊，1 私聊，2 问答，3 和 4 为没有输入的页签。
 */
public class InputBottomHolder extends BaseHolder {

    public static final int INDEX_PUBLIC = 0;
    public static final int INDEX_PRIVATE = 1;
    public static final int INDEX_QA = 2;

    protected View lyBottomTop;
    protected ImageView ivSelectSelf;
    protected ImageView ivAvatar;
    protected EditText edtChat;
    protected View btnSend;
    protected TextView tvMsgBottom;
    /**
     * This initializer runs after BaseHolder's constructor has called initComp, so the index is
     * set back to INDEX_PUBLIC once construction ends.
     */
    protected int nCurSelectIndex = INDEX_PUBLIC;
    /** 软键盘：0 收起，1 弹出 */
    protected int keyBoradStatus = 0;

    /**
     * The listeners may stay null; each call site checks before use.
     */
    private OnPublicChatBottomListener onPublicChatBottomListener;
    private OnPrivateChatBottomListener onPrivateChatBottomListener;
    private OnQaBottomListener onQaBottomListener;

    public InputBottomHolder(View rootView, Object args) {
        super(rootView, args);
    }

    public void setOnPublicChatBottomListener(OnPublicChatBottomListener listener) {
        this.onPublicChatBottomListener = listener;
    }

    public void setOnPrivateChatBottomListener(OnPrivateChatBottomListener listener) {
        this.onPrivateChatBottomListener = listener;
    }

    public void setOnQaBottomListener(OnQaBottomListener listener) {
        this.onQaBottomListener = listener;
    }

    @Override
    protected void initComp(Object args) {
        lyBottomTop = findViewById(R.id.chat_bottom_top_ly);
        ivSelectSelf = (ImageView) findViewById(R.id.chat_select_self_iv);
        ivSelectSelf.setOnClickListener(this);
        ivAvatar = (ImageView) findViewById(R.id.chat_avatar_iv);
        ivAvatar.setOnClickListener(this);
        edtChat = (EditText) findViewById(R.id.chat_content_edt);
        edtChat.setOnClickListener(this);
        btnSend = findViewById(R.id.chat_send_btn);
        btnSend.setOnClickListener(this);
        tvMsgBottom = (TextView) findViewById(R.id.chat_msg_bottom_tv);
        // Runs after the views are bound, so a subclass can use edtChat and the others inside
        // initAvatar.
        initAvatar(rootView);
        // The keyboard counts as shown when it covers more than a quarter of the root view.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();
                // If the root view is 1920 px high and the visible frame ends at 1000, 920 px are
                // covered; that is more than 480, so the status is 1.
                int status = screenHeight - r.bottom > screenHeight / 4 ? 1 : 0;
                // keyBoardShow fires only on a change, not on every layout pass.
                if (status != keyBoradStatus) {
                    keyBoradStatus = status;
                    keyBoardShow(status == 1);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks on the avatar or the edit box do nothing here; subclasses can override onClick to
        // handle them.
        int id = v.getId();
        if (id == R.id.chat_send_btn) {
            sendText();
        } else if (id == R.id.chat_select_self_iv) {
            // The button is toggled first, so listeners get the new state; any tab other than QA
            // reports to the public listener.
            ivSelectSelf.setSelected(!ivSelectSelf.isSelected());
            if (nCurSelectIndex == INDEX_QA) {
                if (onQaBottomListener != null) {
                    onQaBottomListener.querySelfMsg(ivSelectSelf.isSelected());
                }
            } else if (onPublicChatBottomListener != null) {
                onPublicChatBottomListener.querySelfMsg(ivSelectSelf.isSelected());
            }
        }
    }

    /**
     * Empty text is not sent; the box is cleared after a send.
     */
    private void sendText() {
        String text = edtChat.getText().toString();
        // Whitespace-only input counts as empty, but text that is sent keeps its spaces.
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        // Only the public tab checks the chat mode; private and QA messages are sent whatever the
        // mode.
        if (nCurSelectIndex == INDEX_PUBLIC && processPublicChatDisable()) {
            return;
        }
        // The same string goes out as both plain and rich text.
        send(text, text);
        // The box is cleared even when no listener took the message.
        edtChat.setText("");
    }

    /**
     * @return true when public chat is off and the notice was shown instead of sending
     */
    protected boolean processPublicChatDisable() {
        // With no public listener, public chat is never treated as disabled.
        if (onPublicChatBottomListener != null && onPublicChatBottomListener.getChatMode() == 0) {
            showMsgBottom(getString(R.string.gs_chat_public_disable));
            return true;
        }
        return false;
    }

    /**
     * Hands the text to the listener of the current tab.
     */
    protected void send(String msg, String rich) {
        // Indexes 3 and 4 fall through to the public listener.
        if (nCurSelectIndex == INDEX_QA) {
            if (onQaBottomListener != null) {
                onQaBottomListener.sendQaMsg(msg);
            }
        } else if (nCurSelectIndex == INDEX_PRIVATE) {
            if (onPrivateChatBottomListener != null) {
                onPrivateChatBottomListener.sendPrivateMsg(msg, rich);
            }
        } else if (onPublicChatBottomListener != null) {
            onPublicChatBottomListener.sendPublicMsg(msg, rich);
        }
    }

    public void setCurSelectIndex(int index) {
        this.nCurSelectIndex = index;
        // Own-message filtering exists only for public chat and QA.
        ivSelectSelf.setVisibility(index == INDEX_PUBLIC || index == INDEX_QA ? View.VISIBLE : View.GONE);
        // The public tab is not re-enabled here; its state comes from onChatMode.
        if (index == INDEX_PRIVATE || index == INDEX_QA) {
            chatEnable(true);
        }
    }

    public boolean isSelfSelected() {
        return ivSelectSelf.isSelected();
    }

    /**
     * 聊天模式：1 可公聊，0 禁止公聊；私聊和问答不受影响。
     */
    public void onChatMode(final int nChatMode) {
        // Posted to the main thread; QA and indexes 3 and 4 are left unchanged.
        post(new Runnable() {
            @Override
            public void run() {
                if (nCurSelectIndex == INDEX_PUBLIC) {
                    chatEnable(nChatMode == 1);
                } else if (nCurSelectIndex == INDEX_PRIVATE) {
                    chatEnable(true);
                }
            }
        });
    }

    protected void chatEnable(boolean enable) {
        edtChat.setEnabled(enable);
        btnSend.setEnabled(enable);
        // When disabled, the hint shows the public-chat-disabled text instead of the input hint.
        edtChat.setHint(enable ? R.string.gs_chat_input_hint : R.string.gs_chat_public_disable);
        if (!enable) {
            // A draft is thrown away when input is disabled.
            edtChat.setText("");
        }
    }

    protected void padChatEnable(boolean enable) {
        // Same as chatEnable here; a subclass can give it its own behaviour.
        chatEnable(enable);
    }

    /** 回到输入框（私聊关闭后） */
    public void showChatEdt() {
        edtChat.setVisibility(View.VISIBLE);
        tvMsgBottom.setVisibility(View.GONE);
    }

    protected void showMsgBottom(final String msg) {
        // Posted so it can be called from any thread; the notice stays until showChatEdt hides it.
        post(new Runnable() {
            @Override
            public void run() {
                tvMsgBottom.setText(msg);
                tvMsgBottom.setVisibility(View.VISIBLE);
            }
        });
    }

    /** 只看自己时没有自己的消息 */
    public void onlyMeMsg(String msg) {
        showMsgBottom(msg);
    }

    public void insertValue(String value) {
        // getSelectionStart gives -1 when there is no cursor, so the value then goes in at the
        // start.
        int start = Math.max(edtChat.getSelectionStart(), 0);
        edtChat.getText().insert(start, value);
    }

    public void hide() {
        hideKeyBoard();
    }

    protected void hideKeyBoard() {
        // Hides by the edit box's window token, so nothing happens until the box is attached to a
        // window.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(edtChat.getWindowToken(), 0);
        }
    }

    protected void showKeyBoard() {
        // Focus comes first, because showSoftInput is meant for the view that has focus.
        edtChat.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(edtChat, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** 软键盘弹出或收起 */
    protected void keyBoardShow(boolean bShowKeyBoard) {
    }

    /** 建表情面板，root 为输入栏根视图 */
    protected void initAvatar(View root) {
    }

    protected void emotionPanel(boolean show) {
    }

    public interface OnPublicChatBottomListener {
        void sendPublicMsg(String msg, String rich);

        void querySelfMsg(boolean isReset);

        /**
         * processPublicChatDisable treats 0 as public chat being off.
         */
        int getChatMode();
    }

    public interface OnPrivateChatBottomListener {
        void sendPrivateMsg(String msg, String rich);
    }

    public interface OnQaBottomListener {
        void sendQaMsg(String msg);

        /**
         * Gets the new selected state of the only-mine button.
         */
        void querySelfMsg(boolean bEnable);
    }
}
