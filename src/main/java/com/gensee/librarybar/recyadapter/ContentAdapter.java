/*
 * Shows one editable text step backed by element 0 of the list given to setContentstep. Text the
 * user types is written back into that ContentSelect only while the field has focus and its tag
 * matches the bound position, so text set in code during binding is not saved. A touch listener
 * keeps a scrolling parent from stealing gestures while the field is pressed. The delete icon
 * reports the position of the outer row holder given at construction.
 */
package com.gensee.librarybar.recyadapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.gensee.librarybar.R;
import com.gensee.librarybar.bean.ContentSelect;
import com.gensee.librarybar.httputils.MyTextWatcher;

import java.util.List;

public class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ContentSelect> contentstep;
    private final LayoutInflater inflater;
    private final Activity mContext;
    /**
     * Holder of the outer row hosting this adapter; the delete click reports its position.
     */
    private RecyclerView.ViewHolder contentViewHolder;

    public ContentAdapter(Activity context, RecyclerView.ViewHolder viewHolder) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        contentViewHolder = viewHolder;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ContentHolder(inflater.inflate(R.layout.item_content_commit, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ContentHolder contentHolder = (ContentHolder) holder;
        final EditText edit_steps = contentHolder.edit_steps;
        // setContentstep must have been given a list with at least one element before the first
        // bind, since the count is fixed at 1.
        final ContentSelect dateBean = contentstep.get(position);
        /* 设置一个position,标识EditText的位置，便于后面赋值和获取 */
        contentHolder.edit_steps.setTag(position);
        if (contentHolder.watcher != null) {
            edit_steps.removeTextChangedListener(contentHolder.watcher);
        }
        // The text is set while no watcher is attached, so this write does not reach the model.
        edit_steps.setText(dateBean.getContent());
        edit_steps.setOnFocusChangeListener(contentHolder);
        // addTextChangedListener adds rather than replaces, so the watcher from the previous bind
        // is removed first. The tag and focus checks decide when it writes.
        contentHolder.watcher = new MyTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                /* 只有位置相同且有焦点的EditText才保存输入内容 */
                if ((int) contentHolder.edit_steps.getTag() == position) {
                    if (contentHolder.edit_steps.hasFocus()) {
                        // Writes into the same ContentSelect object held in the caller's list, so
                        // the caller sees edits without any callback.
                        dateBean.setContent(s.toString());
                    }
                }
            }
        };
        edit_steps.addTextChangedListener(contentHolder.watcher);

        edit_steps.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // While the finger is down, the parent is asked not to intercept, so the
                    // EditText can scroll its own text inside a scrolling container.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                } else if (MotionEvent.ACTION_UP == event.getAction()) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }

                // Returning false lets the EditText still handle the touch for cursor placement
                // and focus.
                return false;
            }
        });

        contentHolder.iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnContentItemClickLitener != null) {
                    // Reports the outer row's position, not 0, so the receiver can tell which step
                    // to delete.
                    mOnContentItemClickLitener.onContentItemClick(v, contentViewHolder.getAdapterPosition());
                }
            }
        });
    }

    public void setContentstep(List<ContentSelect> contentstep) {
        this.contentstep = contentstep;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Always exactly one item, so only index 0 of contentstep is ever bound.
        return 1;
    }

    public class ContentHolder extends RecyclerView.ViewHolder implements View.OnFocusChangeListener {
        private final EditText edit_steps;
        private final ImageView iv_del;
        /**
         * Kept on the holder so the next bind can detach it before attaching a fresh one.
         */
        private MyTextWatcher watcher;

        public ContentHolder(View itemView) {
            super(itemView);
            edit_steps = itemView.findViewById(R.id.edit_steps);
            iv_del = itemView.findViewById(R.id.iv_del);
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.getId() == R.id.edit_steps) {
            }
        }
    }

    private OnContentItemClickListener mOnContentItemClickLitener;

    public void setmOnItemClickLitener(OnContentItemClickListener mOnContentItemClickLitener) {
        this.mOnContentItemClickLitener = mOnContentItemClickLitener;
    }

    public interface OnContentItemClickListener {
        void onContentItemClick(View view, int position);
    }
}
