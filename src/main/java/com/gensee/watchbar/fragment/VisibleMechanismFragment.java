/*
 * Inflates a fixed layout with no data binding: assignViews does nothing and setData(Bundle)
 * ignores its argument, so the view shows only what the layout itself contains.
 */
package com.gensee.watchbar.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gensee.commonlib.BaseFragment;
import com.gensee.watchbar.R;

public class VisibleMechanismFragment extends BaseFragment {

    public VisibleMechanismFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visible_mechanism, container, false);

        assignViews(view);
        return view;
    }

    private void assignViews(View view) {

    }

    @Override
    public void setData(Bundle bundle) {
    }

}
