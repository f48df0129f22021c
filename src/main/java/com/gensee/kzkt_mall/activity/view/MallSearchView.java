/*
 * Drives the mall search screen, which either searches goods by a typed keyword or lists the goods
 * of one column. The view wires the search box and the clear, cancel, back and share controls,
 * then hands every request to the presenter given through setPresenter. That presenter must be set
 * before the user searches, pulls to refresh or the delayed column load fires. The presenter calls
 * back addCommodityList, clearData and onStopRefresh to fill the list and end the spinner, and the
 * last list it delivered supplies the cover image for sharing.
 */
package com.gensee.kzkt_mall.activity.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gensee.commonlib.utils.util.StringUtil;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.commonlib.widget.recycler.WrapContentLinearLayoutManager;
import com.gensee.kzkt_mall.R;
import com.gensee.kzkt_mall.activity.BaseItemView;
import com.gensee.kzkt_mall.activity.BaseView;
import com.gensee.kzkt_mall.activity.MallGoodsAdapter;
import com.gensee.kzkt_mall.activity.presenter.MallSearchPresenter;
import com.gensee.kzkt_mall.bean.CommodityBean;
import com.gensee.kzkt_mall.databinding.ActivityMallGoodSearchBinding;
import com.gensee.kzkt_mall.net.OkhttpReqMall;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.sharelib.utils.ShareUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class MallSearchView extends BaseItemView<ActivityMallGoodSearchBinding> implements BaseView<MallSearchPresenter>, View.OnClickListener, MallGoodsAdapter.OnMallGoodLoadMorListener {
    private MallSearchPresenter presenter;
    private EditText edtSearch;
    private ImageButton tbClearInput;
    private TextView tvCancel;
    private MallGoodsAdapter adapter;
    private ImageButton ib_back;
    private ImageView iv_share;
    /**
     * Last non-empty keyword submitted from the search box; it stays null until then, and the
     * refresh handler checks it to decide whether there is anything to reload.
     */
    private String searchKey;
    /**
     * Counts keyboard search triggers; only odd counts go on to run a search.
     */
    private int reqCount = 0;
    /**
     * 列表分享 栏目id
     */
    private String columnId;
    /**
     * 进入商城页面方式
     */
    private String loginType;
    /**
     * 栏目名称
     */
    private final String columnName;

    /**
     * 用于获取栏目下最顶置商品封面图
     */
    private List<CommodityBean> datas;

    /**
     * Plain search mode. The columnName is null, so the share icon is hidden.
     */
    public MallSearchView(ActivityMallGoodSearchBinding binding) {
        this(binding, null, "", null);
    }

    /**
     * Column mode applies when columnId is non-null: the adapter uses the column list address, and
     * the column's goods load one second after construction with no keyword. A non-null columnName
     * shows the share icon and makes it clickable.
     */
    public MallSearchView(ActivityMallGoodSearchBinding binding, String columnId, String loginType, String columnName) {
        super(binding);
        this.columnId = columnId;
        this.loginType = loginType;
        this.columnName = columnName;
        edtSearch = binding.etSearch;
        tbClearInput = binding.tbClearInput;
        tvCancel = binding.tvCancel;
        ib_back = binding.ibBack;
        iv_share = binding.ivShare;
        tvCancel.setOnClickListener(this);
        ib_back.setOnClickListener(this);
        tbClearInput.setOnClickListener(this);
        if (columnName != null) {
            iv_share.setVisibility(View.VISIBLE);
            iv_share.setOnClickListener(this);
        } else {
            iv_share.setVisibility(View.GONE);
        }

        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the keyboard search action or to an Enter key event; event can be null
                // for plain editor actions, hence the null check before reading its key code.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    reqCount++;
                    // Every trigger bumps reqCount and only odd counts continue, so of two
                    // triggers in a row (count 1, then 2) the first searches and the second
                    // returns at once.
                    if (reqCount % 2 == 0) {
                        return false;
                    }
                    String text = v.getText().toString();
                    // Blank input is ignored; otherwise the keyword and the current columnId go to
                    // the presenter, page 0 is requested and the keyboard is hidden.
                    if (!StringUtil.isEmpty(text)) {
                        searchKey = text;
                        presenter.setSearchKey(searchKey,columnId);
                        presenter.reqData(0);
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                }
                // Returning false leaves the action to the editor's default handling.
                return false;
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while the box holds text.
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
        //弹出输入法
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks for the keyboard on the search box as soon as the view is built.
        imm.showSoftInput(edtSearch, 0);

        adapter = new MallGoodsAdapter();
        adapter.setLoadMorListener(this);
        // The adapter's source address depends only on columnId being null: the search address in
        // plain mode, the column list address otherwise.
        adapter.setFromAddress(columnId == null ? OkhttpReqMall.search : OkhttpReqMall.columnList);
        adapter.setColumnId(columnId);
        RefreshRecyclerView recyclerView = binding.mallLvIncludeLayout.mallGoodsLv;
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                // Reloads only when there is something to query, either a column or a submitted
                // keyword; otherwise it ends the pull-to-refresh at once so the spinner does not
                // stay up.
                if (!StringUtil.isEmpty(columnId) || !(searchKey == null || "".equals(searchKey))) {
                    presenter.onRefreshing();
                } else {
                    recyclerView.onStopRefresh();
                }
            }

        });
        // With no column there is nothing to show yet, so any refresh state is ended up front.
        if (StringUtil.isEmpty(columnId)) {
            recyclerView.onStopRefresh();
        }
        //从栏目进入时延迟加载栏目下的商品
        if (columnId != null) {
            // Waits 1000 ms before the first column request; by then the presenter must already be
            // set, or this call fails.
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.setSearchKey(null, columnId);
                    presenter.reqData(0);
                }
            }, 1000);
        }
    }

    /**
     * Load-more permission is read from the presenter before the goods are handed over, and the
     * list is kept so the share action can use its first item's image.
     */
    public void addCommodityList(List<CommodityBean> commodityList) {
        adapter.setCouldLoadMore(presenter.isCouldReqMore());
        adapter.setGoods(commodityList);
        this.datas = commodityList;

    }

    /**
     * 清除数据
     */
    public void clearData() {
        adapter.clearData();
    }

    public void onStopRefresh() {
        dataBinding.mallLvIncludeLayout.mallGoodsLv.onStopRefresh();
    }

    @Override
    public void onLoadMore(int page, int allPageCount) {
        presenter.onLoadingMore(allPageCount, allPageCount);
    }

    @Override
    public void setPresenter(MallSearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        // Cancel and back close the hosting activity, cast from the binding root's context, so
        // this layout must be inflated inside a BaseActivity.
        if (view.getId() == R.id.tv_cancel) {
            BaseActivity baseActivity = (BaseActivity) dataBinding.getRoot().getContext();
            baseActivity.finish();
        } else if (view.getId() == R.id.tb_clear_input) {
            edtSearch.setText("");
        } else if (view.getId() == R.id.ib_back) {
            // When the mall was opened with the web start type, back first routes to the home
            // screen with the same login type, then closes this one.
            if ("webStartType".equals(loginType)) {
                ARouter.getInstance()
                        .build("/kzkt/home")
                        .withString("loginType", "webStartType")
                        .navigation();
                BaseActivity baseActivity = (BaseActivity) dataBinding.getRoot().getContext();
                baseActivity.finish();
            } else {
                BaseActivity baseActivity = (BaseActivity) dataBinding.getRoot().getContext();
                baseActivity.finish();
            }
        } else if (view.getId() == R.id.iv_share) {
            String title = columnName;
            //取栏目下第一个商品的封面图用于分享
            if (datas != null && datas.size() > 0) {
                CommodityBean commodityBean = datas.get(0);
                title = columnName;
                String imageUrl = commodityBean.getCommodityImgUrl();
                String encode = title;
                try {
                    // The title is URL-encoded twice before going into the expand parameter, so a
                    // space becomes + and then %2B, and a literal % becomes %25 and then %2525.
                    encode = URLEncoder.encode(title, "UTF-8");
                    encode = URLEncoder.encode(encode, "UTF-8");
                    String url = "https://share.example/sandtable/pgyer/minit.html?targetPage=71&sourceId=" + columnId + "&expand=" + encode;
                    // The share gets the link carrying columnId as sourceId, the title, the cover
                    // image and the column id; an encoding failure is only logged and nothing is
                    // shared.
                    ShareUtils.showShare((BaseActivity) dataBinding.getRoot().getContext(), "9", url, "", title, "", imageUrl, columnId);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
