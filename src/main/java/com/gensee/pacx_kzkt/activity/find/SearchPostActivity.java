/*
 * Search screen for posts. A FindListFragment2 in "search" mode, with its own refresh turned off,
 * is added into llContainer and shows the results. Submitting a non-empty query from the keyboard
 * stores it in searchKey and requests page 1. Each answer is wrapped in a Bundle under
 * "param_type" and passed to the fragment through setData. When the fragment asks for another page
 * through onRefresh, the stored key is sent again with that page number.
 */
package com.gensee.pacx_kzkt.activity.find;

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
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.activity.BaseActivity;
import com.gensee.pacx_kzkt.bean.find.PostListBean;
import com.gensee.pacx_kzkt.fragment.find.FindListFragment2;
import com.gensee.pacx_kzkt.net.OkHttpReqKzkt;
import com.gensee.utils.StringUtil;

public class SearchPostActivity extends BaseActivity implements View.OnClickListener, FindListFragment2.RefreshListener {
    private LinearLayout rootView;
    private EditText etSearch;
    private ImageButton tbClearInput;
    private TextView tvCancel;
    private FindListFragment2 searchPostListFragment;
    private LinearLayout llContainer;
    private String searchKey;
    /**
     * Counts search key actions; whether the count is odd or even decides which of them run.
     */
    private int reqCount = 0;
    public static final String PARAM_SEARCH_TYPE = "PARAM_SEARCH_TYPE";
    public static final int TYPE_LIVE = 1;
    public static final int TYPE_VOD = 2;
    public static final int TYPE_ALL = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_post);

        assignViews();

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        searchPostListFragment = new FindListFragment2();
        searchPostListFragment.setFmType("search");
        searchPostListFragment.setForbitRefresh(true);
        fragmentManager.beginTransaction().add(llContainer.getId(), searchPostListFragment).commit();
    }

    private void assignViews() {
        rootView = (LinearLayout) findViewById(R.id.rootView);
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
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // The action fires twice per key press; handle only every other call
                    ++reqCount;
                    // Odd counts run the search and even counts are skipped. The first press gives
                    // 1 and searches; its repeat gives 2 and is dropped.
                    if (reqCount % 2 == 0) {
                        return false;
                    }
                    String key = textView.getText().toString();
                    // An empty query does nothing and leaves searchKey at the last submitted key.
                    if (!StringUtil.isEmpty(key)) {
                        searchKey = key;
                        reqSearchPostList(searchKey, 1);
                        InputMethodManager muInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        // Hides the keyboard once a search has been sent.
                        muInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible only while there is text to clear.
                if (StringUtil.isEmpty(s.toString())) {
                    tbClearInput.setVisibility(View.GONE);
                } else {
                    tbClearInput.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the keyboard as the screen opens, so the user can type a query right away.
        imm.showSoftInput(etSearch, 0);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_cancel) {
            finish();
        } else if (view.getId() == R.id.tb_clear_input) {
            etSearch.setText("");
        }
    }

    private void reqSearchPostList(String searchKey, int currentPage) {
        OkHttpReqKzkt.getSearchPostList(searchKey, currentPage, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                // The fragment is updated only inside this posted Runnable, which runs on the UI
                // thread.
                tvCancel.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed answer leaves the fragment showing its previous results.
                        if (checkRespons(respBase) && searchPostListFragment != null) {
                            Bundle bundle = new Bundle();
                            PostListBean resultData = (PostListBean) respBase.getResultData();
                            bundle.putSerializable("param_type", resultData);
                            searchPostListFragment.setData(bundle);
                        }
                    }
                });

            }
        });
    }


    @Override
    public void onRefresh(int currentPage) {
        // The fragment supplies the page it wants. The key used is the last submitted one, which
        // is null before the first search.
        reqSearchPostList(searchKey, currentPage);
    }
}
