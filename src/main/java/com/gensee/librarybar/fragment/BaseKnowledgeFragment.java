/*
 * Fragment base class that holds a public KuBaFragment reference. Its setData and refreshData
 * methods do nothing here.
 */
package com.gensee.librarybar.fragment;

import android.os.Bundle;

import com.gensee.kzkt_res.BaseFragment;

public class BaseKnowledgeFragment extends BaseFragment{

    public KuBaFragment  kuBaFragment;

    @Override
    public void setData(Bundle bundle) {

    }

    public void refreshData(){

    }
}
