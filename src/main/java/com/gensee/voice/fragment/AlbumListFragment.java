/*
 * Shows a paged list of albums in a pull-to-refresh list and leaves the actual loading to whoever
 * registers a FragmentReqListener. The fragment asks for a page number through onReq, and the
 * owner answers by calling setData with that page's items and the same number; page 1 replaces the
 * list, while later pages append to it. Two things ask for pages: binding a row within ten of the
 * end while the last page was full asks for the next one, and pull-to-refresh asks for page 1
 * again. The isReqing flag, set when a next page is asked for and cleared in setData, keeps row
 * binding from firing duplicate requests. Each row's more menu can open the edit screen or delete
 * the album on the server.
 */
package com.gensee.voice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.gensee.voice.activity.EditVoiceActivity;
import com.gensee.voice.bean.AlbumBean;
import com.gensee.voice.net.OkhttpReqVoice;
import com.gensee.voice.weiget.GroupAlbumItem;

import java.util.ArrayList;

public class AlbumListFragment extends BaseFragment {
    public static final String PARAN_TYPE="param_type";
    private int             type;
    /**
     * Last page number asked for or received; 0 means none yet, so the first request is page 1.
     */
    private int             currentPage=0;
    /**
     * True from the moment a next-page request goes out until setData delivers its answer; convert
     * checks it so that several rows bound one after another do not each request a page.
     */
    private boolean         isReqing=false;
    String fromAddress;
    /**
     * Whether another page may exist; setData sets it from the size of the page just received, and
     * it is read when rows are bound.
     */
    private boolean         couldReqMore=false;
    @Override
    public void setData(Bundle bundle) {
    }

    private RefreshRecyclerView rvVoice;
    private View headViewNoComment;
    CommonAdapter<AlbumBean> commonAdapter;
    /**
     * Backs the adapter; onCreateView replaces it with a new empty list, so a list given through
     * setAlbumBeans before the view exists is not the one shown.
     */
    ArrayList<AlbumBean> albumBeans = new ArrayList<>();
    private FragmentReqListener fragmentReqListener;
    /**
     * Implemented by the owner to load a page; the owner must answer with setData(items, page).
     */
    public interface FragmentReqListener{
        void onReq(int currentPage);
    }

    public void setFromAddress(String fromAddress){
        this.fromAddress = fromAddress;
    }
    String subjectId;
    public void setSubjectId(String subjectId){
        this.subjectId = subjectId;
    }
    public void  setType(int type){
        this.type = type;
    }

    public ArrayList<AlbumBean> getAlbumBeans() {
        return albumBeans;
    }

    public void setAlbumBeans(ArrayList<AlbumBean> albumBeans) {
        this.albumBeans = albumBeans;
    }

    /**
     * Must be called after onCreateView, since it uses rvVoice and commonAdapter, which are
     * created there. Passing page 1 clears the list first, so refresh results replace the old
     * rows; any other page number appends.
     */
    public void setData(ArrayList<AlbumBean> newData, int currentPage){
        this.currentPage = currentPage;
        if(currentPage ==1 && albumBeans !=null) albumBeans.clear();
        albumBeans.addAll(newData);
        // When nothing is left to show, a no-results header is inflated once and added; otherwise
        // that header is removed.
        if(albumBeans.size()>0){
            rvVoice.removeHeaderView(headViewNoComment);
        }else {
            if(headViewNoComment == null){
                headViewNoComment = LayoutInflater.from(context).inflate(R.layout.view_no_search_result,rvVoice,false);
            }
            rvVoice.addHeaderView(headViewNoComment);
        }
        // a full page of 20 items means more pages may follow
        if((""+20).equals((""+newData.size()))){
            // For example, a page of 20 keeps paging open, while a page of 13, or of 0, marks the
            // end.
            couldReqMore =true;
        }else {
            couldReqMore = false;
        }
        // Ends the refresh indicator and redraws; clearing isReqing last lets the next bind
        // request the following page.
        rvVoice.onStopRefresh();
        commonAdapter.notifyDataSetChanged();
        isReqing = false;
    }
    private Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album_list,container,false);
        rvVoice = (RefreshRecyclerView) view.findViewById(R.id.rv_album);
        // Each new view starts from an empty list and page 0, so paging starts over whenever the
        // view is recreated.
        albumBeans = new ArrayList<>();
        currentPage=0;
        AlbumBean albumBean = new AlbumBean();

        commonAdapter= new CommonAdapter<AlbumBean>(getContext(),albumBeans) {
            @Override
            protected void convert(CommonViewHolder commonViewHolder, int position) {
                // request the next page when nearing the end of the list
                if(!isReqing){
                    // With 20 rows loaded, binding row 10 or later (10 >= 20 - 10) asks for the
                    // next page, provided the last page was full.
                    if(position>=(this.getItemCount()-10)&& couldReqMore){
                        currentPage++;
                        if(fragmentReqListener!=null){
                            // isReqing is set before onReq so that a listener answering
                            // synchronously through setData clears it again instead of leaving it
                            // stuck.
                            isReqing = true;
                            fragmentReqListener.onReq(currentPage);
                        }
                    }
                }
                GroupAlbumItem  albumItem = (GroupAlbumItem) commonViewHolder.get(R.id.groupAlbumItem);
                // The list type, the source and the optional subject id are handed to each row
                // before setItem, which also receives itemEvents for the row's menu and buy
                // actions.
                albumItem.setType(type);
                albumItem.setFromAddress(fromAddress);
                if(subjectId!=null) {
                    albumItem.setSubjectId(subjectId);
                }
                albumItem.setItem(albumBeans.get(position),position,itemEvents);
            }

            @Override
            protected int getResLayout(int viewType) {
                return R.layout.view_item_album_holder;
            }

            @Override
            protected int getItemType(int position) {
                // Returning the position makes every row its own view type, so a holder is only
                // reused for the same position.
                return position;
            }
        };

        rvVoice.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        rvVoice.setAdapter(commonAdapter);
        // Pull-to-refresh restarts at page 1; setData then clears the old rows when that page
        // arrives.
        rvVoice.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                currentPage=0;
                if(fragmentReqListener!=null){
                    currentPage++;
                    fragmentReqListener.onReq(currentPage);
                }
            }
        });
        rvVoice.setFirstShowProgress(false);
        handler=new Handler();
        // The first page is requested here only if the listener was set before the view was
        // created; a listener set later waits for a pull-to-refresh.
        if(fragmentReqListener!=null){
            currentPage++;
            isReqing = true;
            fragmentReqListener.onReq(currentPage);
        }
        return view;
    }
    /**
     * Row callbacks: onMore shows a two-option bottom dialog, and onBuy just redraws the rows.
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
                        // The first option opens EditVoiceActivity in edit mode with the album
                        // attached; the second deletes the album on the server.
                        if(sList.get(index).equals("编辑")){
                            Intent intent = new Intent(context, EditVoiceActivity.class);
                            intent.putExtra("intent_param_voice_details",albumBean);
                            intent.putExtra("intent_param_voice_edit",true);
                            context.startActivity(intent);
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



    public FragmentReqListener getFragmentReqListener() {
        return fragmentReqListener;
    }

    public void setFragmentReqListener(FragmentReqListener fragmentReqListener) {
        this.fragmentReqListener = fragmentReqListener;
    }

    @Override
    public void onPause() {

        super.onPause();


    }



    /**
     * Deletes on the server, then removes the album bean that was deleted from the list. The
     * list is only changed after a successful response of type BaseRspBean1.
     */
    private void reqDeteleAlbum(final AlbumBean albumBean, final int position){
        OkhttpReqVoice.api_62_ALBUM_DElATE(albumBean.getAlbumId(), new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                // Handling is posted to rvVoice so that the list and the adapter are changed on
                // the UI thread.
                rvVoice.post(new Runnable() {
                    @Override
                    public void run() {

                        // getContext() is cast to BaseActivity, so the hosting activity must be
                        // one; a failed check leaves the list untouched.
                        if(!((BaseActivity)getContext()).checkRespons(respBase,false))return;
                        if(!(respBase.getResultData() instanceof BaseRspBean1))return;
                        Toast.makeText(getContext(),"删除成功",Toast.LENGTH_SHORT).show();
                        // The row is removed by the bean itself rather than by the passed
                        // position.
                        albumBeans.remove(albumBean);
                        commonAdapter.notifyDataSetChanged();

                    }
                });


            }
        });
    }
}
