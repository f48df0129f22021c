/*
 * Lets the user pick one experience category from a three-level tree fetched from the server, and
 * returns the chosen path to the caller. Top-level rows fill the left list. Tapping one replaces
 * second with that row's children, which the right list shows as second-level rows with their
 * third-level children nested inside. The choice is kept in the beans' own select flags: taps set
 * them on the elements in second, which addAll fills with the elements getChilds returned, and the
 * OK button reads them back through first. That walk fills the id and name fields and hands off to
 * setCategory, which joins them, sets the result and finishes.
 */
package com.gensee.librarybar.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gensee.commonlib.utils.util.ToastUtils;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.librarybar.R;
import com.gensee.librarybar.http.HttpCallback;
import com.gensee.librarybar.http.HttpManager;
import com.gensee.librarybar.pabean.CategoryInfo;
import com.gensee.librarybar.pabean.TreeCategory;
import com.gensee.librarybar.recyadapter.CategorySecondAdapter;

import java.util.ArrayList;
import java.util.List;

public class CategoryInfoActivity extends BaseActivity {

    private Context context;
    private RecyclerView category_first;
    private RecyclerView category_second;

    private CommonAdapter<TreeCategory.ResultObjectBean> firstAdapter;
    private CategorySecondAdapter secondAdapter;
    private CommonAdapter<CategoryInfo.CategoryInfoBean> thriedAdapter;

    String parentId = "ROOT";

    /**
     * Top-level beans from the tree request; a row's position in the left list is its index here.
     */
    List<TreeCategory.ResultObjectBean> first = new ArrayList<>();
    /**
     * Children of the currently selected top-level bean, refilled on each top-level selection; the
     * right-list adapter is built over this very list.
     */
    List<TreeCategory.ResultObjectBean.ChildsBeanX> second = new ArrayList<>();
    List<TreeCategory.ResultObjectBean.ChildsBeanX.ChildsBean> thried = new ArrayList<>();
    boolean isSecond;
    boolean isThried;
    /**
     * Given to setResult in setCategory as the result code, in place of RESULT_OK, so the caller
     * sees 1001.
     */
    private int EXPERIENCECLASSRESULTCODE = 1001;
    /**
     * Collects the comma-joined category ids built in setCategory.
     */
    private StringBuilder stringBuilderName = new StringBuilder();
    /**
     * Collects the dash-joined category names built in setCategory.
     */
    private StringBuilder stringBuilderCategory = new StringBuilder();
    /**
     * Ids and names of the chosen path. The OK handler resets the second and third pairs before
     * filling them, and setCategory decides from which ones are non-empty how many levels to emit.
     */
    private String categoryId = "";
    private String categorySecondId = "";
    private String categorySecondName = "";
    private String categoryThirdId = "";
    private String categoryThirdName = "";
    private String categoryName = "";
    /**
     * Intent extra keys a caller can set to preselect a path; firstSelectReq reads them once the
     * tree has loaded.
     */
    public static String CATEGORYID = "categoryId";
    public static String CATEGORYSECONDID = "categorySecondId";
    public static String CATEGORYTHIRDID = "categoryThirdId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_info);
        context = this;
        // Views must be found before setCategoryAdapter attaches layout managers and adapters to
        // them.
        assignViews();
        setCategoryAdapter();
        // The tree loads asynchronously; initListener does not wait for it because it only needs
        // secondAdapter, which already exists.
        reqapi25_queryCategoriesById();
        initListener();
    }

    /**
     * Wires taps from the right list. A tap on a second-level row goes to firstSecondSelect; a tap
     * on a third-level child arrives with the child's index as position and its parent row's index
     * as pposition.
     */
    private void initListener() {
        secondAdapter.setmOnItemClickLitener(new CategorySecondAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                firstSecondSelect(position);
            }

            @Override
            public void onItemThredClick(View view, int position, int pposition) {
                TreeCategory.ResultObjectBean.ChildsBeanX childsBeanX = second.get(pposition);
                // Stores the parent row's index, id and name. The OK handler clears and refills
                // the second-level fields from the select flags before building the result.
                parentSelectPosition = pposition;
                categorySecondName = childsBeanX.getCategoryName();
                categorySecondId = childsBeanX.getCategoryId();

                // Third-level selection is single across the whole visible tree. The tapped child
                // toggles, so a second tap deselects it. Its siblings, every other second-level
                // row and all of their children are cleared. The parent row's own flag is cleared
                // too.
                if (second.size() > 0) {
                    for (int i = 0; i < second.size(); i++) {
                        if (i == pposition) {
                            second.get(i).setSelect(false);
                            List<TreeCategory.ResultObjectBean.ChildsBeanX.ChildsBean> childs = second.get(i).getChilds();
                            if (childs.size() > 0) {
                                for (int j = 0; j < childs.size(); j++) {
                                    if (j == position) {
                                        childs.get(j).setSelect(!childs.get(j).isSelect());
                                    } else {
                                        childs.get(j).setSelect(false);
                                    }
                                }
                            }

                        } else {
                            TreeCategory.ResultObjectBean.ChildsBeanX childsBean = second.get(i);
                            childsBean.setSelect(false);
                            if (childsBean.getChilds().size() > 0) {
                                for (int j = 0; j < childsBean.getChilds().size(); j++) {
                                    childsBean.getChilds().get(j).setSelect(false);
                                }
                            }
                        }
                    }
                }
                // One full refresh redraws every flag the loop above toggled or cleared.
                secondAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Builds the left-list adapter inline over first and the right-list adapter over second; both
     * lists are changed in place and the adapters learn of it through notifyDataSetChanged.
     */
    private void setCategoryAdapter() {
        firstAdapter = new CommonAdapter<TreeCategory.ResultObjectBean>(context, first) {
            @Override
            protected void convert(CommonViewHolder commonViewHolder, int position) {
                TreeCategory.ResultObjectBean categoryInfo = first.get(position);
                commonViewHolder.setText(R.id.tv_category_name, categoryInfo.getCategoryName());
                TextView textView = (TextView) commonViewHolder.get(R.id.tv_category_name);

                // The selected top-level row gets a highlight text color and a layered background;
                // every other row gets the plain text color and a flat background.
                if (categoryInfo.isSelect()) {
                    textView.setTextColor(Color.parseColor("#ffff6819"));
                    commonViewHolder.get(R.id.linear_category).setBackgroundResource(R.drawable.category_layer_back);
                } else {
                    textView.setTextColor(Color.parseColor("#ff333333"));
                    commonViewHolder.get(R.id.linear_category).setBackgroundColor(Color.parseColor("#fff4f5f9"));
                }


                // Tapping a top-level name makes it the current category: its id and name are
                // stored, the right list's backing list is emptied, and firstSelect refills it
                // with this row's children. position is the one captured when the row was bound.
                commonViewHolder.get(R.id.tv_category_name).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        parentId = categoryInfo.getCategoryId();
                        categoryId = categoryInfo.getCategoryId();
                        categoryName = categoryInfo.getCategoryName();
                        isSecond = true;
                        second.clear();
                        thried.clear();
                        firstSelect(position);
                    }
                });
            }

            @Override
            protected int getResLayout(int viewType) {
                return R.layout.item_first_category;
            }

            @Override
            protected int getItemType(int position) {
                return position;
            }
        };
        // The adapter receives the second list itself, so later clear and addAll calls change what
        // it shows once it is notified.
        secondAdapter = new CategorySecondAdapter(context, second);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        category_first.setLayoutManager(linearLayoutManager);
        category_first.setAdapter(firstAdapter);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(context);
        linearLayoutManager2.setOrientation(RecyclerView.VERTICAL);
        category_second.setLayoutManager(linearLayoutManager2);
        category_second.setAdapter(secondAdapter);
    }


    /**
     * Handles a tap on a second-level row. That row's flag toggles and every other second-level
     * flag is cleared, so at most one is set. For example, with row 1 selected, tapping row 1
     * leaves none selected, and tapping row 2 selects only row 2.
     */
    private void firstSecondSelect(int position) {
        if (second.size() > 0) {
            for (int i = 0; i < second.size(); i++) {
                if (i == position) {
                    second.get(i).setSelect(!second.get(i).isSelect());
                } else {
                    second.get(i).setSelect(false);
                }
            }

            // Every third-level flag in all rows is cleared, so a second-level choice and a
            // third-level choice are never both marked. With an empty second nothing is changed or
            // redrawn.
            for (int i = 0; i < second.size(); i++) {
                List<TreeCategory.ResultObjectBean.ChildsBeanX.ChildsBean> childs = second.get(i).getChilds();
                if (childs.size() > 0) {
                    for (int j = 0; j < childs.size(); j++) {
                        childs.get(j).setSelect(false);
                    }
                }
            }
            secondAdapter.notifyDataSetChanged();
        }

    }


    /**
     * Sets up the title bar: the left button closes with no result and the right (OK) button
     * resolves the marked path. Also finds both lists.
     */
    private void assignViews() {
        TopTitle topTitle = findViewById(R.id.topTitle);
        topTitle.setView(true, "经验分类", R.string.ok, new TopTitle.TopBarInterface() {
            @Override
            public void leftButtonListener() {
                finish();
            }

            @Override
            public void rightButtonListener() {
                // With an empty tree the OK button does nothing.
                if (first.size() > 0) {
                    for (int i = 0; i < first.size(); i++) {
                        TreeCategory.ResultObjectBean resultObjectBean = first.get(i);
                        // First pass: find the marked top-level row. Its second- and third-level
                        // fields are reset so an earlier choice cannot leak into this result.
                        if (resultObjectBean.isSelect()) {
                            selectPosition = i;

                            categoryId = resultObjectBean.getCategoryId();
                            categoryName = resultObjectBean.getCategoryName();

                            categorySecondId = "";
                            categorySecondName = "";
                            categoryThirdId = "";
                            categoryThirdName = "";

                            // A marked second-level child ends the search with a two-level path,
                            // and a top-level row with no children ends it with a one-level path.
                            // If it has children but none is marked, the loop goes on and the
                            // third-level pass below runs.
                            if (resultObjectBean.getChilds().size() > 0) {
                                for (int j = 0; j < resultObjectBean.getChilds().size(); j++) {
                                    TreeCategory.ResultObjectBean.ChildsBeanX childsBeanX = resultObjectBean.getChilds().get(j);
                                    if (childsBeanX.isSelect()) {
                                        categorySecondId = childsBeanX.getCategoryId();
                                        categorySecondName = childsBeanX.getCategoryName();
                                        setCategory();

                                        return;
                                    }
                                }
                            } else {
                                setCategory();

                                return;
                            }

                        }

                    }

                    // Second pass, over the top-level row found above, looking for a marked
                    // third-level child under any of its rows. selectPosition is a field, so if no
                    // row was marked it still holds the index from an earlier press, or 0.
                    TreeCategory.ResultObjectBean resultObjectBean = first.get(selectPosition);

                    if (resultObjectBean.getChilds().size() > 0) {
                        for (int p = 0; p < resultObjectBean.getChilds().size(); p++) {
                            TreeCategory.ResultObjectBean.ChildsBeanX childsBeanX = resultObjectBean.getChilds().get(p);
                            // Only rows that have third-level children are searched; the first
                            // marked child found gives a three-level path and ends the handler.
                            if (childsBeanX.getChilds().size() > 0) {
                                for (int q = 0; q < childsBeanX.getChilds().size(); q++) {
                                    TreeCategory.ResultObjectBean.ChildsBeanX.ChildsBean childsBean = childsBeanX.getChilds().get(q);
                                    if (childsBean.isSelect()) {
                                        categorySecondId = childsBeanX.getCategoryId();
                                        categorySecondName = childsBeanX.getCategoryName();
                                        categoryThirdId = childsBean.getCategoryId();
                                        categoryThirdName = childsBean.getCategoryName();
                                        setCategory();
                                        return;
                                    }

                                    // Reached after the last child of a branch has been checked
                                    // without a match. The toast shows only when this is the last
                                    // branch; otherwise the search moves on to the next branch.
                                    if (q == childsBeanX.getChilds().size() - 1
                                            && p == resultObjectBean.getChilds().size() - 1) {
                                        ToastUtils.showLong("请选择对应三级分类");

                                    }
                                }

                            } else {

                                // Reached when the last second-level row has no children and
                                // nothing marked was found; the toast asks the user to pick a
                                // second-level category.
                                if (p == resultObjectBean.getChilds().size() - 1) {
                                    ToastUtils.showLong("请选择对应二级分类");
                                }


                            }
                        }
                    }
                }


            }
        }, true);

        category_first = findViewById(R.id.category_first);
        category_second = findViewById(R.id.category_second);
    }

    /**
     * Turns the chosen fields into the result. The id string takes filled levels from the top
     * down, joined by commas, and the name string does the same with dashes. For example, ids A, B
     * and empty give "A,B", and names Tech, Java and empty give "Tech-Java". A third level is used
     * only when the second is present too. With an empty top-level id or name, a toast asks for a
     * category and the method returns without finishing.
     */
    private void setCategory() {
        if (!TextUtils.isEmpty(categoryId) && !TextUtils.isEmpty(categorySecondId) && !TextUtils.isEmpty(categoryThirdId)) {

            stringBuilderName.append(categoryId);
            stringBuilderName.append(",");
            stringBuilderName.append(categorySecondId);
            stringBuilderName.append(",");
            stringBuilderName.append(categoryThirdId);

        } else if (!TextUtils.isEmpty(categoryId) && !TextUtils.isEmpty(categorySecondId)) {
            stringBuilderName.append(categoryId);
            stringBuilderName.append(",");
            stringBuilderName.append(categorySecondId);
        } else {
            if (TextUtils.isEmpty(categoryId)) {
                ToastUtils.showLong("请选择对应分类");
                return;
            } else {
                stringBuilderName.append(categoryId);
            }
        }


        if (!TextUtils.isEmpty(categoryName) && !TextUtils.isEmpty(categorySecondName) && !TextUtils.isEmpty(categoryThirdName)) {

            stringBuilderCategory.append(categoryName);
            stringBuilderCategory.append("-");
            stringBuilderCategory.append(categorySecondName);
            stringBuilderCategory.append("-");
            stringBuilderCategory.append(categoryThirdName);
        } else if (!TextUtils.isEmpty(categoryName) && !TextUtils.isEmpty(categorySecondName)) {
            stringBuilderCategory.append(categoryName);
            stringBuilderCategory.append("-");
            stringBuilderCategory.append(categorySecondName);
        } else {
            if (TextUtils.isEmpty(categoryName)) {
                ToastUtils.showLong("请选择对应分类");
                return;
            } else {
                stringBuilderCategory.append(categoryName);
            }
        }


        // The joined names go under the key categroryname and the joined ids under categoryId. The
        // result code is EXPERIENCECLASSRESULTCODE, and the activity then closes.
        Intent intent = new Intent();
        String substring = "";
        String categoryNames = "";
        substring = stringBuilderName.toString();
        if (substring.length() > 0) {
            substring.substring(0, substring.length() - 1);
        }
        categoryNames = stringBuilderCategory.toString();
        intent.putExtra("categroryname", stringBuilderCategory.toString());
        intent.putExtra("categoryId", stringBuilderName.toString());
        setResult(EXPERIENCECLASSRESULTCODE, intent);
        finish();

    }


    /**
     * Index in first of the top-level row the OK handler last found marked.
     */
    int selectPosition;
    /**
     * Parent row index of the last tapped third-level child.
     */
    private int parentSelectPosition;

    //获取分类
    private void reqapi25_queryCategoriesById() {
        HttpManager.getInstance().api46_experience_treeCategory(new HttpCallback<TreeCategory>() {
            @Override
            public void onSuccess(TreeCategory result) {
                // The list and adapter changes are posted to the UI thread, where RecyclerView
                // adapters must be updated.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isOKWithKuBaResponse(result, false)) {
                            if (result.getResultObject() != null) {
                                List<TreeCategory.ResultObjectBean> data = result.getResultObject();
                                first.clear();
                                first.addAll(data);
                                firstSelectReq(0);
                            }
                        }

                        firstAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onFailure(String errMsg) {
                showErrMsgOnUIThread(errMsg);
            }
        });

    }

    /**
     * Applies the initial selection from the intent extras. Without a CATEGORYID extra, the row at
     * position (0 from the loader) is selected and its children are shown. With one, the top-level
     * row with that id is selected. Under each of its second-level rows, a third-level child is
     * marked if its id equals CATEGORYTHIRDID; a second-level row with no children is itself
     * marked if its id equals CATEGORYSECONDID. If no top-level id matches, every row ends
     * unselected.
     */
    private void firstSelectReq(int position) {
        try {
            Intent intent = getIntent();
            categoryId = intent.getStringExtra(CATEGORYID);
            categorySecondId = intent.getStringExtra(CATEGORYSECONDID);
            categoryThirdId = intent.getStringExtra(CATEGORYTHIRDID);

            if (first.size() > 0) {

                if (TextUtils.isEmpty(categoryId)) {
                    for (int i = 0; i < first.size(); i++) {
                        if (i == position) {
                            first.get(i).setSelect(true);
                            second.clear();
                            second.addAll((first.get(i)).getChilds());
                            secondAdapter.notifyDataSetChanged();
                        } else {
                            first.get(i).setSelect(false);
                        }
                    }
                } else {
                    for (int i = 0; i < first.size(); i++) {
                        if (categoryId.equals(first.get(i).getCategoryId())) {
                            TreeCategory.ResultObjectBean resultObjectBean = first.get(i);
                            resultObjectBean.setSelect(true);
                            second.clear();
                            // The right list now shows this row's children, so the flags set below
                            // on those same children appear there after the refresh.
                            second.addAll((first.get(i)).getChilds());

                            for (int j = 0; j < resultObjectBean.getChilds().size(); j++) {
                                if (resultObjectBean.getChilds().get(j).getChilds().size() > 0) {
                                    for (int k = 0; k < resultObjectBean.getChilds().get(j).getChilds().size(); k++) {
                                        if (categoryThirdId.equals(
                                                resultObjectBean.getChilds().get(j).getChilds().get(k)
                                                        .getCategoryId())) {
                                            resultObjectBean.getChilds().get(j)
                                                    .getChilds().get(k).setSelect(true);
                                        } else {
                                            resultObjectBean.getChilds().get(j)
                                                    .getChilds().get(k).setSelect(false);
                                        }

                                    }
                                } else {
                                    if (categorySecondId
                                            .equals(resultObjectBean.getChilds().get(j)
                                                    .getCategoryId())) {
                                        resultObjectBean.getChilds().get(j).setSelect(true);
                                    } else {
                                        resultObjectBean.getChilds().get(j).setSelect(false);
                                    }
                                }
                            }

                            secondAdapter.notifyDataSetChanged();
                        } else {
                            first.get(i).setSelect(false);
                        }
                    }
                }


                // Redraws the left list so the selected and cleared top-level rows appear in their
                // new colors.
                firstAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Makes position the only selected top-level row and replaces second with that row's children.
     * Flags on those children are left as they are, so marks made earlier under that row still
     * show.
     */
    private void firstSelect(int position) {
        if (first.size() > 0) {
            for (int i = 0; i < first.size(); i++) {
                if (i == position) {
                    first.get(i).setSelect(true);
                    second.clear();
                    second.addAll((first.get(i)).getChilds());
                    secondAdapter.notifyDataSetChanged();
                } else {
                    first.get(i).setSelect(false);
                }
            }
            firstAdapter.notifyDataSetChanged();
        }
    }

}
