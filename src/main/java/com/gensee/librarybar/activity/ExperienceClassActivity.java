/*
 * Lets the user drill down through experience categories one level per tap and returns the chosen
 * path to the caller. Tapping an item with child categories pushes the current parentId onto a
 * stack and loads the children; tapping a leaf finishes with result code 1001 and comma-joined
 * names and ids of every tapped level. The back row pops the stack and trims the last segment from
 * both paths. On the first load and on each level the caller preselected, items matching the
 * categoryId, categorySecondId and categoryThirdId extras are marked in order.
 */
package com.gensee.librarybar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.gensee.commonlib.BaseActivity;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.librarybar.R;
import com.gensee.librarybar.bean.LibaryCategoryListRsp;
import com.gensee.librarybar.bean.LibaryCategoryListRsp.DateBean;
import com.gensee.librarybar.httputils.LibaryBarReqUtils;
import com.gensee.librarybar.recyadapter.ExperienceClassAdapter;

import java.util.ArrayList;
import java.util.List;

public class ExperienceClassActivity extends BaseActivity implements View.OnClickListener {

    private RefreshRecyclerView refresh_class;
    /**
     * Result code returned with the chosen path, not RESULT_OK.
     */
    private int EXPERIENCECLASSRESULTCODE = 1001;
    private ExperienceClassAdapter experienceClassAdapter;
    private Context context;
    private LinearLayout linear_back;
    /**
     * Holds only the item tapped most recently; addCategory clears it before adding.
     */
    private List<DateBean> dateCategoryList = new ArrayList<>();
    //用于保存选择的类目
    private List<DateBean> dateCategorySelectList = new ArrayList<>();
    private int pageNum = 1;
    /**
     * Despite the name, false means the next non-empty response replaces the list and true means
     * it appends; refresh, drill-down and back reset it to false.
     */
    private boolean isReqing = false;
    private boolean couldReqMore = true;
    /**
     * Parent category id of the level on screen; "ROOT" loads the top level.
     */
    private String parentId = "ROOT";
    private String categoryParentId;
    /**
     * Parent ids of levels above the current one, pushed on drill-down and popped on back.
     */
    private List<String> parentIdStack = new ArrayList<>();
    /**
     * Sent with the category request; starts at "2" and takes the tapped item's value on
     * drill-down.
     */
    private String deptCode = "2";
    //拼接点击的类目name
    private StringBuilder stringBuilderName = new StringBuilder();
    //拼接点击的类目id
    private StringBuilder stringBuilderCategory = new StringBuilder();
    /**
     * isFirst, isSend and isThireId walk the preselection extras in order: first level, then
     * second, then third.
     */
    private boolean isFirst = false;
    private boolean isSend = false;
    private boolean isThireId;
    /**
     * Current depth below the top level; the back row is visible only while it is above zero.
     */
    private int pageNext = 0;
    private String TAG = ExperienceDetialActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience_class);
        context = this;
        assignViews();
        setClassAdapter();
        reqClassData();
        initListener();

    }

    private void initListener() {
        refresh_class.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                isReqing = false;
                pageNum = 1;
                reqClassData();
            }
        });

        experienceClassAdapter.setmOnItemClickLitener(new ExperienceClassAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {

                linear_back.setVisibility(View.VISIBLE);
                // The name and id paths grow on every tap, so a leaf at depth two yields two
                // segments.
                pageNext++;
                final DateBean dateBean = dateCategoryList.get(position);
                stringBuilderName.append(dateBean.getCategoryName());
                stringBuilderName.append(",");
                stringBuilderCategory.append(dateBean.getCategoryId());
                stringBuilderCategory.append(",");
                addCategory(dateBean);
                // A non-zero value means the tapped category has children to load.
                int isNextCategory = dateBean.getIsNextCategory();
                // If the tap matched a preselected extra, the next load marks the preselected item
                // of the following level.
                setIsFirst(dateBean);
                //判断是否还有子类目
                if (isNextCategory != 0) {
                    isReqing = false;
                    pageNum = 1;
                    parentIdStack.add(parentId);
                    parentId = dateBean.getCategoryId();
                    deptCode = dateBean.getDeptCode();
                    // Each level's parent id is kept on a stack, so back reloads the previous level.
                    categoryParentId = dateBean.getCategoryParentId();
                    reqClassData();
                } else {
                    Intent intent = new Intent();
                    String string = stringBuilderName.toString();
                    // Only the trailing comma of the name path is dropped; example: taps on A (id
                    // 1) then leaf B (id 5) return "A,B" and "1,5,".
                    if (string.length() > 0)
                        string = string.substring(0, string.length() - 1);
                    String stringCategory = stringBuilderCategory.toString();
                    intent.putExtra("categroryname", string);
                    intent.putExtra("categoryId", stringCategory);
                    setResult(EXPERIENCECLASSRESULTCODE, intent);
                    finish();
                }

            }
        });
        linear_back.setOnClickListener(this);
    }

    private void removeLastSegment(StringBuilder sb) {
        // Searches for a comma before the trailing one; example: "a,b," finds index 1, so "b," is
        // deleted leaving "a,"; "a," finds none and empties the builder, and an empty builder is
        // left as is.
        int start = sb.lastIndexOf(",", sb.length() - 2) + 1;
        sb.delete(start, sb.length());
    }

    private void addCategory(DateBean dateBean) {
        dateCategorySelectList.clear();
        dateCategorySelectList.add(dateBean);
    }


    /**
     * Exceptions such as a null category id are swallowed so the tap still continues.
     */
    private void setIsFirst(DateBean dateBean) {
        try {
            if (dateBean.getCategoryId().equals(getIntent().getStringExtra("categoryId")))
                isSend = true;
            else if (dateBean.getCategoryId().equals(getIntent().getStringExtra("categorySecondId")))
                isThireId = true;
        } catch (Exception e) {

        }
    }

    private void setClassAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        refresh_class.setLayoutManager(manager);
        experienceClassAdapter = new ExperienceClassAdapter(context, dateCategoryList);
        refresh_class.setAdapter(experienceClassAdapter);
    }

    private void assignViews() {
        TopTitle topViewTitle = findViewById(R.id.topTitle);
        topViewTitle.setView(true, "经验分类");
        refresh_class = findViewById(R.id.refresh_class);
        linear_back = findViewById(R.id.linear_back);
    }

    private void reqClassData() {

        LibaryBarReqUtils.experienceCategory(parentId, deptCode, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refresh_class.onStopRefresh();
                        // checkRespons is called with true, and only an accepted response updates
                        // the list and marks.
                        if (checkRespons(respBase, true)) {
                            LibaryCategoryListRsp libaryCategoryListRsp = (LibaryCategoryListRsp) respBase.getResultData();
                            // An empty or missing data list leaves the current rows on screen,
                            // though marks and back visibility are still refreshed.
                            if (libaryCategoryListRsp != null && libaryCategoryListRsp.getData().size() > 0) {
                                // Clears only on the first page of a reset load, then sets the
                                // flag so later responses append.
                                if (!isReqing && pageNum == 1)
                                    dateCategoryList.clear();
                                isReqing = true;
                                dateCategoryList.addAll(libaryCategoryListRsp.getData());
                                // couldReqMore turns false once the loaded count reaches the
                                // server's total count.
                                couldReqMore = dateCategoryList.size() >= libaryCategoryListRsp.getTotalCount() ? false : true;
                            }

                            //标识解决显示状态
                            showSelect();

                        }

                    }
                });
            }
        });
    }

    private void showSelect() {

        try {
            // Each flag is consumed once: the first load marks categoryId, and a tap on that id
            // makes the next load mark categorySecondId, then categoryThirdId; otherwise the last
            // tapped item is marked.
            if (!isFirst) {
                isFirst = true;
                setShowFirst(getIntent().getStringExtra("categoryId"));
            } else if (isSend) {
                isSend = false;
                setShowFirst(getIntent().getStringExtra("categorySecondId"));
            } else if (isThireId) {
                isThireId = false;
                setShowFirst(getIntent().getStringExtra("categoryThirdId"));
            } else {

                //加载时判断列表中是否有选择的类目
                if (dateCategoryList.size() > 0) {
                    if (dateCategorySelectList.size() > 0)
                        setShowSelect(dateCategorySelectList);
                }

            }

            // Back is shown only below the top level.
            if (pageNext != 0)
                linear_back.setVisibility(View.VISIBLE);
            else
                linear_back.setVisibility(View.GONE);
            experienceClassAdapter.notifyDataSetChanged();
        } catch (Exception e) {

        }

    }

    /**
     * Marks every item whose id equals id and clears all others; a null id clears every mark.
     */
    private void setShowFirst(String id) {

        for (int i = 0; i < dateCategoryList.size(); i++) {
            if (dateCategoryList.get(i).getCategoryId().equals(id)) {
                dateCategoryList.get(i).setSelect(true);
            } else {
                dateCategoryList.get(i).setSelect(false);
            }

        }
        experienceClassAdapter.notifyDataSetChanged();
    }

    /**
     * dateList holds at most one item because addCategory clears it, so the inner loop marks the
     * match and clears the rest.
     */
    private void setShowSelect(List<DateBean> dateList) {
        if (dateCategoryList.size() > dateList.size()) {
            for (int i = 0; i < dateCategoryList.size(); i++) {
                for (int i1 = 0; i1 < dateList.size(); i1++) {
                    DateBean dateBean = dateCategoryList.get(i);
                    DateBean dateBean1 = dateList.get(i1);

                    if (dateBean.getCategoryId().equals(dateBean1.getCategoryId())) {
                        dateBean.setSelect(true);
                    } else {
                        dateBean.setSelect(false);


                    }
                }
            }
            experienceClassAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.linear_back) {
            // At the top level the back row does nothing.
            if (pageNext != 0) {



                pageNext--;
                // Restores the previous level's parent id and reloads it from page 1.
                parentId = parentIdStack.remove(parentIdStack.size() - 1);
                isReqing = false;
                pageNum = 1;
                // Going back removes only the last level from the name and id path.
                removeLastSegment(stringBuilderName);
                removeLastSegment(stringBuilderCategory);

                reqClassData();
            }
        }
    }
}
