/*
 * Page fragment that stores its setup bundle as arguments and forwards the inner list's scroll
 * decisions to a SearchActivity host.
 */
package com.gensee.watchbar.fragment;

import android.os.Bundle;

import com.gensee.commonlib.widget.recycler.InnerRecyclerView;
import com.gensee.kzkt_res.BaseFragment;
import com.gensee.watchbar.activity.SearchActivity;

/**
 * 搜索结果 ViewPager 的一页。页内列表滑动时告知宿主：列表自己处理(true)时外层列表不拦截，
 * 否则交给外层列表。setData 传入的参数存为 Fragment 的 arguments
 */
public class PagerFragment extends BaseFragment implements InnerRecyclerView.NeedIntercepectListener {

    @Override
    public void setData(Bundle bundle) {
        // setArguments throws once the fragment's state is saved, so a bundle that arrives after
        // that point is dropped.
        if (!isStateSaved()) {
            setArguments(bundle);
        }
    }

    @Override
    public void needIntercepect(boolean needIntercepect) {
        // The flag is inverted, so adjustIntercept receives false when the inner list handles the
        // move; hosts of any other type get no call.
        if (getActivity() instanceof SearchActivity) {
            ((SearchActivity) getActivity()).adjustIntercept(!needIntercepect);
        }
    }
}
