/*
 * Shows the list of red packets the user has received. startQuerySelfGrabList opens the panel and
 * asks HongbaoImpl for the records. When onSelfGrabList arrives, each record becomes a row of
 * creator and amount, the adapter is refilled on the UI thread and the panel is raised. With no
 * rows, the list shows its empty view.
 */
package com.gensee.holder.hongbao;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.gensee.hongbao.GrabInfo;
import com.gensee.hongbao.HongbaoInfo;
import com.gensee.hongbao.UserGrabInfo;
import com.gensee.holder.BaseHolder;
import com.gensee.holder.hongbao.impl.HongbaoImpl;
import com.gensee.util.GenseeUtils;
import com.gensee.webcast.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我抢到的红包：查询结果到来时弹出列表（发红包人和金额），没有记录时显示空提示。
 */
public class ReceivedHBHolder extends BaseHolder implements HongbaoImpl.OnHongbaoListener {

    protected HongbaoImpl hongbaoImpl;
    private ArrayAdapter<String> adapter;
    private View tvEmpty;

    public ReceivedHBHolder(View rootView, Object args) {
        super(rootView, args);
    }

    @Override
    protected void initComp(Object args) {
        ListView lv = (ListView) findViewById(R.id.hongbao_received_lv);
        tvEmpty = findViewById(R.id.hongbao_received_empty_tv);
        // The ListView shows tvEmpty whenever the adapter has no rows.
        lv.setEmptyView(tvEmpty);
        adapter = new ArrayAdapter<String>(getContext(), R.layout.gs_hongbao_received_item, R.id.hongbao_received_item_tv,
                new ArrayList<String>());
        lv.setAdapter(adapter);
        findViewById(R.id.hongbao_received_close_iv).setOnClickListener(this);
    }

    public void setHongbaoImpl(HongbaoImpl hongbaoImpl) {
        this.hongbaoImpl = hongbaoImpl;
        hongbaoImpl.addOnHongbaoListener(this);
    }

    /** 打开并查询 */
    public void startQuerySelfGrabList() {
        // Opened before the query, so the panel appears before any results arrive.
        show(true);
        if (hongbaoImpl != null) {
            hongbaoImpl.querySelfGrabList();
        }
    }

    @Override
    public void onSelfGrabList(final UserGrabInfo[] infos) {
        // Rows are built on the callback thread and handed to the adapter only inside the posted
        // runnable.
        final List<String> rows = new ArrayList<String>();
        // A null array counts as no records, which leaves the empty view showing.
        if (infos != null) {
            for (UserGrabInfo info : infos) {
                rows.add(info.getCreatorName() + "  " + GenseeUtils.getRMBText(info.getMoney()));
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                // Replaces earlier results instead of appending to them.
                adapter.clear();
                adapter.addAll(rows);
                // Shown here too, so results open the panel even if it was closed after the query.
                show(true);
                rootView.bringToFront();
            }
        });
    }

    @Override
    public void onHongbaoComing(HongbaoInfo hongbaoInfo) {
    }

    @Override
    public void onGrabResult(int result, String hongbaoId, int rewardAmount) {
    }

    @Override
    public void onHongbaoGrabbed(String hongbaoId, GrabInfo grabInfo) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.hongbao_received_close_iv) {
            show(false);
        }
    }
}
