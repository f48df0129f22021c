/*
 * Builds one album row for the "my albums" list. Both constructors inflate view_item_album_my and
 * cache its child views, and setItem then binds the cover, title, category and audio count from an
 * AlbumBean. setItem wires the more button to the listener's onMore and writes a status label into
 * the progress view. reqBuyAlbum sends a purchase request and, on the UI thread, marks the bean as
 * bought and calls onBuy. The rank and more flags are only stored and returned through their
 * accessors.
 */
package com.gensee.voice.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.commonlib.Common;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.CircleRectImage;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_voice.R;
import com.gensee.voice.bean.AlbumBean;
import com.gensee.voice.bean.AlbumBuyBean;
import com.gensee.voice.net.OkhttpReqVoice;

//专辑 item 生成
public class GroupAlbumItemMy extends RelativeLayout {
    private boolean showRank;//是否显示排名数字
    private boolean showMore;//是否显示更多 的按钮
    View view;
    private RelativeLayout rlItemRoot;
    private TextView txTopLine;
    private CircleRectImage itemCover;
    private TextView itemTitle;
    private TextView itemPublisher;
    private TextView itemClass2;
    private TextView itemAudioCount;
    private TextView itemProgress;
    private TextView itemMore;
    private TextView itemRank;//专辑排名

    private ItemEvents itemEvents;

    public boolean isShowRank() {
        return showRank;
    }

    public void setShowRank(boolean showRank) {
        this.showRank = showRank;
    }


    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    /**
     * Parent contract for row callbacks; GroupAlbumItem.ItemEvents extends it, so either row
     * accepts the same listener.
     */
    public interface ItemEvents {
        void onBuy(int position);
        void onMore(int position, AlbumBean item);
    }

    public GroupAlbumItemMy(Context context) {
        super(context);
        view = LayoutInflater.from(context).inflate(R.layout.view_item_album_my, this);

        assignViews();
    }

    private void assignViews() {
        rlItemRoot = (RelativeLayout) findViewById(R.id.rl_item_root);
        itemCover = (CircleRectImage) findViewById(R.id.iv_cover);
        txTopLine = (TextView) findViewById(R.id.tv_top_line);
        itemTitle = (TextView) findViewById(R.id.tv_title);
        itemPublisher = (TextView) findViewById(R.id.item_publisher);
        itemClass2= (TextView) findViewById(R.id.item_class2);
        itemAudioCount= (TextView) findViewById(R.id.item_audio_count);
        itemProgress= (TextView) findViewById(R.id.tv_progress);
        itemMore = (TextView) findViewById(R.id.tvMore);
        itemRank = (TextView) findViewById(R.id.tv_album_rank);

    }
    public GroupAlbumItemMy(Context context, AttributeSet attrs) {
        super(context, attrs);
        view = LayoutInflater.from(context).inflate(R.layout.view_item_album_my, this);

        assignViews();
    }
    /**
     * Searches inside the inflated layout instead of the whole view hierarchy.
     */
    private View findView(int id) {
        return view.findViewById(id);
    }
    public void setItem(final AlbumBean item, final int positon, ItemEvents itemEvents) {

        this.itemEvents = itemEvents;

        ImageHelper imageHelper = new ImageHelper(getContext());
        imageHelper.display(itemCover, item.getAlbumImgUrl(), false);
        itemTitle.setText(item.getAlbumName());
        itemClass2.setText("#"+item.getClassifyLv2Name());
        itemAudioCount.setText("音频 "+item.getAudiosNum());
        // The listener is re-attached on each setItem call, so taps report the latest position and
        // item. A null listener does nothing.
        itemMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemEvents!=null)
                    itemEvents.onMore(positon,item);
            }
        });

        // A bought album starts as null, which leaves the label blank unless a later rule sets it.
        // The free flag or a zero scoreNum gives "免费听", and audibility 0 gives "不可听" last. For
        // example, an unbought album with scoreNum 30 shows "30码豆".
        String income;

        if(item.getBuyOrNo()==0) {
            income = item.getScoreNum()+"码豆";
        } else {
            income = null;
        }
        if(item.getFreeOrNo() == 1 || item.getScoreNum()==0){
            income = "免费听";
        }
        if(item.getAudibility()==0)
            income = "不可听";

        String loginId=""+ Common.getCommon().getSp().getString("sp_login_account","").toUpperCase();

        // The literal comes first because income may be null here.
        if("不可听".equals(income)){
            itemTitle.setTextColor(getResources().getColor(R.color.text_black_999999));
            itemProgress.setTextColor(getResources().getColor(R.color.text_black_999999));
        } else  {
            // Both colours are reset on every bind, so a reused row does not stay grey after
            // showing an unlistenable album.
            itemTitle.setTextColor(getResources().getColor(R.color.text_black));
            itemProgress.setTextColor(getResources().getColor(R.color.theme_orange));

        }

        //点击 事件
        rlItemRoot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Set after the colour choice, so the label and its colour come from the same income
        // value.
        itemProgress.setText(income);
    }

    /**
     * Posts the reply to itemCover so the UI work runs on the main thread. The result is cast
     * without a type check, so it must be an AlbumBuyBean. Code 1 marks the album as bought and
     * calls onBuy with the position. Any other code shows the server message through the context,
     * which is cast to BaseActivity.
     */
    private void reqBuyAlbum(final AlbumBean album, final int positon) {
        OkhttpReqVoice.api68AlbumBuy(album.getAlbumId(), new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                itemCover.post(new Runnable() {
                    @Override
                    public void run() {
                        AlbumBuyBean albumBuyBean = (AlbumBuyBean) respBase.getResultData();
                        if(albumBuyBean.getResultCode()==1){
                            album.setBuyOrNo(1);
                            itemEvents.onBuy(positon);
                            Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
                        } else {
                            ((BaseActivity)getContext()).showErrMsg(albumBuyBean.getReMsg());
                        }
                    }
                });
            }
        });
    }

}
