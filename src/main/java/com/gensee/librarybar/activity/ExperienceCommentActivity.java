/*
 * Shows a paginated list of comments on one experience item, whose id comes from the launching
 * intent, and lets the user post a new comment. onCreate binds the views, builds the adapter over
 * the shared commentList, wires the listeners and then asks for the first page. reqCommentVo
 * serves the initial load, pull-to-refresh, scrolling to the bottom and the reload after a post,
 * and all of them share pageNum, couldReqMore and isReqing. Both network callbacks switch to the
 * UI thread before they touch this state. A successful post stores the new comment total as the
 * activity result.
 */
package com.gensee.librarybar.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.commonlib.Common;
import com.gensee.commonlib.utils.MultipleUtils;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.weiget.ScoreAnimDialog;
import com.gensee.librarybar.R;
import com.gensee.librarybar.http.HttpCallback;
import com.gensee.librarybar.http.HttpManager;
import com.gensee.librarybar.httputils.ToastShowUtils;
import com.gensee.librarybar.pabean.CommentVO;
import com.gensee.librarybar.pabean.DiscussExperience;
import com.gensee.librarybar.recyadapter.ExperienceCommentAdapter;

import java.util.ArrayList;
import java.util.List;

public class ExperienceCommentActivity extends BaseActivity {
    private View view_comment;
    private LinearLayout line_comment, linear_commit;
    private TextView tv_comment_title, tv_publish_comment;
    private RefreshRecyclerView ref_comment;
    private EditText et_publish_comment;
    private Context context;
    private List<CommentVO.Comment> commentList = new ArrayList<>();
    private ExperienceCommentAdapter commentAdapter;
    /**
     * One-based page number of the last request. It is reset to 1 on refresh and after a post,
     * raised on scroll, and lowered again when a request fails.
     */
    private int pageNum = 1;
    /**
     * Stays false until a response shows that fewer comments are loaded than the pagination total,
     * so no paging happens before the first page arrives.
     */
    private boolean couldReqMore = false;
    /**
     * Only the scroll-to-bottom trigger checks this flag. Refresh and the reload after a post send
     * their requests regardless.
     */
    private boolean isReqing;
    private String experienceId = "";
    public static String EXPERIENCEID = "experienceId";
    public static String EXPERIENCECOMMENTNUM = "experienceCommentNum";
    /**
     * Set while a post is in flight so that repeated taps on the send button are ignored; both
     * post callbacks clear it.
     */
    boolean isComment;
    /**
     * Passed to setResult instead of RESULT_OK, so the caller must compare the result against this
     * value.
     */
    int COMMENTRESULTCODE = 1961;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must be looked up before the adapter and the listeners are set up, because
        // both use the view fields. The data request comes last so that the adapter already exists
        // when its callback calls notifyDataSetChanged.
        setContentView(R.layout.activity_experience_comment);
        context = this;
        assViews();
        setCommentAdapter();
        initListener();
        getExperienceData();
    }

    /**
     * If the extra is missing or empty, no request is sent and the list stays empty. Any exception
     * here is swallowed.
     */
    private void getExperienceData() {
        try {
            Intent intent = getIntent();
            experienceId = intent.getStringExtra(EXPERIENCEID);
            if (!TextUtils.isEmpty(experienceId))
                reqCommentVo();
        } catch (Exception e) {
        }
    }

    private void setCommentAdapter() {
        // The adapter receives the boolean by value (false at this point), so later changes have
        // to be pushed with setCouldReqMore.
        commentAdapter = new ExperienceCommentAdapter(context, commentList, couldReqMore);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ref_comment.setLayoutManager(linearLayoutManager);
        ref_comment.setAdapter(commentAdapter);
    }

    /**
     * Besides the listeners, this sizes the window to the full display and the comment panel to
     * two thirds of its height. For example, a height of 1920 gives 1920 - 640 = 1280.
     */
    private void initListener() {
        int ww = getWindowManager().getDefaultDisplay().getWidth();
        int wh = getWindowManager().getDefaultDisplay().getHeight();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ww;
        lp.height = wh;
        getWindow().setAttributes(lp);
        LinearLayout.LayoutParams lp_line_two_child = (LinearLayout.LayoutParams) line_comment.getLayoutParams();
        lp_line_two_child.height = wh - wh / 3;
        line_comment.setLayoutParams(lp_line_two_child);
        view_comment.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        view_comment.getWindowVisibleDisplayFrame(r);
                        float screenHeight = Common.hPx;
                        // 计算出可见屏幕的高度
                        int displayHeight = r.bottom;
                        // 获得软件盘的高度
                        float softInputHeight = screenHeight - displayHeight - MultipleUtils.getStatusBarHeight(ExperienceCommentActivity.this);

                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) linear_commit.getLayoutParams();
                        int bottomMargin;
                        // With a density of 3 the threshold is 300px. A gap of 760 counts as an
                        // open keyboard, giving 760 + 135 = 895px, while a closed keyboard gives
                        // 20dp, which is 60px.
                        if (softInputHeight > 100 * Common.density) { // 超过100dp认为是软件盘打开了
                            bottomMargin = (int) softInputHeight + dp2px(context, 45);
                        } else {
                            bottomMargin = dp2px(context, 20);
                        }
                        // setting the same margin again would lay the screen out again, and call this again, without end
                        if (lp.bottomMargin != bottomMargin) {
                            lp.bottomMargin = bottomMargin;
                            linear_commit.setLayoutParams(lp);
                        }
                    }
                });

        // Tapping this view closes the screen, so it acts as the dismiss area outside the panel.
        view_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExperienceCommentActivity.this.finish();
            }
        });

        ref_comment.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                // Resetting to page 1 makes the success handler replace the list instead of
                // appending to it.
                pageNum = 1;
                reqCommentVo();
            }
        });

        ref_comment.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The next page is loaded only when scrolling has stopped at the bottom, more
                // comments exist and no request is running. The page number is raised before the
                // request, and the failure handler rolls it back.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isSlideToBottom(ref_comment) && couldReqMore && !isReqing) {
                    pageNum++;
                    reqCommentVo();
                }
            }
        });

        et_publish_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled for any non-empty text, including whitespace only. The
                // click handler trims the text and shows a toast when nothing is left.
                if (s.length() > 0) {
                    tv_publish_comment.setEnabled(true);
                } else {
                    tv_publish_comment.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tv_publish_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before any check, so it closes even when the post is
                // rejected.
                imm.hideSoftInputFromWindow(et_publish_comment.getWindowToken(), 0);

                if (et_publish_comment.getText().toString().trim().length() > 0) {
                    if (isComment) {
                        // A post is already in flight, so this tap is dropped silently.
                        return;
                    } else {
                        reqExperienceComment(et_publish_comment.getText().toString().trim());
                    }
                } else {
                    Toast.makeText(context, "评论内容不能为空", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void reqExperienceComment(String content) {
        // The flag is raised before the request so that taps during the network call are ignored.
        isComment = true;
        showProgressDialog("评论中...");
        HttpManager.getInstance().api16_discussExperience(experienceId, content, new HttpCallback<DiscussExperience>() {
            @Override
            public void onSuccess(final DiscussExperience result) {
                ExperienceCommentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isComment = false;
                        dismissProgressDialog();
                        // When the response check fails, the input text is kept so the user can
                        // retry.
                        if (!isOKWithKuBaResponse(result, false))
                            return;
                        if (result == null)
                            return;
                        // The input is cleared only after a successful post, and the button is
                        // disabled to match the empty text.
                        et_publish_comment.setText("");
                        tv_publish_comment.setEnabled(false);
                        if (result != null && result.getResultObject() != null) {
                            String rewardBeans = result.getResultObject().getRewardBeans();
                            // An empty reward value gives a plain success toast. Otherwise the
                            // reward value is shown in an animated dialog.
                            if (TextUtils.isEmpty(rewardBeans))
                                ToastShowUtils.getInstance().showContent(ExperienceCommentActivity.this, "评论成功");
                            else
                                ScoreAnimDialog.newInstance(rewardBeans).show(getSupportFragmentManager(),"expComment");
                            // setResult does not close the screen. The new total reaches the
                            // caller only when this activity finishes, and the last successful
                            // post wins.
                            Intent intent = new Intent();
                            intent.putExtra(EXPERIENCECOMMENTNUM, result.getResultObject().getCommentTotal());
                            setResult(COMMENTRESULTCODE, intent);

                            // Page 1 is reloaded so the new comment appears. This request does not
                            // check isReqing.
                            pageNum = 1;
                            reqCommentVo();
                        }
                    }
                });
            }

            @Override
            public void onFailure(final String errMsg) {
                ExperienceCommentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isComment = false;
                        dismissProgressDialog();
                        showErrMsg(errMsg);
                    }
                });
            }
        });
    }

    private void reqCommentVo() {
        isReqing = true;
        HttpManager.getInstance().api19_getExperienceComments(pageNum, experienceId, new HttpCallback<CommentVO>() {

            @Override
            public void onSuccess(final CommentVO result) {
                ExperienceCommentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isReqing = false;
                        // The refresh indicator is stopped on every response, even a rejected one.
                        ref_comment.onStopRefresh();

                        if (isOKWithKuBaResponse(result, true) && result.getResultObject() != null) {
                            if (result.getResultObject().getList() != null) {
                                // Page 1 replaces the list and later pages are appended to it.
                                if (pageNum == 1)
                                    commentList.clear();
                                commentList.addAll(result.getResultObject().getList());
                            }
                            if (result.getResultObject().getPagination() != null) {
                                tv_comment_title.setText(String.format(context.getResources().getString(R.string.comment_count), String.valueOf(result.getResultObject().getPagination().total)));
                                // For example, 20 loaded comments out of a total of 45 gives true,
                                // and 45 out of 45 gives false. Without pagination data the
                                // previous value is kept.
                                couldReqMore = commentList.size() < result.getResultObject().getPagination().total ? true : false;
                                commentAdapter.setCouldReqMore(couldReqMore);
                            }
                        }

                        // The list is redrawn even when the response was rejected, which does not
                        // change the data.
                        commentAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFailure(final String errMsg) {
                ExperienceCommentActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        isReqing = false;
                        // Rolling the page back lets the next scroll retry the same page. Page 1
                        // is never lowered below 1.
                        if (pageNum > 1)
                            pageNum--;
                        ref_comment.onStopRefresh();
                        showErrMsg(errMsg);
                    }
                });
            }
        });
    }

    private void assViews() {
        view_comment = (View) findViewById(R.id.view_comment);
        line_comment = (LinearLayout)findViewById(R.id.line_comment);
        linear_commit = (LinearLayout)findViewById(R.id.linear_commit);
        tv_comment_title = (TextView) findViewById(R.id.tv_comment_title);
        ref_comment = (RefreshRecyclerView) findViewById(R.id.ref_comment);
        et_publish_comment = (EditText) findViewById(R.id.et_publish_comment);
        tv_publish_comment = (TextView) findViewById(R.id.tv_publish_comment);
    }

    public boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        // The list is at the bottom when the visible extent plus the scroll offset reaches the
        // total range. For example, 1000 + 2000 >= 3000 gives true. A null view gives false.
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    public int dp2px(Context context, int value) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 45dp at a
        // density of 2.75 gives 123.75 + 0.5, which becomes 124.
        return (int) (value * scale + 0.5f);
    }
}
