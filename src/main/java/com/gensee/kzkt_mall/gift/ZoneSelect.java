/*
 * Lets the user pick a province, city and county from three linked wheels filled from
 * province.json, type a street address, and get both back as one string. Choices move through two
 * sets of fields: the mSelect* values follow the wheels while the picker is open, only the confirm
 * click copies them into the committed mCurSelect* values, and the top-area click discards them.
 * getZoneArea joins the committed region and the street with "==", the same separator
 * setLastAddress splits on, so a saved address can be loaded back and reused until the user
 * confirms a new region.
 */
package com.gensee.kzkt_mall.gift;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.kzkt_mall.R;
import com.gensee.kzkt_res.gift.GetJsonDataUtil;
import com.gensee.kzkt_res.gift.JsonBean;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public class ZoneSelect extends BaseCareItem implements View.OnClickListener{
    private static final String TAG = "ZoneSelect";

    private LinearLayout addressLy,pcaLy;
    private TextView giftSelectSsqTv,sureTv;
    private LinearLayout gifAddressLy;
    private EditText gifAddressEdt;

    // 省份loop 城市loop 县loop
    private LoopView provinceLoop, cityLoop, areaLoop;
    private LinearLayout ssqLy,ssqTopLy;

    /**
     * Committed region, changed only by the confirm click; while any part is empty, both
     * _getZoneArea and the region branch of getZoneArea return "".
     */
    private String mCurSelectProvince = "";
    private String mCurSelectCity = "";
    private String mCurSelectArea = "";

    /**
     * Pending region while the picker is open; selectPCA and the wheel listeners update it, and
     * confirm or cancel clears it to "".
     */
    private String mSelectProvince = "";
    private String mSelectCity = "";
    private String mSelectArea = "";

    /**
     * Region and street parts of a saved address loaded by setLastAddress; getZoneArea reuses
     * addressSsq until reSelect becomes true.
     */
    private String addressSsq;
    private String addressDetails;

    private String lastAddress;
    /**
     * Set to true on the first confirm click and never reset in this class, so from then on
     * getZoneArea builds the region from the committed fields instead of addressSsq.
     */
    private boolean reSelect;

    public ZoneSelect(View root) {
        super(root);
    }

    public ZoneSelect(View root, Object object) {
        super(root, object);
    }


    private OnZoneBeginSelectListener onZoneBeginSelectListener;
    public void setOnZoneBeginSelectListener(
            OnZoneBeginSelectListener onZoneBeginSelectListener) {
        this.onZoneBeginSelectListener = onZoneBeginSelectListener;
    }

    public interface OnZoneBeginSelectListener {
        void onZoneBeginSelect();
    }

    private OnZoneSelectListener onZoneSelectListener;
    public void setOnZoneSelectListener(OnZoneSelectListener onZoneSelectListener) {
        this.onZoneSelectListener = onZoneSelectListener;
    }

    public interface OnZoneSelectListener {
        void onZoneSelect();
    }

    public void setLastAddress(String content){
        lastAddress = content;
        // Splits a stored "region==street" string, e.g. "X-Y-Z==No.5" gives region "X-Y-Z" and
        // street "No.5", and shows both parts. A string with no "==" (one part) or with several
        // leaves the fields unchanged, though lastAddress is still stored.
        String[] types = lastAddress.split("==");
        if(types.length == 1){
            return;
        }
        if(types.length == 2){
            addressSsq = types[0];
            addressDetails = types[1];
            giftSelectSsqTv.setText(addressSsq);
            // Setting the edit text fires the TextWatcher, so onZoneSelectListener is notified
            // here too.
            gifAddressEdt.setText(addressDetails);
        }
    }


    @Override
    public void initView(Object object) {
        addressLy = (LinearLayout) findViewById(R.id.gift_select_address_ly);
        pcaLy = (LinearLayout) findViewById(R.id.gift_pca_ly);
        giftSelectSsqTv = (TextView) findViewById(R.id.gift_select_ssq_tv);
        gifAddressLy = (LinearLayout) findViewById(R.id.gif_address_ly);
        gifAddressEdt = (EditText) findViewById(R.id.gif_address_edt);
        pcaLy.setOnClickListener(this);
        gifAddressEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit of the street field notifies the same listener the confirm click
                // uses, so a listener can recheck the combined address after either change.
                if (onZoneSelectListener != null) {
                    onZoneSelectListener.onZoneSelect();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ssqLy = (LinearLayout) findViewById(R.id.gift_ssq_ly);
        provinceLoop = (LoopView) findViewById(R.id.gift_province_loopview);
        cityLoop = (LoopView) findViewById(R.id.gift_city_loopview);
        areaLoop = (LoopView) findViewById(R.id.gift_area_loopview);
        sureTv = (TextView) findViewById(R.id.gift_ssq_sure_tv);
        sureTv.setOnClickListener(this);
        ssqTopLy = (LinearLayout) findViewById(R.id.gift_ssq_top_ly);
        ssqTopLy.setOnClickListener(this);
        // Calls the overriding show below, which hides both addressLy and ssqLy; it must stay
        // after ssqLy is looked up, or it would use a null field.
        show(false);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Opening the picker: the wheels go to position 0 and the pending fields start from the
        // committed ones, then selectPCA rebuilds the lists and moves each wheel to the committed
        // entry.
        if (viewId == R.id.gift_pca_ly) {
            if (onZoneBeginSelectListener != null) {
                onZoneBeginSelectListener.onZoneBeginSelect();
            }
            areaLoop.setCurrentPosition(0);
            provinceLoop.setCurrentPosition(0);
            cityLoop.setCurrentPosition(0);
            mSelectArea = mCurSelectArea;
            mSelectCity = mCurSelectCity;
            mSelectProvince = mCurSelectProvince;

            ssqLy.setVisibility(View.VISIBLE);
            selectPCA();
        } else if (viewId == R.id.gift_ssq_sure_tv) {
            // 记录住
            mCurSelectArea = mSelectArea;
            mCurSelectCity = mSelectCity;
            mCurSelectProvince = mSelectProvince;
            mSelectArea = "";
            mSelectCity = "";
            mSelectProvince = "";

            ssqLy.setVisibility(View.GONE);
            reSelect = true;
            giftSelectSsqTv.setText(_getZoneArea());
            if (onZoneSelectListener != null) {
                onZoneSelectListener.onZoneSelect();
            }
        } else if (viewId == R.id.gift_ssq_top_ly) {
            // Cancel: pending choices are dropped and the committed region stays as it was.
            mSelectArea = "";
            mSelectCity = "";
            mSelectProvince = "";
            ssqLy.setVisibility(View.GONE);

        }
    }



    /**
     * Reloads and parses province.json on every call, fills the three wheels and attaches their
     * listeners. At each level the pending value starts as the committed one, or as the first
     * entry if nothing is committed. Its index in the list becomes the wheel position, and a name
     * that is not found leaves the position at 0. The chosen province decides the city list and
     * the chosen city decides the county list, so each list needs at least one entry for the
     * get(0) calls.
     */
    private void selectPCA() {
        GetJsonDataUtil dataUtil = new GetJsonDataUtil();
        List<JsonBean> beans = dataUtil.parseData(dataUtil.getJson(getContext(), "province.json"));
        // 省
        List<String> provinces = new ArrayList<>();
        mSelectProvince = mCurSelectProvince;
        if ("".equals(mSelectProvince)) {
            mSelectProvince = beans.get(0).getName();
        }
        int index = 0;
        int select = 0;
        for (JsonBean j : beans) {
            provinces.add(j.getName());
            if (j.getName().equals(mSelectProvince)) {
                select = index;
            }
            index++;
        }

        provinceLoop.setItems(provinces);
        provinceLoop.setInitPosition(0);
        provinceLoop.setCurrentPosition(select);
        provinceLoop.setTextSize(14f);
        provinceLoop.setNotLoop();

        // select now holds the province index, so this takes the cities of the province on the
        // wheel; index and select are then reused for the city level.
        List<JsonBean.CityBean> cityList = beans.get(select).getCityList();
        // 市
        List<String> citys = new ArrayList<>();
        mSelectCity = mCurSelectCity;
        if ("".equals(mSelectCity)) {
            mSelectCity = cityList.get(0).getName();
        }
        index = 0;
        select = 0;
        for (JsonBean.CityBean c : cityList) {
            citys.add(c.getName());
            if (c.getName().equals(mSelectCity)) {
                select = index;
            }
            index++;
        }
        cityLoop.setItems(citys);
        cityLoop.setInitPosition(0);
        cityLoop.setCurrentPosition(select);
        cityLoop.setTextSize(14f);
        cityLoop.setNotLoop();

        JsonBean.CityBean cityBean = cityList.get(select);
        // 县
        mSelectArea = mCurSelectArea;
        if ("".equals(mSelectArea)) {
            mSelectArea = cityBean.getArea().get(0);
        }
        List<String> areas = new ArrayList<>();
        index = 0;
        select = 0;
        for (String a : cityBean.getArea()) {
            areas.add(a);
            if (a.equals(mSelectArea)) {
                select = index;
            }
            index++;
        }
        areaLoop.setItems(areas);
        areaLoop.setInitPosition(0);
        areaLoop.setCurrentPosition(select);
        areaLoop.setTextSize(14f);
        areaLoop.setNotLoop();

        // citys and areas are the same list objects the wheels were given; the listeners clear and
        // refill them in place, and the county listener reads areas, so a county index is matched
        // against the latest county list.
        provinceLoop.setListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                // Changing the province replaces the city and county lists and puts both lower
                // wheels on their first entry, which become the pending city and county.
                String item = provinces.get(index);
                mSelectProvince = item;
                List<JsonBean.CityBean> cityBeans = new ArrayList<>();
                for (JsonBean j : beans) {
                    if (j.getName().equals(item)) {
                        cityBeans = j.getCityList();
                        break;
                    }
                }

                citys.clear();
                for (JsonBean.CityBean c : cityBeans) {
                    citys.add(c.getName());
                }

                cityLoop.setItems(citys);
                cityLoop.setCurrentPosition(0);
                JsonBean.CityBean city = cityBeans.get(0);
                mSelectCity = city.getName();
                areas.clear();
                areas.addAll(city.getArea());
                areaLoop.setItems(areas);
                areaLoop.setCurrentPosition(0);
                mSelectArea = areas.get(0);
            }
        });

        cityLoop.setListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                // The province is found by the pending name, not by the wheel position; if no
                // entry matches, the city change is ignored.
                List<JsonBean.CityBean> cityBeans = null;
                for (JsonBean j : beans) {
                    if (j.getName().equals(mSelectProvince)) {
                        cityBeans = j.getCityList();
                        break;
                    }
                }

                if (cityBeans == null) {
                    return;
                }

                JsonBean.CityBean city = cityBeans.get(index);
                mSelectCity = city.getName();

                // 区县列表随城市更新，区县选择监听读取的是 areas
                List<String> area = city.getArea();
                areas.clear();
                areas.addAll(area);
                areaLoop.setItems(areas);
                areaLoop.setCurrentPosition(0);
                // A city with an empty county list keeps the previous pending county.
                if (!areas.isEmpty()) {
                    mSelectArea = areas.get(0);
                }
            }
        });

        areaLoop.setListener(new OnItemSelectedListener() {

            @Override
            public void onItemSelected(int index) {
                mSelectArea = areas.get(index);
            }
        });

    }

    /**
     * Overrides the base show: it toggles addressLy instead of the root view, and hiding also
     * closes the picker panel.
     */
    @Override
    public void show(boolean bs) {
        if(bs){
            addressLy.setVisibility(View.VISIBLE);
        }else{
            addressLy.setVisibility(View.GONE);
            ssqLy.setVisibility(View.GONE);
        }

    }

    /**
     * Joins the committed region as "province-city-county", e.g. "X-Y-Z"; if any part is empty it
     * returns "", and the label then shows that.
     */
    private String _getZoneArea() {
        if (mCurSelectProvince == null
                || "".equals(mCurSelectProvince)) {
            return "";
        }

        if (mCurSelectArea == null
                || "".equals(mCurSelectArea)) {
            return "";
        }

        if (mCurSelectCity == null
                || "".equals(mCurSelectCity)) {
            return "";
        }
        return mCurSelectProvince + "-" + mCurSelectCity + "-" + mCurSelectArea;
    }


    /**
     * Returns "" when the street field is empty. Before the first confirm, a region loaded by
     * setLastAddress is reused as it is, e.g. "X-Y-Z==No.5". Otherwise the committed region must
     * be complete, which gives the same "province-city-county==street" form, or "" if any part is
     * missing.
     */
    public String getZoneArea() {
        String gifAddress = gifAddressEdt.getText().toString();
        if (gifAddress == null || "".equals(gifAddress)) {
            return "";
        }

        if(!reSelect){
            if(!TextUtils.isEmpty(addressSsq)){
                return addressSsq + "==" + gifAddress;
            }
        }


        if (mCurSelectProvince == null
                || "".equals(mCurSelectProvince)) {
            return "";
        }

        if (mCurSelectArea == null
                || "".equals(mCurSelectArea)) {
            return "";
        }

        if (mCurSelectCity == null
                || "".equals(mCurSelectCity)) {
            return "";
        }

        return mCurSelectProvince + "-" + mCurSelectCity + "-"
                + mCurSelectArea + "==" + gifAddress;
    }

}
