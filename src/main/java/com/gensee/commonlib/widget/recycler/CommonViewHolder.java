/*
 * Wraps one inflated item view and caches child views by id, so repeated lookups skip
 * findViewById. The chained setters go through that cache and return the holder untouched when the
 * layout has no view with the given id. Holders come from the static factory, which inflates the
 * layout and records its resource id.
 */
package com.gensee.commonlib.widget.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class CommonViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> views;
    private View convertView;
    private Context context;
    private int ResID;

    public int getResID() {
        return ResID;
    }

    public CommonViewHolder(View itemView, int ResID) {
        super(itemView);
        this.ResID = ResID;
        context = itemView.getContext();
        convertView = itemView;
        views = new SparseArray<>();
    }


    public static CommonViewHolder getViewHolder(Context context, int resId, ViewGroup parent) {

        // Passing the parent but false for attachToRoot gives the view the parent's layout params
        // while leaving attachment to RecyclerView.
        View convertView = LayoutInflater.from(context).inflate(resId, parent,
                false);
        final CommonViewHolder vholder = new CommonViewHolder(
                convertView, resId);
        return vholder;
    }

    public <T extends View> T get(int viewId) {
        View view = views.get(viewId);
        // A missing id is stored as null, which reads back as unset, so the lookup for that id is
        // repeated on every call.
        if (null == view) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked here, so a mismatched target type throws ClassCastException at the
        // caller's assignment.
        return (T) view;
    }

    public CommonViewHolder setText(int viewId, String text) {
        // A null result casts without error and is skipped below; a view of another type throws
        // ClassCastException.
        TextView textView = (TextView) get(viewId);
        if (null == textView) {
            return this;
        }
        textView.setText(text);
        return this;
    }

    public CommonViewHolder setText(int viewId, SpannableStringBuilder text) {
        TextView textView = (TextView) get(viewId);
        if (null == textView) {
            return this;
        }
        textView.setText(text);
        return this;
    }

    public CommonViewHolder setImageRes(int viewId, int id) {
        ImageView imageView = (ImageView) get(viewId);
        if (null == imageView) {
            return this;
        }
        imageView.setImageResource(id);
        return this;
    }

    public CommonViewHolder setBgRes(int viewId, int id) {
        // Any View works here, so no cast is needed; setBackgroundResource below does the same
        // thing under a second name.
        View view = get(viewId);
        if (null == view) {
            return this;
        }
        view.setBackgroundResource(id);
        return this;
    }

    public CommonViewHolder setBackgroundResource(int viewId, int res) {
        View view = get(viewId);
        if (null == view) {
            return this;
        }
        view.setBackgroundResource(res);
        return this;
    }
}
