/*
 * Shows one commodity's details with a live countdown, a share action and a redeem button. The
 * host passes the data to setCommodityDetail, which binds the bean and restarts one reusable
 * countdown whose ticks feed time parts into the binding. The back and share buttons read the bean
 * and start type saved by that call. Redeeming checks the bean's limit code first and only then
 * opens the convert screen for a result.
 */
package com.gensee.kzkt_mall.activity.view;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_mall.R;
import com.gensee.kzkt_mall.activity.BaseView;
import com.gensee.kzkt_mall.activity.GoodsCountDown;
import com.gensee.kzkt_mall.activity.MallGoodConvertActivity;
import com.gensee.kzkt_mall.activity.MallGoodDetailActivity;
import com.gensee.kzkt_mall.activity.presenter.GoodDetailsPresenter;
import com.gensee.kzkt_mall.bean.CommodityDetailsBean;
import com.gensee.kzkt_mall.databinding.ActivityMallGoodDetailBinding;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.sharelib.utils.ShareUtils;

import java.util.Arrays;
import java.util.List;

public class GoodDetailsView extends com.gensee.kzkt_mall.activity.BaseItemView<ActivityMallGoodDetailBinding> implements BaseView<GoodDetailsPresenter> {

    private GoodDetailsPresenter presenter;
    /**
     * Created on the first setCommodityDetail and reused after that; it is stopped when the root
     * view leaves the window.
     */
    private GoodsCountDown timer;
    private CommodityDetailsBean bean;
    private String initType;

    public GoodDetailsView(ActivityMallGoodDetailBinding binding) {
        super(binding);
        TopTitle topBar = binding.topBar;
        topBar.setBackGround(R.color.bg_00);
        topBar.setTitleColor(R.color.text_white);
        topBar.setBackRes(R.drawable.pa_icon_back_white);
        topBar.setView(true, "", R.drawable.icon_share_white, new TopTitle.TopBarInterface() {
            @Override
            public void leftButtonListener() {
                // When the screen was opened with the web start type, the home route is opened
                // with that type as loginType before this screen closes; otherwise the screen just
                // closes.
                if ("webStartType".equals(initType)) {
                    ARouter.getInstance().build("/kzkt/home").withString("loginType", initType).navigation();
                    finish();
                } else {
                    finish();
                }
            }

            @Override
            public void rightButtonListener() {
                // Until details arrive there is nothing to share, so the tap is ignored.
                if (bean == null) {
                    return;
                }
                String title = bean.getCommodityName();
                String content = bean.getCommodityInfo();
                String iconUrl = bean.getCommodityImgUrl();
                String contentUrl = "https://share.example/sandtable/pgyer/minit.html?targetPage=72&sourceId=" + bean.getCommodityId();
                ShareUtils.showShare((BaseActivity) getContext(), "10", contentUrl, "", title, content
                        , iconUrl, bean.getCommodityId());
            }
        });
        binding.setOnDuiHuan(this);
        // The countdown stops when the screen is closed and its views leave the window.
        binding.getRoot().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (timer != null) {
                    timer.stopTimer();
                }
            }
        });
    }

    public void setCommodityDetail(final CommodityDetailsBean bean, String initType) {
        this.bean = bean;
        this.initType = initType;
        dataBinding.setBean(bean);
        if (timer == null) {
            timer = new GoodsCountDown();
        } else {
            timer.stopTimer();
            timer.clear();
        }
        timer.addBean(bean);
        timer.setOnCountDownListener(new GoodsCountDown.OnCountDownListener() {
            @Override
            public void onCountDown(List<String> times) {
                // Only the first entry is used. For example, "01:02:03" is split on the colons and
                // passed to the binding as the three-item list 01, 02, 03.
                if (times.size() > 0) {
                    String s = times.get(0);
                    String[] split = s.split(":");
                    dataBinding.setTimes(Arrays.asList(split));
                }
            }

            @Override
            public void onNotifyChange() {
                // Rebinding the same bean makes the layout's expressions read it again.
                dataBinding.setBean(bean);
            }
        });
        timer.startTimer();
    }

    @Override
    public void setPresenter(GoodDetailsPresenter presenter) {
        this.presenter = presenter;
    }

    public void onDuiHuan(CommodityDetailsBean bean) {
        // Limit codes 1 to 5 each stop the redemption with a message: overall limit reached,
        // monthly limit reached, weekly limit reached, no permission, or not enough beans. Any
        // other code goes on to the convert screen.
        if (bean.getToLimit() == 1) {
            ((BaseActivity) getContext()).showErrMsg("您已达到兑换上限！");
            return;
        }
        if (bean.getToLimit() == 2) {
            ((BaseActivity) getContext()).showErrMsg("您已达到月兑换上限！");
            return;
        }
        if (bean.getToLimit() == 3) {
            ((BaseActivity) getContext()).showErrMsg("您已达到周兑换上限！");
            return;
        }
        if (bean.getToLimit() == 4) {
            ((BaseActivity) getContext()).showErrMsg("没有兑换权限！");
            return;
        }
        if (bean.getToLimit() == 5) {
            ((BaseActivity) getContext()).showErrMsg("用户码豆不足！");
            return;
        }

        // The discount price is sent as a string. The context must be MallGoodDetailActivity,
        // because the result comes back to it under REQUEST_CONVERT.
        Intent intent = new Intent(getContext(), MallGoodConvertActivity.class);
        if (bean != null) {
            intent.putExtra(MallGoodConvertActivity.COMMODITY_ID, bean.getCommodityId());
            intent.putExtra(MallGoodConvertActivity.REALPRICE, bean.getDiscountPrice() + "");
        }
        ((MallGoodDetailActivity) getContext()).startActivityForResult(intent, MallGoodDetailActivity.REQUEST_CONVERT);

    }


}
