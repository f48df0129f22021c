/*
 * Lists users from a name query, one row each, showing avatar, name with id, department and a
 * selected or unselected mark. Each bind reads the entry's isSelect flag to choose the mark icon.
 * To change a selection, update the entry and notify the adapter so it rebinds. Tap and long-press
 * handlers forward to the listener set through setmOnItemClickLitener, with the position captured
 * at bind time.
 */
package com.gensee.librarybar.recyadapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.kzkt_res.ImageHelper;
import com.gensee.librarybar.R;
import com.gensee.librarybar.pabean.QueryUsersByName;

import java.util.List;

public class PopulationLibAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Kept by reference and indexed directly by adapter position; there is no header offset.
     */
    private final List<QueryUsersByName.UsersByName.AppUserVO> userInfoLists;


    public PopulationLibAdapter(Context context, List<QueryUsersByName.UsersByName.AppUserVO> userInfoLists) {
        this.context = context;
        this.userInfoLists = userInfoLists;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PopulationHolder(View.inflate(context, R.layout.item_populationlib_layout, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PopulationHolder pHolder = (PopulationHolder) holder;
        QueryUsersByName.UsersByName.AppUserVO itemModle = userInfoLists.get(position);
        ImageHelper imageHelper = new ImageHelper(context);
        // Passes pa_icon_user_default as the third argument of display, where the other adapters
        // pass a boolean flag.
        imageHelper.display(pHolder.circle_image, itemModle.getHeadImgUrl(), R.drawable.pa_icon_user_default);
        // Example: name A and id 7 render as A(7); if either is null, string concatenation writes
        // the text null in its place.
        pHolder.text_name.setText(itemModle.getUserName() + "(" + itemModle.getUserId() + ")");
        pHolder.text_diff.setText(itemModle.getDeptName());
        // Both branches set an image, which matters because a recycled row would otherwise keep
        // the mark from its previous entry.
        boolean isSelect = itemModle.isSelect();
        if (isSelect) {
            pHolder.iv_select.setImageResource(R.drawable.icon_proselect_cicle);
        } else {
            pHolder.iv_select.setImageResource(R.drawable.icon_pronoselect);
        }

        // Handlers are attached only while a listener exists; rows bound while it is null get no
        // new handlers.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Captures the bound position, so the callback receives the index this row was
                    // last bound with.
                    int itemPosition = position;
                    mOnItemClickLitener.onItemClick(holder.itemView, itemPosition);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int itemPosition = position;
                    mOnItemClickLitener.onItemLongClick(holder.itemView, itemPosition);
                    // Consumes the long press so no click follows it.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Every entry gets a row; unlike the horizontal adapter there is no cap.
        return userInfoLists.size();
    }

    /**
     * Caches the four child views once per inflated row.
     */
    class PopulationHolder extends RecyclerView.ViewHolder {
        private final ImageView iv_select;
        private final TextView text_name;
        private final TextView text_diff;
        private final ImageView circle_image;

        public PopulationHolder(View itemView) {
            super(itemView);
            iv_select = itemView.findViewById(R.id.iv_select);
            circle_image = itemView.findViewById(R.id.circle_image);
            text_name = itemView.findViewById(R.id.text_name);
            text_diff = itemView.findViewById(R.id.text_diff);

        }

    }

    /**
     * Read at bind time, so it should be set before rows are bound.
     */
    private OnItemClickListener mOnItemClickLitener;

    public void setmOnItemClickLitener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;

    }

    /**
     * Positions passed here are direct indexes into userInfoLists.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
