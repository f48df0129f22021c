/*
 * Compound text input that inflates an EditText and a clear icon into this LinearLayout and
 * configures them from the gs_InputEditView XML attributes. A TextWatcher shows the icon whenever
 * the field has text and hides it when the field is empty. The same watcher forwards every change
 * to the optional OnInputEditViewListener. Tapping the icon empties the field, and that change
 * goes back through the same watcher. getEditText returns the current content.
 */
package com.gensee.glive.manage.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.gensee.webcast.R;

public class InputEditView extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener {

    private EditText inputEdt;
    private ImageView clearIv;
    private OnInputEditViewListener onInputEditViewListener;
    public void setOnInputEditViewListener(OnInputEditViewListener onInputEditViewListener) {
        this.onInputEditViewListener = onInputEditViewListener;
    }
    public InputEditView(Context context) {
        this(context, null);
    }

    public InputEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InputEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout to the view, so the children can be
        // looked up in it right away.
        View tz = inflater.inflate(R.layout.gs_input_edit_view_layout, this);
        inputEdt = (EditText) tz.findViewById(R.id.input_edt);
        // mTextWatcher is a field initializer, so it is already set here: field initializers run
        // after super() and before the rest of the constructor body.
        inputEdt.addTextChangedListener(mTextWatcher);
        clearIv = (ImageView) tz.findViewById(R.id.input_clear_iv);
        clearIv.setOnClickListener(this);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.gs_InputEditView);
        // getResourceId returns 0 unless gs_inputhint refers to a resource, so the hint is applied
        // only for a resource reference.
        int id = a.getResourceId(R.styleable.gs_InputEditView_gs_inputhint,
                0);
        if (id != 0) {
            inputEdt.setHint(a.getText(R.styleable.gs_InputEditView_gs_inputhint));
        }
        // gs_inputtype 2 allows digits only and 1 gives masked text. 0 or any other value leaves
        // the input type from the layout.
        int inputType = a.getInt(R.styleable.gs_InputEditView_gs_inputtype, 0);
        if (inputType != 0) {
            if (inputType == 2) {
                inputEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if(inputType == 1) {
                inputEdt.setInputType(InputType.TYPE_CLASS_TEXT| InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }
        // The default 30 is nonzero, so when gs_input_max_lenght is absent the check still passes
        // and the filter below caps input at 30 characters. An integer value set in XML replaces
        // that cap.
        id = a.getResourceId(R.styleable.gs_InputEditView_gs_input_max_lenght, 30);
        if (id != 0) {
            inputEdt.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                    a.getInt(R.styleable.gs_InputEditView_gs_input_max_lenght,30)) });
        }
        // The TypedArray must not be read after recycle, so every attribute is read above this
        // line.
        a.recycle();
        inputEdt.setOnFocusChangeListener(this);

    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.input_clear_iv) {
            // Clearing triggers onTextChanged, which hides the icon and reports an empty string to
            // the listener.
            inputEdt.setText("");
        }
    }

    public String getEditText() {
        return inputEdt.getText().toString();
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String curContent = s.toString();
            if (curContent.length() > 0) {
                if (clearIv.getVisibility() != View.VISIBLE) {
                    clearIv.setVisibility(View.VISIBLE);
                }
            } else {
                if (clearIv.getVisibility() != View.GONE) {
                    clearIv.setVisibility(View.GONE);
                }
            }
            if (null != onInputEditViewListener) {
                // Called on every edit with the whole current text, not only the changed range.
                onInputEditViewListener.onInputChange(curContent);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
    }

    /**
     * onInputChange receives the full text after each change. The listener is optional and may be
     * set at any time.
     */
    public static interface OnInputEditViewListener {
        void onFocusChange(boolean bFocus);
        void onInputChange(String content);
    }
}
