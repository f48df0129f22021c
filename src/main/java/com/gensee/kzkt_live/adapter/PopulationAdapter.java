/*
 * Lists speakers, each row with an avatar, the name followed by the user id in parentheses, a
 * department line and a selection icon picked from the entry's isSelect flag. The avatar goes
 * through ImageHelper with a default user drawable. The whole row is clickable, and both short and
 * long presses go to the listener with the row position. Selection is kept on the list entries and
 * shows only after they are updated and rebound.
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
import com.gensee.kzkt_live.bean.SpeakerResp;
import com.gensee.kzkt_res.ImageHelper;

import java.util.List;

public class PopulationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Kept by reference, so the item count and bound data follow changes the owner makes to this
     * list after a notify call.
     */
    private final List<SpeakerResp.UserInfoList> userInfoLists;

    public PopulationAdapter(Context context, List<SpeakerResp.UserInfoList> userInfoLists) {
        this.context = context;
        this.userInfoLists = userInfoLists;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated with a null parent, so the item layout's root params are not
        // resolved against the RecyclerView.
        return new PopulationHolder(View.inflate(context, R.layout.item_population_layout, null));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PopulationHolder populationHolder = (PopulationHolder) holder;
        SpeakerResp.UserInfoList resp = userInfoLists.get(position);
        // A new ImageHelper is created on every bind and given the avatar view, the entry's head
        // image and the default user icon.
        new ImageHelper(context)
                .display(populationHolder.circle_image, resp.getHeadImg(), R.drawable.icon_user_default);
        // Example: name A and id 7 show as A(7); Java string concatenation renders a null name or
        // id as the text null.
        populationHolder.text_name.setText(resp.getUserName()+"("+resp.getUserId()+")");
        populationHolder.text_diff.setText(resp.getDeptName());
        boolean select = resp.isSelect();
        resp.getType();
        // Both branches set the icon, so a recycled holder never keeps the previous speaker's
        // selection mark.
        if (select) {
            populationHolder.iv_select.setImageResource(R.drawable.icon_select_cicle);
        } else {
            populationHolder.iv_select.setImageResource(R.drawable.icon_noselect);
        }
        // Handlers are attached only if a listener was set before this bind, so rows bound earlier
        // stay unclickable.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = position;
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = position;
                    mOnItemClickLitener.onItemLongClick(holder.itemView, pos);
                    // Returning true consumes the long press, so no ordinary click is delivered
                    // after it.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return userInfoLists.size();
    }

    class PopulationHolder extends RecyclerView.ViewHolder {

        private final ImageView iv_select;
        private final ImageView circle_image;
        private final TextView text_name;
        private final TextView text_diff;

        public PopulationHolder(View itemView) {
            super(itemView);
            iv_select = itemView.findViewById(R.id.iv_select);
            circle_image = itemView.findViewById(R.id.circle_image);
            text_name = itemView.findViewById(R.id.text_name);
            text_diff = itemView.findViewById(R.id.text_diff);
        }
    }
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    //实现监听的方法
    public void setmOnItemClickLitener(PopulationAdapter.OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Null until setmOnItemClickLitener is called, and rows bound while it is null get no click or
     * long-press handlers.
     */
    private PopulationAdapter.OnItemClickListener mOnItemClickLitener;
}
