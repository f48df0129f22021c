/*
 * Input bar for pad chat or Q&A, hosted in the PadInputDialog passed as the constructor's object.
 * setIsChatInputMode() picks the target. Index 0 sends through the chat holder of the activity's
 * right-bottom holder and follows the chat mode through ChatImpl; index 2 sends through the Q&A
 * holder and hides the avatar button. The avatar button switches between the soft keyboard and an
 * emotion panel, and the panel opens 150 ms later so it follows the keyboard closing. Closing the
 * keyboard without the panel dismisses the dialog. send() depends on the holder that
 * setIsChatInputMode() fetched.
 */
package com.gensee.holder.pad;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;

import com.gensee.adapter.GridViewAvatarAdapter;
import com.gensee.glive.live.BaseLiveActivity;
import com.gensee.glive.pad.PadReceiverActivity;
import com.gensee.holder.InputBottomHolder;
import com.gensee.holder.chat.EmotionHolder;
import com.gensee.holder.chat.impl.ChatImpl;
import com.gensee.view.PadInputDialog;
import com.gensee.webcast.R;

public class PadInputHolder extends InputBottomHolder implements GridViewAvatarAdapter.SelectAvatarInterface,
        ChatImpl.OnChatModeChangeListener {

    private PadChatHolder padChatHolder;
    private PadQaHolder padQaHolder;
    private PadInputDialog mDialog;
    private EmotionHolder emotionHolder;
    /**
     * send() calls this listener without a null check, so it has to be set before the first send.
     */
    private InputListener inputListener;

    public void setInputListener(InputListener listener) {
        inputListener = listener;
    }

    public PadInputHolder(View rootView, Object object) {
        super(rootView, object);
        // hideDialog() dismisses this dialog when the user taps the top area or closes the
        // keyboard.
        mDialog = (PadInputDialog) object;
    }

    @Override
    protected void initComp(Object object) {
        super.initComp(object);
        // On ACTION_UP the dialog closes. Returning false leaves the touch unconsumed, so other
        // handlers still get it.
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

        edtChat.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit is forwarded as it happens. send() later reports "" so the listener's
                // copy is cleared.
                if (inputListener != null)
                    inputListener.onInputTextChange(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void avatarOnclick() {
        selectAvatar();
    }

    public void setDefaultText(CharSequence charSequence) {
        edtChat.setText(charSequence);
        // Places the cursor after the given text; the text must not be null.
        edtChat.setSelection(charSequence.length());
    }

    public void setIsChatInputMode(boolean isChat) {
        if (isChat) {
            // Index 0 means chat and 2 means Q&A. Index 1 is never set here, though onChatMode()
            // also accepts it.
            nCurSelectIndex = 0;
        } else {
            nCurSelectIndex = 2;
            ivAvatar.setVisibility(View.GONE);
        }

        // The context must be a PadReceiverActivity, because both branches cast it.
        BaseLiveActivity activity = (BaseLiveActivity) getContext();
        if (nCurSelectIndex == 0) {
            padChatHolder = (((PadReceiverActivity) activity).getmPadRightBottomHolder()).getmChatHolder();

            ((PadReceiverActivity) getContext()).getChatImpl().setOnChatModeChangeListener(this);
            if (((PadReceiverActivity) getContext()).getChatImpl().getChatMode() == 0) {
                onChatModeChage(0);
                return;
            }

            onChatModeChage(((PadReceiverActivity) getContext()).getChatImpl().getChatMode());
        } else if (nCurSelectIndex == 2) {
            padQaHolder = (((PadReceiverActivity) activity).getmPadRightBottomHolder()).getmPadQaHolder();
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
        // A chat mode of 0 means public chat is disabled. The method shows the notice and returns
        // true; any other mode, or no chat holder, returns false.
        if (padChatHolder != null && padChatHolder.getChatMode() == 0) {
            //公聊被禁用
            showMsgBottom(getString(R.string.gs_chat_public_disable));
            return true;
        }

        return false;
    }

    @Override
    protected void send(String content, String receiverId) {
        if (nCurSelectIndex == 0) {
            padChatHolder.sendPublicMsg(content, receiverId);
        } else if (nCurSelectIndex == 2) {
            padQaHolder.sendQaMsg(content);
        }

        // After sending, the listener is told the text is now empty.
        inputListener.onInputTextChange("");
    }


    @Override
    public void hide() {
        ivAvatar.setSelected(false);
        // emotionHolder is created in initAvatar(), which must have run before hide() is called.
        emotionHolder.show(false);
        hideDialog();

        super.hide();
    }

    protected void selectAvatar() {
        // Selected means the emotion panel is wanted, so the keyboard goes away; deselected brings
        // the keyboard back.
        ivAvatar.setSelected(!ivAvatar.isSelected());
        if (ivAvatar.isSelected()) {
            hideKeyBoard();
        } else {
            showKeyBoard();
        }

        // Only when keyBoradStatus is 0 does this method open the panel itself, after 150 ms.
        // Otherwise keyBoardShow(false) opens it once the keyboard closes.
        if (keyBoradStatus == 0) {
            postDelayed(new Runnable() {

                @Override
                public void run() {
                    delayShowPanel();
                }
            }, 150);
        }
    }

    private void delayShowPanel() {
        emotionHolder.show(ivAvatar.isSelected());
    }

    @Override
    protected void keyBoardShow(boolean show) {
        // When the keyboard closes with the avatar selected, the panel opens 150 ms later. When it
        // closes without the avatar selected, the whole input dialog is dismissed.
        if (!show) {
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
        // Does nothing if the dialog is absent or already hidden. The keyboard and panel are
        // hidden before dismissing.
        if (mDialog != null && mDialog.isShowing()) {
            hideKeyBoard();
            emotionPanel(false);
            mDialog.dismiss();
        }
    }

    @Override
    protected void initAvatar(View view) {
        // Created only once, so repeated initAvatar() calls keep the same panel.
        if (null == emotionHolder) {
            emotionHolder = new EmotionHolder(view.findViewById(R.id.viewpageexpressionlinear), this, 9);
        }
    }

    @Override
    public void selectAvatar(String avatarName, Drawable avatar) {
        // An emotion picked in the panel is inserted into the text by its name.
        insertValue(avatarName);
    }

    @Override
    protected void emotionPanel(boolean show) {
        emotionHolder.show(show);
        // Closing the panel also deselects the avatar button, so the next tap opens the panel
        // again.
        if (!show) {
            ivAvatar.setSelected(false);
        }
    }

    @Override
    public void onSwitchSkin() {
    }

    @Override
    public void onChatMode(final int nChatMode) {
        // Posted so the UI change runs on the view's thread. It applies only in chat indices 0 or
        // 1, so the Q&A bar ignores it; modes other than 0 and 1 change nothing.
        this.post(new Runnable() {
            @Override
            public void run() {
                if (nCurSelectIndex == 0 || nCurSelectIndex == 1) {
                    if (nChatMode == 0) {
                        padChatEnable(false);
                    } else if (nChatMode == 1) {
                        padChatEnable(true);
                    }
                }
            }
        });
    }

    @Override
    public void onChatModeChage(final int nChatMode) {
        // Unlike onChatMode(), this applies regardless of the input index.
        this.post(new Runnable() {
            @Override
            public void run() {
                if (nChatMode == 0) {
                    padChatEnable(false);
                } else if (nChatMode == 1) {
                    padChatEnable(true);
                }
            }
        });
    }

    public static interface InputListener {
        public void onInputTextChange(CharSequence content);
    }

}
