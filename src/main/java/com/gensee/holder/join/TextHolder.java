/*
 * Drives a manual join form where the user types a site domain and a room number, prefilled from
 * comma-separated saved lists, and submits them to the inherited join object. Text watchers and
 * focus callbacks keep the clear icons and the commit button state current. A dropdown lets the
 * user pick an earlier domain together with the number saved at the same index. On submit the
 * input is checked locally, a loading tip is shown, and initWithGensee runs with service type 0;
 * after certain error codes it is retried once with type 1. Prompt and error callbacks hide the
 * tip and re-enable the button on the UI thread before other handling.
 */
package com.gensee.holder.join;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.app.GLiveSharePreferences;
import com.gensee.entity.JoinParams;
import com.gensee.glive.BaseActivity;
import com.gensee.glive.ErrorActivity;
import com.gensee.net.AbsRtAction.ErrCode;
import com.gensee.util.GenseeUtils;
import com.gensee.webcast.R;

import java.util.regex.Pattern;

/**
 * Handles clicks and focus changes itself, so every click target shares one onClick that
 * dispatches on the view id.
 */
public class TextHolder extends JoinHolder implements View.OnClickListener,
        View.OnFocusChangeListener {
    private EditText edtDomain;
    private ImageView ivDomainClear;
    private LinearLayout lyDomain;
    private EditText edtNumber;
    private ImageView ivNumberClear;
    private LinearLayout lyNumber;
    private Button btnCommit;
    private RelativeLayout relTip;
    private TextView tvTip;
    private ImageView ivBack;
    /**
     * Parallel arrays: the number at index i belongs to the domain at index i. Both stay empty
     * until initValue fills them.
     */
    private String[] domains = new String[0];
    private String[] numbers = new String[0];

    private LinearLayout lyDomainList;
    private ImageView ivDomainSelectExpand;
    private JoinParams joinParams;
    /**
     * -1 means no service type was chosen; join() turns it into 0 for the first attempt.
     */
    private int appServiceType = -1;
    /**
     * Marks whether the one retry with service type 1 has happened; onError retries only while
     * this is below 1.
     */
    private int tryCount = 0;

    public TextHolder(final View textView) {
        super(textView);
        edtDomain = textView
                .findViewById(R.id.join_input_domain_edt);
        edtDomain.setOnFocusChangeListener(this);
        edtDomain.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Typing after a validation error clears the error highlight that domainError set
                // on the row.
                if(lyDomain.isSelected()){
                    lyDomain.setSelected(false);
                }
                // Passes focus and emptiness to the inherited helper, then re-evaluates whether
                // submitting is allowed.
                setIvClearStatus(edtDomain.isFocused(), ivDomainClear, "".equals("" + s));
                checkCommitStatus();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ivDomainClear = textView
                .findViewById(R.id.join_input_domain_iv);
        ivDomainClear.setOnClickListener(this);
        ivDomainClear.setVisibility(View.GONE);
        lyDomain = textView.findViewById(R.id.join_domain_ly);

        edtNumber = textView
                .findViewById(R.id.join_input_nubmer_edt);
        edtNumber.setOnFocusChangeListener(this);
        edtNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Same reset as the domain field: typing clears the highlight that numberError
                // set.
                if(lyNumber.isSelected()){
                    lyNumber.setSelected(false);
                }
                setIvClearStatus(edtNumber.isFocused(), ivNumberClear, "".equals("" + s));
                checkCommitStatus();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ivNumberClear = textView
                .findViewById(R.id.join_input_nubmer_iv);
        ivNumberClear.setOnClickListener(this);
        ivNumberClear.setVisibility(View.GONE);
        lyNumber = textView.findViewById(R.id.join_number_ly);

        btnCommit = textView.findViewById(R.id.join_btn);
        btnCommit.setOnClickListener(this);
        relTip = textView.findViewById(R.id.rl_tip);
        tvTip = textView.findViewById(R.id.tv_tip);
        // The tip overlay serves as the loading indicator shown while a join attempt runs.
        tvTip.setText(getActivity().getString(R.string.gs_loading_data_tip));
        tvTip.setTextColor(getActivity().getResources().getColor(R.color.gs_white));
        ivBack = textView.findViewById(R.id.back);
        ivBack.setOnClickListener(this);

        lyDomainList = textView.findViewById(R.id.join_domain_list_rl);
        ivDomainSelectExpand = textView.findViewById(R.id.join_input_domain_select_iv);
        ivDomainSelectExpand.setOnClickListener(this);
    }

    /**
     * Must run before the dropdown is used, because it fills the arrays the dropdown reads. An
     * empty saved string splits into one empty entry, so the field is cleared. The expand icon
     * appears only when two or more domains are saved.
     */
    public void initValue() {
        domains = GLiveSharePreferences.getIns().getDomainSave().split(",");
        if (domains.length > 0) {
            edtDomain.setText(domains[0]);
        } else {
            edtDomain.setText("");
        }
        numbers = GLiveSharePreferences.getIns().getNumberSave().split(",");
        if (numbers.length > 0) {
            edtNumber.setText(numbers[0]);
        } else {
            edtNumber.setText("");
        }
        ivDomainSelectExpand.setVisibility(domains.length > 1 ? View.VISIBLE : View.GONE);
        // Puts the cursor at the end of the prefilled text.
        edtDomain.setSelection(edtDomain.getText().length());
        edtNumber.setSelection(edtNumber.getText().length());
        checkCommitStatus();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.join_input_domain_iv) {
            edtDomain.setText("");
        } else if (id == R.id.join_input_nubmer_iv) {
            edtNumber.setText("");
        } else if (id == R.id.join_btn) {
            join();
        } else if (id == R.id.back) {
            if (getActivity() != null) {
                GenseeUtils.hideSoftInputmethod(getActivity());
                getActivity().finish();
            }
        } else if (id == R.id.join_input_domain_select_iv) {
            // Expanding writes domains[i] into the row at index i of the list container. Rows
            // missing from the layout are skipped, so no more domains show than there are rows.
            if (!ivDomainSelectExpand.isSelected()) {
                lyDomainList.setVisibility(View.VISIBLE);
                ivDomainSelectExpand.setSelected(true);
                int domainLength = domains.length;
                for (int i = 0; i < domainLength; i++) {
                    LinearLayout lyDomain = (LinearLayout) lyDomainList.getChildAt(i);
                    if (lyDomain == null) {
                        continue;
                    }
                    lyDomain.setVisibility(View.VISIBLE);
                    int count = lyDomain.getChildCount();
                    for (int j = 0; j < count; j++) {
                        View child = lyDomain.getChildAt(j);
                        if (child instanceof TextView) {
                            TextView textView = (TextView) child;
                            textView.setText(domains[i]);
                            final int nIndex = i;
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    edtDomain.setText(domains[nIndex]);
                                    // numbers may be shorter than domains; a domain with no
                                    // partner number leaves the number field empty.
                                    edtNumber.setText(nIndex < numbers.length ? numbers[nIndex] : "");
                                    edtDomain.setSelection(edtDomain.getText().length());
                                    edtNumber.setSelection(edtNumber.getText().length());
                                    ivDomainSelectExpand.setSelected(false);
                                    lyDomainList.setVisibility(View.GONE);
                                }
                            });
                        }
                    }
                }

            } else {
                lyDomainList.setVisibility(View.GONE);
                ivDomainSelectExpand.setSelected(false);
            }
        }
    }

    /**
     * Accepts one or more dot-terminated labels of 1 to 63 letters, digits or hyphens that start
     * with a letter or digit, then a final label, an optional trailing dot and an optional 1 to 5
     * digit port. "live.example.com:8080" passes, "localhost" fails for lack of a dot, and
     * "-a.com" fails on the leading hyphen.
     */
    private boolean checkDomain() {
        String value = edtDomain.getText().toString();
        Pattern pattern = Pattern
                .compile("^([0-9a-zA-Z][0-9a-zA-Z-]{0,62}\\.)+([0-9a-zA-Z][0-9a-zA-Z-]{0,62})\\.?(:[0-9]{1,5})?$");
        return pattern.matcher(value).matches();
    }

    /**
     * Highlights the domain row, focuses it and shows a dismissable message. It re-enables the
     * commit button that join() disabled. onError also uses it when the server reports a domain
     * error.
     */
    private void domainError(){
        lyDomain.setSelected(true);
        edtDomain.requestFocus();
        ((BaseActivity) getActivity()).showCancelErrMsg(getString(R.string.gs_domain_error), getString(R.string.gs_i_known));
        btnCommit.setEnabled(true);
        ivDomainSelectExpand.setSelected(false);
    }

    /**
     * Number counterpart of domainError; onError also uses it for error code 0.
     */
    private void numberError(){
        lyNumber.setSelected(true);
        edtNumber.requestFocus();
        ((BaseActivity) getActivity()).showCancelErrMsg(getString(R.string.gs_number_error), getString(R.string.gs_i_known));
        btnCommit.setEnabled(true);
        ivDomainSelectExpand.setSelected(false);
    }

    /**
     * Disables the button first so a second tap cannot start a parallel attempt. Each failure path
     * re-enables it: local errors, prompt callbacks and onError.
     */
    private void join() {
        ivDomainSelectExpand.setSelected(false);
        lyDomainList.setVisibility(View.GONE);
        btnCommit.setEnabled(false);
        if (!checkDomain()) {
            domainError();
            return;
        }
        if (!checkNumber()) {
            numberError();
            return;
        }

        String domain = edtDomain.getText().toString();
        String number = edtNumber.getText().toString();

        // A fresh JoinParams is built for each submit; onError and reInitWithGensee read and reuse
        // this object.
        joinParams = new JoinParams();
        joinParams.setDomain(domain);
        joinParams.setNumber(number);
        joinParams.setAppServiceType(appServiceType);
        joinParams.setName("test");
        // The local shadows the field. With the field at -1, tryCount is reset and the first
        // attempt uses type 0.
        int appServiceType = joinParams.getAppServiceType();
        if (appServiceType == -1) {
            tryCount = 0;
            appServiceType = 0;
        }

        relTip.setVisibility(View.VISIBLE);
        joinParams.setAppServiceType(appServiceType);
        if (getActivity() != null && join != null) {
            join.initWithGensee(joinParams, getActivity());
        }
    }

    /**
     * Second attempt: reuses the same params with type 1 and sets tryCount so that onError will
     * not retry again.
     */
    private void reInitWithGensee() {
        tryCount = 1;
        joinParams.setAppServiceType(1);
        if (getActivity() != null && join != null) {
            join.initWithGensee(joinParams, getActivity());
        }
    }

    /**
     * Only the length is checked: "1234567" fails and "12345678" passes; the characters themselves
     * are not validated.
     */
    private boolean checkNumber() {
        if (edtNumber.getText().toString().length() < 8) {
            return false;
        }
        return true;
    }

    /**
     * The clear icon is visible only while its field has focus and holds text, matching what the
     * text watchers do.
     */
    @Override
    public void onFocusChange(View view, boolean isFocus) {
        int id = view.getId();
        if (id == R.id.join_input_domain_edt) {
            ivDomainClear.setVisibility((isFocus && !"".equals(edtDomain
                    .getText().toString())) ? View.VISIBLE : View.GONE);
        } else if (id == R.id.join_input_nubmer_edt) {
            ivNumberClear.setVisibility((isFocus && !"".equals(edtNumber
                    .getText().toString())) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The join flow needs more input, so the loading tip is hidden and the button re-enabled on
     * the UI thread before the superclass handles the prompt.
     */
    @Override
    public void needLogin(String nickName, String subject, int nUserId,
                          String vodSite, String token, boolean bShowErrMsg) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    relTip.setVisibility(View.GONE);
                    btnCommit.setEnabled(true);
                }
            });
        }
        super.needLogin(nickName, subject, nUserId, vodSite, token,
                bShowErrMsg);
    }

    /**
     * Same UI reset as needLogin, before the superclass asks for the watch word.
     */
    @Override
    public void needWatchWord(String nickName, String subject, int nUserId,
                              String vodSite, String token) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    relTip.setVisibility(View.GONE);
                    btnCommit.setEnabled(true);
                }
            });
        }
        super.needWatchWord(nickName, subject, nUserId, vodSite, token);
    }

    /**
     * Same UI reset as needLogin, before the superclass asks for a nickname.
     */
    @Override
    public void needNickName(String nickName, String subject, int nUserId,
                             String vodSite, String token) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    relTip.setVisibility(View.GONE);
                    btnCommit.setEnabled(true);
                }
            });
        }
        super.needNickName(nickName, subject, nUserId, vodSite, token);
    }

    @Override
    public void onError(final int errCode) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Retries once when the attempt used type 0, no retry has happened yet and the
                // code is none of 4, the certification-authority code or 18. For example, a first
                // failure with code 7 calls reInitWithGensee. A second failure, now type 1 with
                // tryCount 1, falls through to the handling below.
                if (joinParams != null && joinParams.getAppServiceType() == 0
                        && tryCount < 1 && errCode != 4 && errCode != ErrCode.ERR_THIRD_CERTIFICATION_AUTHORITY && errCode != 18) {
                    reInitWithGensee();
                    return;
                }
                relTip.setVisibility(View.GONE);
                btnCommit.setEnabled(true);
                // Codes 5 and the certification-authority code replace this screen with
                // ErrorActivity. A domain error and code 0 reuse the local field errors, and every
                // other code goes to the superclass.
                if (errCode == 5 || errCode == ErrCode.ERR_THIRD_CERTIFICATION_AUTHORITY) {
                    Intent intent = new Intent(getActivity(), ErrorActivity.class);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                } else if (errCode == ErrCode.ERR_DOMAIN) {
                    domainError();
                } else if (errCode == 0) {
                    numberError();
                } else {
                    TextHolder.super.onError(errCode);
                }
            }
        });
    }

    /**
     * Looser than the submit checks: a non-empty domain and a number of at least 8 characters
     * enable the button at full opacity. Otherwise it is dimmed to alpha 100 of 255 and disabled.
     * The full domain pattern is applied only on submit.
     */
    private void checkCommitStatus() {
        if (edtDomain.getText().toString().isEmpty() || edtNumber.getText().toString().length() < 8) {
            btnCommit.getBackground().setAlpha(100);
            btnCommit.setEnabled(false);
        } else {
            btnCommit.getBackground().setAlpha(255);
            btnCommit.setEnabled(true);
        }
    }
}
