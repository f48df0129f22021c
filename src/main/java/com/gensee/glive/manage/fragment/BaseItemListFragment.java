/*
 * Abstract paged list fragment. It accumulates items in itemList and mirrors them into an
 * ItemAdapter. getView starts onLoadMore when the user reaches the first row of the latest 20-item
 * page. onMessage handles code 201 (a page of items arrived) and code 200 (refresh or load
 * failed), and clears the bPullRefresh and bLoadingMore flags from BaseLvFragment. Subclasses fill
 * each row in initItem and may style its image in setItemIvBg. sMark names the single item whose
 * expansion panel is drawn open. itemAdapter is never assigned in this class, so notifyData and
 * clearSiteData need it set elsewhere first.
 */
package com.gensee.glive.manage.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.adapter.AbstractAdapter;
import com.gensee.adapter.AbstractViewHolder;
import com.gensee.core.GenseePlayConfig;
import com.gensee.glive.manage.entity.ItemEntity;
import com.gensee.glive.manage.fragment.live.AbstractLiveListFragment;
import com.gensee.utils.GenseeLog;
import com.gensee.webcast.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseItemListFragment extends BaseLvFragment {

    protected ItemAdapter itemAdapter;

    /**
     * The fragment's accumulated list. The adapter keeps its own copy, so a change here only
     * becomes visible after itemAdapter.setItemList.
     */
    protected List<Object> itemList;
    /**
     * Id of the item whose expansion panel is open. getView compares each row's getId() against
     * it, so null matches no row.
     */
    protected String sMark;
    protected GenseePlayConfig mPlayConfig;
    /**
     * getView compares this with currentPage after each increment. The default of 0 applies until
     * a subclass sets it.
     */
    protected int totalpage = 0;
    protected RelativeLayout rlPb;
    // List size at which getView last started a load-more; -1 when none has started since a reload.
    private int loadMoreTriggerSize = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Bundle bundle = getArguments();
        // The config is read only when the arguments carry GENSEE_PLAY_CONFIG; otherwise
        // mPlayConfig stays null.
        if (bundle != null
                && bundle
                .getParcelable("GENSEE_PLAY_CONFIG") != null) {
            mPlayConfig = (GenseePlayConfig) bundle
                    .getParcelable("GENSEE_PLAY_CONFIG");
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragments get onCreate before onCreateView, so clearSiteData, onMessage and onResume
        // find this list non-null.
        itemList = new ArrayList<Object>();
    }

    public void notifyData() {
        itemAdapter.notifyData();
    }

    @Override
    protected void clearSiteData() {
        // Resetting the trigger lets a new list that grows to an old size still start a load. The
        // adapter is then given the emptied list so its rows disappear.
        loadMoreTriggerSize = -1;
        itemList.clear();
        itemAdapter.setItemList(itemList);
    }

    /**
     * Adapter over its own copy of the items. The Context parameter is not used.
     */
    public class ItemAdapter extends AbstractAdapter {
        protected List<Object> itemList = new ArrayList<Object>();

        public ItemAdapter(Context context) {
        }

        public void notifyData() {
            notifyDataSetChanged();
        }

        /**
         * Copies the given list instead of keeping the reference, so the fragment must call this
         * again after every change.
         */
        public void setItemList(List<Object> itemList) {
            this.itemList.clear();
            this.itemList.addAll(itemList);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public Object getItem(int position) {
            return itemList.get(position);
        }

        @Override
        protected AbstractViewHolder createViewHolder(View convertView) {
            return new ItemViewHolder(convertView);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        protected View createView(Context context) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View convertView;
            // Both branches inflate gs_item_live_list_layout, so live and other lists share one
            // row layout.
            if (BaseItemListFragment.this instanceof AbstractLiveListFragment) {
                convertView = inflater.inflate(R.layout.gs_item_live_list_layout, null);
            } else {
                convertView = inflater.inflate(R.layout.gs_item_live_list_layout, null);
            }
            return convertView;
        }

        public class ItemViewHolder extends AbstractViewHolder {
            public ImageView ivLiveBg;
            public TextView tvLiveSubject, tvExpansionEdit,
                    tvExpansionshare;
            public RelativeLayout rlExpansion, rlShowExpansionContainer;
            public ImageView ibShowExpansion;
            public TextView tv_time;
            public RelativeLayout lyItem;
            /**
             * Looks up each row widget once, then hands the image view to setItemIvBg so
             * subclasses can style it.
             */
            public ItemViewHolder(View convertView) {
                super(convertView);
                lyItem = (RelativeLayout) convertView.findViewById(R.id.list_item_ly);
                ivLiveBg = (ImageView) convertView
                        .findViewById(R.id.list_lv_live_iv);
                tvLiveSubject = (TextView) convertView
                        .findViewById(R.id.tv_subjectTitle);
                tvExpansionEdit = (TextView) convertView
                        .findViewById(R.id.tv_expansionEdit);
                tvExpansionshare = (TextView) convertView
                        .findViewById(R.id.tv_expansionShare);
                ibShowExpansion = (ImageView) convertView
                        .findViewById(R.id.ib_showExpansion);
                rlExpansion = (RelativeLayout) convertView
                        .findViewById(R.id.rl_expansion);
                tv_time = (TextView) convertView
                        .findViewById(R.id.tv_time);
                rlShowExpansionContainer = (RelativeLayout) convertView
                        .findViewById(R.id.rl_showExpansionContainer);
                setItemIvBg(ivLiveBg);
            }

            @Override
            public void initView(View convertView) {
            }

            @Override
            public void initValue(int position) {
                // Row filling is left to the subclass's initItem, which gets the position, the
                // item and this holder.
                initItem(position, getItem(position), this);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The expansion state is set explicitly on both branches, so a reused row never keeps
            // another item's panel open or its arrow icon.
            convertView = super.getView(position, convertView, parent);
            if (null != convertView) {
                // Assumes every element is an ItemEntity with a non-null id.
                ItemEntity currentItem = (ItemEntity) itemList.get(position);
                if (!currentItem.getId().equals(sMark)) {
                    ((ItemViewHolder) convertView.getTag()).rlExpansion
                            .setVisibility(View.GONE);
                    ((ItemViewHolder) convertView.getTag()).ibShowExpansion
                            .setBackgroundResource(R.drawable.gs_ic_item_dowm);
                } else {
                    ((ItemViewHolder) convertView.getTag()).rlExpansion
                            .setVisibility(View.VISIBLE);
                    ((ItemViewHolder) convertView.getTag()).ibShowExpansion
                            .setBackgroundResource(R.drawable.gs_ic_item_up);
                }
            }
            // load the next page once the list is scrolled to the start of the last page
            if (position == (itemList.size() - 20) && itemList.size() != loadMoreTriggerSize) {
                // Recording the size stops the same row from firing again when it is rebound. For
                // example, with 40 items only position 20 fires; position 40 fires only after the
                // list grows to 60.
                loadMoreTriggerSize = itemList.size();
                // currentPage is raised before the check. For example, with totalpage 3 and
                // currentPage 3 it becomes 4, no load starts, and the footer and pull-to-load are
                // switched off.
                currentPage++;
                if (currentPage <= totalpage) {
                    onLoadMore();
                } else {
                    lv.removeFootView();
                    lv.setPullLoadEnable(false);
                }
            }
            return super.getView(position, convertView, parent);
        }
    }

    @Override
    protected void onMessage(int what, Object obj, Bundle msgBundle) {
        super.onMessage(what, obj, msgBundle);
        switch (what) {
            // On a pull refresh, itemList is emptied and the trigger reset so the arriving page
            // replaces the old list instead of being appended. Otherwise the load-more indicator
            // is stopped.
            case 201:
                if (bPullRefresh) {
                    bPullRefresh = false;
                    itemList.clear();
                    loadMoreTriggerSize = -1;
                    onLvReLoad();
                    GenseeLog.d(TAG, "onRefresh end");
                } else {
                    lv.stopLoadMore();
                }

                if (bLoadingMore) {
                    GenseeLog.d(TAG, "onLoadMore end");
                    bLoadingMore = false;
                }

                // Unchecked cast: obj must be a List or null. Null leaves the list, footer and
                // adapter as they were.
                List<Object> _itemList = (List<Object>) obj;
                if (null != _itemList) {
                    // A page of 20 or more suggests more may follow, so the footer and
                    // pull-to-load stay on. For example, a final page of 7 items turns them off.
                    if (_itemList.size() >= 20) {
                        lv.addFootView();
                        lv.setPullLoadEnable(true);
                    } else {
                        lv.removeFootView();
                        lv.setPullLoadEnable(false);
                    }
                    addNewItem(_itemList);
                    itemAdapter.setItemList(itemList);
                }
                break;
            // On failure, the unchanged list is pushed back to the adapter, both indicators are
            // stopped and both flags are cleared.
            case 200:
                itemAdapter.setItemList(itemList);
                lv.stopRefresh();
                lv.stopLoadMore();
                bPullRefresh = false;
                bLoadingMore = false;
                GenseeLog.d(TAG, "onLoadMore or onRefresh end failure");
                break;
        }
    }

    /**
     * Skips the leading items of the page that itemList already contains (by equals), then appends
     * everything from the first new item onward, including later repeats. For example, existing
     * [A,B] plus page [A,B,C,A] gives [A,B,C,A]. A page of only known items adds nothing.
     */
    private void addNewItem(List<Object> newItemList) {
        boolean isInsert = false;
        for (int i = 0; i < newItemList.size(); i++) {
            Object itemEntity = newItemList.get(i);
            if (!isInsert && !itemList.contains(itemEntity)) {
                itemList.add(itemEntity);
                isInsert = true;
            } else if (isInsert) {
                itemList.add(itemEntity);
            }
        }
    }

    @Override
    public void onResume() {
        // itemAdapter may not exist yet, so the list is re-pushed only when it does. This makes
        // edits since the last setItemList visible on return.
        if (itemAdapter != null) {
            itemAdapter.setItemList(itemList);
        }
        super.onResume();
    }

    protected void setMark(String sMark) {
        this.sMark = sMark;
    }

    protected abstract void initItem(int position, Object obj,
                                     ItemAdapter.ItemViewHolder viewHolder);

    /**
     * Empty hook called by each ItemViewHolder constructor with the row's image view.
     */
    protected void setItemIvBg(View view) {

    }

}
