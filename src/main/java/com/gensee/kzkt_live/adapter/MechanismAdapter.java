/*
 * Lists departments, each with a name and a selection icon, and picks the filled or empty icon
 * from the entry's isSelect flag. Only the name text and the icon are clickable, not the whole
 * row. Both report through the same onItemClick with the row position and pass the tapped view, so
 * the receiver can tell which one was hit. Selection lives on the list entries, so a change shows
 * only once the entries are updated and the rows rebound.
 */
package com.gensee.kzkt_live.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.kzkt_live.R;
import com.gensee.kzkt_live.bean.LiveVisibleOrgResp;

import java.util.List;

public class MechanismAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Kept by reference, so the item count and bound data follow changes the owner makes to this
     * list after a notify call.
     */
    private final List<LiveVisibleOrgResp.DeptList> deptLists;

    public MechanismAdapter(Context context, List<LiveVisibleOrgResp.DeptList> deptLists) {
        this.context = context;
        this.deptLists = deptLists;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with a null parent, so the item layout's root params are not
        // resolved against the RecyclerView.
        return new MechanismHolder(View.inflate(context, R.layout.item_mechanism_layout, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MechanismHolder mechanismHolder = (MechanismHolder) holder;
        LiveVisibleOrgResp.DeptList resp = deptLists.get(position);
        mechanismHolder.text_diff.setText(resp.getDeptName());
        // Both branches set the icon, so a recycled holder never keeps the previous entry's
        // selection mark.
        if (resp.isSelect()){
            mechanismHolder.iv_select.setImageResource(R.drawable.icon_select_cicle);
        }else {
            mechanismHolder.iv_select.setImageResource(R.drawable.icon_noselect);
        }
        // Handlers are attached only if a listener was set before this bind, so rows bound earlier
        // stay unclickable.
        if (mOnItemClickLitener != null) {
            mechanismHolder.text_diff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = position;
                    // The child view itself is passed rather than itemView, so a receiver can
                    // compare it with the name or icon view.
                    mOnItemClickLitener.onItemClick(mechanismHolder.text_diff, pos);
                }
            });
            mechanismHolder.iv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = position;
                    mOnItemClickLitener.onItemClick(mechanismHolder.iv_select, pos);
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return deptLists.size();
    }

    class MechanismHolder extends RecyclerView.ViewHolder {

        private final ImageView iv_select;
        private final TextView text_diff;

        public MechanismHolder(View itemView) {
            super(itemView);

            iv_select = itemView.findViewById(R.id.iv_select);
            text_diff = itemView.findViewById(R.id.text_diff);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

    }

    //实现监听的方法
    public void setmOnItemClickLitener(MechanismAdapter.OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Null until setmOnItemClickLitener is called, and rows bound while it is null get no click
     * handlers.
     */
    private MechanismAdapter.OnItemClickListener mOnItemClickLitener;

}
