/*
 * Lists the room's IDC lines reported by RTLive in a ListView and switches the room to the line
 * the user taps. selectIdc() reads the list and the current line id, stores that id in the shared
 * selectIdc field so the adapter highlights it, and shows the holder. A tap stores the tapped id
 * and calls sure(). sure() asks RTLive to switch only for a non-empty id that differs from the
 * current one, then hides this holder and the parent view given as the constructor's object.
 */
package com.gensee.holder.pad;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gensee.adapter.AbstractAdapter;
import com.gensee.adapter.AbstractViewHolder;
import com.gensee.core.RTLive;
import com.gensee.holder.BaseHolder;
import com.gensee.routine.IDCInfo;
import com.gensee.webcast.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 线路对应的holder
 */
public class PadIdcHolder extends BaseHolder {

    private ListView idc_content_lv;
    private View idc_no_data_tv;
    protected LinearLayout lyIdcContent;
    protected LinearLayout lyIdcNoData;
    protected View tvCancel;
    protected View idcBlankArea;
    protected LinearLayout idcAllContent;

    private IdcAdapter idcAdapter;
    /**
     * Id of the chosen line; an empty string means none. The click handler, sure() and the row
     * rendering all read it, so it must never be null.
     */
    protected String selectIdc = "";
    private View parentView;

    public PadIdcHolder(View rootView, Object object) {
        super(rootView, object);
        // The second constructor argument has to be a View, because sure() hides it; any other
        // type fails this cast.
        parentView = (View) object;
    }

    @Override
    protected void initComp(Object object) {
        idc_content_lv = (ListView) findViewById(R.id.idc_content_lv);
        idc_no_data_tv = findViewById(R.id.idc_no_data_tv);
        // The ListView shows this view by itself whenever the adapter has no rows, for example
        // after selectIdc() found no lines.
        idc_content_lv.setEmptyView(idc_no_data_tv);

        idcAdapter = new IdcAdapter();
        idc_content_lv.setAdapter(idcAdapter);
        idc_content_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectIdc = ((IDCInfo) (idcAdapter.getItem(position))).getId();
                // Choosing a row applies it at once; no separate confirm step is needed.
                sure();
            }
        });
    }

    @Override
    protected void initData(Object object) {

    }

    @Override
    public void onClick(View view) {
    }

    protected void sure() {
        // No switch is requested for an empty id or for the line already in use. For example, with
        // current "a" and a tap on "a", RTLive is not called, but the panel still closes.
        if (!"".equals(selectIdc) && !selectIdc.equals(RTLive.getIns().roomIDCGetCurrent())) {
            RTLive.getIns().roomIDCSetCurrent(selectIdc);
        }
        show(false);
        parentView.setVisibility(View.GONE);
    }

    public void selectIdc() {
        IDCInfo[] idcInfos = RTLive.getIns().roomIDCGetList();
        if (idcInfos != null && idcInfos.length > 0) {
            String currentIdc = RTLive.getIns().roomIDCGetCurrent();
            // A null current id becomes "", so the equals calls in sure() and initValue() cannot
            // hit a null receiver.
            selectIdc = currentIdc == null ? "" : currentIdc;
            idcAdapter.notifyData(Arrays.asList(idcInfos));
        } else {
            // A null or empty list clears any old rows, which lets the empty view appear.
            idcAdapter.notifyData(new ArrayList<IDCInfo>());
        }
        show(true);
    }

    private static final long DURAION = 300;

    private class IdcAdapter extends com.gensee.adapter.AbstractAdapter {

        @Override
        protected View createView(Context context) {
            // The row is inflated without a parent, so the adapter attaches it later.
            return LayoutInflater.from(context).inflate(R.layout.gs_pad_idc_lv_item, null);
        }

        @Override
        protected AbstractViewHolder createViewHolder(View view) {
            return new IdcViewHolder(view);
        }

        public class IdcViewHolder extends AbstractViewHolder {
            private TextView tv;

            public IdcViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void initView(View view) {
                tv = (TextView) view.findViewById(R.id.pad_idc_item_tv);
            }

            @Override
            public void initValue(int position) {
                final IDCInfo idcInfo = (IDCInfo) IdcAdapter.this.getItem(position);
                tv.setText(idcInfo.getName());

                // Only the row whose id equals selectIdc gets the highlight colour. All other rows
                // are reset to white, because row views are reused.
                if (!"".equals(selectIdc) && selectIdc.equals(idcInfo.getId())) {
                    tv.setTextColor(Color.parseColor("#e43e36"));
                } else {
                    tv.setTextColor(Color.WHITE);
                }
            }
        }

    }
}
