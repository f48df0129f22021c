/*
 * Shows each department in deptLists as a row with its name and an icon that reflects the item's
 * isSelect() flag. Taps on the name or on the icon go to a single listener, together with the
 * row's position and the view that was tapped. The adapter never changes the flags itself, so an
 * icon changes only after the flags change and the adapter is notified.
 */
package com.gensee.librarybar.recyadapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.librarybar.R;
import com.gensee.librarybar.pabean.QueryVisibleDeptInfo;

import java.util.List;

public class MechanismLibAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{

    private final Context context;
    /**
     * Kept as passed; positions index it directly, so its size is the row count.
     */
    private final List<QueryVisibleDeptInfo.VisibleDeptInfo.ListBean> deptLists;

    public MechanismLibAdapter(Context context, List<QueryVisibleDeptInfo.VisibleDeptInfo.ListBean> deptLists)
    {
        this.context = context;
        this.deptLists = deptLists;
    }

    @Override
    public int getItemCount()
    {
        return deptLists.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Inflated with a null root, so the XML layout params of the row's root view are not
        // applied against the RecyclerView.
        return new MechanismHolder(View.inflate(context, R.layout.item_mechanismlib_layout, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position)
    {
        final MechanismHolder mechanismHolder = (MechanismHolder) holder;
        QueryVisibleDeptInfo.VisibleDeptInfo.ListBean listBean = deptLists.get(position);
        mechanismHolder.text_diff.setText(listBean.getDeptName());
        // Both branches set the icon, so a recycled row never keeps the previous row's icon.
        if (listBean.isSelect())
        {
            mechanismHolder.iv_select.setImageResource(R.drawable.icon_proselect_cicle);
        } else
        {
            mechanismHolder.iv_select.setImageResource(R.drawable.icon_pronoselect);
        }
        // Handlers go on the two child views rather than on the row, so taps elsewhere in the row
        // are not reported; the view argument tells the listener which of the two was tapped.
        if (mOnItemClickLitener != null) {
            mechanismHolder.text_diff.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is the one captured at bind time for this row.
                    mOnItemClickLitener.onItemClick(mechanismHolder.text_diff,position);
                }
            });
            mechanismHolder.iv_select.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(mechanismHolder.iv_select,position);
                }
            });
        }
    }

    class MechanismHolder extends RecyclerView.ViewHolder
    {

        private final TextView text_diff;
        private final ImageView iv_select;

        public MechanismHolder(View inflate)
        {
            super(inflate);
            iv_select = inflate.findViewById(R.id.iv_select);
            text_diff = inflate.findViewById(R.id.text_diff);
        }
    }


    public interface OnItemClickListener
    {
        void onItemClick(View view, int position);

    }

    /**
     * Null until setmOnItemClickLitener is called; rows bound while it is null get no click
     * handlers.
     */
    private OnItemClickListener mOnItemClickLitener;

    public void setmOnItemClickLitener(OnItemClickListener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }


}
