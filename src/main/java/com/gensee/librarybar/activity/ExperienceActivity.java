/*
 * Shows three fragment pages under a sliding tab strip, with a search box and a drop-down filter
 * grid that applies to the page on screen. The page index and a parent id come from the launching
 * intent, and the parent id is handed to every fragment through one shared Bundle. A search action
 * posts a SearchEventModel on EventBus, tagged with the current page index. Opening the filter
 * builds an empty popup, waits 300 ms, loads categories for the parent id, then appends publishing
 * departments, and marks entries that were selected before. Confirm posts the chosen ids as an
 * ExperienceSelecModel and saves the selections through ListDataSaveUtil, while cancel posts empty
 * lists and clears what was saved.
 */
package com.gensee.librarybar.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.librarybar.R;
import com.gensee.librarybar.bean.CategryBeanType;
import com.gensee.librarybar.bean.ExperienceSelecModel;
import com.gensee.librarybar.bean.SearchEventModel;
import com.gensee.librarybar.bean.TitleGrideData;
import com.gensee.librarybar.fragment.NewRecommendFragment;
import com.gensee.librarybar.fragment.ProductRecommFragment;
import com.gensee.librarybar.fragment.RecommendFragment;
import com.gensee.librarybar.http.HttpCallback;
import com.gensee.librarybar.http.HttpManager;
import com.gensee.librarybar.httputils.ListDataSaveUtil;
import com.gensee.librarybar.pabean.AreaInfo;
import com.gensee.librarybar.pabean.CategoryInfo;
import com.gensee.librarybar.recyadapter.GrideSelectAdapter;
import com.gensee.librarybar.recyadapter.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ExperienceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Key used both for the intent extra that supplies the parent id and for the Bundle entry
     * passed to each fragment.
     */
    public static String PARENTID = "parentId";
    private ImageView back;
    private SlidingTabLayout sliding_tab;
    private ViewPager viewpager_experience1;
    private TextView tv_select;
    private ImageView image_select;
    /**
     * Tab titles in page order; getPageTitle and the tab strip index this array by position, so it
     * must stay aligned with experienceFragmentList.
     */
    private String[] experienceTitle = new String[]{"专题", "讨论", "经验"};
    /**
     * Filled only once, on the first setPagerExperience call, guarded by its size being zero.
     */
    private List<Fragment> experienceFragmentList = new ArrayList<>();
    private PopupWindow popupWindow;
    private RelativeLayout relative_layout;
    /**
     * Category ids gathered on confirm; sent as the second list of ExperienceSelecModel.
     */
    private List<String> strings = new ArrayList<>();
    private GrideSelectAdapter gridRecycleviewAdapter;
    /**
     * Department ids gathered on confirm; sent as the first list of ExperienceSelecModel.
     */
    private List<String> stringsShort = new ArrayList<>();
    private EditText et_search;
    private ImageButton tb_clear_input;
    private String searchKey;
    private Button button_sure;
    /**
     * The one list behind the grid adapter. It holds title rows (isProduct true), category beans
     * (isShortSep false) and department entries (isShortSep true), and the casts in onItemClick,
     * saveSureData and saveData depend on those two flags. popDismiss and showSelectPop empty it.
     */
    private List<CategryBeanType> gridelListProdu = new ArrayList<CategryBeanType>();
    /**
     * Current page position; it starts from the "index" extra and is updated in onPageSelected,
     * and it picks the search tag and the branch in showSelectData.
     */
    private int index;
    /**
     * Departments from the latest response; the selection flags are written onto these objects.
     */
    private List<AreaInfo.AreaInfoList> dateShortList = new ArrayList<AreaInfo.AreaInfoList>();
    /**
     * Departments selected at the last confirm; setShortList uses them to re-mark new data by dept
     * id.
     */
    private List<AreaInfo.AreaInfoList> selectShortList = new ArrayList<>();
    /**
     * Categories from the latest response for parentId.
     */
    private List<CategoryInfo.CategoryInfoBean> dateCategoryList = new ArrayList<>();
    /**
     * Categories selected at the last confirm, matched by category id when the popup reloads.
     */
    private List<CategoryInfo.CategoryInfoBean> selectCategoryList = new ArrayList<>();
    private HeaderAndFooterWrapper<GrideSelectAdapter> headerAndFooterWrapper;
    /**
     * Collects every title row built; each load adds to it, and saveData rebuilds it from the grid
     * before saving it in slot 0.
     */
    private List<TitleGrideData> titleGrideDataList = new ArrayList<>();
    private Context context;
    /**
     * Set per page in showSelectData just before the category request.
     */
    boolean isCaterRecom;
    boolean isCaterNewRecom;
    boolean isShopSelect;
    /**
     * Used when the intent carries no PARENTID extra or an empty one.
     */
    private String parentId = "ROOT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_experience);
        context = ExperienceActivity.this;
        Intent intent = getIntent();
        // Any exception reading the extras is swallowed, leaving index at 0 and parentId at
        // "ROOT".
        try {
            index = intent.getIntExtra("index", 0);
            String stringExtra = intent.getStringExtra(PARENTID);
            if (!TextUtils.isEmpty(stringExtra)) {
                parentId = stringExtra;
            }
        } catch (Exception e) {
        }
        // Views must be bound first because setPagerExperience and initListener both dereference
        // the view fields.
        assignViews();

        setPagerExperience();


        initListener();
    }

    /**
     * Requests the child categories of parentId. On success, on the UI thread, it replaces
     * dateCategoryList, rebuilds gridelListProdu as one title row plus the categories, and
     * re-marks earlier selections. It then chains the department request, whose callback is the
     * step that refreshes the grid.
     */
    private void reqapi25_queryCategoriesById() {
        HttpManager.getInstance().api25_queryCategoriesById(parentId, new HttpCallback<CategoryInfo>() {
            @Override
            public void onSuccess(final CategoryInfo result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result or a null resultObject skips everything here, including
                        // the department request, so the popup grid stays empty.
                        if (null != result && null != result.resultObject) {
                            dateCategoryList.clear();
                            dateCategoryList.addAll(result.resultObject);
                            gridelListProdu.clear();
                            TitleGrideData titleGrideData = new TitleGrideData();
                            titleGrideData.setTitle("二级分类");
                            titleGrideDataList.add(titleGrideData);
                            gridelListProdu.add(titleGrideData);
                            gridelListProdu.addAll(dateCategoryList);
                            setCategoryData();
                            // Passing true keeps the categories just added, so the department
                            // title and entries are appended after them.
                            experienceShortDept(true);
                        }
                    }
                });
            }

            @Override
            public void onFailure(final String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure only the message is shown; the popup stays open with whatever
                        // the grid holds.
                        showErrMsg(errMsg);
                    }
                });
            }
        });
    }

    /**
     * Builds the three pages once, all given the same Bundle with parentId, and binds them to the
     * pager and tab strip. The list order (product, new, recommend) lines up with the three
     * titles, and the pager then opens on index.
     */
    private void setPagerExperience() {
        if (experienceFragmentList.size() == 0) {
            RecommendFragment experienceFragment = new RecommendFragment();
            NewRecommendFragment newRecommendFragment = new NewRecommendFragment();
            ProductRecommFragment productRecommFragment = new ProductRecommFragment();

            Bundle bundle = new Bundle();
            bundle.putString(PARENTID, parentId);
            experienceFragment.setData(bundle);
            newRecommendFragment.setData(bundle);
            productRecommFragment.setData(bundle);
            experienceFragmentList.add(productRecommFragment);
            experienceFragmentList.add(newRecommendFragment);
            experienceFragmentList.add(experienceFragment);
        }

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        viewpager_experience1.setAdapter(new RecommendPagerAdapter(supportFragmentManager, experienceFragmentList));
        // A limit of 2 with three pages keeps every page alive once created, so switching tabs
        // does not rebuild fragments.
        viewpager_experience1.setOffscreenPageLimit(2);
        sliding_tab.setViewPager(viewpager_experience1, experienceTitle);
        viewpager_experience1.setCurrentItem(index);
    }

    @SuppressLint("NewApi")
    private void initListener() {
        back.setOnClickListener(this);
        tv_select.setOnClickListener(this);
        image_select.setOnClickListener(this);
        // Page changes drive two side effects: the search box is reset, and any scroll activity
        // closes the filter popup.
        viewpager_experience1.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                index = position;
                // Setting empty text fires onTextChanged, which hides the clear button and blanks
                // searchKey.
                et_search.setText("");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Called for every scroll state change, so dragging to another page closes a
                // filter that was opened for the old page.
                popDismiss();
            }
        });
        tb_clear_input.setOnClickListener(this);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // searchKey keeps the trimmed text, but the clear button follows the untrimmed
                // text, so input made only of spaces still shows the button.
                searchKey = s.toString().trim();
                if (TextUtils.isEmpty(s.toString())) {
                    tb_clear_input.setVisibility(View.GONE);
                } else {
                    tb_clear_input.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Reacts to the keyboard search action or to an Enter key event; anything else
                // returns false and is left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || ((event != null) && (KeyEvent.KEYCODE_ENTER == event.getKeyCode()))) {
                    // A search action delivered with no KeyEvent returns false before anything is
                    // posted.
                    if (event == null) {
                        return false;
                    }
                    // Only ACTION_DOWN posts the search; any other action of the same key is
                    // consumed by returning true, so one Enter press posts once.
                    switch (event.getAction()) {
                        case KeyEvent.ACTION_DOWN:
                            // The untrimmed box text is posted with the page index 0, 1 or 2, so
                            // only the page with that tag should react; an index outside 0..2
                            // posts nothing.
                            if (0 == index) {
                                EventBus.getDefault().post(new SearchEventModel(et_search.getText().toString(), 0));
                            } else if (1 == index) {
                                EventBus.getDefault().post(new SearchEventModel(et_search.getText().toString(), 1));
                            } else if (2 == index) {
                                EventBus.getDefault().post(new SearchEventModel(et_search.getText().toString(), 2));
                            }
                            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(et_search.getWindowToken(), 0);
                            return false;
                    }
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Binds the header, tab strip, pager and search views; the popup's views are bound separately
     * in showSelectPop.
     */
    private void assignViews() {
        back = (ImageView) findViewById(R.id.back);
        sliding_tab = (SlidingTabLayout) findViewById(R.id.sliding_tab);
        viewpager_experience1 = (ViewPager) findViewById(R.id.viewpager_experience);
        tv_select = (TextView) findViewById(R.id.tv_select);
        relative_layout = (RelativeLayout) findViewById(R.id.relative_layout);
        image_select = (ImageView) findViewById(R.id.image_select);
        et_search = (EditText) findViewById(R.id.et_search);
        tb_clear_input = (ImageButton) findViewById(R.id.tb_clear_input);

    }


    /**
     * Routes clicks from the header views and from the popup footer buttons, which showSelectPop
     * registers with this same listener.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.tv_select || id == R.id.image_select) {
            // Opening the filter highlights both triggers and disables them, so the popup cannot
            // be opened again until popDismiss enables them once more.
            isShopSelect = false;
            tv_select.setTextColor(Color.parseColor("#ffff8919"));
            image_select.setImageResource(R.drawable.icon_select_yellow);
            tv_select.setEnabled(false);
            image_select.setEnabled(false);
            // The popup is built with an empty grid first; showSelectData fills it after a delay.
            showSelectPop();
            showSelectData();
        } else if (id == R.id.tb_clear_input) {

            et_search.setText("");
            tb_clear_input.setVisibility(View.GONE);

        } else if (id == R.id.button_sure) {
            saveSureData();
            popDismiss();
        } else if (id == R.id.button_cancle) {
            stringsShort.clear();
            strings.clear();
            selectCategoryList.clear();
            selectShortList.clear();
            EventBus.getDefault().post(new ExperienceSelecModel(stringsShort, strings, 0));
            popDismiss();

            clearObject(gridelListProdu);

        }
    }

    /**
     * Runs only once showSelectPop has created the adapter. It walks the grid, skips title rows,
     * and sorts the selected entries into department ids and category ids. For example, [title,
     * catA (selected), catB, title, dept1 (selected)] gives strings = [catA id] and stringsShort =
     * [dept1 id]. It posts both lists and then saves the grid's current selection state.
     */
    private void saveSureData() {
        if (null != gridRecycleviewAdapter) {
            stringsShort.clear();
            strings.clear();
            for (int i = 0; i < gridelListProdu.size(); i++) {
                if (!gridelListProdu.get(i).isProduct() && gridelListProdu.get(i).isShortSep()) {
                    AreaInfo.AreaInfoList areaInfoList = (AreaInfo.AreaInfoList) gridelListProdu.get(i);
                    if (areaInfoList.isSelect()) {
                        stringsShort.add(areaInfoList.getDeptId());
                    }
                } else if (!gridelListProdu.get(i).isProduct() && !gridelListProdu.get(i).isShortSep()) {
                    CategoryInfo.CategoryInfoBean categoryInfoBean = (CategoryInfo.CategoryInfoBean) gridelListProdu.get(i);
                    if (categoryInfoBean.isSelect()) {
                        strings.add(categoryInfoBean.getCategoryId());
                    }
                }
            }
            EventBus.getDefault().post(new ExperienceSelecModel(stringsShort, strings, 0));
            saveData(gridelListProdu);
        }
    }

    /**
     * Waits 300 ms on a Handler, then sets the page flags and issues the same category request on
     * each of pages 0, 1 and 2; any other index requests nothing.
     */
    private void showSelectData() {
        new Handler().postDelayed(new Runnable() {
                                      @Override
                                      public void run() {
                                          switch (index) {
                                              case 0:
                                                  isCaterRecom = true;
                                                  isCaterNewRecom = false;
                                                  isShopSelect = false;
                                                  reqapi25_queryCategoriesById();

                                                  break;
                                              case 1:
                                                  isCaterRecom = false;
                                                  isCaterNewRecom = true;
                                                  isShopSelect = false;
                                                  reqapi25_queryCategoriesById();


                                                  break;
                                              case 2:
                                                  isShopSelect = true;
                                                  isCaterRecom = false;
                                                  isCaterNewRecom = false;
                                                  reqapi25_queryCategoriesById();

                                                  break;
                                          }

                                      }
                                  },
                300);
    }

    /**
     * Marks each fetched category whose id equals the id of a saved selection. For example, saved
     * [B] and fetched [A, B, C] set only B. Flags are only ever set to true here; nothing is
     * unmarked. With no saved selections nothing happens.
     */
    private void setCategoryData() {
        if (null != selectCategoryList && selectCategoryList.size() > 0) {
            // Since the saved list is already known to be non-empty, this fails only when no
            // categories were fetched.
            if (selectCategoryList.size() > 0 && dateCategoryList.size() > 0) {
                for (int j = 0; j < dateCategoryList.size(); j++) {
                    for (int i = 0; i < selectCategoryList.size(); i++) {
                        CategoryInfo.CategoryInfoBean selectData = selectCategoryList.get(i);
                        CategoryInfo.CategoryInfoBean data = dateCategoryList.get(j);
                        if (selectData.getCategoryId().equals(data.getCategoryId())) {
                            data.setSelect(true);
                        }
                    }
                }
            } else {
                // Reached only when dateCategoryList is empty, so neither size branch below
                // changes any entry.
                if (selectCategoryList.size() < dateCategoryList.size()) {
                    for (int i = 0; i < selectCategoryList.size(); i++) {
                        for (int j = 0; j < dateCategoryList.size(); j++) {
                            CategoryInfo.CategoryInfoBean selectData = selectCategoryList.get(i);
                            CategoryInfo.CategoryInfoBean data = dateCategoryList.get(j);
                            if (selectData.getCategoryId().equals(data.getCategoryId())) {
                                data.setSelect(true);
                            }
                        }
                    }
                } else {
                    if (selectCategoryList.size() == dateCategoryList.size()) {
                        for (int i = 0; i < selectCategoryList.size(); i++) {
                            CategoryInfo.CategoryInfoBean selectData = selectCategoryList.get(i);
                            CategoryInfo.CategoryInfoBean data = dateCategoryList.get(i);
                            if (selectData.getCategoryId().equals(data.getCategoryId())) {
                                data.setSelect(true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same matching as setCategoryData, applied to departments and compared by dept id; a saved
     * [d2] against fetched [d1, d2] marks only d2.
     */
    private void setShortList() {
        if (null != selectShortList && selectShortList.size() > 0) {
            // Fails only when no departments were fetched, because selectShortList is already
            // known to be non-empty.
            if (selectShortList.size() > 0 && dateShortList.size() > 0) {
                for (int j = 0; j < dateShortList.size(); j++) {
                    for (int i = 0; i < selectShortList.size(); i++) {
                        AreaInfo.AreaInfoList selectData = selectShortList.get(i);
                        AreaInfo.AreaInfoList data = dateShortList.get(j);
                        if (selectData.getDeptId().equals(data.getDeptId())) {
                            data.setSelect(true);
                        }
                    }
                }
            } else {
                // Reached only with an empty dateShortList, so these branches mark nothing.
                if (selectShortList.size() < dateShortList.size()) {
                    for (int i = 0; i < selectShortList.size(); i++) {
                        for (int j = 0; j < dateShortList.size(); j++) {
                            AreaInfo.AreaInfoList selectData = selectShortList.get(i);
                            AreaInfo.AreaInfoList data = dateShortList.get(j);
                            if (selectData.getDeptId().equals(data.getDeptId())) {
                                data.setSelect(true);
                            }
                        }
                    }
                } else {
                    if (selectShortList.size() == dateShortList.size()) {
                        for (int i = 0; i < selectShortList.size(); i++) {
                            AreaInfo.AreaInfoList selectData = selectShortList.get(i);
                            AreaInfo.AreaInfoList data = dateShortList.get(i);
                            if (selectData.getDeptId().equals(data.getDeptId())) {
                                data.setSelect(true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing unless the popup is showing. Otherwise it closes it, restores the normal
     * trigger colour and icon, re-enables both triggers and empties the grid list, so a later
     * confirm finds no entries to save.
     */
    private void popDismiss() {
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
            tv_select.setTextColor(Color.parseColor("#ff333333"));
            image_select.setImageResource(R.drawable.icon_select);
            image_select.setEnabled(true);
            tv_select.setEnabled(true);
            gridelListProdu.clear();
        }
    }

    /**
     * Removes the stored selections through ListDataSaveUtil, using the activity context.
     */
    private void clearObject(List<CategryBeanType> gridelListProdus) {
        ListDataSaveUtil.clearObject(context, gridelListProdus);
    }

    /**
     * Rebuilds titleGrideDataList and both selection lists from the flags in the grid, then stores
     * them in slots 0, 1 and 2. The stored entries are the grid's own bean objects, and the next
     * load matches them by id rather than by identity. An empty grid clears the stored data
     * instead.
     */
    private void saveData(List<CategryBeanType> gridelListProdu) {
        if (gridelListProdu.size() > 0) {
            titleGrideDataList.clear();
            selectShortList.clear();
            selectCategoryList.clear();
            for (int i = 0; i < gridelListProdu.size(); i++) {
                // Title rows are told apart by isProduct, so only they are cast to TitleGrideData.
                if (gridelListProdu.get(i).isProduct()) {
                    titleGrideDataList.add((TitleGrideData) gridelListProdu.get(i));
                } else {
                    if (!gridelListProdu.get(i).isShortSep()) {
                        if (((CategoryInfo.CategoryInfoBean) gridelListProdu.get(i)).isSelect()) {
                            selectCategoryList.add((CategoryInfo.CategoryInfoBean) gridelListProdu.get(i));
                        }
                    } else {
                        if (((AreaInfo.AreaInfoList) gridelListProdu.get(i)).isSelect()) {
                            selectShortList.add((AreaInfo.AreaInfoList) gridelListProdu.get(i));
                        }
                    }

                }
            }
            ListDataSaveUtil.putObject(context, titleGrideDataList, 0);
            ListDataSaveUtil.putObject(context, selectCategoryList, 1);
            ListDataSaveUtil.putObject(context, selectShortList, 2);
        } else {
            clearObject(gridelListProdu);
        }


    }


    /**
     * Serves the fragments from the shared list; the page titles come from experienceTitle, so the
     * list must not hold more pages than there are titles.
     */
    class RecommendPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> fragmentArrayList;

        public RecommendPagerAdapter(FragmentManager fm, List<Fragment> fragmentArrayList) {
            super(fm);
            this.fragmentArrayList = fragmentArrayList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentArrayList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentArrayList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return experienceTitle[position];
        }
    }


    /**
     * Requests the department list, which takes no parentId, and appends one title row plus the
     * departments to the grid. With isClearProdu false the grid is emptied first. Earlier
     * selections are re-marked afterwards.
     */
    private void experienceShortDept(final boolean isClearProdu) {

        HttpManager.getInstance().api5_kbsDeptInfo_queryAreaInfo(
                new HttpCallback<AreaInfo>() {
                    @Override
                    public void onSuccess(final AreaInfo result) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // isOKWithKuBaResponse is checked before the null checks. A
                                // response that fails any check adds nothing, but the grid is
                                // still refreshed below.
                                if (isOKWithKuBaResponse(result, false)
                                        && null != result && null != result.getResultObject()) {
                                    dateShortList.clear();
                                    dateShortList.addAll(result.getResultObject());
                                    if (!isClearProdu) {
                                        gridelListProdu.clear();
                                    }
                                    TitleGrideData titleGrideData = new TitleGrideData();
                                    titleGrideData.setTitle("发布机构");
                                    titleGrideDataList.add(titleGrideData);
                                    gridelListProdu.add(titleGrideData);
                                    gridelListProdu.addAll(dateShortList);
                                    setShortList();
                                }
                                // This is the only place the popup grid is refreshed after
                                // loading, so categories appear only once this callback runs.
                                if (null != headerAndFooterWrapper) {
                                    headerAndFooterWrapper.notifyDataSetChanged();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(final String errMsg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On failure only the error is shown, so categories already in the
                                // grid stay there without a refresh.
                                showErrMsg(errMsg);
                            }
                        });

                    }
                });
    }

    /**
     * Empties the grid list and builds a new adapter and wrapper over it, so each opening starts
     * fresh. The footer with cancel and confirm is attached through the wrapper, and both buttons
     * report back to onClick. The popup is then shown under relative_layout.
     */
    private void showSelectPop() {
        gridelListProdu.clear();
        View view = View.inflate(context, R.layout.select_layout, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        // Four columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridRecycleviewAdapter = new GrideSelectAdapter(context, gridelListProdu);
        recyclerView.setLayoutManager(gridLayoutManager);
        headerAndFooterWrapper = new HeaderAndFooterWrapper<GrideSelectAdapter>(gridRecycleviewAdapter);
        recyclerView.setAdapter(headerAndFooterWrapper);
        View view1 = View.inflate(context, R.layout.bottom_buttom, null);
        Button button = (Button) view1.findViewById(R.id.button_cancle);
        button_sure = (Button) view1.findViewById(R.id.button_sure);
        button.setOnClickListener(this);
        button_sure.setOnClickListener(this);
        headerAndFooterWrapper.addFootView(view1);
        // Taps on department or category entries flip their selection flag and refresh the whole
        // grid; taps on title rows change nothing.
        gridRecycleviewAdapter.setmOnItemClickLitener(new GrideSelectAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!gridelListProdu.get(position).isProduct() && gridelListProdu.get(position).isShortSep()) {
                    AreaInfo.AreaInfoList areaInfoList = (AreaInfo.AreaInfoList) gridelListProdu.get(position);
                    areaInfoList.setSelect(!areaInfoList.isSelect());
                } else if (!gridelListProdu.get(position).isProduct() && !gridelListProdu.get(position).isShortSep()) {
                    CategoryInfo.CategoryInfoBean categoryInfoBean = (CategoryInfo.CategoryInfoBean) gridelListProdu.get(position);
                    categoryInfoBean.setSelect(!categoryInfoBean.isSelect());
                }
                headerAndFooterWrapper.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });


        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The popup does not take input focus.
        popupWindow.setFocusable(false);
        popupWindow.showAsDropDown(relative_layout);


        // Restores the normal trigger look if the popup failed to show.
        if (!popupWindow.isShowing()) {
            tv_select.setTextColor(Color.parseColor("#ff333333"));
            image_select.setImageResource(R.drawable.icon_select);
        }
    }

    /**
     * Dismisses a popup that is still showing so its window does not outlive the activity, and
     * empties the grid list.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss();
            gridelListProdu.clear();
        }
    }
}
