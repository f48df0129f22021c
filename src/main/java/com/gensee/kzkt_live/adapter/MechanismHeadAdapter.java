/*
 * Shows a department path as one header slot followed by one row per department. The last
 * department is drawn as the current one, with white text on a drawable background, and earlier
 * ones get dark text on a light orange fill. Each adapter position is offset from the list index
 * by HEADER_CONUNT: position 0 is the header, and position n maps to deptLists index n-1. Header
 * and rows both report the raw adapter position to onItemClick, so the receiver must subtract one
 * to reach a list entry, and 0 means the header was tapped.
 */
package com.gensee.kzkt_live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.kzkt_live.R;
import com.gensee.kzkt_live.bean.LiveVisibleOrgResp;

import java.util.List;

public class MechanismHeadAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<LiveVisibleOrgResp.DeptList> deptLists;
    /**
     * The view-type codes are 100 for department rows and 0 for the header; they only need to
     * differ from each other.
     */
    private int NORMAL = 100;
    private int HEADERTITLE = 0;
    /**
     * Set by addHeadView, and this same View instance becomes the header holder's itemView.
     */
    private View headView;
    /**
     * The number of leading header slots, used both to size the list and to turn adapter positions
     * into list indices.
     */
    private int HEADER_CONUNT = 1;

    public MechanismHeadAdapter(Context context, List<LiveVisibleOrgResp.DeptList> deptLists) {
        this.context = context;
        this.deptLists = deptLists;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // This returns a holder around the single view given to addHeadView, or around an empty
        // placeholder view when headView is null, so the reserved slot at position 0 stays blank.
        if (viewType == HEADERTITLE) {
            return new MechanisHeadHolder(headView != null ? headView : new View(context));
        } else {
            // The row is inflated with a null parent, so the item layout's root params are not
            // resolved against the RecyclerView.
            return new MechanisItemHolder(View.inflate(context, R.layout.item_title_head, null));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == HEADERTITLE) {
            MechanisHeadHolder _viewHolder = (MechanisHeadHolder) holder;
            if (mOnItemClickLitener != null) {
                _viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports adapter position 0 for the header.
                        mOnItemClickLitener.onItemClick(holder.itemView, position);
                    }
                });
            }
        } else if (viewType == NORMAL) {
            MechanisItemHolder itemHolder = (MechanisItemHolder) holder;
            // Example: with three departments getItemCount is 4, and position 3 gives pos 2, which
            // equals deptLists.size()-1, so that row gets the current-department style; position 1
            // gives index 0.
            int pos = position - HEADER_CONUNT;
            LiveVisibleOrgResp.DeptList resp = deptLists.get(pos);
            itemHolder.tv_title.setText(resp.getDeptName());
            // Only the final entry is highlighted, so with a single department, position 1 maps to
            // index 0 and is highlighted.
            if (pos == deptLists.size() - 1) {
                itemHolder.tv_title.setTextColor(Color.parseColor("#FFFFFF"));
                itemHolder.linear_title.setBackgroundResource(R.drawable.icon_deptidtitle_back);
            } else {
                // Both branches set both the text colour and the background, so a recycled holder
                // that last showed the final entry is reset to the normal style.
                itemHolder.tv_title.setTextColor(Color.parseColor("#333333"));
                itemHolder.linear_title.setBackgroundColor(Color.parseColor("#FFC7AA"));
            }
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This is the adapter position, one more than the list index used for the
                        // text above.
                        mOnItemClickLitener.onItemClick(holder.itemView, position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // An empty department list still yields one item, the header slot.
        return deptLists.size() + HEADER_CONUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always the header slot, empty until addHeadView has supplied a view.
        if (position == 0) {
            return HEADERTITLE;
        } else
            return NORMAL;
    }

    /**
     * Call this before the list is first laid out, since the header's holder is built from it.
     */
    public void addHeadView(View view) {
        this.headView = view;
    }

    /**
     * Keeps no child view references, because the header's content is whatever view was passed to
     * addHeadView, or a blank View.
     */
    class MechanisHeadHolder extends RecyclerView.ViewHolder {

        public MechanisHeadHolder(View itemView) {
            super(itemView);

        }
    }

    class MechanisItemHolder extends RecyclerView.ViewHolder {

        private final RelativeLayout linear_title;
        private final TextView tv_title;

        public MechanisItemHolder(View itemView) {
            super(itemView);

            linear_title = itemView.findViewById(R.id.linear_title);
            tv_title = itemView.findViewById(R.id.tv_title);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

    }

    //实现监听的方法
    public void setmOnItemClickLitener(MechanismHeadAdapter.OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    private MechanismHeadAdapter.OnItemClickListener mOnItemClickLitener;

}
