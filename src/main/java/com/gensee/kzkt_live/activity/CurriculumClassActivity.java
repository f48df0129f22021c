/*
 * Shows a two-pane course-category picker: a left list of top-level types and a right three-column
 * grid showing the second-level types of whichever top-level type is selected. onCreate builds the
 * adapters before reqData and initListener, because both the response callback and the click
 * listener use them. The response appends the fetched types, selects the first one and fills the
 * grid from it. Tapping a left row moves the selection and refills the grid. Tapping a grid cell
 * returns that second-level type to the caller with result code 1008 and closes the screen.
 */
package com.gensee.kzkt_live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.kzkt_live.R;
import com.gensee.kzkt_live.adapter.CurriculumAdapter;
import com.gensee.kzkt_live.bean.LiveTypeResp;
import com.gensee.kzkt_live.net.OkhttpReqLive;
import com.gensee.kzkt_res.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程分类
 */
public class CurriculumClassActivity extends BaseActivity {

    private Context context;
    private RecyclerView recycle_left, recycle_right;
	private CurriculumAdapter curriculumAdapter;
    private CommonAdapter<LiveTypeResp.LiveType2> gridCommonAdapter;
    /**
     * Result code sent back together with the chosen grid item.
     */
    private int CURRICULUMCLASS = 1008;
	/**
	 * Handed to CurriculumAdapter at creation. The code only mutates it in place and then notifies
	 * that adapter.
	 */
	private List<LiveTypeResp.LiveType> liveTypeList = new ArrayList<>();
	/**
	 * Contents of the right grid, handed to gridCommonAdapter. setGridData replaces its entries as
	 * a whole.
	 */
	private List<LiveTypeResp.LiveType2> liveType2List = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_curriculum_class);
		context = this;
		assignViews();
        setRecyAdapter();
        reqData();
        initListener();
	}

    private void initListener() {
		curriculumAdapter.setmOnItemClickLitener(new CurriculumAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(View view, int position) {
                // Keeps exactly one selected entry. For example, tapping position 2 of 4 sets
                // entry 2 to true, entries 0, 1 and 3 to false, and loads entry 2's second-level
                // list into the grid.
                for (int i = 0; i < liveTypeList.size(); i++){
                    if (i == position){
                        LiveTypeResp.LiveType liveType = liveTypeList.get(position);
                        setGridData(liveType.getTypeLv2List());
                        liveType.setSelect(true);
                    }else {
                        liveTypeList.get(i).setSelect(false);
                    }
                }
                // Redraws the left list so the selection state set above is shown.
                curriculumAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }
    //列表设置
    private void setRecyAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recycle_left.setLayoutManager(linearLayoutManager);
        curriculumAdapter = new CurriculumAdapter(context, liveTypeList);
        recycle_left.setAdapter(curriculumAdapter);

        // Three cells per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recycle_right.setLayoutManager(gridLayoutManager);
        gridCommonAdapter = new CommonAdapter<LiveTypeResp.LiveType2>(context, liveType2List) {
            @Override
            protected void convert(CommonViewHolder viewHolder, int position) {
                // The list is read only when it holds entries.
                if (liveType2List.size() > 0){
                    final LiveTypeResp.LiveType2 liveType2 = liveType2List.get(position);
                    viewHolder.setText(R.id.tv_right_name, liveType2.getTypeName());
                    LinearLayout linear_right_name = (LinearLayout) viewHolder.get(R.id.linear_right_name);
                    // A new listener is attached on every bind, capturing the row's own final
                    // liveType2, so a recycled view returns the item it currently shows.
                    linear_right_name.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("liveType",liveType2);
                            // The caller receives result code 1008 with the item under the extra
                            // key "liveType", then the activity closes.
                            setResult(CURRICULUMCLASS, intent);
                            finish();
                        }
                    });
                }
            }

            @Override
            protected int getResLayout(int type) {
                return R.layout.item_curriculum_right_layout;
            }

            @Override
            protected int getItemType(int position) {
                // Each position reports its own type, but getResLayout ignores the type, so every
                // cell uses the same layout.
                return position;
            }
        };
        recycle_right.setAdapter(gridCommonAdapter);
    }

    /**
     * Copies into the existing list instead of replacing it. addAll throws NullPointerException if
     * list is null.
     */
    private void setGridData(List<LiveTypeResp.LiveType2> list) {
        liveType2List.clear();
        liveType2List.addAll(list);
        gridCommonAdapter.notifyDataSetChanged();
    }

    private void reqData() {
        OkhttpReqLive.setAPI_106_liveType(new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {

                // The response is applied on the UI thread because it changes adapter-backed lists
                // and notifies adapters.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase, true)) {
                            LiveTypeResp liveTypeResp = (LiveTypeResp) respBase.getResultData();
                            // Types are appended only when the response carries a non-empty list.
                            // The default selection below still runs after a failed check.
                            if (liveTypeResp != null && liveTypeResp.getTypeList().size() > 0){
                                liveTypeList.addAll(liveTypeResp.getTypeList());
                            }
                        }
                        // Selects the first type by default and fills the grid with its children.
                        // An empty list leaves the grid unchanged.
                        for (int i = 0; i < liveTypeList.size(); i++) {
                            if (i == 0) {
                                LiveTypeResp.LiveType liveType = liveTypeList.get(0);
                                setGridData(liveType.getTypeLv2List());
                                liveType.setSelect(true);
                            } else {
                                liveTypeList.get(i).setSelect(false);
                            }
                        }
                        curriculumAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private void assignViews() {
        TopTitle topTitle = (TopTitle) findViewById(R.id.topTitle);
        topTitle.setView(true, "课程分类");
        recycle_left = (RecyclerView) findViewById(R.id.recycle_left);
        recycle_right = (RecyclerView) findViewById(R.id.recycle_right);
    }

}
