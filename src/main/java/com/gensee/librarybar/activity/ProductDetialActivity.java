/*
 * Shows one experience topic: a header with name, department, date and image, and below it a
 * paged, pull-to-refresh list of related experience items. onCreate reads idExperience from the
 * intent first, binds views and installs the adapter, then fires two independent requests, one for
 * the header and one for page 1 of the list, both handing their results back to the UI thread.
 * Further pages are requested from the adapter's bind step as the user nears the end, guarded by
 * isReqing and loadMore and counted in pageNum. Tapping an item reports the access through
 * reqAccessKuBa and opens ExperienceDetialActivity; the share button builds a link from the same
 * id.
 */
package com.gensee.librarybar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.librarybar.R;
import com.gensee.librarybar.bean.LibaryRecomProList;
import com.gensee.librarybar.bean.ProductDetialTopBean;
import com.gensee.librarybar.httputils.FormatCurrentData;
import com.gensee.librarybar.httputils.LibaryBarReqUtils;
import com.gensee.sharelib.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/libary_bar/product_details")
public class ProductDetialActivity extends BaseActivity {
    private ImageView image;
    private TextView text_name;
    private TextView text_diff;
    private Context context;
    private TextView text_time;
    private RefreshRecyclerView recycle_view;
    /**
     * Backing list shared by the adapter and the list response handler; it is changed only inside
     * runOnUiThread.
     */
    private List<LibaryRecomProList.DataBean.PageListBean> recommendList = new ArrayList<>();
    private CommonAdapter<LibaryRecomProList.DataBean.PageListBean> productdetialAdapter;
    /**
     * True while more items remain on the server; recomputed after each non-empty page.
     */
    private boolean loadMore = true;
    private int pageNum = 1;
    private String idExperience;
    /**
     * Set while a list request is outstanding so binding does not launch overlapping page loads.
     */
    private boolean isReqing = false;
    private View noContentView;
    private ProductDetialTopBean productDetialTopBean;
    /**
     * Decides whether a page-1 response clears the list: false (the default, or after a
     * pull-to-refresh) clears it, true keeps it.
     */
    boolean isFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detial);
        context = this;
        // Must run before reqDetialData, which needs idExperience; assViews and setProductAadapter
        // must also come first because the responses update recycle_view and the adapter.
        getData();
        assViews();
        setProductAadapter();
        reqDetialData();
        initListener();
    }

    private void reqDetialData() {
        // With no id neither request is sent and the screen stays empty.
        if (!TextUtils.isEmpty(idExperience)) {
            reqProuctDetial(idExperience);
            reqProductDetialList(idExperience);
        }
    }

    private void initListener() {
        recycle_view.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                // Resetting to page 1 with isFirst false makes the response replace the list
                // instead of appending to it.
                pageNum = 1;
                isFirst = false;
                reqProductDetialList(idExperience);
            }
        });
    }

    private void setProductAadapter() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_view.setLayoutManager(manager);
        productdetialAdapter = new CommonAdapter<LibaryRecomProList.DataBean.PageListBean>(context, recommendList) {
            @Override
            protected void convert(CommonViewHolder holder, int pos) {
                // Prefetch rule: binding any of the last ten positions asks for the next page.
                // With 20 items, binding position 10 (20 - 10) raises pageNum to 2 and requests
                // it, provided no request is pending and loadMore holds.
                if (!isReqing && (pos >= getItemCount() - 10) && loadMore) {
                    pageNum++;
                    reqProductDetialList(idExperience);
                }
                final LibaryRecomProList.DataBean.PageListBean pageListBean = recommendList.get(pos);
                holder.setText(R.id.text_name, pageListBean.getTitle());
                holder.setText(R.id.text_diff, pageListBean.getCategoryName());
                holder.setText(R.id.tv_count, pageListBean.getCommontCount());
                holder.setText(R.id.tv_count_zan, String.valueOf(pageListBean.getUpvoteTote()));
                holder.setText(R.id.tv_time, FormatCurrentData.getTimeRange(pageListBean.getDateCreated()));
                ImageView image = (ImageView) holder.get(R.id.image);
                new ImageHelper(context).display(image, pageListBean.getImageUrl(), false);

                LinearLayout linear_item = (LinearLayout) holder.get(R.id.linear_item);
                linear_item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent1 = ProductDetialActivity.this.getIntent();
                            if (intent1 != null) {
                                String bannerType = intent1.getStringExtra("bannerType");
                                // The access report uses the banner type from the launching intent
                                // when it is banner1 or banner2, otherwise subject.
                                if ("banner1".equals(bannerType) || "banner2".equals(bannerType)) {
                                    bannerAccessKuBa("experience", bannerType, pageListBean.getEid(), idExperience);
                                } else {
                                    bannerAccessKuBa("experience", "subject", pageListBean.getEid(), idExperience);
                                }
                            }

                            // The detail screen receives the item's own eid under the same extra
                            // key this activity reads.
                            Intent intent = new Intent(context, ExperienceDetialActivity.class);
                            intent.putExtra("idExperience", pageListBean.getEid());
                            startActivity(intent);
                        } catch (Exception e) {

                        }
                    }
                });
            }

            @Override
            protected int getResLayout(int pos) {
                return R.layout.item_recommend_list;
            }

            @Override
            protected int getItemType(int position) {
                return position;
            }
        };
        recycle_view.setAdapter(productdetialAdapter);
    }

    private void bannerAccessKuBa(String classType, String contentType, String id, String examination) {
        // The response is ignored, so the report has no effect on this screen.
        LibaryBarReqUtils.reqAccessKuBa(classType, contentType, id, examination, new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {

            }
        });
    }

    private void getData() {
        Intent intent = getIntent();
        try {
            // A missing extra leaves idExperience null, which reqDetialData treats as empty.
            idExperience = intent.getStringExtra("idExperience");
        } catch (Exception e) {

        }
    }

    private void reqProductDetialList(String idExperience) {
        // Set before the call; the handler clears it when it appends a non-empty page.
        isReqing = true;
        LibaryBarReqUtils.productDetialList(pageNum, idExperience, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When checkRespons rejects the response no state changes, but the refresh
                        // indicator is still stopped and the list redrawn below.
                        if (checkRespons(respBase, false)) {
                            LibaryRecomProList libaryRecomProList = (LibaryRecomProList) respBase.getResultData();
                            // Clearing only on page 1 while isFirst is false means a refresh
                            // discards the old rows just before the new ones are added.
                            if (pageNum == 1 && !isFirst) {
                                recommendList.clear();
                            }
                            if (libaryRecomProList.getData().getPageList().size() > 0) {
                                recommendList.addAll(libaryRecomProList.getData().getPageList());
                                isReqing = false;
                                isFirst = true;
                                // Example: after appending 20 of a total 35, loadMore stays true;
                                // once the list holds 35 it becomes false and prefetching stops.
                                loadMore = recommendList.size() < libaryRecomProList.getData().getTotalCount();
                                recycle_view.removeHeaderView(noContentView);
                            } else if (recommendList.isEmpty()) {
                                // Inflated once and reused; its progress image is hidden so it
                                // shows only the message.
                                if (noContentView == null) {
                                    noContentView = LayoutInflater.from(context).inflate(R.layout.layout_no_content, recycle_view, false);
                                    ImageView iv_process = (ImageView) noContentView.findViewById(R.id.iv_progress);
                                    iv_process.setVisibility(View.GONE);
                                    TextView text_content = (TextView) noContentView.findViewById(R.id.text_content);
                                    text_content.setText("暂无经验列表数据");
                                }
                                recycle_view.addHeaderView(noContentView);
                            }
                        }
                        recycle_view.onStopRefresh();

                        productdetialAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private void setTopDetialData(ProductDetialTopBean.DataBean dataBean) {
        text_diff.setText(dataBean.getDeptName());
        text_name.setText(dataBean.getSpecialName());
        text_time.setText(FormatCurrentData.getTimeRange(dataBean.getDateCreated()));
        ImageHelper imageHelper = new ImageHelper(context);
        imageHelper.display(image, dataBean.getImageUrl(), false);
        productdetialAdapter.notifyDataSetChanged();
    }

    private void reqProuctDetial(String idExperience) {
        LibaryBarReqUtils.prodectDeaial(idExperience, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase, false)) {
                            // The type check skips the header when the result is of another type.
                            if (respBase.getResultData() instanceof ProductDetialTopBean) {
                                productDetialTopBean = (ProductDetialTopBean) respBase.getResultData();
                                setTopDetialData(productDetialTopBean.getData());
                            }
                        }
                    }
                });
            }
        });
    }

    private void assViews() {
        recycle_view = findViewById(R.id.recycle_view);
        text_name = findViewById(R.id.text_name);
        text_diff = findViewById(R.id.text_diff);
        text_time = findViewById(R.id.text_time);
        image = findViewById(R.id.image);
        TopTitle topTitle = findViewById(R.id.topTitle);
        // The left button opens the home route when launched with loginType webStartType, then
        // closes; the right button shares.
        topTitle.setView(true, "专题经验", R.drawable.icon_share, new TopTitle.TopBarInterface() {
            @Override
            public void leftButtonListener() {
                try {
                    String loginType = getIntent().getStringExtra("loginType");
                    if ("webStartType".equals(loginType)) {
                        ARouter.getInstance().build("/kzkt/home").withString("loginType", "webStartType").navigation();
                    }
                    ProductDetialActivity.this.finish();
                } catch (Exception e) {

                }
            }

            @Override
            public void rightButtonListener() {
                // Sharing needs the header response; before it arrives, or if it carried no data,
                // the tap does nothing.
                if (productDetialTopBean == null) return;
                if (productDetialTopBean.getData() == null) return;
                ProductDetialTopBean.DataBean dataBean = productDetialTopBean.getData();
                String shareTitle = dataBean.getSpecialName();
                String shareImg = dataBean.getImageUrl();
                // The share link carries idExperience as its sourceId parameter.
                String activityURL = "https://kb-share.example/sandtable/pgyer/minit.html?targetPage=52&sourceId=" + idExperience;
                ShareUtils.showShare(ProductDetialActivity.this, "7", activityURL, "", shareTitle, "", shareImg, idExperience);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first; the home route is then opened for
        // webStartType launches, matching the title bar's left button.
        super.onBackPressed();
        try {
            String loginType = getIntent().getStringExtra("loginType");
            if ("webStartType".equals(loginType)) {
                ARouter.getInstance().build("/kzkt/home").withString("loginType", "webStartType").navigation();
                finish();
            } else {
                finish();
            }
        } catch (Exception e) {

        }
    }
}
