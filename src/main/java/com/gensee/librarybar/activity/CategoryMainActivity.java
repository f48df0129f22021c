/*
 * Shows two four-column grids: content columns the caller passes in through the COLUMN_DATA extra,
 * and root categories loaded from the server. Tapping a column sends that column back to the
 * caller as SELECTED_DATA with RESULT_OK and closes the screen. Tapping a root category opens
 * ExperienceActivity for it and keeps this screen open. initView must run before initData, because
 * initData hands the list to an adapter that initView creates.
 */
package com.gensee.librarybar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.librarybar.R;
import com.gensee.librarybar.http.HttpCallback;
import com.gensee.librarybar.http.HttpManager;
import com.gensee.librarybar.pabean.CategoryInfo;
import com.gensee.librarybar.pabean.SpecialColumn;

import java.util.List;

public class CategoryMainActivity extends BaseActivity {

    /**
     * Intent keys: COLUMN_DATA carries the incoming parcelable list, and SELECTED_DATA carries the
     * one column sent back.
     */
    public static final String COLUMN_DATA = "COLUMN_DATA";
    public static final String SELECTED_DATA = "SELECTED_DATA";
    private RecyclerView rvContentColumn;
    private RecyclerView rvCategoryRoot;
    private CategoryRootAdapter categoryRootAdapter;
    private ContentColumnAdapter contentColumnAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_main);
        initView();
        initData();
    }

    /**
     * The column list from the intent; setData stores this same list in the adapter rather than a
     * copy.
     */
    List<SpecialColumn.SpecialColumnVO> list;

    /**
     * Shows the passed columns first, then starts the root-category request. If the extra is
     * absent the list is null, and the grid shows no rows because getItemCount counts null as
     * zero.
     */
    private void initData() {
        try {
            Intent intent = getIntent();
            list = intent.getParcelableArrayListExtra(COLUMN_DATA);
            contentColumnAdapter.setData(list);

            reqCategoryRootData();
        } catch (Exception e) {

        }

    }

    /**
     * Fetches the children of the fixed parent id ROOT. The result is applied on the UI thread
     * because setData refreshes the grid. onFailure does nothing, so the grid stays empty on
     * error.
     */
    private void reqCategoryRootData() {

        HttpManager.getInstance().api25_queryCategoriesById("ROOT", new HttpCallback<CategoryInfo>() {
            @Override
            public void onSuccess(final CategoryInfo result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        categoryRootAdapter.setData(result.resultObject);
                    }
                });
            }

            @Override
            public void onFailure(String errMsg) {

            }
        });
    }

    /**
     * Both grids use four columns; each adapter starts with no data until setData is called.
     */
    private void initView() {
        TopTitle topTitle = findViewById(R.id.topTitle);
        topTitle.setView(true, "分类");

        rvContentColumn = (RecyclerView) findViewById(R.id.rvContentColumn);
        rvContentColumn.setLayoutManager(new GridLayoutManager(this, 4));
        contentColumnAdapter = new ContentColumnAdapter();
        rvContentColumn.setAdapter(contentColumnAdapter);

        rvCategoryRoot = (RecyclerView) findViewById(R.id.rvCategoryRoot);
        rvCategoryRoot.setLayoutManager(new GridLayoutManager(this, 4));
        categoryRootAdapter = new CategoryRootAdapter();
        rvCategoryRoot.setAdapter(categoryRootAdapter);
    }

    /**
     * Adapter for the passed columns; setData replaces the list and redraws every row.
     */
    private class ContentColumnAdapter extends RecyclerView.Adapter {
        List<SpecialColumn.SpecialColumnVO> datas;

        public void setData(List<SpecialColumn.SpecialColumnVO> datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_special_column, parent, false);
            return new ContentColumnVH(inflate);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ContentColumnVH vh = (ContentColumnVH) holder;
            vh.tvItem.setText(datas.get(position).name);
            // The listener reads datas at the position this row was bound with, and the chosen
            // column goes back as a parcelable extra.
            vh.tvItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra(SELECTED_DATA, datas.get(position));
                    setResult(RESULT_OK, intent);
                    CategoryMainActivity.this.finish();
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list, whether before setData or after setData with null, counts as zero rows.
            int count = datas == null ? 0 : datas.size();
            return count;
        }

        public class ContentColumnVH extends RecyclerView.ViewHolder {

            public TextView tvItem;

            public ContentColumnVH(View itemView) {
                super(itemView);
                tvItem = (TextView) itemView.findViewById(R.id.tvItem);
            }
        }
    }

    /**
     * Adapter for root categories. Its rows reuse the column item layout, and its own view holder
     * class has the same single text field.
     */
    private class CategoryRootAdapter extends RecyclerView.Adapter {
        List<CategoryInfo.CategoryInfoBean> datas;

        public void setData(List<CategoryInfo.CategoryInfoBean> datas) {
            this.datas = datas;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_special_column, parent, false);
            return new ContentColumnVH(itemView2);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ContentColumnVH vh = (ContentColumnVH) holder;
            vh.tvItem.setText(datas.get(position).getCategoryName());

            vh.tvItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the category id as PARENTID. This screen stays on the back stack and
                    // sets no result.
                    Intent intent = new Intent(CategoryMainActivity.this, ExperienceActivity.class);
                    intent.putExtra(ExperienceActivity.PARENTID, datas.get(position).getCategoryId());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            int count = datas == null ? 0 : datas.size();
            return count;
        }

        public class ContentColumnVH extends RecyclerView.ViewHolder {

            public TextView tvItem;

            public ContentColumnVH(View itemView) {
                super(itemView);
                tvItem = (TextView) itemView.findViewById(R.id.tvItem);
            }
        }
    }

}
