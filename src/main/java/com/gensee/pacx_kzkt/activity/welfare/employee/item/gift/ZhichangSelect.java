/*
 * Lets the user pick a two-level workplace from two wheel pickers and shows the chosen pair as
 * "level1-level2" text. Level-one entries are fetched once in initView. Level-two lists are
 * fetched per level-one id on demand and cached in workPlaceMapBeans. Two pairs of ids are kept:
 * the m-prefixed pair tracks what the wheels show while the panel is open, and the cur-prefixed
 * pair holds the last confirmed choice. Reopening the panel restores the confirmed pair, and the
 * getters return it. Confirming copies the working pair over, updates the label, hides the panel
 * and notifies the listener.
 */
package com.gensee.pacx_kzkt.activity.welfare.employee.item.gift;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.activity.BaseActivity;
import com.gensee.pacx_kzkt.activity.welfare.employee.item.BaseCareItem;
import com.gensee.pacx_kzkt.bean.welfare.employee.EmployeeGiftBean;
import com.gensee.pacx_kzkt.bean.welfare.employee.EmployeeWorkPlaceBean;
import com.gensee.pacx_kzkt.bean.welfare.employee.EmployeeWorkPlaceListResp;
import com.gensee.pacx_kzkt.net.OkHttpReqKzkt;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZhichangSelect extends BaseCareItem implements View.OnClickListener{
    private static final String TAG = "ZhichangSelect";
    private LinearLayout giftSelectZhichangLy;
    private TextView giftSelectZhichangTv;
    /**
     * Kept only when the constructor's object is an EmployeeGiftBean.
     */
    private EmployeeGiftBean employeeGiftBean;
    private OnZhiChangSelectListener onZhiChangSelectListener;
    private LinearLayout getGiftZhichangAddressLy;
    private LinearLayout giftZhichangAddressTopLy;
    private TextView giftSsqSureTv;
    private LoopView giftWorkplace1Loopview;
    private LoopView giftWorkplace2Loopview;

    /**
     * Level-one entries in wheel order; a wheel index maps directly into this list.
     */
    private List<EmployeeWorkPlaceBean> workPlace1Beans;
    /**
     * Level-two lists keyed by level-one id. A key is added only when its request succeeds, so a
     * missing key means that list has not been fetched yet.
     */
    private Map<String, List<EmployeeWorkPlaceBean>> workPlaceMapBeans;

    /**
     * Last confirmed ids; empty until the first confirm.
     */
    private String curSelectWorkPlace1Id = "";
    private String curSelectWorkPlace2Id = "";

    /**
     * Ids under the wheels while the panel is open; cleared on cancel.
     */
    private String mSelectWorkPlace1Id = "";
    private String mSelectWorkPlace2Id = "";

    public ZhichangSelect(View rootView) {
        super(rootView);
    }

    public ZhichangSelect(View rootView, Object obj) {
        super(rootView, obj);
    }

    public void setOnZhiChangSelectListener(OnZhiChangSelectListener onZhiChangSelectListener) {
        this.onZhiChangSelectListener = onZhiChangSelectListener;
    }

    @Override
    public void initView(Object obj) {
        workPlace1Beans = new ArrayList<>();
        workPlaceMapBeans = new HashMap<>();
        getGiftZhichangAddressLy = (LinearLayout) findViewById(R.id.gift_zhichang_address_ly);
        giftSelectZhichangLy = (LinearLayout) findViewById(R.id.gift_select_zhichang_ly);
        giftSelectZhichangLy.setOnClickListener(this);
        giftSelectZhichangTv = (TextView) findViewById(R.id.gift_select_zhichang_tv);

        if (null != obj && obj instanceof EmployeeGiftBean) {
            employeeGiftBean = (EmployeeGiftBean) obj;
        }

        giftZhichangAddressTopLy = (LinearLayout) findViewById(R.id.gift_zhichang_address_top_ly);
        giftZhichangAddressTopLy.setOnClickListener(this);
        giftSsqSureTv = (TextView) findViewById(R.id.gift_select_zhichang_sure_tv);
        giftSsqSureTv.setOnClickListener(this);
        giftWorkplace1Loopview = (LoopView) findViewById(R.id.gift_workpalce1_loopview);
        giftWorkplace2Loopview = (LoopView) findViewById(R.id.gift_workpalce2_loopview);
        reqPost1List();
    }

    @Override
    public void show(boolean show) {
        if (show) {
            if (giftSelectZhichangLy.getVisibility() != View.VISIBLE) {
                giftSelectZhichangLy.setVisibility(View.VISIBLE);
            }
        } else {
            if (giftSelectZhichangLy.getVisibility() != View.GONE) {
                giftSelectZhichangLy.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Replaces the level-one list and refreshes the wheels from the confirmed ids. As in the
     * level-two request, the callback pauses its thread for 500 ms and then posts its work to the
     * UI thread.
     */
    private void reqPost1List() {
        OkHttpReqKzkt.api56_EM_WORK_PlACE1(new IHttpProxyResp() {

            @Override
            public void onResp(final RespBase respBase) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                getRootView().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!((BaseActivity) getContext()).checkRespons(respBase)) {
                            return;
                        }
                        if (!(respBase.getResultData() instanceof EmployeeWorkPlaceListResp)) {
                            return;
                        }
                        EmployeeWorkPlaceListResp resp = (EmployeeWorkPlaceListResp) respBase.getResultData();
                        ArrayList<EmployeeWorkPlaceBean> lists = resp.getWorkPlaceList();
                        workPlace1Beans.clear();
                        workPlace1Beans.addAll(lists);
                        setWorkPlace1Value();
                    }
                });
            }
        });
    }

    /**
     * The result is cached under lv1Id even if the user has since moved to another entry, so a
     * later choice of that id skips the request.
     */
    private void reqPost2List(final String lv1Id) {
        OkHttpReqKzkt.api58EmWorkPlace2(lv1Id, new IHttpProxyResp() {

            @Override
            public void onResp(final RespBase respBase) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                getRootView().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!((BaseActivity) getContext()).checkRespons(respBase)) {
                            return;
                        }
                        if (!(respBase.getResultData() instanceof EmployeeWorkPlaceListResp)) {
                            return;
                        }
                        EmployeeWorkPlaceListResp resp = (EmployeeWorkPlaceListResp) respBase.getResultData();
                        ArrayList<EmployeeWorkPlaceBean> lists = resp.getWorkPlaceList();

                        workPlaceMapBeans.put(lv1Id,lists);
                        // Only refresh if the first level is still the selected one
                        if(lv1Id.equals(mSelectWorkPlace1Id)){
                            setWorkplace2Data();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gift_select_zhichang_ly: {
                // Opening the panel resets the wheels to the confirmed choice, or to the first
                // level-one entry if nothing is confirmed yet.
                getGiftZhichangAddressLy.setVisibility(View.VISIBLE);
                setWorkPlace1Value();
            }
            break;
            case R.id.gift_select_zhichang_sure_tv:
                // Confirm does nothing until both levels have an id; the level-two id stays empty
                // while its list is loading or empty.
                if(null == mSelectWorkPlace1Id || "".equals(mSelectWorkPlace1Id)
                        || null == mSelectWorkPlace2Id || "".equals(mSelectWorkPlace2Id)){
                    return;
                }
                curSelectWorkPlace1Id = mSelectWorkPlace1Id;
                curSelectWorkPlace2Id = mSelectWorkPlace2Id;
                // Builds the label from names: ids whose entries are named A and B give "A-B". An
                // id that is not found adds nothing.
                String addressText = "";
                for (EmployeeWorkPlaceBean bean : workPlace1Beans) {
                    if(bean.getWorkplaceId().equals(curSelectWorkPlace1Id)){
                        addressText+=bean.getWorkplaceName();
                        break;
                    }
                }
                List<EmployeeWorkPlaceBean> lst = workPlaceMapBeans.get(curSelectWorkPlace1Id);
                if (lst != null) {
                    for (EmployeeWorkPlaceBean bean : lst) {
                        if(bean.getWorkplaceId().equals(curSelectWorkPlace2Id)){
                            addressText+="-"+bean.getWorkplaceName();
                            break;
                        }
                    }
                }
                giftSelectZhichangTv.setText(addressText);
                getGiftZhichangAddressLy.setVisibility(View.GONE);
                if (onZhiChangSelectListener != null) {
                    onZhiChangSelectListener.onZhiChangeSelect();
                }
                break;
            case R.id.gift_zhichang_address_top_ly:
                // Cancel: the working ids are cleared and the confirmed ones are kept.
                mSelectWorkPlace1Id = mSelectWorkPlace2Id = "";
                getGiftZhichangAddressLy.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public interface OnZhiChangSelectListener {
        public void onZhiChangeSelect();
    }
    /**
     * Does nothing until level-one data exists. Otherwise it copies the confirmed ids into the
     * working ids, falling back to the first level-one entry, and loads level two for that id. It
     * then fills the level-one wheel at the matching index, or at 0 if the id is no longer listed.
     */
    private void setWorkPlace1Value(){
        if(workPlace1Beans.size() <= 0){
            return;
        }
        mSelectWorkPlace1Id = curSelectWorkPlace1Id;
        mSelectWorkPlace2Id = curSelectWorkPlace2Id;
        if(("".equals(mSelectWorkPlace1Id))){
            mSelectWorkPlace1Id = workPlace1Beans.get(0).getWorkplaceId();
        }
        // Level two depends only on mSelectWorkPlace1Id and the cache, so it can be loaded before
        // the level-one wheel is filled.
        processWorkPlace2();
        List<String> items = new ArrayList<>();
        int position = 0;
        for (int i = 0; i < workPlace1Beans.size(); i++) {
            EmployeeWorkPlaceBean bean = workPlace1Beans.get(i);
            items.add(bean.getWorkplaceName());
            if(bean.getWorkplaceId().equals(mSelectWorkPlace1Id)){
                position = i;
            }
        }
        giftWorkplace1Loopview.setItems(items);
        giftWorkplace1Loopview.setInitPosition(0);
        giftWorkplace1Loopview.setTextSize(14.0f);
        giftWorkplace1Loopview.setCurrentPosition(position);
        giftWorkplace1Loopview.setNotLoop();
        giftWorkplace1Loopview.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Choosing another level-one entry clears the level-two id, so setWorkplace2Data
                // selects the first entry of the new list.
                EmployeeWorkPlaceBean bean = workPlace1Beans.get(index);
                mSelectWorkPlace1Id = bean.getWorkplaceId();
                mSelectWorkPlace2Id = "";
                processWorkPlace2();
            }
        });
    }

    /**
     * Empties the level-two wheel at once so entries from the previous level-one id are not shown.
     * It then fills the wheel from the cache, or requests the list and lets the reply fill it only
     * if that id is still selected.
     */
    private void processWorkPlace2(){
        List<String> items = new ArrayList<>();
        giftWorkplace2Loopview.setItems(items);
        giftWorkplace2Loopview.setInitPosition(0);
        giftWorkplace2Loopview.setTextSize(14.0f);
        giftWorkplace2Loopview.setCurrentPosition(0);
        giftWorkplace2Loopview.setNotLoop();
        List<EmployeeWorkPlaceBean> llst = workPlaceMapBeans.get(mSelectWorkPlace1Id);
        if(null == llst){
            reqPost2List(mSelectWorkPlace1Id);
        }else{
            setWorkplace2Data();
        }
    }

    /**
     * Needs a cached list for mSelectWorkPlace1Id; an empty list leaves the level-2 id
     * unset. The listener captures this list, so wheel indices map to it even after the cache
     * changes.
     */
    private void setWorkplace2Data(){
        final List<EmployeeWorkPlaceBean> lst = workPlaceMapBeans.get(mSelectWorkPlace1Id);
        // A level-two id already set, such as a confirmed one restored on reopening, is kept. For
        // example, if that id is at index 3, the wheel starts at 3.
        if(("".equals(mSelectWorkPlace2Id)) && !lst.isEmpty()){
            mSelectWorkPlace2Id = lst.get(0).getWorkplaceId();
        }

        List<String> items = new ArrayList<>();
        int position = 0;
        for (int i = 0; i < lst.size(); i++) {
            EmployeeWorkPlaceBean bean = lst.get(i);
            items.add(bean.getWorkplaceName());
            if(bean.getWorkplaceId().equals(mSelectWorkPlace2Id)){
                position = i;
            }
        }
        giftWorkplace2Loopview.setItems(items);
        giftWorkplace2Loopview.setInitPosition(0);
        giftWorkplace2Loopview.setTextSize(14.0f);
        giftWorkplace2Loopview.setCurrentPosition(position);
        giftWorkplace2Loopview.setNotLoop();
        giftWorkplace2Loopview.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                EmployeeWorkPlaceBean bean = lst.get(index);
                mSelectWorkPlace2Id = bean.getWorkplaceId();
            }
        });
    }

    /**
     * Returns the confirmed level-one id; empty until the first confirm.
     */
    public String getCurSelectWorkPlace1Id() {
        return curSelectWorkPlace1Id;
    }

    /**
     * Returns the confirmed level-two id; empty until the first confirm.
     */
    public String getCurSelectWorkPlace2Id() {
        return curSelectWorkPlace2Id;
    }
}
