/*
 * Drives an address form: tapping a row opens three linked wheel pickers for province, city and
 * area, loaded from the province.json asset, and an edit box holds the street detail. Moving the
 * wheels writes a pending selection (mSelect*). The confirm button copies it into the committed
 * selection (mCur*), and the top strip discards it. getZoneArea joins the committed zone and the
 * detail as "P-C-A==detail", the same form that setLastAddress splits to restore an earlier
 * address. Views are bound in initView, which the base constructor calls, so public methods can
 * use them once construction returns.
 */
package com.gensee.kzkt_res.gift;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.kzkt_res.R;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：地区选择控件
 */
public class ZoneSelect extends BaseCareItem implements View.OnClickListener {

    private static final String TAG = "ZoneSelect";

    private LinearLayout addressLy;
    private LinearLayout pcaLy;
    private TextView giftSelectSsqTv;
    private LinearLayout gifAddressLy;
    private EditText gifAddressEdt;
    private LinearLayout ssqLy;
    private LoopView provinceLoop;
    private LoopView cityLoop;
    private LoopView areaLoop;
    private TextView sureTv;
    private LinearLayout ssqTopLy;

    /**
     * Committed province, city and area, changed only by the confirm button; an empty string means
     * nothing has been chosen.
     */
    private String mCurSelectProvince = "";
    private String mCurSelectCity = "";
    private String mCurSelectArea = "";

    /**
     * Pending picks written by the wheel listeners while the panel is open; confirm copies them to
     * the committed set, and the top strip clears them.
     */
    private String mSelectProvince = "";
    private String mSelectCity = "";
    private String mSelectArea = "";
    /**
     * Set true on the first confirm and never reset; after that, getZoneArea stops using the zone
     * restored by setLastAddress.
     */
    private boolean reSelect;
    private String lastAddress;
    private OnZoneSelectListener onZoneSelectListener;
    private OnZoneBeginSelectListener onZoneBeginSelectListener;
    private String addressSsq;
    private String addressDetails;

    public ZoneSelect(View rootView) {
        super(rootView);
    }

    public ZoneSelect(View rootView, Object data) {
        super(rootView, data);
    }


    public void setOnZoneBeginSelectListener(OnZoneBeginSelectListener onZoneBeginSelectListener) {
        this.onZoneBeginSelectListener = onZoneBeginSelectListener;
    }

    public void setOnZoneSelectListener(OnZoneSelectListener onZoneSelectListener) {
        this.onZoneSelectListener = onZoneSelectListener;
    }

    public void setLastAddress(String lastAddress) {
        this.lastAddress = lastAddress;
        // Expects zone==detail, e.g. "P-C-A==No.5" gives "P-C-A" and "No.5". Any other part count,
        // including "P-C-A==" whose empty tail split drops, leaves the fields and views untouched.
        String[] split = lastAddress.split("==");
        if (split.length==1){
            return;
        }
        if (split.length!=2){
            return;
        }
        addressSsq = split[0];
        addressDetails = split[1];
        // Setting the edit text fires the text watcher, so onZoneSelect is also called here.
        giftSelectSsqTv.setText(addressSsq);
        gifAddressEdt.setText(addressDetails);
    }

    /**
     * 初始化控件
     */
    @Override
    public void initView(Object data) {
        addressLy = (LinearLayout) findViewById(R.id.gift_select_address_ly);
        pcaLy = (LinearLayout) findViewById(R.id.gift_pca_ly);
        giftSelectSsqTv = (TextView) findViewById(R.id.gift_select_ssq_tv);
        gifAddressLy = (LinearLayout) findViewById(R.id.gif_address_ly);
        gifAddressEdt = (EditText) findViewById(R.id.gif_address_edt);
        pcaLy.setOnClickListener(this);
        // Every edit of the detail text notifies onZoneSelect, so the listener sees detail changes
        // as well as zone confirmations.
        gifAddressEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (onZoneSelectListener != null){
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

        // Dispatches to this class's override, which hides both the form and the wheel panel; it
        // needs every view already bound, so it comes last.
        show(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        //开始选地区 （省市区） 联动
        if (id == R.id.gift_pca_ly) {
            if (onZoneBeginSelectListener != null) {
                onZoneBeginSelectListener.onZoneBeginSelect();
            }
            // The wheels are rewound before selectPCA replaces their items and moves them to the
            // committed choice.
            areaLoop.setCurrentPosition(0);
            provinceLoop.setCurrentPosition(0);
            cityLoop.setCurrentPosition(0);
            // selectPCA assigns these again from the committed set, falling back to first entries
            // where a value is empty.
            mSelectArea = mCurSelectArea;
            mSelectCity = mCurSelectCity;
            mSelectProvince = mCurSelectProvince;

            ssqLy.setVisibility(View.VISIBLE);
            selectPCA();
        } else if (id == R.id.gift_ssq_sure_tv) {
            // Commit step: pending becomes committed and pending is cleared, so a later cancel
            // cannot touch the confirmed values.
            mCurSelectArea = mSelectArea;
            mCurSelectCity = mSelectCity;
            mCurSelectProvince = mSelectProvince;
            mSelectArea = "";
            mSelectCity = "";
            mSelectProvince = "";
            ssqLy.setVisibility(View.GONE);
            reSelect = true;
            // Shows "P-C-A", or empty text if any of the three parts is empty.
            giftSelectSsqTv.setText(_getZoneArea());
            if (onZoneSelectListener != null){
                onZoneSelectListener.onZoneSelect();
            }
        } else if (id == R.id.gift_ssq_top_ly) {
            // Tapping the strip above the wheels cancels: pending picks are dropped and committed
            // values stay.
            mSelectProvince = "";
            mSelectCity = "";
            mSelectArea = "";
            ssqLy.setVisibility(View.GONE);
        }
    }

    /** 选择省市区 */
    private void selectPCA() {
        // The asset is read and parsed on each opening of the panel; the listeners below capture
        // the lists built here.
        GetJsonDataUtil getJsonDataUtil = new GetJsonDataUtil();
        String jsonStr = getJsonDataUtil.getJson(getContext(), "province.json");
        final List<JsonBean> baseCareItem = getJsonDataUtil.parseData(jsonStr);
        final List<String> provinces = new ArrayList<>();
        // 设置——默认选中的省份
        int pPosition = 0;
        int pTemp = 0;
        mSelectProvince = mCurSelectProvince;
        if ("".equals(mSelectProvince)) {
            mSelectProvince = baseCareItem.get(0).getName();
        }
        // Finds the index of the preselected name. For example, with provinces [A, B, C] and B
        // committed, pPosition becomes 1; a name that is not found leaves index 0.
        for (JsonBean jsonBean : baseCareItem) {
            provinces.add(jsonBean.getName());
            if (jsonBean.getName().equals(mSelectProvince)) {
                pPosition = pTemp;
            }
            pTemp++;
        }
        provinceLoop.setItems(provinces);
        provinceLoop.setInitPosition(0);
        provinceLoop.setCurrentPosition(pPosition);
        provinceLoop.setTextSize(14);
        provinceLoop.setNotLoop();

        // 设置—— 默认选中的城市
        final List<JsonBean.CityBean> cityList = baseCareItem.get(pPosition).getCityList();
        final List<String> citys = new ArrayList<>();
        int cPosition = 0;
        mSelectCity = mCurSelectCity;
        if ("".equals(mSelectCity)) {
            mSelectCity = cityList.get(0).getName();
        }
        int cTemp = 0;
        for (JsonBean.CityBean cityBean : cityList) {
            citys.add(cityBean.getName());
            if (cityBean.getName().equals(mSelectCity)) {
                cPosition = cTemp;
            }
            cTemp++;
        }
        cityLoop.setItems(citys);
        cityLoop.setInitPosition(0);
        cityLoop.setCurrentPosition(cPosition);
        cityLoop.setTextSize(14);
        cityLoop.setNotLoop();

        // 设置地区的默认选中的值
        final JsonBean.CityBean cityBeans = cityList.get(cPosition);
        mSelectArea = mCurSelectArea;
        if ("".equals(mSelectArea)) {
            mSelectArea = cityBeans.getArea().get(0);
        }
        final List<String> areas = new ArrayList<>();
        int aPosition = 0;
        int aTemp = 0;
        for (String area : cityBeans.getArea()) {
            areas.add(area);
            if (area.equals(mSelectArea)) {
                aPosition = aTemp;
            }
            aTemp++;
        }
        areaLoop.setItems(areas);
        areaLoop.setInitPosition(0);
        areaLoop.setCurrentPosition(aPosition);
        areaLoop.setTextSize(14);
        areaLoop.setNotLoop();

        // 省监听
        provinceLoop.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                String ps = provinces.get(index);
                mSelectProvince = ps;
                List<JsonBean.CityBean> cityList = new ArrayList<>();
                for (JsonBean jsonBean : baseCareItem) {
                    if (jsonBean.getName().equals(ps) ) {
                        cityList = jsonBean.getCityList();
                        break;
                    }
                }
                // 塞入数据
                citys.clear();
                for (JsonBean.CityBean bean : cityList) {
                    citys.add(bean.getName());
                }
                cityLoop.setItems(citys);

                cityLoop.setCurrentPosition(0);

                JsonBean.CityBean cityBean = cityList.get(0);
                mSelectCity = cityBean.getName();
                List<String> area = cityBean.getArea();

                areas.clear();
                areas.addAll(area);
                areaLoop.setItems(areas);

                areaLoop.setCurrentPosition(0);
                mSelectArea = areas.get(0);
            }
        });
        // 市监听
        cityLoop.setListener(new com.weigan.loopview.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Finds the city list by mSelectProvince, which the province listener keeps
                // current. The index points into that province's cities.
                List<JsonBean.CityBean> cityList = null;
                for (JsonBean jsonBean : baseCareItem) {
                    if (jsonBean.getName().equals(mSelectProvince)) {
                        cityList = jsonBean.getCityList();
                        break;
                    }
                }
                if (cityList != null) {
                    JsonBean.CityBean cityBean = cityList.get(index);
                    mSelectCity = cityBean.getName();
                    List<String> area = cityBean.getArea();
                    // 区列表与选中值随城市一起更新
                    areas.clear();
                    areas.addAll(area);
                    areaLoop.setItems(areas);
                    // With an empty area list, the pending area keeps its previous value.
                    if (!areas.isEmpty()) {
                        areaLoop.setCurrentPosition(0);
                        mSelectArea = areas.get(0);
                    }
                }
            }
        });
        areaLoop.setListener(new com.weigan.loopview.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The index refers to whichever areas content the province or city listener loaded
                // last.
                mSelectArea = areas.get(index);
            }
        });
    }

    /**
     * Overrides the base toggle: it shows or hides the form section instead of the root view, and
     * hiding also closes the wheel panel.
     */
    @Override
    public void show(boolean flag) {
        if (flag) {
            addressLy.setVisibility(View.VISIBLE);
        } else {
            addressLy.setVisibility(View.GONE);
            ssqLy.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the dash-joined committed zone only when province, city and area are all non-empty;
     * otherwise returns an empty string.
     */
    private String _getZoneArea() {

        if (mCurSelectProvince == null || "".equals(mCurSelectProvince)) {
            return "";
        }
        if (mCurSelectArea == null || "".equals(mCurSelectArea)) {
            return "";
        }
        if (mCurSelectCity == null || "".equals(mCurSelectCity)) {
            return "";
        }
        return mCurSelectProvince + "-" + mCurSelectCity + "-" + mCurSelectArea ;
    }

    /**
     * Builds the stored zone==detail form, returning an empty string when the detail box is empty.
     */
    public String getZoneArea() {
        String address = gifAddressEdt.getText().toString();
        if (address == null || "".equals(address)) {
            return "";
        }
        /**
         * 如果没有重新选择，但上次地址不为空就使用上一次的地址信息
         */
        if (!reSelect && !TextUtils.isEmpty(addressSsq)){
            return addressSsq + "==" +address;
        }

        if (mCurSelectProvince == null || "".equals(mCurSelectProvince)) {
            return "";
        }
        if (mCurSelectArea == null || "".equals(mCurSelectArea)) {
            return "";
        }
        if (mCurSelectCity == null || "".equals(mCurSelectCity)) {
            return "";
        }
        // For province P, city C, area A and detail No.5 this returns "P-C-A==No.5", which
        // setLastAddress can split back into its two parts.
        return mCurSelectProvince + "-" + mCurSelectCity + "-" + mCurSelectArea + "==" + address;

    }

    /** 区域选择之前要做的事 */
    public interface OnZoneBeginSelectListener {
        /**
         * Called before the wheels are rewound and the panel opens.
         */
        void onZoneBeginSelect();
    }
    /** 区域选择完成 */
    public interface OnZoneSelectListener {
        /**
         * Fired on confirm and on every change to the detail text.
         */
        void onZoneSelect();
    }
}
