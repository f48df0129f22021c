/*
 * Shows a list of departments, optionally preceded by a caller-supplied header view at position 0.
 * Whether headView is set shifts every position: getItemCount adds one slot, getItemViewType
 * returns HEADERTITLE for position 0, and onBindViewHolder subtracts the header slot to map a row
 * back to its index in deptLists. The last department gets a distinct background drawable and
 * white text, and the others get fixed colors. Taps on the header and on department rows go to the
 * one listener set through setmOnItemClickLitener.
 */
package com.gensee.librarybar.recyadapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.librarybar.R;
import com.gensee.librarybar.pabean.QueryVisibleDeptInfo;

import java.util.List;

public class MechanismHeadLibAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    /**
     * View-type codes; HEADERTITLE and NORMAL must differ because getItemViewType,
     * onCreateViewHolder and onBindViewHolder all branch on them.
     */
    private int NORMAL = 100;
    private int HEADERTITLE = 0;
    /**
     * Number of slots the header takes, used both for the item count and for mapping positions to
     * list indexes.
     */
    private int HEADER_CONUNT = 1;

    private final Context context;
    private final List<QueryVisibleDeptInfo.VisibleDeptInfo.ListBean> deptLists;

    /**
     * Null means there is no header row, and positions then map one-to-one onto deptLists.
     */
    private View headView;

    public MechanismHeadLibAdapter(Context context, List<QueryVisibleDeptInfo.VisibleDeptInfo.ListBean> deptLists)
    {
        this.context = context;
        this.deptLists = deptLists;
    }

    @Override
    public int getItemCount()
    {
        // One slot is reserved for the header when one is set, so 3 departments give 4 rows.
        return deptLists.size() + (headView != null ? HEADER_CONUNT : 0);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // The header holder wraps headView itself, while department rows inflate
        // item_mechanishead_lib without a parent.
        if (viewType == HEADERTITLE)
        {
            return new MechanisHeadHolder(headView);
        } else
        {
            return new MechanisItemHolder(View.inflate(context, R.layout.item_mechanishead_lib, null));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position)
    {
        int type = getItemViewType(position);
        if (type == HEADERTITLE)
        {
            MechanisHeadHolder titleGridHolder = (MechanisHeadHolder) holder;
            if (mOnItemClickLitener != null)
            {
                titleGridHolder.itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The header always sits at position 0, so this reports 0.
                        mOnItemClickLitener.onItemClick(holder.itemView, position);
                    }
                });
            }
        } else if (type == NORMAL)
        {
            MechanisItemHolder mechanisItemHolder = (MechanisItemHolder) holder;
            // Maps the adapter position to a list index: with a header, position 3 is index 2;
            // without one, position 3 is index 3.
            final int deptPoinst = position - (headView != null ? HEADER_CONUNT : 0);
            QueryVisibleDeptInfo.VisibleDeptInfo.ListBean listBean = deptLists.get(deptPoinst);
            mechanisItemHolder.tv_title.setText(listBean.getDeptName());
            // Only the final department is highlighted; with 4 departments, only index 3 gets the
            // drawable background and white text.
            if (deptPoinst == deptLists.size() - 1) {
                mechanisItemHolder.tv_title.setTextColor(Color.parseColor("#FFFFFF"));
                mechanisItemHolder.linear_title.setBackgroundResource(R.drawable.icon_deptidlib_back);
            }else {
                mechanisItemHolder.tv_title.setTextColor(Color.parseColor("#333333"));
                mechanisItemHolder.linear_title.setBackgroundColor(Color.parseColor("#FFC7AA"));
            }
            if (mOnItemClickLitener != null)
            {
                holder.itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Reports the list index plus HEADER_CONUNT, so for index 2 the listener
                        // receives 3.
                        mOnItemClickLitener.onItemClick(holder.itemView, deptPoinst + HEADER_CONUNT);
                    }
                });
            }
        }

    }

    @Override
    public int getItemViewType(int position)
    {
        // Only position 0 can be the header, and only while headView is set; every other position
        // is a department row.
        if (position == 0 && headView != null)
        {
            return HEADERTITLE;
        } else
        {
            return NORMAL;
        }
    }

    class MechanisItemHolder extends RecyclerView.ViewHolder
    {

        private final TextView tv_title;
        private final RelativeLayout linear_title;

        public MechanisItemHolder(View inflate)
        {
            super(inflate);
            linear_title = inflate.findViewById(R.id.linear_title);
            tv_title = inflate.findViewById(R.id.tv_title);
        }
    }

    class MechanisHeadHolder extends RecyclerView.ViewHolder
    {

        public MechanisHeadHolder(View inflate)
        {
            super(inflate);
        }


    }


    /**
     * The item count and every position mapping depend on this, so call it before the adapter is
     * attached or notify a data-set change afterwards.
     */
    public void addHeadView(View headView)
    {
        this.headView = headView;
    }

    public interface OnItemClickListener
    {
        void onItemClick(View view, int position);

    }

    /**
     * Null until set; while it is null, neither the header nor the rows get click handlers.
     */
    private OnItemClickListener mOnItemClickLitener;

    public void setmOnItemClickLitener(OnItemClickListener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }


}
