package com.gensee.watchbar.fragment;

import android.os.Bundle;

import com.gensee.kzkt_res.BaseFragment;

/**
 * 搜索结果 ViewPager 的一页；setData 传入的参数存为 Fragment 的 arguments
 */
public class PagerFragment extends BaseFragment {

    @Override
    public void setData(Bundle bundle) {
        if (!isStateSaved()) {
            setArguments(bundle);
        }
    }
}
