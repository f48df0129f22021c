/*
 * Holds the footer row of a RecyclerView list, looking up its one text view once when the holder
 * is built.
 */
package com.gensee.librarybar.view.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gensee.librarybar.R;

public class LoadMoreFooterHolder extends RecyclerView.ViewHolder {
    public TextView tvFooter;

    public LoadMoreFooterHolder(View itemView) {
        super(itemView);
        tvFooter = (TextView) itemView.findViewById(R.id.tvFooter);
    }
}
