/*
 * Hosts the user's album list as a child AlbumListFragmentMy and feeds it by loading the user's
 * albums page by page from the server. The child asks for pages through its listener, and
 * reqMyAlbumListList fetches them. Each answer goes to the child's setData together with the total
 * count, and a running copy of all received albums is also handed to VoiceFragment. A button opens
 * EditAlbumActivity to create an album, and a successful creation reloads page 1.
 */
package com.gensee.voice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.commonlib.BaseFragment;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_voice.R;
import com.gensee.voice.activity.EditAlbumActivity;
import com.gensee.voice.bean.AlbumBean;
import com.gensee.voice.bean.AlbumListRspMy;
import com.gensee.voice.net.OkhttpReqVoice;

import java.util.ArrayList;

public class AlbumMyFragment extends BaseFragment {
    public static final String PARAN_TYPE="param_type";
    private int             type;
    private int             currentPage=0;
    private boolean         isReqing=false;
    private boolean         couldReqMore=false;
    private AlbumListFragmentMy albumListFragment;
    private LinearLayout fmContainer;
    private int lastPosition = -1;
    private TextView tvToRecord;
    @Override
    public void setData(Bundle bundle) {
    }

    final int[] currentPosition = {-1};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album_my,container,false);
        // The views are bound on every view creation. The child fragment is added only on the
        // first one, since the child fragment manager keeps it.
        tvToRecord = (TextView) view.findViewById(R.id.tv_to_record);
        fmContainer = (LinearLayout) view.findViewById(R.id.ll_container);
        // Opens EditAlbumActivity in create mode (edit flag false); its result comes back under
        // request code 1111.
        tvToRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EditAlbumActivity.class);
                intent.putExtra("intent_param_voice_edit", false);
                startActivityForResult(intent, 1111);
            }
        });

        if (albumListFragment == null) {
            albumListFragment = new AlbumListFragmentMy();
            albumListFragment.setShowMore(true);
            getChildFragmentManager().beginTransaction().add(fmContainer.getId(),albumListFragment,"album_my").commit();
            // Registering the listener right after the add transaction requests page 1 at once,
            // possibly before the child's view exists; the child's setData waits for that view.
            albumListFragment.setAlbumFragmentListenre(new AlbumListFragmentMy.AlbumFragmentListenre() {
                @Override
                public void onReq(int currentPage) {
                    reqMyAlbumListList(currentPage);
                }

                @Override
                public void onLoadMore(int currentPage) {
                    reqMyAlbumListList(currentPage);
                }
            });

        }
        return view;
    }

    private void reqMyAlbumListList(int currentPage){
        // Page 1 empties the running copy before the request, so a reload starts fresh; later
        // pages add to it.
        if(currentPage==1)albumBeans.clear();
        OkhttpReqVoice.api59AlbumMyList(currentPage+"", new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                // The answer is handled on the UI thread through tvToRecord; a failed check, or a
                // result of another type, ends it without passing anything on.
                tvToRecord.post(new Runnable() {
                    @Override
                    public void run() {
                        isReqing = false;
                        if(!((BaseActivity)context).checkRespons(respBase,false))return;
                        if(!(respBase.getResultData() instanceof AlbumListRspMy))return;
                        AlbumListRspMy resultData = (AlbumListRspMy) respBase.getResultData();
                        // The page is added to the running copy, the whole copy is published
                        // through VoiceFragment.setAlbumBeans, and only the new page goes to the
                        // child, which does its own appending.
                        albumBeans.addAll(resultData.getMyAlbumList());
                        VoiceFragment.setAlbumBeans(albumBeans);
                        albumListFragment.setData(resultData.getMyAlbumList(),resultData.getTotalCount());

                    }
                });

            }
        });
    }
    private ArrayList<AlbumBean> albumBeans = new ArrayList<>();
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Sets firstShow to true the first time the page becomes visible.
        if(isVisibleToUser){
            if(!firstShow){
                firstShow = true;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data==null)return;
        if(requestCode ==1111){
            try {
                // A create result with the success extra set reloads the list from page 1.
                if(data.getBooleanExtra("intent_param_alibum_craete_success",false)){
                    reqMyAlbumListList(1);
                }

            }catch (Exception e){

            }

        }

    }
}
