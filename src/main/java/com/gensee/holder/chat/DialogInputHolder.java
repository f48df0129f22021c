/*
 * Drives the chat input bar shown inside a CustomInputDialog. It takes the chat holder from
 * whichever of four live activities hosts it, and it sends typed text through that holder's
 * sendPublicMsg. The avatar button flips a selected state that switches between the soft keyboard
 * and the emoji panel, and emoji picked in EmotionHolder come back through selectAvatar to be
 * inserted into the input. Touching above the bar, hiding the holder, or closing the keyboard
 * while emoji mode is off dismisses the dialog. Chat mode changes reported by ChatImpl enable or
 * disable input.
 */
package com.gensee.holder.chat;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.gensee.adapter.GridViewAvatarAdapter;
import com.gensee.glive.live.BaseLiveActivity;
import com.gensee.glive.live.LiveAcitivity;
import com.gensee.glive.live.PortraitLiveActivity;
import com.gensee.glive.live.PureVideoLiveActivity;
import com.gensee.glive.pad.PadReceiverActivity;
import com.gensee.holder.InputBottomHolder;
import com.gensee.holder.chat.impl.ChatImpl;
import com.gensee.holder.pad.PadChatHolder;
import com.gensee.view.CustomInputDialog;
import com.gensee.webcast.R;

public class DialogInputHolder extends InputBottomHolder implements
        GridViewAvatarAdapter.SelectAvatarInterface, ChatImpl.OnChatModeChangeListener {

    private CustomInputDialog mDialog;
    private ChatHolder chatHolder;
    private EmotionHolder emotionHolder;

    /**
     * The param must be the CustomInputDialog that hosts this bar; any other type fails the cast
     * with ClassCastException.
     */
    public DialogInputHolder(View rootView, Object param) {
        super(rootView, param);
        mDialog = (CustomInputDialog) param;
    }

    @Override
    protected void initComp(Object param) {
        super.initComp(param);

        // Returning false lets the touch go on to other handlers, and the dialog is dismissed only
        // on release, not on press.
        lyBottomTop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    hideDialog();
                }
                return false;
            }
        });
        ivSelectSelf.setVisibility(View.GONE);
        // The host must be a BaseLiveActivity; if it is none of the four types below, chatHolder
        // stays null, send does nothing and no mode listener is registered.
        BaseLiveActivity context = (BaseLiveActivity) getContext();
        if (context instanceof LiveAcitivity) {
            chatHolder = ((LiveAcitivity) context).getPublicChatHolder();
            ((LiveAcitivity) getContext()).getChatImpl().setOnChatModeChangeListener(this);
            // For this host and the pad host, mode 0 skips the initial onChatModeChage call but
            // the listener stays registered. The portrait and pure-video hosts apply the current
            // mode whatever its value.
            if (((LiveAcitivity) getContext()).getChatImpl().getChatMode() == 0) {
                return;
            }
            onChatModeChage(((LiveAcitivity) getContext()).getChatImpl().getChatMode());
        } else if (context instanceof PortraitLiveActivity) {
            chatHolder = ((PortraitLiveActivity) context).getPortraitChatHolder();
            ((PortraitLiveActivity) getContext()).getChatImpl().setOnChatModeChangeListener(this);
            onChatModeChage(((PortraitLiveActivity) getContext()).getChatImpl().getChatMode());
        } else if (context instanceof PadReceiverActivity) {
            chatHolder = ((PadReceiverActivity) context).getPadChatHolder();
            ((PadReceiverActivity) getContext()).getChatImpl().setOnChatModeChangeListener(this);
            if (((PadReceiverActivity) getContext()).getChatImpl().getChatMode() == 0) {
                return;
            }
            onChatModeChage(((PadReceiverActivity) getContext()).getChatImpl().getChatMode());
        } else if (context instanceof PureVideoLiveActivity) {
            chatHolder = ((PureVideoLiveActivity) context).getPureVideoChatHolder();
            ((PureVideoLiveActivity) getContext()).getChatImpl().setOnChatModeChangeListener(this);
            onChatModeChage(((PureVideoLiveActivity) getContext()).getChatImpl().getChatMode());
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.chat_avatar_iv) {
            selectAvatar();
        } else if (view.getId() == R.id.chat_content_edt) {
            emotionPanel(false);
        }
    }

    @Override
    protected boolean processPublicChatDisable() {
        // Returns true, blocking the send and showing a notice, only when the holder is a
        // PublicChatHolder whose chat mode is 0; every other holder reports public chat as
        // enabled.
        if (chatHolder instanceof PublicChatHolder && ((PublicChatHolder) chatHolder).getChatMode() == 0) {
            showMsgBottom(getString(R.string.gs_chat_public_disable));
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected void send(String sendMsgValue, String sendToTargetName) {
        // Only these four holder types receive the message; any other holder, or null, silently
        // drops it.
        if (chatHolder instanceof PublicChatHolder) {
            ((PublicChatHolder) chatHolder).sendPublicMsg(sendMsgValue, sendToTargetName);
        } else if (chatHolder instanceof PortraitChatHolder) {
            ((PortraitChatHolder) chatHolder).sendPublicMsg(sendMsgValue, sendToTargetName);
        } else if (chatHolder instanceof PadChatHolder) {
            ((PadChatHolder) chatHolder).sendPublicMsg(sendMsgValue, sendToTargetName);
        } else if (chatHolder instanceof PureVideoChatHolder) {
            ((PureVideoChatHolder) chatHolder).sendPublicMsg(sendMsgValue, sendToTargetName);
        }
    }

    @Override
    public void hide() {
        // Resets the avatar state, closes the emoji panel and dismisses the dialog before the base
        // hide runs; emotionHolder must already exist from initAvatar.
        ivAvatar.setSelected(false);
        emotionHolder.show(false);
        hideDialog();
        super.hide();
    }

    /**
     * Selecting hides the keyboard and deselecting shows it. If keyBoradStatus is 0 right
     * afterwards, the emoji panel is shown or hidden 150 ms later to match the selection. For
     * example, the first tap selects, hides the keyboard, and opens the panel after the delay.
     */
    protected void selectAvatar() {
        ivAvatar.setSelected(!ivAvatar.isSelected());
        if (ivAvatar.isSelected()) {
            hideKeyBoard();
        } else {
            showKeyBoard();
        }
        if (keyBoradStatus == 0) {
            // The delayed task reads isSelected when it runs, so a second tap within 150 ms
            // decides the final panel state.
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    emotionHolder.show(ivAvatar.isSelected());
                }
            }, 150);
        }
    }

    @Override
    protected void keyBoardShow(boolean bShowKeyBoard) {
        // Only a closing keyboard matters. In emoji mode, the panel takes the keyboard's place
        // after 150 ms; otherwise input is treated as finished and the dialog is dismissed.
        if (!bShowKeyBoard) {
            if (ivAvatar.isSelected()) {
                postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        emotionHolder.show(true);
                    }
                }, 150);
            } else {
                hideDialog();
            }
        }
    }

    private void hideDialog() {
        // Skips a null or already closed dialog; closing the emoji panel first also clears the
        // avatar selection.
        if (mDialog != null && mDialog.isShowing()) {
            emotionPanel(false);
            mDialog.dismiss();
        }
    }

    @Override
    protected void initAvatar(View root) {
        // Built once. The pad host passes 9 as an extra param, which EmotionHolder uses as its
        // grid column count; other hosts keep the layout's count.
        if (null == emotionHolder) {
            if (getContext() instanceof PadReceiverActivity) {
                emotionHolder = new EmotionHolder(root.findViewById(com.gensee.webcast.R.id.viewpageexpressionlinear), this, 9);
            } else {
                emotionHolder = new EmotionHolder(root.findViewById(com.gensee.webcast.R.id.viewpageexpressionlinear), this);
            }
        }
    }

    @Override
    public void selectAvatar(String message, Drawable mDrawable) {
        // Only the text code of the picked emoji is inserted; the drawable is ignored.
        insertValue(message);
    }

    @Override
    protected void emotionPanel(boolean show) {
        emotionHolder.show(show);
        if (!show) {
            // Hiding the panel also deselects the avatar button, so the toggle in selectAvatar
            // starts from the unselected state next time.
            ivAvatar.setSelected(false);
        }
    }

    @Override
    public void onChatModeChage(final int nChatMode) {
        // The change is queued through post instead of being applied inline.
        post(new Runnable() {
            @Override
            public void run() {
                // The mode is applied only while nCurSelectIndex is 3: 0 disables input, 1 enables
                // it, and any other value leaves input as it is.
                if (nCurSelectIndex == 3) {
                    if (nChatMode == 0) {
                        chatEnable(false);
                    } else if (nChatMode == 1) {
                        chatEnable(true);
                    }
                }
            }
        });
    }
}
