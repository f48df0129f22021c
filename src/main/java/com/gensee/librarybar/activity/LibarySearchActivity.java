/*
 * Shows a search screen with a text field above three swipeable tabs, each backed by one fragment.
 * onCreate binds views, reads the category id from the launching intent, builds the pager and then
 * wires listeners, in that order because the later steps use the views bound first. Submitting a
 * search posts a SearchEventModel carrying the entered text on the default EventBus instead of
 * calling the fragments directly, so any subscriber receives the keyword. The clear button follows
 * whether the trimmed input is non-empty, and back or cancel closes the activity.
 */
package com.gensee.librarybar.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.librarybar.R;
import com.gensee.librarybar.bean.SearchEventModel;
import com.gensee.librarybar.fragment.NewRecommendFragment;
import com.gensee.librarybar.fragment.ProductRecommFragment;
import com.gensee.librarybar.fragment.RecommendFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LibarySearchActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_search;
    private ImageButton tb_clear_input;
    private TextView tv_cancel;
    private SlidingTabLayout sliding_tab;
    private ViewPager viewpager;
    private ImageView back;
    /**
     * Tab labels in pager order; the array length must match fragmentList, since getPageTitle
     * indexes it by the same position.
     */
    private String[] searchTitle = new String[]{"专题", "讨论", "经验"};
    private List<Fragment> fragmentList = new ArrayList<>();
    private String searchKey;
    private RecommendPagerAdapter pagerAdapter;
    private int index;
    private int pageNum = 1;
    private String categoryId = "";
    private String deptCode = "";
    private String keyWord = "";
    private String sort = "1";
    /**
     * Intent extra key under which a caller passes the category id read in getIntentCate.
     */
    public static String FIRSTCATEGORYID = "firstCategoryId";
    boolean isFirst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_libary_search);
        assignViews();
        getIntentCate();
        setSettings();
        initListener();
    }

    /**
     * If the intent lacks the extra, getStringExtra returns null and categoryId loses its
     * empty-string default; any exception is swallowed so the screen still opens.
     */
    private void getIntentCate() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                categoryId = intent.getStringExtra(FIRSTCATEGORYID);
            }
        } catch (Exception e) {

        }
    }

    private void setSettings() {
        isFirst = true;
        // Fragments are created only when the list is empty, so a repeated call does not add a
        // second set of three.
        if (fragmentList.size() == 0) {
            ProductRecommFragment recommendFragment = new ProductRecommFragment();
            NewRecommendFragment discussFragment = new NewRecommendFragment();
            RecommendFragment examinationFragment = new RecommendFragment();
            fragmentList.add(recommendFragment);
            fragmentList.add(discussFragment);
            fragmentList.add(examinationFragment);
        }
        FragmentManager manager = getSupportFragmentManager();
        pagerAdapter = new RecommendPagerAdapter(manager, fragmentList);
        viewpager.setAdapter(pagerAdapter);
        // A limit of 2 with three pages keeps every tab alive: from tab 0, tabs 1 and 2 both stay
        // in range, so switching tabs does not recreate fragments.
        viewpager.setOffscreenPageLimit(2);
        // Titles are passed explicitly and matched to pages by index.
        sliding_tab.setViewPager(viewpager, searchTitle);
    }

    @SuppressLint("NewApi")
    private void initListener() {
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {//设置输入栏的搜索按钮监听  设置EditText的完成按钮监听
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the keyboard's search action or an Enter key.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {//其中也包括了回车事件的按钮
                    // A search is posted only for a real key event; with a null event the code
                    // falls through and returns false.
                    if (event != null) {
                        // Enter produces both a down and an up event; searching only on
                        // ACTION_DOWN and consuming the rest keeps one key press to a single
                        // posted search.
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            pageNum = 1;
                            keyWord = et_search.getText().toString();
                            // The text is sent untrimmed, unlike searchKey in the text watcher.
                            EventBus.getDefault().post(new SearchEventModel(et_search.getText().toString(), 0));

                            //隐藏软件盘
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);

                        } else {
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming means input of only spaces, such as two blanks, yields length 0 and
                // hides the clear button.
                searchKey = s.toString().trim();
                if (searchKey.length() > 0) {
                    tb_clear_input.setVisibility(View.VISIBLE);
                } else {
                    tb_clear_input.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        tb_clear_input.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Remembers the selected tab position.
                index = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        back.setOnClickListener(this);
    }

    private void assignViews() {
        et_search = (EditText) findViewById(R.id.et_search);
        tb_clear_input = (ImageButton) findViewById(R.id.tb_clear_input);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        sliding_tab = (SlidingTabLayout) findViewById(R.id.sliding_tab);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        back = (ImageView) findViewById(R.id.back);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tb_clear_input) {
            tb_clear_input.setVisibility(View.GONE);
            // Setting empty text also fires onTextChanged, which hides the button again by the
            // same rule.
            et_search.setText("");
        } else if (id == R.id.back || id == R.id.tv_cancel) {
            finish();
        }
    }

    /**
     * Serves the activity's own fragmentList and searchTitle by position; FragmentPagerAdapter
     * calls getItem only when the manager has no fragment for that position yet.
     */
    class RecommendPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> fragmentArrayList;

        public RecommendPagerAdapter(FragmentManager fm, List<Fragment> fargmentArrayList) {
            super(fm);
            this.fragmentArrayList = fargmentArrayList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return searchTitle[position];
        }
    }
}
