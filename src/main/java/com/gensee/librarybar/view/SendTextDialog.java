/*
 * Bottom-anchored, full-width text entry dialog whose send button is enabled only while the box
 * holds text. Send hands the typed text to the hosting context when that context implements the
 * listener interface, then closes the dialog; the mic button closes it without sending. The dialog
 * is its own show, dismiss and cancel listener, and every close path hides the soft keyboard.
 */
package com.gensee.librarybar.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.gensee.commonlib.utils.util.KeyboardUtils;
import com.gensee.librarybar.R;

public class SendTextDialog extends Dialog implements DialogInterface.OnShowListener,
        DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {
    private EditText etTextToKu;
    private View tvSendToKu;
    private View ivToMicInput;
    private OnSendClickListener onSendClickListener;
    private InputMethodManager imm;

    /**
     * The content view must be set here, before the public constructor looks up views. Window
     * size, gravity and animation are applied only when a window exists.
     */
    private SendTextDialog(@NonNull Context context, int style, int width, int height, int layoutId, int gravity, int animStyle) {
        super(context, style);
        Window window = getWindow();
        if (null != window) {
            setContentView(layoutId);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.gravity = gravity;
            window.setAttributes(layoutParams);
            window.setWindowAnimations(animStyle);
        }
    }

    public SendTextDialog(@NonNull final Context context) {
        this(context, R.style.dialog_style_send_text, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, R.layout.dialog_send_text, Gravity.BOTTOM, 0);
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        ivToMicInput = findViewById(R.id.ivToMicInput);
        ivToMicInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                dismiss();
            }
        });
        // The listener comes only from the context; if the context does not implement it, tapping
        // send does nothing.
        if (context instanceof OnSendClickListener) {
            onSendClickListener = (OnSendClickListener) context;
        }
        tvSendToKu = findViewById(R.id.tvSendToKu);
        tvSendToKu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != onSendClickListener) {
                    hideKeyboard();
                    onSendClickListener.onSendClick(etTextToKu.getText().toString());
                    dismiss();
                }
            }
        });
        // Must follow the lookup of the send button, which this call disables and dims to half
        // opacity until text is typed.
        setSendBtnEnable(false);
        etTextToKu = (EditText) findViewById(R.id.etTextToKu);
        etTextToKu.requestFocus();
        etTextToKu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace counts as text, so a single space enables sending.
                setSendBtnEnable(!TextUtils.isEmpty(s.toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        setOnShowListener(this);
        setOnDismissListener(this);
        setOnCancelListener(this);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Clearing these flags lets the dialog window take focus and show the keyboard. The soft
        // input mode then opens the keyboard on display and resizes the window so the entry row
        // stays above it.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void setSendBtnEnable(boolean enable) {
        tvSendToKu.setEnabled(enable);
        tvSendToKu.setAlpha(enable ? 1 : 0.5f);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (null != etTextToKu) {
            // Short pause on the UI thread once the dialog is shown
            etTextToKu.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(60);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        hideKeyboard();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        hideKeyboard();
    }

    private void hideKeyboard() {
        // Uses the text box as the anchor for hiding the keyboard; called on send, mic, dismiss
        // and cancel.
        KeyboardUtils.hideSoftInput(etTextToKu);
    }

    public interface OnSendClickListener {
        void onSendClick(String content);
    }
}
