/*
 * Drives a comment form made of a star rating, a text box and a submit button inside a view it is
 * given, and posts the comment to one of two endpoints. The constructor wires the widgets and
 * listeners, and setParam supplies the ids and the type before any submit. onChosen stores the
 * star score, and onClick checks that score and the text length before choosing the album or the
 * watch request. Each response is handled on the UI thread, and after a delay the holder records a
 * message and closes either the dialog or the activity.
 */
package com.gensee.pacx_kzkt.holder;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.commonlib.basebean.BaseRspBean;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.MultipleUtils;
import com.gensee.commonlib.utils.util.StringUtil;
import com.gensee.commonlib.widget.GroupStar;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.KzktInfo;
import com.gensee.kzkt_res.bean.CommentResBean;
import com.gensee.kzkt_res.net.OkhttpReqRes;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.net.OkHttpReqKzkt;
import com.gensee.pacx_kzkt.widget.CommentDialog;
import com.gensee.watchbar.net.OkhttpReqWatch;

/**
 * One holder listens both to the star widget and to clicks on the submit and refuse buttons, so
 * all form state lives in these fields.
 */
public class CommentHolder implements GroupStar.StarListener, View.OnClickListener {
    private View rootView;
    private CommentDialog commentDialog;

    private GroupStar commentGroupStar;
    private TextView tvCommentStarMeaning;
    private Button btnSubmitComment;
    private EditText etCommentContent;

    /**
     * sId and receiveUserId go into the comment request and the later message record; commnetType
     * 1 selects the album endpoint and any other value selects the watch endpoint; mScore stays 0
     * until a star is chosen, and 0 blocks submission.
     */
    private String sId;
    String receiveUserId;
    private int commnetType;
    private int mScore;

    /**
     * A non-null object is cast to CommentDialog, which puts the holder in dialog mode: errors
     * show in an inline overlay and success dismisses the dialog instead of relying only on the
     * activity.
     */
    public CommentHolder(View view, Object object) {
        initViews(view);
        if (object != null) {
            commentDialog = (CommentDialog) object;
        }
    }


    /**
     * Call this before the user can submit; otherwise the requests send whatever these fields
     * hold, null for the strings and 0 for the type.
     */
    public void setParam(String sId, String receiveUserId, int commnetType) {
        this.sId = sId;
        this.receiveUserId = receiveUserId;

        this.commnetType = commnetType;
    }

    protected void initViews(View rootView) {
        this.rootView = rootView;
        commentGroupStar = rootView.findViewById(R.id.commentGroupStar);
        commentGroupStar.setStarListener(this);
        commentGroupStar.resetScore(false);

        tvCommentStarMeaning = rootView.findViewById(R.id.tvCommentStarMeaning);
        btnSubmitComment = rootView.findViewById(R.id.btnSubmitComment);
        btnSubmitComment.setOnClickListener(this);
        btnSubmitComment.setEnabled(true);
        etCommentContent = rootView.findViewById(R.id.etCommentContent);
        etCommentContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The refuse button is optional in the layout, so it is wired only when the inflated view
        // contains it.
        if (rootView.findViewById(R.id.btnSubmitRefuse) != null) {
            rootView.findViewById(R.id.btnSubmitRefuse).setOnClickListener(this);
        }
    }

    protected Context getContext() {
        return getActivityFromView(rootView);
    }


    /**
     * 获取绑定的Activity
     */
    public static Activity getActivityFromView(View view) {
        // Walks the ContextWrapper chain through getBaseContext until it finds an Activity, and
        // returns null when the chain ends without one.
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnSubmitComment) {
            // A score of 0 means no star has been chosen yet.
            if (mScore == 0) {
                if (commentDialog != null) {
                    // In dialog mode the notice overlay is shown with the message, and tv_sure
                    // hides it again. The empty listener on the overlay takes its clicks so they
                    // do not reach the views behind it.
                    RelativeLayout llDialog = rootView.findViewById(R.id.rl_top_dialog);
                    TextView tvNotice = rootView.findViewById(R.id.tv_notice);
                    TextView tvSure = rootView.findViewById(R.id.tv_sure);
                    llDialog.setVisibility(View.VISIBLE);
                    tvNotice.setText("评分不能为0！");
                    tvSure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            llDialog.setVisibility(View.GONE);
                        }
                    });
                    llDialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                } else {
                    ((BaseActivity) getContext()).showErrMsg("评分不能为0！");
                }
                return;
            }

            // The text is trimmed before counting, so "  good job " counts 8 characters and is
            // rejected, while 10 to 500 characters pass.
            if (etCommentContent.getText().toString().trim().length() < 10 || etCommentContent.getText().toString().trim().length() > 500) {
                if (commentDialog != null) {
                    RelativeLayout llDialog = rootView.findViewById(R.id.rl_top_dialog);
                    TextView tvNotice = rootView.findViewById(R.id.tv_notice);
                    TextView tvSure = rootView.findViewById(R.id.tv_sure);
                    llDialog.setVisibility(View.VISIBLE);
                    tvNotice.setText("评论内容字数必须在10-500之间！");
                    tvSure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            llDialog.setVisibility(View.GONE);
                        }
                    });
                    llDialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                } else {
                    ((BaseActivity) getContext()).showErrMsg("评论内容字数必须在10-500之间！");
                }
                return;
            }
            // Type 1 posts to the album endpoint; every other value posts to the watch endpoint.
            if (commnetType == 1) {
                reqAlbumCommentCommit();
            } else {
                reqWatchCommentCommit();

            }
        } else if (id == R.id.btnSubmitRefuse) {
            commentDialog.dismiss();
        }
    }

    @Override
    public void onChosen(int starNum) {
        // The stored score is what the submit later sends; stars 1 to 5 each map to their own
        // meaning string.
        this.mScore = starNum;
        int meaningResId = 0;
        switch (starNum) {
            case 1:
                meaningResId = R.string.comment_star_meaning_1;
                break;
            case 2:
                meaningResId = R.string.comment_star_meaning_2;
                break;
            case 3:
                meaningResId = R.string.comment_star_meaning_3;
                break;
            case 4:
                meaningResId = R.string.comment_star_meaning_4;
                break;
            case 5:
                meaningResId = R.string.comment_star_meaning_5;
                break;
        }
        tvCommentStarMeaning.setText(getContext().getString(meaningResId));
    }

    private void reqAlbumCommentCommit() {
        // Disabling the button stops a second submit while this request is in flight; the response
        // handler enables it again.
        btnSubmitComment.setEnabled(false);
        OkHttpReqKzkt.api73AlbumCommentPublish(sId, etCommentContent.getText().toString().trim(), mScore, "", new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                // Posting to the button runs the handling on the UI thread that owns these views.
                btnSubmitComment.post(new Runnable() {
                    @Override
                    public void run() {
                        btnSubmitComment.setEnabled(true);
                        // The success steps run only when the activity's checkRespons accepts the
                        // response and its result is a CommentResBean.
                        if (((BaseActivity) getContext()).checkRespons(respBase, true)) {
                            if (!(respBase.getResultData() instanceof CommentResBean)) {
                                return;
                            }
                            Intent intent = new Intent();
                            intent.putExtra("intent_param_back result", 1);
                            ((BaseActivity) getContext()).setResult(200, intent);
                            Toast.makeText(getContext(), "评分成功", Toast.LENGTH_SHORT).show();
                            // The button is disabled again so it cannot resubmit during the delay
                            // before closing.
                            btnSubmitComment.setEnabled(false);
                            // After 2010 ms, with the toast showing meanwhile, this records a
                            // message for the new comment id (last argument "2" on this album
                            // path), sets KzktInfo.commended and finishes the activity. The dialog
                            // itself is dismissed at once below, while this delayed finish is
                            // still pending.
                            btnSubmitComment.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    CommentResBean commentResBean = (CommentResBean) respBase.getResultData();
                                    if (commentResBean != null) {
                                        String objId = commentResBean.getCommentId();
                                        OkhttpReqRes.reqMessagRecord((BaseActivity) getContext(), receiveUserId, sId, "", objId, "3", "2");
                                    }
                                    KzktInfo.commended = true;
                                    ((Activity)getContext()).finish();
                                }
                            }, 2010);
                            if (commentDialog != null) {
                                commentDialog.dismiss();
                            }

                        }
                    }
                });
            }
        });

    }

    private void reqWatchCommentCommit() {
        btnSubmitComment.setEnabled(false);
        OkhttpReqWatch.api77WatchCommentCommit(sId, etCommentContent.getText().toString().trim(), mScore, "", new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                btnSubmitComment.post(new Runnable() {
                    @Override
                    public void run() {
                        btnSubmitComment.setEnabled(true);
                        // Unlike the album path, no checkRespons call is made here;
                        // commentBcakDeal judges success by the result type alone.
                        commentBcakDeal(respBase);
                    }
                });
            }
        });
    }

    private void commentBcakDeal(final RespBase respBase) {
        // Only a CommentResBean result counts as success; any other result falls to the error
        // branch.
        if (respBase.getResultData() instanceof CommentResBean) {
            Toast.makeText(getContext(), "评分成功", Toast.LENGTH_SHORT).show();
            btnSubmitComment.setEnabled(false);
            btnSubmitComment.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CommentResBean commentResBean = (CommentResBean) respBase.getResultData();
                    if (commentResBean != null) {
                        String objId = commentResBean.getCommentId();
                        // The activity is found through MultipleUtils.scanForActivity, and the
                        // last argument is "1" on this watch path.
                        OkhttpReqRes.reqMessagRecord(MultipleUtils.scanForActivity(getContext()), receiveUserId, sId, "", objId, "3", "1");
                    }
                    Intent intent = new Intent();
                    intent.putExtra("intent_param_back result", 1);
                    ((Activity) getContext()).setResult(200, intent);
                    // In dialog mode the commended flag is set and only the dialog closes; without
                    // a dialog the activity finishes and the flag is left as it was.
                    if (commentDialog != null) {
                        KzktInfo.commended = true;
                        commentDialog.dismiss();
                    }else {
                        ((Activity)getContext()).finish();
                    }
                }
            }, 2010);
        } else {
            // Any other result is read as a BaseRspBean, and its message is shown as a toast only
            // when it is not empty.
            String msg = ((BaseRspBean) respBase.getResultData()).getMessage();
            if (!StringUtil.isEmpty(msg)) {
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();

            }
        }
    }
}
