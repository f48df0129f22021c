/*
 * Edits a single title string for a caller that starts it for a result. The caller passes the bar
 * title, the initial text, a character limit and an error message; Save returns the trimmed text
 * under INTENT_PARAM_RESULT with RESULT_OK, while Cancel finishes without a result. An empty entry
 * shows the caller's error message instead of finishing.
 */
package com.gensee.voice.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;

import com.gensee.commonlib.utils.util.StringUtil;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_voice.R;

public class EditTitleVoiceActivity extends BaseVoiceActivity {
    private EditText etTitle;
    private TopTitle topbar;
    /**
     * Overwritten in onCreate from the intent, where a missing limit yields 10, not this 20.
     */
    private int charLimit = 20;

    public static String INTENT_PARAM_ERROE = "error";
    public static String INTENT_PARAM_TITLE = "title";
    public static String INTENT_PARAM_ORI_STRING = "oriString";

    public static String INTENT_PARAM_LIMIT = "char limit";
    public static final String INTENT_PARAM_RESULT = "intent_param_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_edit_title);

        topbar = (TopTitle) findViewById(R.id.topbar);

        etTitle = (EditText) findViewById(R.id.et_title);
        try {
            String title = getIntent().getStringExtra(INTENT_PARAM_TITLE);
            String stringExtra = getIntent().getStringExtra(INTENT_PARAM_ORI_STRING);
            charLimit = getIntent().getIntExtra(INTENT_PARAM_LIMIT,10);
            // The length filter stops typing past the limit; with a limit of 10 the eleventh
            // character is refused.
            etTitle.setFilters(new InputFilter[]{new InputFilter.LengthFilter(charLimit)});
            etTitle.setText(StringUtil.isEmpty(stringExtra)?("" ):stringExtra );
            final String sError = getIntent().getStringExtra(INTENT_PARAM_ERROE);
            topbar.setView("取消", title, R.string.voice_save, true, new TopTitle.TopBarInterface() {
                @Override
                public void leftButtonListener() {
                    finish();
                }

                @Override
                public void rightButtonListener() {
                    String title = etTitle.getText().toString().trim();
                    // Whitespace-only input counts as empty.
                    if (!StringUtil.isEmpty(etTitle.getText().toString().trim())){
                        // The intent only carries the result back to the caller; the named
                        // activity is not started.
                        Intent intent = new Intent(EditTitleVoiceActivity.this, EditVoiceActivity.class);
                        intent.putExtra(INTENT_PARAM_RESULT, title);
                        EditTitleVoiceActivity.this.setResult(Activity.RESULT_OK, intent);
                        finish();
                    }else {
                        showErrMsg(sError);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

}
