/*
 * Shows each string of a fixed array as one vertically centred TextView row. A null array shows no
 * rows.
 */
package com.gensee.pacx_kzkt.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 旧版回放分类：一个大类下的小类名称，每行一个文字
 */
public class VodGroupRvAdapter extends RecyclerView.Adapter<VodGroupRvAdapter.ViewHolder> {
    /**
     * Kept by reference and has no setter, so showing a different array needs a new adapter.
     */
    private String[] groups;

    public VodGroupRvAdapter(String[] groups) {
        this.groups = groups;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are built in code with no layout file, so size and padding are the TextView
        // defaults.
        TextView textView = new TextView(parent.getContext());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(groups[position]);
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(TextView itemView) {
            super(itemView);
        }
    }
}
