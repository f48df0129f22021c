/*
 * Lists selectable users page by page from API 124, with a name search and pull-to-refresh.
 * Tapping a row returns that user to the caller with result code 1009. Resume, refresh and search
 * each start a fresh query the same way: they set pageNumber to 1 and isFirst to false, then call
 * reqSpeakerOrVisibleUse. The response to that call clears the list once before appending. Binding
 * a row near the end of the list requests the next page. The state shared between these paths is
 * pageNumber, isFirst, isReqing, couldReqMore and userName, and each response is applied on the UI
 * thread.
 */
package com.gensee.kzkt_live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.kzkt_live.R;
import com.gensee.kzkt_live.bean.SpeakerResp;
import com.gensee.kzkt_live.net.OkhttpReqLive;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.ImageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择老师列表
 */
public class EstablishTeacherActivity extends BaseActivity implements View.OnClickListener {
    private RefreshRecyclerView refresh_establish;
	private Context context;
	private ImageButton ib_back;
    private EditText et_search;
	private View noContentView;

	private CommonAdapter<SpeakerResp.UserInfoList> commonAdapter;
    private List<SpeakerResp.UserInfoList> speakerRespList = new ArrayList<>();
    /**
     * isReqing is true from issuing a request until its response arrives, which blocks further
     * load-more requests. couldReqMore turns false once the loaded rows reach the server's total
     * count.
     */
    private boolean isReqing = false, couldReqMore = true;
    /**
     * Page number sent with the request, starting from 1.
     */
    private int pageNumber = 1;
    private int ESTABLISHTEACHERRESULTCODE = 1009;
    /**
     * While false, the next successful page-1 response clears the list before appending.
     */
    private boolean isFirst;
    /**
     * Last submitted search text. Refresh, resume and load-more reuse it instead of reading the
     * field again.
     */
    private String userName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_establish_teacher);
		context = this;
        assignViews();
        setEstablish();
        initListener();
	}

    private void initListener() {
        refresh_establish.addRefreshViewCreator(new DefaultRefreshCreator(){
            @Override
            public void onRefreshing() {
                // A pull restarts from page 1 using the saved search text, not whatever the field
                // holds now.
                super.onRefreshing();
                pageNumber = 1;
                isFirst = false;
                reqSpeakerOrVisibleUse(userName);

            }
        });
		ib_back.setOnClickListener(this);
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search runs only when a key event is present, and only on its ACTION_DOWN.
                // Other actions of that event are consumed by returning true.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (event != null) {
                        switch (event.getAction()) {
                            case KeyEvent.ACTION_DOWN:
                                // The field is read only on submission. Later page requests reuse
                                // this saved value.
                                userName = et_search.getText().toString();
                                isFirst = false;
                                pageNumber = 1;
                                reqSpeakerOrVisibleUse(userName);
                                break;
                            default:
                                return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    private void assignViews() {
        refresh_establish = (RefreshRecyclerView) findViewById(R.id.refresh_establish);
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        et_search = (EditText) findViewById(R.id.et_search);
    }

    private void setEstablish() {
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		refresh_establish.setLayoutManager(linearLayoutManager);
		commonAdapter = new CommonAdapter<SpeakerResp.UserInfoList>(context, speakerRespList) {
            @Override
            protected void convert(CommonViewHolder viewHolder, int position) {
                // Fetches ahead while scrolling. For example, if getItemCount() is 40, binding
                // position 20 requests page 2, provided no request is in flight and more rows
                // remain.
                if (!isReqing && position == getItemCount() - 20 && couldReqMore) {
                    pageNumber++;
                    reqSpeakerOrVisibleUse(userName);
                }
                final SpeakerResp.UserInfoList userInfoList = speakerRespList.get(position);
                // Loads the user's head image, with icon_user_default as the placeholder.
                new ImageHelper(context).display((ImageView) viewHolder.get(R.id.circle_image), userInfoList.getHeadImg(), R.drawable.icon_user_default);
                // The name line reads as "name(id)".
                viewHolder.setText(R.id.text_name, userInfoList.getUserName() + "(" + userInfoList.getUserId() + ")");
                viewHolder.setText(R.id.text_diff, userInfoList.getDeptName());
				RelativeLayout reative_establish = (RelativeLayout) viewHolder.get(R.id.reative_establish);
				reative_establish.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
                        intent.putExtra("userInfoList",userInfoList);
                        // Result code 1009 is returned with the selected user under the extra key
                        // "userInfoList".
                        setResult(ESTABLISHTEACHERRESULTCODE, intent);
                        finish();
					}
				});
            }

            @Override
            protected int getResLayout(int type) {
                return R.layout.item_establish_teacher_layout;
            }

            @Override
            protected int getItemType(int position) {
                return position;
            }
        };
		refresh_establish.setAdapter(commonAdapter);
	}

	/**
	 * The list is requested on every resume rather than in onCreate, restarting at page 1 with the
	 * current search text.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		pageNumber = 1;
		isFirst = false;
		reqSpeakerOrVisibleUse(userName);
	}

	private void reqSpeakerOrVisibleUse(String userName) {
        // Set before the call so that rows bound while the request is in flight do not trigger
        // another request.
        isReqing = true;
		OkhttpReqLive.setAPI_124_speakerOrVisibleUser("1", userName, pageNumber, new IHttpProxyResp() {
			@Override
			public void onResp(final RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The refresh indicator stops on every response, whether or not it
                        // succeeded.
                        refresh_establish.onStopRefresh();
                        isReqing = false;
                        if (checkRespons(respBase, false)) {
                            // Clearing here rather than before the request keeps the old rows on
                            // screen until the new page arrives, and a failed refresh keeps them.
                            if (!isFirst && pageNumber == 1) {
                                speakerRespList.clear();
                                isFirst = true;
                            }
                            SpeakerResp speakerResp = (SpeakerResp) respBase.getResultData();
                            if (speakerResp != null) {
                                if (speakerResp.getUserInfoList().size() > 0) {
                                    speakerRespList.addAll(speakerResp.getUserInfoList());
                                    // For example, with a total count of 45, reaching 40 rows
                                    // keeps couldReqMore true and reaching 45 sets it false. Only
                                    // a non-empty page updates it.
                                    couldReqMore = speakerRespList.size() < speakerResp.getTotalCount();
									refresh_establish.removeHeaderView(noContentView);
                                } else if (speakerRespList.isEmpty()) {
									// The empty-state header is inflated once and reused. It is
									// shown when the list is left empty and removed when a page
									// with rows arrives.
									if (noContentView == null){
										noContentView = LayoutInflater.from(context)
												.inflate(R.layout.layout_no_content_list, refresh_establish, false);
										TextView textView = (TextView) noContentView.findViewById(R.id.text_content);
										textView.setText("暂无讲师");
									}
									refresh_establish.addHeaderView(noContentView);
                                }
                            }
                        }
						// Runs on every response, including failed ones, so the list redraws after
						// the cleared or appended rows.
						commonAdapter.notifyDataSetChanged();
                    }
                });
            }
		});
	}

	@Override
	public void onClick(View v) {
		// Only the back button is routed to this handler.
		if (v.getId() == R.id.ib_back) {
			finish();
		}
	}

}
