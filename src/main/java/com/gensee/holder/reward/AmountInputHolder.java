/*
 * Drives the custom-amount panel inside CustomAmountDialog. It validates typed amounts, enables
 * the commit button, converts the amount to hundredths and lays the panel out for the current
 * orientation. ResizeLayout size callbacks set keyBoradStatus. A touch on the top area reads that
 * flag to choose between closing the keyboard and dismissing the dialog. layoutByOrientation uses
 * lyBottomTop and llSponsorContent, which initComp looks up, so it must run after construction.
 */
package com.gensee.holder.reward;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.core.RTLive;
import com.gensee.holder.BaseHolder;
import com.gensee.util.GenseeUtils;
import com.gensee.util.ResManager;
import com.gensee.utils.GenseeLog;
import com.gensee.view.ResizeLayout;
import com.gensee.webcast.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AmountInputHolder extends BaseHolder implements ResizeLayout.OnResizeListener {
    private static final String TAG = "AmountInputHolder";
    private final CustomAmountDialog mDialog;

    private View ivCustomSumBack;
    private TextView tvAlipayCustomCommit;
    public AmountInputHolder(View rootView, Object param) {
        super(rootView, param);
        mDialog = (CustomAmountDialog) param;
    }

    @Override
    protected void initComp(Object param) {
        // Registers for size changes only when the root is a ResizeLayout. Otherwise
        // keyBoradStatus stays KEYBOARD_HIDE, and a tap on the top area always dismisses the
        // dialog.
        if (rootView != null && rootView instanceof ResizeLayout) {
            ((ResizeLayout) rootView).setOnResizeListener(this);
        }

        ivCustomSumBack = findViewById(R.id.gs_iv_custom_sum_back);
        ivCustomSumBack.setOnClickListener(this);
        List<Integer> fixedMoneyArray = RTLive.getIns().getFixedMoneyArray();
        // With no fixed amounts to go back to, the back arrow is hidden.
        if (fixedMoneyArray == null || fixedMoneyArray.size() == 0) {
            ivCustomSumBack.setVisibility(View.GONE);
        }
        tvAlipayCustomCommit = (TextView) findViewById(R.id.gs_tv_custom_commit);
        tvAlipayCustomCommit.setOnClickListener(this);
        // 默认未点击前，禁用提交按钮
        tvAlipayCustomCommit.setEnabled(false);
        editText = (EditText) findViewById(R.id.gs_et_sponsor_sum);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String string = s.toString();
                double parseMoney = 0d;
                // An empty field leaves parseMoney at 0, which is below the range, so the button
                // is disabled. A non-numeric string such as "." or "1.2.3" makes parseDouble
                // throw. The method then returns early and the button state is left as it was.
                if (!TextUtils.isEmpty(string)) {
                    try {
                        parseMoney = Double.parseDouble(string);
                    } catch (Exception e) {
                        GenseeLog.e(TAG, "edit text input a empty string,return");
                        return;
                    }
                }
                // Cuts the text to two decimals. For "3.456" the dot is at index 1 and 5 - 1 - 1 =
                // 3 > 2, so the field becomes "3.45" with the cursor at the end.
                if (string.contains(".") && s.length() - 1 - string.indexOf(".") > 2) {
                    s = s.subSequence(0, string.indexOf(".") + 3);
                    editText.setText(s);
                    editText.setSelection(s.length());
                }


                // parseMoney 是元为单位的金额，customMoney 是分为单位的金额
                if (parseMoney >= 0.01 && parseMoney <= 2000) {
                    // The accepted range is 0.01 to 2000 inclusive, and the amount is rounded to the
                    // nearest cent, so 12.5 gives 1250. Outside the range the button is disabled and customMoney
                    // keeps its last accepted value.
                    tvAlipayCustomCommit.setEnabled(true);
                    customMoney = (int) Math.round(parseMoney * 100);
                } else {
                    tvAlipayCustomCommit.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        lyBottomTop = (View) findViewById(R.id.input_bottom_top_ly);
        lyBottomTop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only when the finger lifts. If the keyboard is up, the tap just hides it;
                // if the keyboard is hidden, the tap dismisses the dialog. Returning false leaves
                // the event to the view's normal handling.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (keyBoradStatus == KEYBOARD_SHOW) {
                        hideKeyBoard();
                    } else {
                        mDialog.dismiss();
                    }
                }
                return false;
            }
        });
        llSponsorContent = findViewById(R.id.gs_ll_sponsor_custom);
    }

    /**
     * Two-state keyboard flag, written by OnResize and hideKeyBoard.
     */
    protected final static int KEYBOARD_HIDE = 0, KEYBOARD_SHOW = 1;
    protected int keyBoradStatus = KEYBOARD_HIDE;

    /**
     * In landscape, the root turns horizontal and the touch area and a 300 dp panel sit side by
     * side. In portrait, they stack vertically, and the panel gets full width, wrapped height and
     * top and bottom padding taken from a dimension resource. Any other orientation value just
     * reapplies the current params. rootView must be a LinearLayout or the cast throws.
     */
    public void layoutByOrientation(int ori) {
        LinearLayout.LayoutParams lyBottomTopPs = (LinearLayout.LayoutParams) lyBottomTop.getLayoutParams();
        LinearLayout.LayoutParams llSponsorContentPs = (LinearLayout.LayoutParams) llSponsorContent.getLayoutParams();
        if (ori == Configuration.ORIENTATION_LANDSCAPE) {
            ((LinearLayout) rootView).setOrientation(LinearLayout.HORIZONTAL);

            lyBottomTopPs.width = 0;
            lyBottomTopPs.height = LinearLayout.LayoutParams.MATCH_PARENT;
            llSponsorContentPs.width = GenseeUtils.dp2px(getContext(), 300);
            llSponsorContentPs.height = LinearLayout.LayoutParams.MATCH_PARENT;

            llSponsorContent.setPadding(0, 0, 0, 0);
        } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
            ((LinearLayout) rootView).setOrientation(LinearLayout.VERTICAL);

            lyBottomTopPs.width = LinearLayout.LayoutParams.MATCH_PARENT;
            lyBottomTopPs.height = 0;
            llSponsorContentPs.width = LinearLayout.LayoutParams.MATCH_PARENT;
            llSponsorContentPs.height = LinearLayout.LayoutParams.WRAP_CONTENT;

            int padding = getContext().getResources().getDimensionPixelSize(ResManager.getDimenId("gs_amount_dialog_padding"));
            llSponsorContent.setPadding(0, padding, 0, padding);
        }
        lyBottomTop.setLayoutParams(lyBottomTopPs);
        llSponsorContent.setLayoutParams(llSponsorContentPs);
    }

    private View lyBottomTop, llSponsorContent;

    @Override
    protected void initData(Object param) {
    }

    @Override
    public void onClick(View v) {
        // The back arrow closes this dialog.
        if (v.getId() == R.id.gs_iv_custom_sum_back) {
            mDialog.dismiss();
            if (RTLive.getIns().isShowFixMoneyPanel()) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 150);
            }
        } else if (v.getId() == R.id.gs_tv_custom_commit) {
            GenseeLog.i(TAG, "alipay custom amount onClick");

        }
    }


    private int customMoney;
    private EditText editText;

    /**
     * Infers keyboard visibility from the new size alone. A width below the height, such as 1080
     * by 1500, counts as keyboard shown; anything else counts as hidden. The inner checks only
     * skip writing a value the flag already has.
     */
    @Override
    public void OnResize(int w, int h) {
        if (w < h) {
            // 输入法打开
            if (keyBoradStatus != KEYBOARD_SHOW) {
                keyBoradStatus = KEYBOARD_SHOW;
            }
        } else {
            if (keyBoradStatus != KEYBOARD_HIDE) {
                keyBoradStatus = KEYBOARD_HIDE;
            }
        }
    }

    /**
     * Fetched lazily and then kept for later calls.
     */
    private InputMethodManager inputMethodManager;

    /**
     * Hides the keyboard attached to the amount field's window. It sets the hidden state directly
     * rather than waiting for OnResize to report it.
     */
    public void hideKeyBoard() {
        if (inputMethodManager == null && inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(),
                0);
        keyBoradStatus = KEYBOARD_HIDE;
    }

    public void showKeyBoard() {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
        }
        // The toggle runs 100 ms later on the Timer's own thread. The task then cancels the Timer
        // so its thread can end.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                inputMethodManager.toggleSoftInputFromWindow(
                        editText.getWindowToken(), InputMethodManager.SHOW_IMPLICIT,
                        0);
                timer.cancel();
            }
        }, 100);
    }

    /**
     * Only the hide case does anything here, and it closes the dialog.
     */
    protected void keyBoardShow(boolean isShow) {
        if (!isShow) {
            hideDialog();
        }
    }

    /**
     * Skips dismiss when the dialog is null or already hidden.
     */
    private void hideDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

}
