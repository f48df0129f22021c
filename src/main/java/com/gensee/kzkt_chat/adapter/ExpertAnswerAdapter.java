/*
 * Shows a list of KuAnswerType items as one-text rows in a RecyclerView. Each row's text format
 * and tap behavior come from the item's experAnswer() code. setData hands over the list, keeps
 * that same reference and redraws every row. onBindViewHolder then casts each item to the bean
 * class its code implies and fills the holder's text_answer. Rows with codes 3, 4 and 5 report
 * taps through the OnItemClickListener registered with setmOnItemClickLitener, passing the bound
 * position and code.
 */
package com.gensee.kzkt_chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.kzkt_chat.R;
import com.gensee.kzkt_chat.bean.AnswerExpertsRsp;
import com.gensee.kzkt_chat.bean.ExpertCategoriesRsp;
import com.gensee.kzkt_chat.bean.ExpertForPage;
import com.gensee.kzkt_chat.bean.GetFeedbackInfosListRsp;
import com.gensee.kzkt_chat.bean.KuAnswerType;
import com.gensee.kzkt_chat.bean.QueryCategoryListRsp;

import java.util.List;

public class ExpertAnswerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private final LayoutInflater inflater;

    private final Context context;

    /**
     * Shared with the caller's list by setData and null until then, which getItemCount reports as
     * zero rows.
     */
    List<KuAnswerType> expertCategoriesRsps;
    private final ChatAdapter.KuAnswerHolder kuAnswerHolder;

    public ExpertAnswerAdapter(Context context, ChatAdapter.KuAnswerHolder kuAnswerHolder) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.kuAnswerHolder = kuAnswerHolder;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        KuAnswerHolder holder = new KuAnswerHolder(inflater.inflate(R.layout.item_expert_answer, parent, false));
        return holder;
    }

    /**
     * Each branch assumes the item's class from its code: 1 is ExpertForPage.DataBean, 2
     * ExpertCategoriesRsp.DataBean, 3 QueryCategoryListRsp.DataBean, 4 AnswerExpertsRsp.DataBean
     * and 5 GetFeedbackInfosListRsp.DataBean. Any other class under those codes throws
     * ClassCastException, and codes outside 1 to 5 set nothing on the holder.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The item's experAnswer() code decides how the row is rendered
        int experAnswer = expertCategoriesRsps.get(position).experAnswer();
        KuAnswerHolder kuHolder = (KuAnswerHolder) holder;
        if (2 == experAnswer) {
            ExpertCategoriesRsp.DataBean expertCategories = (ExpertCategoriesRsp.DataBean) expertCategoriesRsps.get(position);
            // Sort number 3 with name N gives "3:N".
            kuHolder.text_answer.setText(expertCategories.getSortNo() + ":" + expertCategories.getName());
            kuHolder.text_answer.setTextColor(Color.parseColor("#ff333333"));
            // Clears any listener this recycled holder kept from a clickable row it showed before.
            kuHolder.text_answer.setOnClickListener(null);
        } else if (1 == experAnswer) {
            ExpertForPage.DataBean expertPage = (ExpertForPage.DataBean) expertCategoriesRsps.get(position);
            // Numbering comes from the row position, not the item: position 0 gives "1:专家姓名:"
            // followed by name, id, department, answer count with 次, and category.
            String experName = (position + 1) + ":专家姓名:";
            String userName = expertPage.getUserName();
            String userId = expertPage.getUserId();
            String dept = expertPage.getDeptName();
            String counts = expertPage.getCounts() + "次";
            String categoryName = expertPage.getCategoryName();
            kuHolder.text_answer.setText(experName + userName + ",UM号:" + userId + ",机构:" + dept + ",累计回答问题:" + counts + ",擅长专业:" + categoryName);
            kuHolder.text_answer.setTextColor(Color.parseColor("#ff333333"));
            kuHolder.text_answer.setOnClickListener(null);
        } else if (3 == experAnswer) {
            QueryCategoryListRsp.DataBean querySort = (QueryCategoryListRsp.DataBean) expertCategoriesRsps.get(position);
            kuHolder.text_answer.setText(querySort.getSortNo() + ":" + querySort.getCategoryName());
            // position and experAnswer are captured at bind time, but the listener field is read
            // at tap time, so a listener set after binding still gets the tap.
            kuHolder.text_answer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickLitener != null) {
                        mOnItemClickLitener.onItemClick(v, position, experAnswer);
                    }
                }
            });
        } else if (4 == experAnswer) {
            AnswerExpertsRsp.DataBean expert = (AnswerExpertsRsp.DataBean) expertCategoriesRsps.get(position);
            // Position 2 with name A and category B gives "3.A(擅长专业：B)". Only this branch hides
            // linear_resolve.
            kuHolder.text_answer.setText((position + 1) + "." + expert.getUserName() + "(擅长专业：" + expert.getCategoryName() + ")");
            kuHolder.linear_resolve.setVisibility(View.GONE);
            kuHolder.text_answer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickLitener != null) {
                        mOnItemClickLitener.onItemClick(v, position, experAnswer);
                    }
                }
            });
        } else if (5 == experAnswer) {
            GetFeedbackInfosListRsp.DataBean feedback = (GetFeedbackInfosListRsp.DataBean) expertCategoriesRsps.get(position);
            int sortNo = feedback.getSortNo();
            String content = feedback.getContent();
            // Sort number 2 with content C gives "2.C". Here numbering comes from the item rather
            // than the position.
            kuHolder.text_answer.setText(sortNo + "." + content);
            kuHolder.text_answer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickLitener != null) {
                        mOnItemClickLitener.onItemClick(v, position, experAnswer);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return expertCategoriesRsps != null ? expertCategoriesRsps.size() : 0;
    }

    /**
     * Stores the given list itself, not a copy, and redraws every row. Passing null shows no rows.
     */
    public void setData(List<KuAnswerType> removeListRepeat) {
        expertCategoriesRsps = removeListRepeat;
        notifyDataSetChanged();
    }


    /********************************************** 条目点击回调 **********************************************/
    private OnItemClickListener mOnItemClickLitener;

    /**
     * Receives the tapped view, the row's position as of binding and that row's experAnswer code,
     * which is 3, 4 or 5.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, int experAnswer);
    }

    public void setmOnItemClickLitener(OnItemClickListener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    /**
     * Looks up the row's views once per inflated item_expert_answer layout, so binding does no
     * view lookups.
     */
    public class KuAnswerHolder extends RecyclerView.ViewHolder {
        private final TextView text_answer;
        private final LinearLayout linear_resolve;
        private final TextView tv_aleady_resolve;
        private final TextView tv_not_resolve;

        public KuAnswerHolder(View view) {
            super(view);
            text_answer = (TextView) view.findViewById(R.id.text_answer);
            linear_resolve = (LinearLayout) view.findViewById(R.id.linear_resolve);
            tv_aleady_resolve = (TextView) view.findViewById(R.id.tv_aleady_resolve);
            tv_not_resolve = (TextView) view.findViewById(R.id.tv_not_resolve);

        }
    }
}
