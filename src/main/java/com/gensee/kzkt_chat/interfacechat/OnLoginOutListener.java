/*
 * Callbacks for an IM logout: the jid on success, an error bean on failure.
 */
package com.gensee.kzkt_chat.interfacechat;

import com.pingan.paimkit.module.login.bean.LoginErrorBean;

public interface OnLoginOutListener {
    /**
     * 登出IM成功
     *
     * @param jid
     */
    public void onLogoutSuccess(String jid);

    /**
     * 登出IM失败
     *
     * @param loginErrorBean
     */
    public void onLogoutError(LoginErrorBean loginErrorBean);
}
