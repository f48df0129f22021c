package com.gensee.watchbar.activity;

import com.gensee.kzkt_res.BaseActivity;

/**
 * 看吧页面基类：进度框、结果检查与错误提示沿用 kzkt_res.BaseActivity
 */
public class BaseWatchActivity extends BaseActivity {
}
