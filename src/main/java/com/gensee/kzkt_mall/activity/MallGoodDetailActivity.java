/*
 * Shows one commodity's details, opened through the /mall/Activity_Mall_GoodDetial route or by an
 * explicit intent carrying COMMODITY_ID. A GoodDetailsPresenter receives that id and the loginType
 * extra. When a conversion result reports success, the activity passes that success on to its own
 * caller and closes. A back press from a web launch also routes to the home screen.
 */
package com.gensee.kzkt_mall.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gensee.kzkt_mall.R;
import com.gensee.kzkt_mall.activity.presenter.GoodDetailsPresenter;
import com.gensee.kzkt_mall.activity.view.GoodDetailsView;
import com.gensee.kzkt_mall.bean.CommodityBean;
import com.gensee.kzkt_mall.databinding.ActivityMallGoodDetailBinding;

@Route(path = "/mall/Activity_Mall_GoodDetial")
public class MallGoodDetailActivity extends BaseDataBindingActivity<ActivityMallGoodDetailBinding> {

    public static String INTENT_COMMODITY = "commodity";
    public static String COMMODITY_ID="COMMODITY_ID";
    private CommodityBean commodityBean;
    public static int REQUEST_DETAILS = 10002;
    public static int REQUEST_CONVERT = 10001;

    @Override
    public ActivityMallGoodDetailBinding createViewDataBinding() {
        return DataBindingUtil.setContentView(this, R.layout.activity_mall_good_detail);
    }

    @Override
    public void initView() {
        try {
            GoodDetailsView goodDetailsView = new GoodDetailsView(dataBinding);
            // The presenter is not kept in a field, and the id is null when the extra is absent.
            new GoodDetailsPresenter(goodDetailsView, getIntent().getStringExtra(COMMODITY_ID),getIntent().getStringExtra("loginType"));
        }catch (Exception e){
            return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // requestCode is matched against RESULT_CONVERT (10001); a true RESULT_KEY_CONVERT is
            // set as this screen's result under the same code and key, so whoever opened it, such
            // as a MallGoodsAdapter row, sees the success as well.
            if (requestCode == MallGoodConvertActivity.RESULT_CONVERT) {
                if (data != null && data.getBooleanExtra(MallGoodConvertActivity.RESULT_KEY_CONVERT, false)) {
                    Intent intent = new Intent();
                    intent.putExtra(MallGoodConvertActivity.RESULT_KEY_CONVERT, true);
                    setResult(MallGoodConvertActivity.RESULT_CONVERT, intent);
                    finish();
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
            // super.onBackPressed already runs first; for a web launch the home route is also
            // opened and handed loginType, and both branches end with finish().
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
