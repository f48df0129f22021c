/*
 * Inflates a layout holding a refreshable list and keeps references to that list and to the host
 * activity. The adapter setup and load steps run from onCreateView but have empty bodies, so the
 * list is given no adapter or rows.
 */
package com.gensee.librarybar.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.librarybar.R;

public class RecomendLoadFragment extends Fragment {
    private RefreshRecyclerView rv_find;
    private FragmentActivity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recomend_load, container, false);
        assViews(view);
        setLoadAdapter();
        reqLoadRecom();
        return view;
    }

    private void reqLoadRecom() {

    }

    private void assViews(View view) {
        rv_find = view.findViewById(R.id.rv_find);
    }

    private void setLoadAdapter() {
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores the host activity once the fragment is attached.
        activity = getActivity();
    }
}
