/*
 * Feeds a RecyclerView chat transcript from a shared list of KuAnswerType items: question rows,
 * plain answer rows, and prompt rows that offer a nested list of choices or action buttons.
 * getItemViewType turns each item into a view type: its own experAnswer() value for answers, or a
 * negative constant for questions and other rows. onCreateViewHolder inflates one of three holder
 * kinds for that type, and onBindViewHolder branches again on experAnswer() to fill it. Choice
 * rows pass their entries to a per-holder ExpertAnswerAdapter, and taps on choices or buttons go
 * out through the two listener interfaces registered by setters. The static flags
 * EnvironmentSet.aarMode and ReqMultiple.isExpert pick the button drawables and decide whether
 * feedback buttons appear at all.
 */
package com.gensee.kzkt_chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.commonlib.utils.MyDateUtils;
import com.gensee.commonlib.widget.CircleRectImage;
import com.gensee.kzkt_chat.R;
import com.gensee.kzkt_chat.bean.AnswerExpertDetailRsp;
import com.gensee.kzkt_chat.bean.AnswerExpertsRsp;
import com.gensee.kzkt_chat.bean.ExpertCategoriesRsp;
import com.gensee.kzkt_chat.bean.ExpertForPage;
import com.gensee.kzkt_chat.bean.GetFeedbackInfosListRsp;
import com.gensee.kzkt_chat.bean.ImStateRsp;
import com.gensee.kzkt_chat.bean.KuAnswerListRsp;
import com.gensee.kzkt_chat.bean.KuAnswerType;
import com.gensee.kzkt_chat.bean.QueryCategoryListRsp;
import com.gensee.kzkt_chat.bean.QuestBean;
import com.gensee.kzkt_chat.net.TimeUtils;
import com.gensee.kzkt_chat.util.ChateDataSaveUtil;
import com.gensee.kzkt_chat.util.EnvironmentSet;
import com.gensee.kzkt_res.ImageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A row's look is recomputed on each bind from its item, the item's flags and the static flags.
 * The click handlers in text-answer rows also grey the tapped button directly on the view, outside
 * any bind.
 */
public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to inflate rows, to build an ImageHelper for avatars, to read the history flag through
     * ChateDataSaveUtil, and passed to each nested ExpertAnswerAdapter.
     */
    private final Context context;
    /**
     * The caller's list is stored by reference, not copied. Additions or removals the caller makes
     * show up here, and need the matching notify call on this adapter so RecyclerView sees them.
     */
    private final List<KuAnswerType> kuAnswerTypeList;
    private int answerType = -1;
    /**
     * Negative view type for question rows, kept apart from the answer view types 0 through 7,
     * which are the items' own experAnswer() values.
     */
    private int requestType = -2;
    /**
     * Negative view type for rows that are neither answers nor questions; these get a
     * ChateDataHolder.
     */
    private int chateTimeType = -3;

    public ChatAdapter(Context context, List<KuAnswerType> kuAnswerTypeList) {
        this.context = context;
        this.kuAnswerTypeList = kuAnswerTypeList;
    }

    /**
     * RecyclerView pools holders by view type. A holder built for one answer type is therefore
     * only rebound to items of that same type, but it keeps whatever the previous item of that
     * type left on it.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        // Question rows inflate item_request, and timestamp-type rows inflate item_chate_time.
        if (viewType == requestType) {
            return new QuestHolder(LayoutInflater.from(context).inflate(R.layout.item_request, viewGroup, false));
        } else if (viewType == chateTimeType) {
            return new ChateDataHolder(LayoutInflater.from(context).inflate(R.layout.item_chate_time, viewGroup, false));
        } else if (viewType == 1) {
            // Types 1 to 7 and 0 all inflate the same item_answer layout into a KuAnswerHolder.
            // The per-type look is applied only in onBindViewHolder, by showing and hiding
            // sections.
            return new KuAnswerHolder(LayoutInflater.from(context).inflate(R.layout.item_answer, viewGroup, false));
        } else if (viewType == 2) {
            return new KuAnswerHolder(LayoutInflater.from(context).inflate(R.layout.item_answer, viewGroup, false));
        } else if (viewType == 3) {
            return new KuAnswerHolder(LayoutInflater.from(context).inflate(R.layout.item_answer, viewGroup, false));
        } else if (viewType == 4) {
            return new KuAnswerHolder(LayoutInflater.from(context).inflate(R.layout.item_answer, viewGroup, false));
        } else if (viewType == 5) {
            return new KuAnswerHolder(LayoutInflater.from(context).inflate(R.layout.item_answer, viewGroup, false));
        } else if (viewType == 6) {
            return new KuAnswerHolder(LayoutInflater.from(context).inflate(R.layout.item_answer, viewGroup, false));
        } else if (viewType == 7) {
            return new KuAnswerHolder(LayoutInflater.from(context).inflate(R.layout.item_answer, viewGroup, false));
        } else if (viewType == 0) {
            return new KuAnswerHolder(LayoutInflater.from(context).inflate(R.layout.item_answer, viewGroup, false));
        }
        // Any view type other than -2, -3 and 0 through 7 reaches here and gets null instead of a
        // holder.
        return null;
    }

    /**
     * Binding branches on experAnswer() rather than on the holder's view type, so each cast holds
     * only if the two agree. A question row (view type -2) reaches the QuestHolder cast only when
     * its experAnswer() is -1. For an answer row, experAnswer() is itself the view type.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        // This local shadows the field of the same name. It is the current item, used for the
        // sendTime comparisons below.
        KuAnswerType answerType = kuAnswerTypeList.get(position);
        kuAnswerTypeList.get(position).isChateQuest();
        int experAnswer = kuAnswerTypeList.get(position).experAnswer();
        // A -1 item is both cast to QuestBean for its content and handed a QuestHolder, so such
        // items must be QuestBean instances that getItemViewType reports as requests.
        if (experAnswer == -1) {
            QuestHolder questHolder = (QuestHolder) viewHolder;
            QuestBean questBean = (QuestBean) kuAnswerTypeList.get(position);
            // The test is negated here. With aarMode off the bubble uses icon_tuanyi; with aarMode
            // on it uses icon_request.
            if (!EnvironmentSet.aarMode) {
                questHolder.linear_request.setBackgroundResource(R.drawable.icon_tuanyi);
            } else {
                questHolder.linear_request.setBackgroundResource(R.drawable.icon_request);
            }
            questHolder.text_request.setText(questBean.getQuestContent());
            // A new ImageHelper is built on every bind to load the asker's head image URL into the
            // round image view, with pa_icon_user_default passed as the resource argument.
            ImageHelper imageHelper1 = new ImageHelper(context);
            imageHelper1.display(questHolder.circle_image_request, questBean.getHeadImageUrl(), R.drawable.pa_icon_user_default);

            // Timestamp rule: row 0 always shows its sendTime formatted as yyyy-MM-dd HH:mm:ss. A
            // later row shows it only when TimeUtils.getFivePase(this row's time, previous row's
            // time) returns true. Otherwise the label is set GONE, which also hides a label left
            // visible by an earlier bind of this recycled holder. Example: for rows 0 and 1, row 0
            // is always labelled, and row 1 only if getFivePase(t1, t0) is true.
            if (position == 0) {
                questHolder.tv_questtime.setText(MyDateUtils.timeStamp2Date(answerType.sendTime(), "yyyy-MM-dd HH:mm:ss"));
                questHolder.tv_questtime.setVisibility(View.VISIBLE);
            } else if (position > 0 && position <= kuAnswerTypeList.size() - 1) {
                // The comparison is with the row directly above, whatever kind it is, so a
                // question is measured against the answer before it and vice versa.
                KuAnswerType sameType = kuAnswerTypeList.get(position - 1);
                if (TimeUtils.getFivePase(answerType.sendTime(), sameType.sendTime())) {
                    questHolder.tv_questtime.setText(MyDateUtils.timeStamp2Date(answerType.sendTime(), "yyyy-MM-dd HH:mm:ss"));
                    questHolder.tv_questtime.setVisibility(View.VISIBLE);
                } else {
                    questHolder.tv_questtime.setVisibility(View.GONE);
                }

            } else {
                questHolder.tv_questtime.setVisibility(View.GONE);
            }
        } else if (experAnswer == -2) {// 聊天时间时间数据

        } else {
            // Every other experAnswer() value arrives here with a KuAnswerHolder. Each sub-branch
            // sets the visibility of the sections it uses, because the holder keeps the visibility
            // left by the previous item of its type.
            KuAnswerHolder kuAnswerHolder = (KuAnswerHolder) viewHolder;
            // Same timestamp rule as question rows, applied to tv_answertime. Type 6 below
            // overwrites this label with its own text.
            if (position == 0) {
                kuAnswerHolder.tv_answertime.setText(MyDateUtils.timeStamp2Date(answerType.sendTime(), "yyyy-MM-dd HH:mm:ss"));
                kuAnswerHolder.tv_answertime.setVisibility(View.VISIBLE);
            } else if (position > 0 && position <= kuAnswerTypeList.size() - 1) {
                KuAnswerType sameType = kuAnswerTypeList.get(position - 1);
                if (TimeUtils.getFivePase(answerType.sendTime(), sameType.sendTime())) {
                    kuAnswerHolder.tv_answertime.setText(MyDateUtils.timeStamp2Date(answerType.sendTime(), "yyyy-MM-dd HH:mm:ss"));
                    kuAnswerHolder.tv_answertime.setVisibility(View.VISIBLE);
                } else {
                    kuAnswerHolder.tv_answertime.setVisibility(View.GONE);
                }
            } else {
                kuAnswerHolder.tv_answertime.setVisibility(View.GONE);
            }
            // Types 1 to 5 share one layout path: hide the plain answer bubble, show the expert
            // section with a prompt in text_categry, and fill the nested list from the item's
            // getData().
            if (experAnswer == 1) {// 返回专业数量
                kuAnswerHolder.linear_answer.setVisibility(View.GONE);
                kuAnswerHolder.linear_expert.setVisibility(View.VISIBLE);
                kuAnswerHolder.text_categry.setText("请选择问题的专业并回复指定编号，专业:");
                if (kuAnswerHolder.expertAnswerAdapter != null) {
                    // The entries are copied into a fresh List<KuAnswerType> before setData, so
                    // the nested adapter gets its own list object holding the same elements. An
                    // empty list hides the nested RecyclerView.
                    ExpertForPage expertForPage = (ExpertForPage) kuAnswerTypeList.get(position);
                    List<KuAnswerType> data = new ArrayList<>();
                    data.addAll(expertForPage.getData());
                    if (data.size() > 0) {
                        kuAnswerHolder.recycle_expert.setVisibility(View.VISIBLE);
                        kuAnswerHolder.expertAnswerAdapter.setData(data);
                    } else {
                        kuAnswerHolder.recycle_expert.setVisibility(View.GONE);
                    }
                }
            } else if (experAnswer == 2) {// 轮播专家(专业)
                // For types 1 and 2 this bind sets no item listener on the nested adapter, so taps
                // on those entries are not forwarded to mOnItemClickLitener from here.
                kuAnswerHolder.linear_answer.setVisibility(View.GONE);
                kuAnswerHolder.linear_expert.setVisibility(View.VISIBLE);
                kuAnswerHolder.text_categry.setText("请选择专家并回复指定标号，专家:");
                if (kuAnswerHolder.expertAnswerAdapter != null) {
                    // Unlike type 1, emptiness is tested on rsp.getData() itself rather than on
                    // the copied list; both have the same size.
                    ExpertCategoriesRsp rsp = (ExpertCategoriesRsp) kuAnswerTypeList.get(position);
                    List<KuAnswerType> data = new ArrayList<>();
                    data.addAll(rsp.getData());
                    if (rsp.getData().size() > 0) {
                        kuAnswerHolder.recycle_expert.setVisibility(View.VISIBLE);
                        kuAnswerHolder.expertAnswerAdapter.setData(data);
                    } else {
                        kuAnswerHolder.recycle_expert.setVisibility(View.GONE);
                    }
                }
            } else if (experAnswer == 3) {// 用户选择险种提问
                // Type 3 lists the insurance categories the user can ask about, to be picked by
                // number or by tapping a name.
                kuAnswerHolder.linear_answer.setVisibility(View.GONE);
                kuAnswerHolder.linear_expert.setVisibility(View.VISIBLE);
                kuAnswerHolder.text_categry.setText("请选择您要提问的险种，回复数字，或点选险种名称：");
                if (kuAnswerHolder.expertAnswerAdapter != null) {
                    QueryCategoryListRsp rsp = (QueryCategoryListRsp) kuAnswerTypeList.get(position);
                    List<KuAnswerType> data = new ArrayList<>();
                    data.addAll(rsp.getData());
                    if (rsp.getData().size() > 0) {
                        kuAnswerHolder.recycle_expert.setVisibility(View.VISIBLE);
                        kuAnswerHolder.expertAnswerAdapter.setData(data);
                    } else {
                        kuAnswerHolder.recycle_expert.setVisibility(View.GONE);
                    }
                }
                // The anonymous listener's position and experAnswer parameters shadow the outer
                // ones. mOnItemClickLitener therefore receives the index and type reported by
                // ExpertAnswerAdapter for the tapped entry, not this chat row's position. The
                // listener is set on every bind, replacing the previous one.
                kuAnswerHolder.expertAnswerAdapter.setmOnItemClickLitener(new ExpertAnswerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, int experAnswer) {
                        if (mOnItemClickLitener != null) {
                            mOnItemClickLitener.onItemClick(view, position, experAnswer);
                        }
                    }
                });
            } else if (experAnswer == 4) { // 匹配到其他专家
                kuAnswerHolder.linear_answer.setVisibility(View.GONE);
                kuAnswerHolder.linear_expert.setVisibility(View.VISIBLE);
                kuAnswerHolder.text_categry.setText("为您匹配到其他专家如下，回复数字，或点选专家姓名:");
                if (kuAnswerHolder.expertAnswerAdapter != null) {
                    // Type 4 shows the other experts that were matched. The listener set below
                    // forwards taps the same way as type 3.
                    AnswerExpertsRsp rsp = (AnswerExpertsRsp) kuAnswerTypeList.get(position);
                    List<KuAnswerType> data = new ArrayList<>();
                    data.addAll(rsp.getData());
                    if (rsp.getData().size() > 0) {
                        kuAnswerHolder.recycle_expert.setVisibility(View.VISIBLE);
                        kuAnswerHolder.expertAnswerAdapter.setData(data);
                    } else {
                        kuAnswerHolder.recycle_expert.setVisibility(View.GONE);
                    }
                }
                kuAnswerHolder.expertAnswerAdapter.setmOnItemClickLitener(new ExpertAnswerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position, int experAnswer) {
                        if (mOnItemClickLitener != null) {
                            mOnItemClickLitener.onItemClick(view, position, experAnswer);
                        }
                    }
                });
            } else if (experAnswer == 5) { // 主动结束
                kuAnswerHolder.linear_answer.setVisibility(View.GONE);
                kuAnswerHolder.linear_expert.setVisibility(View.VISIBLE);
                kuAnswerHolder.text_categry.setText("您好，请选择您主动结束会话的原因:");
                if (kuAnswerHolder.expertAnswerAdapter != null) {
                    // Type 5 lists the reasons the user can give for ending the session.
                    GetFeedbackInfosListRsp rsp = (GetFeedbackInfosListRsp) kuAnswerTypeList.get(position);
                    List<KuAnswerType> data = new ArrayList<>();
                    data.addAll(rsp.getData());
                    if (rsp.getData().size() > 0) {
                        kuAnswerHolder.recycle_expert.setVisibility(View.VISIBLE);
                        kuAnswerHolder.expertAnswerAdapter.setData(data);
                    } else {
                        kuAnswerHolder.recycle_expert.setVisibility(View.GONE);
                    }
                    // Here the forwarded third argument is the outer experAnswer, always 5, and
                    // the nested itemType is ignored, while position is still the nested adapter's
                    // index. A tap sends (view, nested index, 5).
                    kuAnswerHolder.expertAnswerAdapter.setmOnItemClickLitener(new ExpertAnswerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position, int itemType) {
                            if (mOnItemClickLitener != null) {
                                mOnItemClickLitener.onItemClick(view, position, experAnswer);
                            }
                        }
                    });
                }
            } else if (experAnswer == 6) {// 忙闲 状态
                // Type 6 reuses the timestamp label to show getImState(), replacing any time
                // written above, and makes it visible even where the timestamp rule hid it. It
                // also hides the avatar and the answer bubble.
                ImStateRsp imStateRsp = (ImStateRsp) kuAnswerTypeList.get(position);
                kuAnswerHolder.tv_answertime.setText(imStateRsp.getImState());
                kuAnswerHolder.tv_answertime.setVisibility(View.VISIBLE);
                kuAnswerHolder.circle_image_answer.setVisibility(View.GONE);
                kuAnswerHolder.linear_answer.setVisibility(View.GONE);
            } else if (experAnswer == 7) {
                // Type 7 is an expert card: a text block about the expert plus two buttons, made
                // from tv_aleady_resolve relabelled "更多专家" and tv_not_resolve relabelled "开始聊天".
                AnswerExpertDetailRsp.DataBean dataBean = (AnswerExpertDetailRsp.DataBean) kuAnswerTypeList.get(position);
                kuAnswerHolder.linear_answer.setVisibility(View.VISIBLE);
                // isDetial only changes the heading line; the body lines are the same. A null
                // getter value is printed as the text null by Java string concatenation.
                if (dataBean.isDetial()) {
                    kuAnswerHolder.text_answer.setText("专家详情:"
                            + "\n" + dataBean.getUserName()
                            + "\n" + "岗位：" + dataBean.getDeptName() + dataBean.getPaicPosiDesc()
                            + "\n" + "入司年限：" + dataBean.getWorkYear() + "(核保年限" + dataBean.getUnderWritingDate() + ")"
                            + "\n" + "擅长专业：" + dataBean.getCategoryName()
                    );
                } else {
                    kuAnswerHolder.text_answer.setText("为您匹配到专家:"
                            + "\n" + dataBean.getUserName()
                            + "\n" + "岗位：" + dataBean.getDeptName() + dataBean.getPaicPosiDesc()
                            + "\n" + "入司年限：" + dataBean.getWorkYear() + "(核保年限" + dataBean.getUnderWritingDate() + ")"
                            + "\n" + "擅长专业：" + dataBean.getCategoryName()
                    );
                }
                // The "more experts" button exists only when the item's isMore flag is set; the
                // label is still written even when the button is hidden.
                if (dataBean.isMore()) {
                    kuAnswerHolder.tv_aleady_resolve.setVisibility(View.VISIBLE);
                } else {
                    kuAnswerHolder.tv_aleady_resolve.setVisibility(View.GONE);
                }
                kuAnswerHolder.tv_aleady_resolve.setText("更多专家");
                // While isMoreClick is false, the button is drawn active, with not_resolve_back
                // when aarMode is on and not_resolve_blue_back when it is off. setOnClickListener
                // also makes the view clickable again after an earlier setClickable(false) on this
                // holder.
                if (!dataBean.isMoreClick()) {

                    if (EnvironmentSet.aarMode) {
                        kuAnswerHolder.tv_aleady_resolve.setBackgroundResource(R.drawable.not_resolve_back);
                        kuAnswerHolder.tv_aleady_resolve.setTextColor(Color.parseColor("#FF7928"));
                    } else {
                        kuAnswerHolder.tv_aleady_resolve.setBackgroundResource(R.drawable.not_resolve_blue_back);
                        kuAnswerHolder.tv_aleady_resolve.setTextColor(Color.parseColor("#4959C8"));
                    }

                    kuAnswerHolder.tv_aleady_resolve.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both card buttons call onStartItemListener with the same dataBean,
                            // so the receiver tells them apart only by the view passed in. Nothing
                            // is greyed here; the item's isMoreClick and isChatClick flags decide
                            // the look on the next bind.
                            if (onStartItemListener != null) {
                                onStartItemListener.onStartItemListener(v, dataBean);
                            }
                        }
                    });
                } else {
                    // Once isMoreClick is true, the button is made non-clickable and drawn with
                    // icon_resolve_back. A listener attached by an earlier bind may remain, but
                    // the view no longer takes clicks.
                    kuAnswerHolder.tv_aleady_resolve.setClickable(false);
                    kuAnswerHolder.tv_aleady_resolve.setBackgroundResource(R.drawable.icon_resolve_back);
                    kuAnswerHolder.tv_aleady_resolve.setTextColor(Color.parseColor("#ff666666"));
                }
                // The resolve row holds both card buttons, so it is shown for every type-7 card.
                kuAnswerHolder.linear_resolve.setVisibility(View.VISIBLE);
                kuAnswerHolder.tv_not_resolve.setText("开始聊天");
                // The chat button follows the same active or greyed rule as the "more experts"
                // button, driven by isChatClick.
                if (!dataBean.isChatClick()) {
                    if (EnvironmentSet.aarMode) {
                        kuAnswerHolder.tv_not_resolve.setBackgroundResource(R.drawable.not_resolve_back);
                        kuAnswerHolder.tv_not_resolve.setTextColor(Color.parseColor("#FF7928"));
                    } else {
                        kuAnswerHolder.tv_not_resolve.setBackgroundResource(R.drawable.not_resolve_blue_back);
                        kuAnswerHolder.tv_not_resolve.setTextColor(Color.parseColor("#4959C8"));
                    }
                    kuAnswerHolder.tv_not_resolve.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onStartItemListener != null) {
                                onStartItemListener.onStartItemListener(v, dataBean);
                            }
                        }
                    });
                } else {
                    kuAnswerHolder.tv_not_resolve.setClickable(false);
                    kuAnswerHolder.tv_not_resolve.setBackgroundResource(R.drawable.icon_resolve_back);
                    kuAnswerHolder.tv_not_resolve.setTextColor(Color.parseColor("#ff666666"));
                }
            } else if (experAnswer == 0) { // 文字答案加图片
                // Type 0 is a text answer with an avatar. The expert section and nested list are
                // hidden explicitly, since the holder may have been set up differently by the
                // previous type-0 item.
                kuAnswerHolder.recycle_expert.setVisibility(View.GONE);
                kuAnswerHolder.linear_expert.setVisibility(View.GONE);
                kuAnswerHolder.linear_answer.setVisibility(View.VISIBLE);
                kuAnswerHolder.circle_image_answer.setVisibility(View.VISIBLE);
                KuAnswerListRsp.DataBean dataBean = (KuAnswerListRsp.DataBean) kuAnswerTypeList.get(position);

                // The avatar resource depends on the stored "isChteSdk_history" flag, read through
                // ChateDataSaveUtil on every bind: pa_icon_user_default when true, icon_image_ku
                // otherwise.
                if (ChateDataSaveUtil.getIsChatSdk(context, "isChteSdk_history")) {
                    ImageHelper imageHelper = new ImageHelper(context);
                    imageHelper.display(kuAnswerHolder.circle_image_answer, dataBean.getExpertHeadImg(), R.drawable.pa_icon_user_default);
                } else {
                    ImageHelper imageHelper = new ImageHelper(context);
                    imageHelper.display(kuAnswerHolder.circle_image_answer, dataBean.getExpertHeadImg(), R.drawable.icon_image_ku);
                }

                // Locally created answers are shown as plain text. Other answers are parsed with
                // Html.fromHtml, so markup in them is rendered as styling instead of shown
                // literally.
                if (dataBean.isLocalAnswer()) {
                    kuAnswerHolder.text_answer.setText(dataBean.getAnswer());
                } else {
                    kuAnswerHolder.text_answer.setText(Html.fromHtml(dataBean.getAnswer()));
                }
                // Feedback buttons appear only while the static ReqMultiple.isExpert is true.
                // Otherwise the final else hides the resolve row and all three buttons.
                if (ReqMultiple.isExpert) {// 显示不满意按钮
                    // The three-button row appears when the instruction is "intentZrg" or the
                    // emotion is "backfill". Each button's look then comes from its own dataBean
                    // flag: isExpert, isAleadyResolve and isNotResolve.
                    if ("intentZrg".equals(dataBean.getInstruction()) || "backfill".equals(dataBean.getEmotion())) {
                        kuAnswerHolder.linear_resolve.setVisibility(View.VISIBLE);
                        kuAnswerHolder.tv_aleady_resolve.setVisibility(View.VISIBLE);
                        kuAnswerHolder.tv_not_resolve.setVisibility(View.VISIBLE);
                        kuAnswerHolder.tv_expert.setVisibility(View.VISIBLE);
                        // tv_expert is active until the item's isExpert flag is set.
                        // setClickable(true) is called explicitly because a greyed bind of this
                        // holder may have turned it off.
                        if (!dataBean.isExpert()) {
                            kuAnswerHolder.tv_expert.setClickable(true);
                            if (EnvironmentSet.aarMode) {
                                kuAnswerHolder.tv_expert.setBackgroundResource(R.drawable.not_resolve_back);
                                kuAnswerHolder.tv_expert.setTextColor(Color.parseColor("#FF7928"));
                            } else {
                                kuAnswerHolder.tv_expert.setBackgroundResource(R.drawable.not_resolve_blue_back);
                                kuAnswerHolder.tv_expert.setTextColor(Color.parseColor("#4959C8"));
                            }
                            // position is the one at bind time; it is what the listener receives.
                            // The click greys the button only in this view. A later rebind takes
                            // its look from the dataBean flags.
                            kuAnswerHolder.tv_expert.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mOnItemClickLitener != null) {
                                        mOnItemClickLitener.onItemClick(v, position, dataBean.experAnswer());
                                    }
                                    // The button is greyed after notifying, whether or not a
                                    // listener is registered.
                                    kuAnswerHolder.tv_expert.setClickable(false);
                                    kuAnswerHolder.tv_expert.setBackgroundResource(R.drawable.icon_resolve_back);
                                    kuAnswerHolder.tv_expert.setTextColor(Color.parseColor("#ff666666"));
                                }
                            });
                        } else {
                            kuAnswerHolder.tv_expert.setClickable(false);
                            kuAnswerHolder.tv_expert.setBackgroundResource(R.drawable.icon_resolve_back);
                            kuAnswerHolder.tv_expert.setTextColor(Color.parseColor("#ff666666"));
                        }


                        // Same active or greyed pattern as tv_expert, driven by isAleadyResolve.
                        if (dataBean.isAleadyResolve()) {
                            kuAnswerHolder.tv_aleady_resolve.setClickable(false);
                            kuAnswerHolder.tv_aleady_resolve.setBackgroundResource(R.drawable.icon_resolve_back);
                            kuAnswerHolder.tv_aleady_resolve.setTextColor(Color.parseColor("#ff666666"));
                        } else {
                            kuAnswerHolder.tv_aleady_resolve.setClickable(true);
                            if (EnvironmentSet.aarMode) {
                                kuAnswerHolder.tv_aleady_resolve.setBackgroundResource(R.drawable.not_resolve_back);
                                kuAnswerHolder.tv_aleady_resolve.setTextColor(Color.parseColor("#FF7928"));
                            } else {
                                kuAnswerHolder.tv_aleady_resolve.setBackgroundResource(R.drawable.not_resolve_blue_back);
                                kuAnswerHolder.tv_aleady_resolve.setTextColor(Color.parseColor("#4959C8"));
                            }
                            // All three buttons send the same pair: the bind-time position and
                            // dataBean.experAnswer(), which was 0 when this branch was chosen. The
                            // receiver can tell them apart only by the view argument.
                            kuAnswerHolder.tv_aleady_resolve.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mOnItemClickLitener != null) {
                                        mOnItemClickLitener.onItemClick(v, position, dataBean.experAnswer());
                                    }
                                    kuAnswerHolder.tv_aleady_resolve.setClickable(false);
                                    kuAnswerHolder.tv_aleady_resolve.setBackgroundResource(R.drawable.icon_resolve_back);
                                    kuAnswerHolder.tv_aleady_resolve.setTextColor(Color.parseColor("#ff666666"));
                                }
                            });
                        }

                        // Same pattern again for the not-resolved button, driven by isNotResolve.
                        if (dataBean.isNotResolve()) {
                            kuAnswerHolder.tv_not_resolve.setClickable(false);
                            kuAnswerHolder.tv_not_resolve.setBackgroundResource(R.drawable.icon_resolve_back);
                            kuAnswerHolder.tv_not_resolve.setTextColor(Color.parseColor("#ff666666"));
                        } else {
                            kuAnswerHolder.tv_not_resolve.setClickable(true);
                            if (EnvironmentSet.aarMode) {
                                kuAnswerHolder.tv_not_resolve.setBackgroundResource(R.drawable.not_resolve_back);
                                kuAnswerHolder.tv_not_resolve.setTextColor(Color.parseColor("#FF7928"));
                            } else {
                                kuAnswerHolder.tv_not_resolve.setBackgroundResource(R.drawable.not_resolve_blue_back);
                                kuAnswerHolder.tv_not_resolve.setTextColor(Color.parseColor("#4959C8"));
                            }
                            kuAnswerHolder.tv_not_resolve.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (mOnItemClickLitener != null) {
                                        mOnItemClickLitener.onItemClick(v, position, dataBean.experAnswer());
                                    }
                                    kuAnswerHolder.tv_not_resolve.setClickable(false);
                                    kuAnswerHolder.tv_not_resolve.setBackgroundResource(R.drawable.icon_resolve_back);
                                    kuAnswerHolder.tv_not_resolve.setTextColor(Color.parseColor("#ff666666"));
                                }
                            });
                        }


                    } else {
                        // Session-end codes: when the answer text is exactly SYS_PC_END,
                        // SYS_APP_ABEND or SYS_PC_ABEND, the code is replaced on screen by a
                        // question asking whether the service solved the problem. A two-button 解决
                        // / 未解决 prompt is shown and tv_expert is hidden. Example: an answer of
                        // "SYS_APP_ABEND" shows the prompt; any other text falls to the else and
                        // hides all feedback views.
                        if ("SYS_PC_END".equals(dataBean.getAnswer()) || "SYS_APP_ABEND".equals(dataBean.getAnswer())
                                || "SYS_PC_ABEND".equals(dataBean.getAnswer())) {
                            kuAnswerHolder.text_answer.setText("本次服务是否解决您的问题呢");
                            kuAnswerHolder.linear_resolve.setVisibility(View.VISIBLE);
                            kuAnswerHolder.tv_aleady_resolve.setVisibility(View.VISIBLE);
                            kuAnswerHolder.tv_not_resolve.setVisibility(View.VISIBLE);
                            kuAnswerHolder.tv_expert.setVisibility(View.GONE);

                            kuAnswerHolder.tv_aleady_resolve.setText("解决");
                            kuAnswerHolder.tv_not_resolve.setText("未解决");

                            // No setClickable(true) is called in this branch. The active state
                            // relies on setOnClickListener making the view clickable again.
                            if (dataBean.isAleadyResolve()) {
                                kuAnswerHolder.tv_aleady_resolve.setClickable(false);
                                kuAnswerHolder.tv_aleady_resolve.setBackgroundResource(R.drawable.icon_resolve_back);
                                kuAnswerHolder.tv_aleady_resolve.setTextColor(Color.parseColor("#ff666666"));
                            } else {
                                if (EnvironmentSet.aarMode) {
                                    kuAnswerHolder.tv_aleady_resolve.setBackgroundResource(R.drawable.not_resolve_back);
                                    kuAnswerHolder.tv_aleady_resolve.setTextColor(Color.parseColor("#FF7928"));
                                } else {
                                    kuAnswerHolder.tv_aleady_resolve.setBackgroundResource(R.drawable.not_resolve_blue_back);
                                    kuAnswerHolder.tv_aleady_resolve.setTextColor(Color.parseColor("#4959C8"));
                                }
                                kuAnswerHolder.tv_aleady_resolve.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mOnItemClickLitener != null) {
                                            mOnItemClickLitener.onItemClick(v, position, dataBean.experAnswer());
                                        }
                                        kuAnswerHolder.tv_aleady_resolve.setClickable(false);
                                        kuAnswerHolder.tv_aleady_resolve.setBackgroundResource(R.drawable.icon_resolve_back);
                                        kuAnswerHolder.tv_aleady_resolve.setTextColor(Color.parseColor("#ff666666"));
                                    }
                                });
                            }

                            if (dataBean.isNotResolve()) {
                                kuAnswerHolder.tv_not_resolve.setClickable(false);
                                kuAnswerHolder.tv_not_resolve.setBackgroundResource(R.drawable.icon_resolve_back);
                                kuAnswerHolder.tv_not_resolve.setTextColor(Color.parseColor("#ff666666"));
                            } else {
                                if (EnvironmentSet.aarMode) {
                                    kuAnswerHolder.tv_not_resolve.setBackgroundResource(R.drawable.not_resolve_back);
                                    kuAnswerHolder.tv_not_resolve.setTextColor(Color.parseColor("#FF7928"));
                                } else {
                                    kuAnswerHolder.tv_not_resolve.setBackgroundResource(R.drawable.not_resolve_blue_back);
                                    kuAnswerHolder.tv_not_resolve.setTextColor(Color.parseColor("#4959C8"));
                                }
                                kuAnswerHolder.tv_not_resolve.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Here the greying runs inside the null check. With no
                                        // listener registered, the 未解决 button stays active after a
                                        // tap, while 解决 above greys regardless.
                                        if (mOnItemClickLitener != null) {
                                            mOnItemClickLitener.onItemClick(v, position, dataBean.experAnswer());
                                            kuAnswerHolder.tv_not_resolve.setClickable(false);
                                            kuAnswerHolder.tv_not_resolve.setBackgroundResource(R.drawable.icon_resolve_back);
                                            kuAnswerHolder.tv_not_resolve.setTextColor(Color.parseColor("#ff666666"));
                                        }
                                    }
                                });
                            }
                        } else {
                            // An ordinary answer in expert mode shows no feedback row, which also
                            // clears buttons left visible by an earlier bind of this holder.
                            kuAnswerHolder.linear_resolve.setVisibility(View.GONE);
                            kuAnswerHolder.tv_aleady_resolve.setVisibility(View.GONE);
                            kuAnswerHolder.tv_not_resolve.setVisibility(View.GONE);
                            kuAnswerHolder.tv_expert.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Outside expert mode, every text answer hides the feedback row and all three
                    // buttons.
                    kuAnswerHolder.linear_resolve.setVisibility(View.GONE);
                    kuAnswerHolder.tv_aleady_resolve.setVisibility(View.GONE);
                    kuAnswerHolder.tv_not_resolve.setVisibility(View.GONE);
                    kuAnswerHolder.tv_expert.setVisibility(View.GONE);
                }
            }

        }


    }

    /**
     * The count is read live from the shared list, so it tracks the caller's changes once they
     * have notified the adapter.
     */
    @Override
    public int getItemCount() {
        return kuAnswerTypeList.size();
    }

    /**
     * isAnswer() is tested first, so an item that is both an answer and a question is typed as an
     * answer. Example: an answer whose experAnswer() is 4 gets view type 4 and a KuAnswerHolder; a
     * question gets -2 and a QuestHolder; anything else gets -3 and a ChateDataHolder.
     */
    @Override
    public int getItemViewType(int position) {

        if (kuAnswerTypeList.get(position).isAnswer()) {// 回复内容
            return kuAnswerTypeList.get(position).experAnswer();
        } else if (kuAnswerTypeList.get(position).isChateQuest()) { // 请求内容
            return requestType;
        } else {//聊天时间戳
            return chateTimeType;
        }
    }

    /**
     * Holds the views of one item_request row, looked up once when the holder is built and reused
     * on every rebind.
     */
    private class QuestHolder extends RecyclerView.ViewHolder {
        private final CircleRectImage circle_image_request;
        private final TextView text_request;
        private final TextView tv_questtime;
        private final LinearLayout linear_request;

        public QuestHolder(View inflate) {
            super(inflate);
            circle_image_request = (CircleRectImage) inflate.findViewById(R.id.circle_image_request);
            text_request = (TextView) inflate.findViewById(R.id.text_request);
            tv_questtime = (TextView) inflate.findViewById(R.id.tv_questtime);
            linear_request = (LinearLayout) inflate.findViewById(R.id.linear_request);
        }
    }

    /**
     * Holds the views of an item_chate_time row. onBindViewHolder writes to neither of them.
     */
    private class ChateDataHolder extends RecyclerView.ViewHolder {
        private final TextView text_time;
        private final LinearLayout linear_time;

        public ChateDataHolder(View view) {
            super(view);
            text_time = (TextView) view.findViewById(R.id.text_time);
            linear_time = (LinearLayout) view.findViewById(R.id.linear_time);
        }
    }

    /**
     * One holder shape serves all answer types 0 through 7; each type shows or hides sections of
     * the same layout.
     */
    public class KuAnswerHolder extends RecyclerView.ViewHolder {
        private final CircleRectImage circle_image_answer;
        private final TextView text_answer;
        private final TextView text_categry;
        private final TextView tv_expert;
        private final TextView tv_answertime;
        private final LinearLayout linear_resolve;
        private final RecyclerView recycle_expert;
        private final LinearLayout linear_answer;
        private final LinearLayout linear_expert;
        private final TextView tv_not_resolve;
        private final TextView tv_aleady_resolve;
        /**
         * Each holder owns one nested adapter, built once in the constructor and given new entries
         * on each bind through setData.
         */
        private final ExpertAnswerAdapter expertAnswerAdapter;

        public KuAnswerHolder(View inflate) {
            super(inflate);
            circle_image_answer = (CircleRectImage) inflate.findViewById(R.id.circle_image_answer);
            text_answer = (TextView) inflate.findViewById(R.id.text_answer);
            text_categry = (TextView) inflate.findViewById(R.id.text_categry);
            tv_expert = (TextView) inflate.findViewById(R.id.tv_expert);
            tv_answertime = (TextView) inflate.findViewById(R.id.tv_answertime);
            linear_resolve = (LinearLayout) inflate.findViewById(R.id.linear_resolve);
            recycle_expert = (RecyclerView) inflate.findViewById(R.id.recycle_expert);
            linear_answer = (LinearLayout) inflate.findViewById(R.id.linear_answer);
            linear_expert = (LinearLayout) inflate.findViewById(R.id.linear_expert);
            tv_not_resolve = (TextView) inflate.findViewById(R.id.tv_not_resolve);
            tv_aleady_resolve = (TextView) inflate.findViewById(R.id.tv_aleady_resolve);
            // The holder itself is passed to its nested adapter. The nested list uses a
            // LinearLayoutManager, which lays rows out vertically by default.
            expertAnswerAdapter = new ExpertAnswerAdapter(context, this);
            recycle_expert.setLayoutManager(new LinearLayoutManager(context));
            recycle_expert.setAdapter(expertAnswerAdapter);
        }
    }

    /**
     * The third argument depends on where the tap came from. Text-answer buttons send the item's
     * experAnswer(); type 3 and 4 lists send the nested adapter's value; type 5 lists send 5.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, int answerType);
    }

    /**
     * The click handlers read this field when a tap happens, not when they are attached, so
     * setting or replacing the listener later still applies to rows that are already bound.
     */
    public void setmOnItemClickLitener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Receives taps on the two type-7 card buttons, together with that card's DataBean.
     */
    public interface OnStartItemListener {
        void onStartItemListener(View view, AnswerExpertDetailRsp.DataBean experAnswer);
    }

    /**
     * Like the item listener, this field is read at tap time, so a late registration still reaches
     * cards that are already bound.
     */
    public void setOnStartItemListener(OnStartItemListener onStartItemListener) {
        this.onStartItemListener = onStartItemListener;
    }

    /**
     * Null until its setter is called; every call site checks for null before using it.
     */
    private OnItemClickListener mOnItemClickLitener;
    /**
     * Null until setOnStartItemListener is called; both type-7 button handlers check it before
     * calling.
     */
    private OnStartItemListener onStartItemListener;
}
