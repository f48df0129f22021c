/*
 * Builds one album row for a list. The two-argument constructor inflates view_item_album and
 * caches its child views, and setItem then fills them from an AlbumBean. setItem reveals extra
 * widgets based on the type given earlier through setType, works out the price label and wires the
 * row click. A click opens AlbumDetailsActivity and sends one of two OkhttpReqVoice record
 * requests, using fromAddress and subjectId as they stand at click time. reqBuyAlbum sends a
 * purchase request and handles the reply on the UI thread.
 */
package com.gensee.voice.weiget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.commonlib.Common;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.MyDateUtils;
import com.gensee.commonlib.widget.CircleRectImage;
import com.gensee.commonlib.widget.GroupStar;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.KzktInfo;
import com.gensee.kzkt_voice.R;
import com.gensee.voice.activity.AlbumDetailsActivity;
import com.gensee.voice.bean.AlbumBean;
import com.gensee.voice.bean.AlbumBuyBean;
import com.gensee.voice.net.OkhttpReqVoice;

//课程(专辑) item 生成
public class GroupAlbumItem extends RelativeLayout {
    public static final int TYPE_HOT = 1;//排名 + 收听数
    public static final int TYPE_refresh = 2;//显示发布时间
    public static final int TYPE_SEARCH = 3;//搜索
    public static final int TYPE_TOPIC = 4;//专题
    public static final int TYPE_MY = 5;//我的专辑
    View view;
    private RelativeLayout rlItemRoot;
    private TextView txTopLine;
    private CircleRectImage itemCover;
    private ImageView ivFrame;//专辑-封面-头像框
    private TextView itemTitle;
    private TextView itemPublisher;
    private TextView itemClass2;
    private TextView itemAudioCount;
    private TextView itemPrice;
    private TextView itemNeedPay;
    private TextView itemPriceOriginal;
    private TextView tvPublishTime;
    private GroupStar mvGroupStar;
    private TextView tvStar;
    private TextView tvStarCount;
    private ItemEvents itemEvents;
    private TextView tvAlbumRank;
    private TextView tvPlayCount;

    private TextView tvMore;//更多 在我的专辑处用到
    /**
     * Compared against the TYPE_ constants inside setItem, so it must be set before setItem is
     * called to have any effect on that binding.
     */
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Repeats the parent interface's two methods, so one listener of this type can be handed to
     * either this row or GroupAlbumItemMy.
     */
    public interface ItemEvents extends GroupAlbumItemMy.ItemEvents {
        void onBuy(int position);
        void onMore(int position, AlbumBean item);
    }
    /**
     * Read when the row is clicked, not when it is bound, and passed to whichever record request
     * the click sends.
     */
    String subjectId;

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public GroupAlbumItem(Context context) {
        super(context);
    }

    private void assignViews() {
        rlItemRoot = (RelativeLayout) findViewById(R.id.rl_item_root);
        tvAlbumRank =  (TextView)findViewById(R.id.tv_album_rank);
        itemCover = (CircleRectImage) findViewById(R.id.iv_cover);
        itemNeedPay = (TextView) findViewById(R.id.item_need_pay);
        txTopLine = (TextView) findViewById(R.id.tv_top_line);
        itemTitle = (TextView) findViewById(R.id.tv_title);
        mvGroupStar = (GroupStar) findViewById(R.id.mv_group_Star);
        tvStar = (TextView) findViewById(R.id.tv_star);
        tvStarCount= (TextView)findViewById(R.id.tv_star_count);
        itemPrice =  (TextView)findViewById(R.id.item_price);
        itemPriceOriginal =  (TextView)findViewById(R.id.item_price_original);
        itemPublisher = (TextView) findViewById(R.id.item_publisher);
        itemClass2= (TextView) findViewById(R.id.item_class2);
        itemAudioCount= (TextView) findViewById(R.id.item_audio_count);
        tvPublishTime= (TextView) findViewById(R.id.tv_publish_time);
        tvPlayCount= (TextView) findViewById(R.id.tv_play_count);
        tvMore = (TextView) findViewById(R.id.tvMore);

        ivFrame = (ImageView) findViewById(R.id.iv_frame);
    }
    /**
     * setItem depends on the views found here, since this constructor is the one that inflates the
     * layout and runs assignViews.
     */
    public GroupAlbumItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        view = LayoutInflater.from(context).inflate(R.layout.view_item_album, this);
        assignViews();
    }
    /**
     * Compared with OkhttpReqVoice.columnList on click to choose between the two record requests,
     * and passed to both as their first argument.
     */
    String fromAddress;

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    /**
     * Each call replaces the stored listener and the row click handler, so a recycled row reports
     * the latest item and position.
     */
    public void setItem(final AlbumBean item, final int positon, ItemEvents itemEvents) {
        this.itemEvents = itemEvents;
        // The frame drawn over the cover comes from KzktInfo.getFrameRes, keyed by the album's
        // audio level.
        ivFrame.setBackgroundResource(KzktInfo.getFrameRes(item.getAudiosLevel()));
        ImageHelper imageHelper = new ImageHelper(getContext());
        imageHelper.display(itemCover, item.getAlbumImgUrl(), false);
        itemTitle.setText(item.getAlbumName());
        itemClass2.setText("#"+item.getClassifyLv2Name());
        itemPublisher.setText(item.getSpeaker());
        itemAudioCount.setText("音频 "+item.getAudiosNum());

        mvGroupStar.setItem(item.getAlbumScore(),true);
        // Truncates the score to one decimal rather than rounding it: 4.37 becomes 43.7, then int
        // 43, then 4.3, which shows as "4.3星".
        tvStar.setText((int)(item.getAlbumScore()*10.0f)/10f+"星");
        tvStarCount.setText(item.getScoreUserNum()+"人评价");

        if (type == TYPE_HOT) {
            tvAlbumRank.getPaint().setFakeBoldText(true);
            tvAlbumRank.setVisibility(RelativeLayout.VISIBLE);
            // The position is zero-based, so the first row shows rank 1.
            tvAlbumRank.setText(""+(positon+1));
            tvPlayCount.setVisibility(VISIBLE);
            tvPlayCount.setText("收听"+item.getAlbumHits());
        }
        if (type == TYPE_refresh) {
            long lStrTime = item.getUpdateDate();

            // Milliseconds since the last update, matched against ranges from smallest to largest.
            // For example, 5,400,000 ms falls in the hour range and gives 5400000/3600/1000 = 1,
            // shown as "1小时前". Anything a day or older keeps the formatted date. An update time in
            // the future makes passTime negative, which lands in the seconds branch.
            final long passTime = System.currentTimeMillis()-lStrTime;
            String viewT="";
            viewT = MyDateUtils.timeStamp2Date(lStrTime);
            if(passTime<24 * 3600 * 1000   && passTime>=60*60*1000){
                viewT = passTime/3600/1000+"小时前";
            }
            if(passTime<60 * 60 * 1000   && passTime>=60*1000){
                viewT = passTime/60/1000+"分钟前";
            }
            if(passTime < 60 * 1000){
                viewT = passTime/1000+"秒前";
            }

            tvPublishTime.setVisibility(VISIBLE);
            tvPublishTime.setText(viewT);
        }
        if (type == TYPE_MY) {
            tvMore.setVisibility(RelativeLayout.VISIBLE);
            // A null listener makes the tap a no-op.
            tvMore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemEvents!=null)
                        itemEvents.onMore(positon,item);
                }
            });
        }

        // Later rules overwrite earlier ones. An unbought album shows saleCode if it is zero or
        // more, otherwise scoreNum, and a bought album shows "已兑换". A free flag or a zero scoreNum
        // then turns any of these into "免费听", and audibility 0 overrides everything with "不可听".
        // For example, a bought album with scoreNum 0 shows "免费听".
        String income = "";


        if(item.getBuyOrNo()==0){
            if(item.getSaleCode()>=0) {
                income = item.getSaleCode()+"码豆";
            } else {
                income = item.getScoreNum()+"码豆";
            }
        } else {
            income = "已兑换";
        }

        if(item.getFreeOrNo() == 1 || item.getScoreNum()==0){
            income = "免费听";
        }
        if(item.getAudibility()==0) {
            income = "不可听";
        }
        // Shows scoreNum struck through next to the sale price. With saleCode 50, scoreNum 100 and
        // the album not bought, the row reads "50码豆" beside a crossed-out "100码豆". The test does
        // not exclude "不可听", so that label can still sit beside a struck price.
        if(item.getSaleCode()>=0&&!income.equals("免费听")&&!income.equals("已兑换")) {
            itemPriceOriginal.setVisibility(VISIBLE);
            itemPriceOriginal.setText(item.getScoreNum()+"码豆");
            // The strike flag is ORed in so the paint's existing flags stay set.
            itemPriceOriginal.getPaint().setFlags(itemPriceOriginal.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            itemPriceOriginal.setVisibility(GONE);
        }

        String loginId=""+ Common.getCommon().getSp().getString("sp_login_account","").toUpperCase();

        // The pay badge depends only on audibility 2 with the free flag off, independent of the
        // label chosen above.
        if(item.getAudibility()==2 && item.getFreeOrNo()==0) {
            itemNeedPay.setVisibility(VISIBLE);
        } else {
            itemNeedPay.setVisibility(GONE);
        }
        // Unlistenable albums get grey title and price text. Every other label resets both
        // colours, which matters when a row view is rebound.
        if(income.equals("不可听")){
            itemTitle.setTextColor(getResources().getColor(R.color.text_black_999999));
            itemPrice.setTextColor(getResources().getColor(R.color.text_black_999999));
        } else  {
            itemTitle.setTextColor(getResources().getColor(R.color.text_black));
            itemPrice.setTextColor(getResources().getColor(R.color.theme_orange));

        }
        //点击 事件
        rlItemRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getContext(), AlbumDetailsActivity.class);
                    intent.putExtra("intent_param_album",item);
                    getContext().startActivity(intent);
                    // The two record calls take the album and subject ids in different argument
                    // positions. Their responses are ignored.
                    if (OkhttpReqVoice.columnList.equals(fromAddress)) {
                        OkhttpReqVoice.setAPI_118_Voice_RECORD2(fromAddress,null,null,item.getAlbumId(),subjectId ,new IHttpProxyResp() {
                            @Override
                            public void onResp(RespBase respBase) {

                            }
                        });
                    } else {
                        OkhttpReqVoice.setAPI_118_Voice_RECORD(fromAddress,null,subjectId ,item.getAlbumId(),new IHttpProxyResp() {
                            @Override
                            public void onResp(RespBase respBase) {

                            }
                        });
                    }
                } catch (Exception e){
                }
            }
        });
        itemPrice.setText(income);
    }

    /**
     * The network reply is posted to itemCover so the views and Toast are touched on the UI
     * thread. Replies whose result is not an AlbumBuyBean are ignored. Result code 1 marks the
     * bean as bought and reports the position through onBuy. Any other code shows the server
     * message, which requires the context to be a BaseActivity.
     */
    private void reqBuyAlbum(final AlbumBean item, final int positon) {
        OkhttpReqVoice.api68AlbumBuy(item.getAlbumId(), new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                itemCover.post(new Runnable() {
                    @Override
                    public void run() {
                        if (respBase.getResultData() instanceof AlbumBuyBean) {
                            AlbumBuyBean albumBuyBean = (AlbumBuyBean) respBase.getResultData();
                            if(albumBuyBean.getResultCode()==1){
                                item.setBuyOrNo(1);
                                itemEvents.onBuy(positon);
                                Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
                            } else {
                                ((BaseActivity)getContext()).showErrMsg(albumBuyBean.getReMsg());
                            }
                        }
                    }
                });
            }
        });
    }
}
