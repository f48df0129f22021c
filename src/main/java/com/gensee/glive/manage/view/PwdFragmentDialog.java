/*
 * Dialog for entering a new numeric password. The field can be pre-filled through setPwdContent,
 * and a TextWatcher keeps the clear icon and the save button's enabled state in step with
 * checkPwd. The save button rechecks the trimmed text, then either reports it through
 * DialogCall.back and dismisses, or shows an error tip. The cancel icon dismisses and calls
 * DialogCall.cancel. onResume sets the window's size and centres it each time the dialog resumes.
 */
package com.gensee.glive.manage.view;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.webcast.R;

public class PwdFragmentDialog extends DialogFragment {
    /**
     * Optional. When it is null, save and cancel only dismiss the dialog.
     */
    private DialogCall dialogCall;
    private LinearLayout joinPasswordLy;
    private EditText joinInputPasswordEdt;
    private ImageView joinInputPasswordIv;
    private ImageView ivCancel;
    private Button createBtn;
    /**
     * Current password. It pre-fills the field, and checkPwd rejects it as a new value.
     */
    private String mCurPwd;

    private TextView tv_errorTip;
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the size, centring and white background are applied again when
        // the dialog comes back to the foreground.
        final Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(R.color.gs_white);
        final WindowManager.LayoutParams attrib = window.getAttributes();
        attrib.gravity = Gravity.CENTER;
        attrib.height = getResources().getDimensionPixelSize(R.dimen.gs_list_setting_pwd_heigt);
        attrib.width = getResources().getDimensionPixelSize(R.dimen.gs_list_setting_pwd_width);
        window.setAttributes(attrib);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gs_dialog_fragment_pwd, container);
        assignViews(view);
        // The no-title feature has to be requested before the dialog's content is set, which is
        // why it is done while the view is created.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog do not dismiss it. Other dismiss paths, such as back, do not
        // call DialogCall.cancel.
        getDialog().setCanceledOnTouchOutside(false);
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    private void assignViews(View view) {
        joinPasswordLy = (LinearLayout) view.findViewById(R.id.join_password_ly);
        joinInputPasswordEdt = (EditText)view.findViewById(R.id.join_input_password_edt);
        // The pre-fill happens before the TextWatcher is added below, so it does not toggle the
        // clear icon or the save button. The icon is then hidden explicitly.
        if (null != mCurPwd)
            joinInputPasswordEdt.setText(mCurPwd);
        joinInputPasswordIv = (ImageView)view.findViewById(R.id.join_input_password_iv);
        tv_errorTip = (TextView) view.findViewById(R.id.tv_ErrorTip);
        joinInputPasswordIv.setVisibility(View.GONE);
        joinInputPasswordIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                joinInputPasswordEdt.setText("");
            }
        });
        createBtn = (Button)view.findViewById(R.id.create_btn);
        ivCancel = (ImageView) view.findViewById(R.id.iv_cancel);
        joinInputPasswordEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String curContent = s.toString();
                if (curContent.length() > 0 && joinInputPasswordIv.getVisibility() != View.VISIBLE) {
                    joinInputPasswordIv.setVisibility(View.VISIBLE);
                } else if(curContent.length() <= 0){
                    joinInputPasswordIv.setVisibility(View.GONE);
                }

                // Checks the untrimmed text, so a trailing space keeps the button disabled even
                // though the click handler trims. For example, with mCurPwd 654321, typing 123456
                // enables the button, while 12345 or 654321 disables it.
                if (checkPwd(s.toString())) {
                    createBtn.setEnabled(true);
                    createBtn.setBackgroundResource(R.drawable.gs_shape_pwd_save_enable);
                } else {
                    createBtn.setEnabled(false);
                    createBtn.setBackgroundResource(R.drawable.gs_shape_pwd_save);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        createBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text is checked again here, so a click with invalid input shows the
                // error tip instead of reporting the text.
                String curContent = joinInputPasswordEdt.getText().toString().trim();

                if(checkPwd(curContent)) {
                    tv_errorTip.setVisibility(View.GONE);
                    if (null != dialogCall) {
                        // The caller receives the trimmed password before the dialog is dismissed.
                        dialogCall.back(joinInputPasswordEdt.getText().toString().trim());
                    }
                    dismiss();
                } else {
                    tv_errorTip.setVisibility(View.VISIBLE);
                }
            }
        });
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed first and cancel is reported after, the reverse of the
                // save order.
                dismiss();
                if (null != dialogCall)
                    dialogCall.cancel();

            }
        });
    }

    /**
     * Can be called before or after the view exists. The stored value pre-fills a view created
     * later, and an existing field is updated at once. That update runs the watcher, and because
     * the text now equals mCurPwd, the save button is disabled.
     */
    public void setPwdContent(String pwdContent) {
        mCurPwd = pwdContent;
        if (null !=  joinInputPasswordEdt)
            joinInputPasswordEdt.setText(pwdContent);
    }

    public void setListener(DialogCall dialogCall) {
        this.dialogCall = dialogCall;
    }

    // A valid new password is 6 to 8 digits and differs from the current one.
    private boolean checkPwd(String pwd) {
        boolean flag = true;
        // A null mCurPwd never equals pwd, so in that case only the 6-to-8-digit rule applies. pwd
        // itself must be non-null.
        if("".equals(pwd) || pwd.equals(mCurPwd) || !pwd.matches("^\\d{6,8}$")) {
            flag = false;
        }
        return flag;
    }

    /**
     * back receives the trimmed, valid password. cancel is called only from the cancel icon.
     */
    public interface DialogCall {
        void back(String content);
        void cancel();
    }
}
