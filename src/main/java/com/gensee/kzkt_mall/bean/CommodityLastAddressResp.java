/*
 * Adds three plain string fields, addressee, phone and address, to the BaseListRsp response
 * fields, and each of them stays null until set.
 */
package com.gensee.kzkt_mall.bean;

import com.gensee.commonlib.basebean.BaseListRsp;

/**
 * The delivery address used in the last exchange, to prefill the convert form.
 */
public class CommodityLastAddressResp extends BaseListRsp {
    private String addressee;
    private String phone;
    private String address;

    public String getAddressee() {
        return addressee;
    }

    public void setAddressee(String addressee) {
        this.addressee = addressee;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
