/*
 * Panel for the tip leaderboard. Each time it opens, it asks the SDK for the total amount and the
 * top 10 list. The results arrive through onTipQueryTotalAmount and onTipQueryTopList, which
 * format on the caller's thread and apply the change to the views through post. While the panel is
 * visible, the danmaku view is hidden, and it is shown again when the panel closes through
 * show(false).
 */
package com.gensee.holder.reward;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gensee.core.RTLive;
import com.gensee.hongbao.TipInfo;
import com.gensee.holder.BaseHolder;
import com.gensee.util.GenseeUtils;
import com.gensee.webcast.R;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.IDanmakuView;

/**
 * 打赏榜：打开时查询总额和排行（结果经 onTipQueryTotalAmount / onTipQueryTopList 回来），
 * 打开期间隐藏弹幕，关闭后恢复。
 */
public class TipBoardHolder extends BaseHolder {

    /** 排行取前 10 名 */
    private static final int TOP_NUM = 10;

    /**
     * Optional; it is set only when the constructor argument is an IDanmakuView.
     */
    private IDanmakuView danmakuView;
    private TextView tvTotal;
    private ArrayAdapter<String> adapter;

    public TipBoardHolder(View rootView, Object danmakuView) {
        super(rootView, danmakuView);
    }

    @Override
    protected void initComp(Object args) {
        if (args instanceof IDanmakuView) {
            danmakuView = (IDanmakuView) args;
        }
        tvTotal = (TextView) findViewById(R.id.gs_tip_board_total_tv);
        ListView lv = (ListView) findViewById(R.id.gs_tip_board_lv);
        // Each row uses the gs_hongbao_received_item layout, and its text goes into
        // hongbao_received_item_tv.
        adapter = new ArrayAdapter<String>(getContext(), R.layout.gs_hongbao_received_item, R.id.hongbao_received_item_tv,
                new ArrayList<String>());
        lv.setAdapter(adapter);
        findViewById(R.id.gs_tip_board_close_iv).setOnClickListener(this);
    }

    @Override
    public void show(boolean isShow) {
        super.show(isShow);
        if (danmakuView != null) {
            // Danmaku are hidden while the board is open and shown again on close.
            danmakuView.setVisibility(isShow ? View.GONE : View.VISIBLE);
        }
        if (isShow) {
            // Raised above its siblings so it covers them.
            rootView.bringToFront();
            // Both queries are sent again on every open, with null callbacks; the results come
            // back through the two onTip methods.
            RTLive.getIns().getRtSdk().tipQueryTotalAmount(null);
            RTLive.getIns().getRtSdk().tipQueryTopList(TOP_NUM, null);
        }
    }

    /** total 单位为分 */
    public void onTipQueryTotalAmount(final int total) {
        post(new Runnable() {
            @Override
            public void run() {
                tvTotal.setText(GenseeUtils.getRMBText(total));
            }
        });
    }

    public void onTipQueryTopList(TipInfo[] topList) {
        final List<String> rows = new ArrayList<String>();
        if (topList != null) {
            for (int i = 0; i < topList.length; i++) {
                // Ranks start at 1: the rank, a dot, the name, two spaces and the formatted
                // amount.
                rows.add((i + 1) + ". " + topList[i].getName() + "  " + GenseeUtils.getRMBText(topList[i].getAmount()));
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                // The whole list is replaced each time; a null array leaves it empty.
                adapter.clear();
                adapter.addAll(rows);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the close button is handled; other clicks are not passed to the base class.
        if (v.getId() == R.id.gs_tip_board_close_iv) {
            show(false);
        }
    }
}
