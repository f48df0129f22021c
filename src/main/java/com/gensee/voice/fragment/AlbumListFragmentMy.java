/*
 * Shows the user's own albums in a pull-to-refresh list with a more menu on each row, and leaves
 * loading to an AlbumFragmentListenre. Registering the listener requests page 1 at once, and the
 * owner answers by calling setData with the page's items and the server's total count, from which
 * couldReqMore is worked out. Further pages are asked for through onLoadMore when scrolling stops
 * at the bottom. Pull-to-refresh and a successful return from the edit screen ask for page 1 again
 * through onReq. Because setAlbumFragmentListenre can run before onCreateView, setData waits until
 * the view exists before touching it.
 */
package com.gensee.voice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.gensee.commonlib.BaseFragment;
import com.gensee.commonlib.basebean.BaseRspBean1;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.BottomDialog;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.commonlib.widget.recycler.WrapContentLinearLayoutManager;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_voice.R;
import com.gensee.voice.activity.EditAlbumActivity;
import com.gensee.voice.bean.AlbumBean;
import com.gensee.voice.net.OkhttpReqVoice;
import com.gensee.voice.weiget.GroupAlbumItem;
import com.gensee.voice.weiget.GroupAlbumItemMy;

import java.util.ArrayList;

public class AlbumListFragmentMy extends BaseFragment {
    public static final String PARAN_TYPE="param_type";
    /**
     * Page last asked for, shared by all request paths; page 1 makes setData replace the rows
     * rather than append to them.
     */
    private int             currentPage=0;
    /**
     * Guards the scroll trigger against a second load-more while one is pending; setData clears
     * it.
     */
    private boolean         isReqing=false;
    @Override
    public void setData(Bundle bundle) {

    }

    private RefreshRecyclerView rvVoice;
    CommonAdapter<AlbumBean> commonAdapter;
    /**
     * Created with the fragment and not reset in onCreateView, so rows received before the view
     * exists are shown once the adapter is built.
     */
    ArrayList<AlbumBean> albumBeans = new ArrayList<>();


    private boolean showRank;

    public boolean isShowRank() {
        return showRank;
    }

    public void setShowRank(boolean showRank) {
        this.showRank = showRank;
    }

    public boolean isShowMore() {
        return showMore;
    }

    /**
     * Forwarded to every row on bind, so a change takes effect on the next redraw.
     */
    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    private boolean showMore;
    private boolean couldReqMore=false;

    /**
     * Rows are appended unless the current page is 1. couldReqMore compares the rows held with
     * totalSize: 20 held of 45 allows more, while 45 of 45 does not.
     */
    public void setData(ArrayList<AlbumBean> newData, int totalSize){
        // wait until the view has been created
        while(handler==null){
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if(currentPage ==1) albumBeans.clear();
        isReqing = false;
        albumBeans.addAll(newData);
        couldReqMore = albumBeans.size()<totalSize;
        rvVoice.onStopRefresh();
        commonAdapter.notifyDataSetChanged();
    }
    private Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_album_list,container,false);
        rvVoice = (RefreshRecyclerView) view.findViewById(R.id.rv_album);

        // The adapter wraps the same albumBeans list, so setData only needs to change that list
        // and notify.
        commonAdapter= new CommonAdapter<AlbumBean>(getContext(),albumBeans) {
            @Override
            protected void convert(CommonViewHolder commonViewHolder, final int position) {

                GroupAlbumItemMy  albumItem = (GroupAlbumItemMy) commonViewHolder.get(R.id.groupAlbumItem);
                albumItem.setItem(albumBeans.get(position),position,itemEvents);
                albumItem.setShowMore(showMore);
            }

            @Override
            protected int getResLayout(int viewType) {
                return R.layout.view_item_album_holder_my;
            }

            @Override
            protected int getItemType(int position) {
                // The position is used as the view type, so every row gets its own type and
                // holders are not shared between positions.
                return position;
            }
        };

        rvVoice.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        rvVoice.setAdapter(commonAdapter);
        // Pull-to-refresh resets paging and asks for page 1 through onReq.
        rvVoice.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                currentPage=0;
                if(albumFragmentListenre !=null){
                    currentPage++;
                    albumFragmentListenre.onReq(currentPage);
                }
            }
        });

        handler=new Handler();

        // When rows are already present at view creation, the refresh state is stopped straight
        // away.
        if(albumBeans.size()>0)rvVoice.onStopRefresh();
        rvVoice.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);


                // The next page is asked for through onLoadMore only when scrolling comes to rest
                // at the bottom, more pages may exist and no load is pending.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){

                    if(isSlideToBottom(rvVoice) && couldReqMore) {
                        if(!isReqing){
                            if(albumFragmentListenre !=null){
                                isReqing = true;
                                currentPage++;
                                albumFragmentListenre.onLoadMore(currentPage);
                            }
                        }

                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        return view;
    }
    /**
     * 判断列表是否在底部
     *
     * @param recyclerView 可滑动的视图
     * @return true：已经滑动到底部<br/>false:滑动没有到底部
     */
    public boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;

        // The list is at the bottom when the visible height plus the scrolled offset reaches the
        // full content height: extent 800 and offset 1200 against a range of 2000 counts as the
        // bottom, while offset 1100 does not.
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange();
    }


    /**
     * Same menu as the general list, but editing opens EditAlbumActivity for a result under
     * request code 1111, which onActivityResult handles.
     */
    private GroupAlbumItem.ItemEvents itemEvents = new GroupAlbumItem.ItemEvents() {
        @Override
        public void onMore(final int position, final AlbumBean albumBean) {

            final ArrayList<String> sList = new ArrayList<>();
            sList.add("编辑");
            sList.add("删除");
            BottomDialog bottomDialog = BottomDialog.newInstance(sList);
            bottomDialog.show(getChildFragmentManager(),"bottomDialog");
            bottomDialog.setDialogCallBack(new BottomDialog.DialogCallBack() {
                @Override
                public void clickPosition(int index) {
                    if(!sList.get(index).equals("重新发布")){
                        if(sList.get(index).equals("编辑")){
                            Intent intent = new Intent(context, EditAlbumActivity.class);
                            intent.putExtra("intent_param_voice_details",albumBean);
                            intent.putExtra("intent_param_voice_edit",true);
                            startActivityForResult(intent,1111);
                        }else if(sList.get(index).equals("删除")){
                            reqDeteleAlbum(albumBean,position);
                        }
                    }

                }
            });


        }


        @Override
        public void onBuy(int position) {
            commonAdapter.notifyDataSetChanged();
        }
    };


    public interface AlbumFragmentListenre{

        void onReq(int currentPage);
        void onLoadMore(int currentPage);
    }

    public AlbumFragmentListenre getAlbumFragmentListenre() {
        return albumFragmentListenre;
    }

    /**
     * The listener must not be null: it is called at once with page 1 (currentPage goes from 0 to
     * 1 on a new fragment), which can happen before the view exists.
     */
    public void setAlbumFragmentListenre(AlbumFragmentListenre albumFragmentListenre) {
        this.albumFragmentListenre = albumFragmentListenre;
        albumFragmentListenre.onReq(++currentPage);
    }

    private AlbumFragmentListenre albumFragmentListenre;

    @Override
    public void onPause() {

        super.onPause();


    }



    private void reqDeteleAlbum(final AlbumBean albumBean, final int position){
        // The response is posted to rvVoice and checked by the hosting BaseActivity; only a
        // BaseRspBean1 result removes the row.
        OkhttpReqVoice.api_62_ALBUM_DElATE(albumBean.getAlbumId(), new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                rvVoice.post(new Runnable() {
                    @Override
                    public void run() {

                        if(!((BaseActivity)getContext()).checkRespons(respBase,true))return;
                        if(!(respBase.getResultData() instanceof BaseRspBean1))return;
                        Toast.makeText(getContext(),"删除成功",Toast.LENGTH_SHORT).show();
                        albumBeans.remove(albumBean);
                        commonAdapter.notifyDataSetChanged();

                    }
                });


            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data==null)return;
        // A result without data is ignored; with request code 1111 and the success extra set, the
        // list is reloaded from page 1.
        if(requestCode ==1111){
            try {
                if(data.getBooleanExtra("intent_param_alibum_craete_success",false)){
                    currentPage=0;
                    if(albumFragmentListenre !=null){
                        currentPage++;
                        albumFragmentListenre.onReq(currentPage);
                    }

                }
            }catch ( Exception exception){

            }

        }

    }
}
