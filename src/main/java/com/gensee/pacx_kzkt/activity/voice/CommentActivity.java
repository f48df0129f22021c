/*
 * Opens a comment-publishing screen, routed at "/kzkt/comment". It reads the target post id, the
 * receiving user id and the type from the launching intent and hands them to a CommentHolder bound
 * to the screen's comment layout. It then sets up the title bar so that its left button closes the
 * screen.
 */
package com.gensee.pacx_kzkt.activity.voice;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.holder.CommentHolder;
import com.gensee.voice.activity.BaseVoiceActivity;

@Route(path = "/kzkt/comment")
public class CommentActivity extends BaseVoiceActivity {
    private TopTitle topbar;

    public static final String INTENT_PARAM_TYPE="intent_param_type";
    public static final String INTENT_PARAM_ID="intent_param_id";
    public static final String INTENT_RECEIVEUSER_ID="intent_receiveUserId_id";
    public static final String INTENT_PARAM_RESULT="intent_param_back result";
    private CommentHolder commentHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_publish);
        String sPostId="";
        int type;
        String receiveUid="";
        try {
            sPostId=getIntent().getStringExtra(INTENT_PARAM_ID);
            receiveUid=getIntent().getStringExtra(INTENT_RECEIVEUSER_ID);
            // Type falls back to 1 when the extra is absent. If any step in this block throws, the
            // exception is swallowed and assignViews is skipped, leaving the title bar
            // unconfigured.
            type=getIntent().getIntExtra(INTENT_PARAM_TYPE,1);
             commentHolder = new CommentHolder(findViewById(R.id.llActivityComment),null);
             commentHolder.setParam(sPostId,receiveUid,type);

            assignViews();
        }catch (Exception e){

        }
    }




    private void assignViews() {
        topbar = (TopTitle) findViewById(R.id.topbar);
        // The title text is fixed, the left button finishes the activity, and the right button
        // does nothing.
        topbar.setView(true, "评论", 0,new TopTitle.TopBarInterface() {
            @Override
            public void leftButtonListener() {
                finish();
            }

            @Override
            public void rightButtonListener() {

            }
        }, true);

    }
}
