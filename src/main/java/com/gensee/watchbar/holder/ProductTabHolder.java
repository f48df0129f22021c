/*
 * Holds a RecyclerView row that contains only a TabLayout, found by id once at construction and
 * exposed as a public field.
 */
package com.gensee.watchbar.holder;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.gensee.watchbar.R;

public class ProductTabHolder extends RecyclerView.ViewHolder {

    public TabLayout tabLayout;
    public ProductTabHolder(View itemView) {
        super(itemView);
        tabLayout = itemView.findViewById(R.id.tablayout);
    }
}
