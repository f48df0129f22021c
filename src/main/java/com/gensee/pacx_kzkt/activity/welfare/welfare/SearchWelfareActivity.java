/*
 * A screen where the user types a keyword, submits it as a welfare search and sees the paged
 * results in an embedded WelfareListFragment. onCreate sets up the views through assignViews, then
 * adds the fragment into llContainer and registers this activity as its RefreshListener. When the
 * fragment asks for another page it calls onRefresh, which reruns getSearch with the stored
 * searchKey. getSearch sends the request and posts the response onto the main thread before
 * handing the list and birthday ids to the fragment. searchKey is set only by a non-empty
 * submitted search, so a refresh before any search passes null.
 */
package com.gensee.pacx_kzkt.activity.welfare.welfare;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.activity.BaseActivity;
import com.gensee.pacx_kzkt.bean.welfare.welfare.WelfareBean;
import com.gensee.pacx_kzkt.bean.welfare.welfare.WelfareListRsp;
import com.gensee.pacx_kzkt.fragment.welfare.WelfareListFragment;
import com.gensee.pacx_kzkt.net.OkHttpReqKzkt;
import com.gensee.utils.StringUtil;

import java.util.ArrayList;

public class SearchWelfareActivity extends BaseActivity implements View.OnClickListener, WelfareListFragment.RefreshListener {
	private LinearLayout rootView;
    private EditText etSearch;
    private ImageButton tbClearInput;
    private TextView tvCancel;

    private LinearLayout llContainer;
    private WelfareListFragment searchPostListFragment;
    private TopTitle topTitle;
    /**
     * Counts accepted editor actions. Only its parity matters, for the filter in the editor-action
     * listener.
     */
    private int reqCount = 0;

    private ArrayList<WelfareBean> welfareBeans;
    private String searchKey;
    /**
     * Search type codes passed as the first argument of welfareSearch. This screen always sends
     * TYPE_LIVE.
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_LIVE = 1;
    public static final int TYPE_VOD = 2;

    public static final String PARAM_SEARCH_TYPE = "PARAM_SEARCH_TYPE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_welfare);
        assignViews();
        FragmentManager fm = getSupportFragmentManager();
        searchPostListFragment = new WelfareListFragment();
        // The fragment is configured and given its listener before it is added, so its first
        // refresh request already reaches onRefresh.
        searchPostListFragment.setFmType("search");
        searchPostListFragment.setForbitRefresh(false);
        searchPostListFragment.setRefreshListener(SearchWelfareActivity.this);
        // llContainer must be assigned by assignViews before this point, because its id is the
        // container the fragment is placed into.
        fm.beginTransaction().add(llContainer.getId(),
                searchPostListFragment).commit();
    }

    private void assignViews() {
    	rootView=(LinearLayout) findViewById(R.id.rootView);
        etSearch = (EditText) findViewById(R.id.et_search);
        tbClearInput = (ImageButton) findViewById(R.id.tb_clear_input);

        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        llContainer = (LinearLayout) findViewById(R.id.ll_container);

        tvCancel.setOnClickListener(this);
        tbClearInput.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        tbClearInput.setOnClickListener(this);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the keyboard's search action or an Enter key event. The event is
                // null for plain IME actions, so it is null-checked before getKeyCode.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)))) {
                    // the action fires twice per search, only every other one is handled
                    reqCount++;
                    // Worked example: the first action makes reqCount 1 (odd) and is handled, the
                    // second makes it 2 (even) and returns early, and the third makes it 3 and is
                    // handled again.
                    if ((reqCount % 2) == 0) {
                        return false;
                    }
                    String text = v.getText().toString();
                    // Blank input sends no request and leaves searchKey at its previous value.
                    if (!StringUtil.isEmpty(text)) {
                        searchKey = text;
                        getSearch(searchKey,0);
                        // Hides the soft keyboard once a search is sent, so the results are not
                        // covered.
                        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                // Returning false leaves the editor's default action handling in place.
                return false;
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString();
                // The clear button is visible only while there is text to clear.
                if (StringUtil.isEmpty(content)) {
                    tbClearInput.setVisibility(View.GONE);
                } else {
                    tbClearInput.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(etSearch, 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            finish();
        } else if (v.getId() == R.id.tb_clear_input) {
            // Setting empty text fires onTextChanged, which hides the clear button again.
            etSearch.setText("");
        }
    }

	private void getSearch(String searchKey, int skipNo) {
		// The page argument sent to the server is skipNo plus one, so the first search with skipNo
		// 0 requests page 1.
		OkHttpReqKzkt.welfareSearch(TYPE_LIVE, searchKey, skipNo+1, new IHttpProxyResp() {

			@Override
			public void onResp(final RespBase respBase) {
				// The response callback runs its UI work through llContainer.post, so views and
				// the fragment are touched on the main thread.
				llContainer.post(new Runnable() {

					@Override
					public void run() {
						if (checkRespons(respBase)) {
							if (searchPostListFragment != null) {// 将搜索结果交给fragment显示
								WelfareListRsp welfareListRsp = (WelfareListRsp) respBase.getResultData();
								// Birthday apply and gift ids are passed to the fragment before
								// the list data it renders with.
								searchPostListFragment.setBirthDay(welfareListRsp.getApplyId(), welfareListRsp.getGiftId());
								searchPostListFragment.setData(welfareListRsp.getWelfareList(), welfareListRsp.getTotalCount());
							}
						}
					}
				});
			}
		});

	}

	@Override
	public void onRefresh(int skipNo) {
		// Paging reuses the last submitted keyword.
		getSearch(searchKey,skipNo);
	}
}
