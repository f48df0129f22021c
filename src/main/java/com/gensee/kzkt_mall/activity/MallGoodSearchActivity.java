/*
 * Hosts the goods search and column listing, opened through the /mall/Activity_Mall_GoodSeach
 * route or from MallFragment's search action. The column id, column name and loginType extras go
 * into MallSearchView. The MallSearchPresenter is kept in a field so that a successful conversion
 * reported through onActivityResult can reload the list. Back behaves as in
 * MallGoodDetailActivity: web-launched sessions are also routed to /kzkt/home.
 */
package com.gensee.kzkt_mall.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gensee.kzkt_mall.R;
import com.gensee.kzkt_mall.activity.presenter.MallSearchPresenter;
import com.gensee.kzkt_mall.activity.view.MallSearchView;
import com.gensee.kzkt_mall.databinding.ActivityMallGoodSearchBinding;

@Route(path = "/mall/Activity_Mall_GoodSeach")
public class MallGoodSearchActivity extends BaseDataBindingActivity<ActivityMallGoodSearchBinding> {
    /**
     * MallFragment starts this screen without these extras, so in that case the view receives
     * nulls for them.
     */
    public static String INTENT_COLUMN = "columnId";
    public static String INTENT_COLUMNAME = "columname";
    MallSearchPresenter presenter;

    @Override
    public ActivityMallGoodSearchBinding createViewDataBinding() {
        return DataBindingUtil.setContentView(this, R.layout.activity_mall_good_search);
    }

    @Override
    public void initView() {
        try {
            MallSearchView mallSearchView = new MallSearchView(dataBinding, getIntent().getStringExtra(INTENT_COLUMN),getIntent().getStringExtra("loginType"),getIntent().getStringExtra(INTENT_COLUMNAME));
            presenter = new MallSearchPresenter(mallSearchView);
        }catch (Exception e){
            return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Rows in the list open details with RESULT_CONVERT as the request code, so a true
            // flag here means a good was converted, and the listing is reloaded.
            if (requestCode == MallGoodConvertActivity.RESULT_CONVERT) {
                if (data != null && data.getBooleanExtra(MallGoodConvertActivity.RESULT_KEY_CONVERT, false)) {
                    presenter.onRefreshing();
                }
            }
        }catch (Exception e){
            return;
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            if("webStartType".equals(getIntent().getStringExtra("loginType"))){
                ARouter.getInstance().build("/kzkt/home").withString("loginType","webStartType").navigation();
                finish();
            }else {
                finish();
            }
        }catch (Exception e){
            return;
        }
    }
}
