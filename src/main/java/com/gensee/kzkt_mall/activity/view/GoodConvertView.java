/*
 * Drives the goods redemption form, where a name field, a phone field and a region picker together
 * decide whether the commit button is enabled. Every text change and every region selection reruns
 * checkCommitStatus, and opening the picker hides the keyboard. setPresenter stores the presenter
 * and asks it for the last used address, and setLastAddress fills the form with it. onConvert
 * checks the phone number, then hands the form values, the commodity id and the price to the
 * presenter.
 */
package com.gensee.kzkt_mall.activity.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gensee.commonlib.utils.MultipleUtils;
import com.gensee.commonlib.utils.util.StringUtil;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_mall.R;
import com.gensee.kzkt_mall.activity.BaseView;
import com.gensee.kzkt_mall.activity.presenter.GoodConvertPresenter;
import com.gensee.kzkt_mall.databinding.ActivityMallGoodConvertBinding;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.gift.ZoneSelect;

public class GoodConvertView extends com.gensee.kzkt_mall.activity.BaseItemView<ActivityMallGoodConvertBinding> implements BaseView<GoodConvertPresenter>, ZoneSelect.OnZoneSelectListener, ZoneSelect.OnZoneBeginSelectListener {

    private TextView tvCommit;
    private EditText edtName;
    private EditText edtPhone;

    private GoodConvertPresenter presenter;
    private ZoneSelect mZoneSelect;

    /**
     * Both start empty rather than null, so commit sends empty strings if the host never calls the
     * setters.
     */
    private String commodityId = "";
    private String realPrice = "";

    public GoodConvertView(final ActivityMallGoodConvertBinding binding) {
        super(binding);
        TopTitle topTitle = binding.topbar;
        View notice = binding.giftSelectAddressLy.findViewById(R.id.notice);
        notice.setVisibility(View.GONE);
        topTitle.setView(true, getString(R.string.mall_goods_duihuan_title));
        edtName = binding.getNameEdt;
        edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkCommitStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edtPhone = binding.getPhoneEdt;
        edtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkCommitStatus();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvCommit = binding.giftCommitIv;
        mZoneSelect = new ZoneSelect(binding.rootView, null);
        // The view registers itself for both picker callbacks before showing the picker, so
        // selections reach onZoneSelect and openings reach onZoneBeginSelect.
        mZoneSelect.setOnZoneSelectListener(this);
        mZoneSelect.setOnZoneBeginSelectListener(this);
        mZoneSelect.show(true);
        // Exposes this object to the layout's binding expressions.
        binding.setConvert(this);
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }

    /**
     * A blank address leaves the picker unchanged, while a null name or phone becomes empty text.
     * Setting the text fires the watchers, so the button state is recomputed.
     */
    public void setLastAddress(String lastAddress, String name, String phone) {
        if (!StringUtil.isEmpty(lastAddress) && mZoneSelect != null) {
            mZoneSelect.setLastAddress(lastAddress);
        }
        edtName.setText(name == null ? "" : "" + name);
        edtPhone.setText(phone == null ? "" : "" + phone);

    }

    @Override
    public void setPresenter(GoodConvertPresenter presenter) {
        this.presenter = presenter;
        // Because the request is made here, the form can be prefilled only after a presenter is
        // attached.
        presenter.getlastAddress();
    }

    @Override
    public void onZoneSelect() {
        checkCommitStatus();
    }

    @Override
    public void onZoneBeginSelect() {
        hideSoftInputmethod(getContext());
    }

    private void checkCommitStatus() {
        String name = edtName.getText().toString();
        String phone = edtPhone.getText().toString();
        String zoneArea = mZoneSelect.getZoneArea();
        // True only when region, name and phone are all non-empty, and spaces count as content.
        // Example: name "A", phone "1" and a chosen region give true, even though the phone fails
        // the later check in onConvert.
        boolean btnStatus = zoneArea != null && !"".equals(mZoneSelect.getZoneArea()) && (name != null && !"".equals(name)) && (phone != null && !"".equals(phone));
        if (tvCommit.isEnabled() != btnStatus) {
            tvCommit.setEnabled(btnStatus);
        }
    }

    public void onConvert(View view) {
        String name = edtName.getText().toString();
        String phone = edtPhone.getText().toString();
        String zoneArea = mZoneSelect.getZoneArea();
        // Accepts exactly eleven digits starting with one of the listed prefixes. For example,
        // 13812345678 matches as 13[0-9] followed by eight digits. On a mismatch an error is
        // shown, the keyboard reopens on the phone field and nothing is sent.
        if (!MultipleUtils.regex("^(13[0-9]|14[579]|15[0-3,5-9]|16[6]|17[0135678]|18[0-9]|19[89])\\d{8}$", phone, false)) {
            ((BaseActivity) getContext()).showErrMsg("请输入正确的手机号码");
            MultipleUtils.showSoftInputFromWindow((BaseActivity) getContext(), edtPhone);
            return;
        }
        presenter.commit(commodityId, name, phone, zoneArea, realPrice);
    }


}
