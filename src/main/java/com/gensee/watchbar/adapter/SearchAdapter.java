/*
 * Lays out search results as a short RecyclerView: up to two lecturer rows, a "more" row when
 * there are more than two lecturers, and a last row holding a tabbed ViewPager of fragments with a
 * sort condition bar. getItemCount and getItemViewType derive the rows from the size of
 * lecturerInfos, and onCreateViewHolder and onBindViewHolder branch on the same rules. The pager
 * adapter and the page listener are made once and reused on every bind, and page selections are
 * passed on to the PagerChangeListener. The lecturer and "more" rows cast their context to
 * SearchActivity, so the adapter needs that activity as its host.
 */
package com.gensee.watchbar.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.gensee.commonlib.utils.LogUtils;
import com.gensee.kzkt_res.weiget.GroupCondition;
import com.gensee.watchbar.R;
import com.gensee.watchbar.activity.LecturerListActivity;
import com.gensee.watchbar.activity.SearchActivity;
import com.gensee.watchbar.bean.LecturerInfo;
import com.gensee.watchbar.bean.StarListResp;
import com.gensee.watchbar.fragment.PagerFragment;
import com.gensee.watchbar.holder.PageViewHolder;
import com.gensee.watchbar.widget.GroupLecturerItem;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter {
    private PageViewHolder pageViewHolder;

    private PagerAdapter adapter;
    private List<String> titles;
    private List<PagerFragment> fragments;
    private Context context;
    private FragmentManager fragmentManager;
    private boolean isStick = false;
    private int statusBarHeight;
    /**
     * Pixel height given by the caller and set on the ViewPager each time the pager row is bound.
     */
    private int height;
    private int lastItem;
    private PagerChangeListener pagerChangeListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private GroupCondition.ConditionEvents groupConditionListern;

    private ArrayList<LecturerInfo> lecturerInfos = new ArrayList<>();
    private int TOP_COUNT = 10;

    public SearchAdapter(Context context, FragmentManager fm, List<String> titles, List<PagerFragment> fragments, int height, GroupCondition.ConditionEvents conditionEvents) {
        this.groupConditionListern = conditionEvents;
        this.fragmentManager = fm;
        this.height = height;
        fragmentManager = fm;
        this.titles = titles;
        this.fragments = fragments;
        this.context = context;
    }

    public ArrayList<LecturerInfo> getLecturerInfos() {
        return lecturerInfos;
    }

    public void setLecturerInfos(ArrayList<LecturerInfo> lecturerInfos) {
        // Replaces the list without notifying, so the caller must refresh the adapter afterwards.
        this.lecturerInfos = lecturerInfos;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LogUtils.e("view type " + i);
        // Type 1 is a lecturer row and type 3 is the "more" row; every other type, in practice 2,
        // becomes the pager row.
        if (i == 1) {
            View itemView = View.inflate(viewGroup.getContext(), R.layout.view_holder_lecturer_item, null);
            return new MainViewHolder(itemView);

        } else if (i == 3) {
            View itemView = View.inflate(viewGroup.getContext(), R.layout.view_item_watch_search_more, null);
            return new MainViewHolder(itemView);
        }

        return new PageViewHolder(LayoutInflater.from(context).inflate(R.layout.rv_item_pager, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The row rules match getItemViewType: with 3 lecturers, rows 0 and 1 are lecturers, row 2
        // is "more" and row 3 is the pager; with 1 lecturer, row 0 is the lecturer and row 1 is
        // the pager.
        if (i < lecturerInfos.size() && i < 2) {
            GroupLecturerItem lecturerItem = viewHolder.itemView.findViewById(R.id.mv_lecturer);
            lecturerItem.setItem(lecturerInfos.get(i), 1, i, (SearchActivity) lecturerItem.getContext());
        } else if (lecturerInfos.size() > 2 && i == 2) {
            RelativeLayout rl_root_view = (RelativeLayout) viewHolder.itemView.findViewById(R.id.rl_root_view);
            rl_root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StarListResp starListResp = new StarListResp();
                    // The list screen gets the whole lecturer list, not only the two shown here,
                    // and its result comes back to SearchActivity under Result_More_lecture.
                    starListResp.setOnlineStarList(lecturerInfos);
                    Intent lecturerIntent = new Intent(context, LecturerListActivity.class);
                    lecturerIntent.putExtra("param_ list", starListResp);
                    lecturerIntent.putExtra("param_type", 1);
                    ((SearchActivity) context).startActivityForResult(lecturerIntent, SearchActivity.Result_More_lecture);
                }
            });
        } else {
            pageViewHolder = (PageViewHolder) viewHolder;
            // The pager adapter is built once, so rebinding the row reuses the same adapter and
            // fragment list.
            if (adapter == null) {
                adapter = new MainPagerAdapter(fragmentManager, titles, fragments);
            }

            pageViewHolder.mViewPager.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            pageViewHolder.tabLayout.setupWithViewPager(pageViewHolder.mViewPager);

            // Restores the selected page only when lastItem is above 0, since page 0 is the
            // ViewPager's default.
            if (lastItem > 0) {
                pageViewHolder.mViewPager.setCurrentItem(lastItem);
            }

            ViewGroup.LayoutParams params = pageViewHolder.mViewPager.getLayoutParams();
            params.height = height;
            pageViewHolder.mViewPager.setLayoutParams(params);

            pageViewHolder.condition.setRank(new String[]{"评分从高到低", "播放量从高到低", "最新发布"});
            pageViewHolder.condition.showPirceCodition(false);
            pageViewHolder.condition.setHeight(500);

            pageViewHolder.condition.setConditionEvents(groupConditionListern);
            // The page listener is created once; removing it before adding it keeps a rebind from
            // registering it twice, so each page selection reaches pagerChangeListener only once.
            if (pageChangeListener == null) {
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    if (pagerChangeListener != null) {
                        pagerChangeListener.pagerChange(i);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            };
            }
            pageViewHolder.mViewPager.removeOnPageChangeListener(pageChangeListener);
            pageViewHolder.mViewPager.addOnPageChangeListener(pageChangeListener);
        }
    }

    @Override
    public int getItemCount() {
        // Up to two lecturer rows plus the pager row, or four rows once a "more" row is needed: 0
        // lecturers give 1 row, 2 give 3 rows and 5 give 4 rows.
        return lecturerInfos.size() > 2 ? 4 : lecturerInfos.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position<lecturerInfos.size() && position < 2) {
            return 1;
        } else {
            if (lecturerInfos.size() > 2 && position == 2) {
                return 3;
            }
            // With the counts from getItemCount this branch catches every remaining position, so
            // the fallback of returning the position itself is not reached.
            if (position == getItemCount() - 1) {
                return 2;
            }
            return position;
        }
    }

    public class MainViewHolder extends RecyclerView.ViewHolder {

        public MainViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setPagerChangeListener(PagerChangeListener pagerChangeListener) {
        this.pagerChangeListener = pagerChangeListener;
    }

    public interface PagerChangeListener {
        void pagerChange(int position);
    }
}
