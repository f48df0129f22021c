/*
 * Shows search results for live, replay and knowledge items in a tab strip backed by a ViewPager,
 * creating four list fragments when type is 0 or a single one for the other types. A search key
 * must first be stored through onSearch, because reqSearch returns at once while it is empty.
 * Filter choices from the GroupCondition bar and refresh or load-more callbacks from the child
 * lists all lead into reqSearch. It calls api83VideoList and, one second after the reply, passes
 * the page list on the main thread to each fragment that matches the requested type and to the
 * all-results fragment.
 */
package com.gensee.watchbar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SlidingTabLayout;
import com.gensee.commonlib.BaseFragment;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.weiget.GroupCondition;
import com.gensee.utils.StringUtil;
import com.gensee.watchbar.R;
import com.gensee.watchbar.bean.LiveListBean;
import com.gensee.watchbar.bean.PaLiveParam;
import com.gensee.watchbar.fragment.AllSearchListFragment;
import com.gensee.watchbar.fragment.LiveListFragment;
import com.gensee.watchbar.fragment.PagerFragment;
import com.gensee.watchbar.fragment.VodListFragment;
import com.gensee.watchbar.net.OkhttpReqWatch;

import java.util.ArrayList;

public class SearchWatchFragment extends BaseFragment implements View.OnClickListener {
	// 1=>直播，2=>录播，3=>知识百科
	private SlidingTabLayout slidingTab;
	private ViewPager vpSearchResult;
	private SerachViewPager serachViewPager;
	/**
	 * The order of this list sets the page positions, so in the four-tab layout positions 0 to 3
	 * line up with TYPE_ALL, TYPE_LIVE, TYPE_VOD and TYPE_VOD_ZBX.
	 */
	ArrayList<Fragment> fragmentArrayList = new ArrayList<>();
	String searchKey;

	private GroupCondition groupCondition;
	private String sZone;
	private int priceIndex = -1;
	/**
	 * Stays -1 until the filter bar reports a choice; reqSearch sends rankIndex + 1, so the
	 * default sends 0 and the first rank entry sends 1.
	 */
	private int rankIndex = -1;
	/**
	 * Chooses which fragments onCreateView builds, so it must be set before the view is created; 0
	 * gives all four tabs.
	 */
	private int type = 0;
	private int reqCount = 0;

	private AllSearchListFragment allSearchListFragment;
	private VodListFragment vodListFragment;
	private VodListFragment vodZbxListFragment;
	private LiveListFragment liveListFragment2;
	private LiveListFragment.LiveListFragmentListener liveListFragmentListener;
	private VodListFragment.VodListFragmentListener vodListFragmentListener;
	private VodListFragment.VodListFragmentListener vodZbxListFragmentListener;
	private ConditionEvent conditionEvent;
	private AllSearchListFragment.AllRefreshListener allListener;
	private String[] titles = null;
	public final static int TYPE_ALL = 0;
	public final static int TYPE_LIVE = 1;
	public final static int TYPE_VOD = 2;
	public final static int TYPE_VOD_ZBX = 3;

	public final static String PARAM_SEARCH_TYPE = "PARAM_SEARCH_TYPE";

	public void setConditionEvent(ConditionEvent conditionEvent) {
		this.conditionEvent = conditionEvent;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_search_item2, container, false);
		assignViews();
		// Three rank labels, reported back to onSelect as a zero-based rankIndex.
		groupCondition.setRank(new String[]{"评分从高到低", "播放量从高到低", "最新发布"});
		groupCondition.showPirceCodition(false);
		groupCondition.setConditionEvents(new GroupCondition.ConditionEvents() {
			@Override
			public void onMuneSelect() {

			}

			@Override
			public void onSelect(String sZone, int priceIndex, int rankIndex) {
				SearchWatchFragment.this.sZone = sZone;
				SearchWatchFragment.this.priceIndex = priceIndex;
				SearchWatchFragment.this.rankIndex = rankIndex;
				// A filter change reloads page 1 of all three categories, but only once a search
				// key exists.
				if (!StringUtil.isEmpty(searchKey)) {
					reqSearch(TYPE_LIVE, 1);
					reqSearch(TYPE_VOD, 1);
					reqSearch(TYPE_VOD_ZBX, 1);
				}
			}
		});
		// Each list's pull-to-refresh reloads page 1 of its own category, and its load-more asks
		// for the page number the list supplies.
		liveListFragmentListener = new LiveListFragment.LiveListFragmentListener() {
			@Override
			public void refresh() {
				reqSearch(TYPE_LIVE, 1);
			}

			@Override
			public void onMore(int page_num) {
				reqSearch(TYPE_LIVE, page_num);
			}
		};
		vodListFragmentListener = new VodListFragment.VodListFragmentListener() {
			@Override
			public void refresh() {
				reqSearch(TYPE_VOD, 1);
			}

			@Override
			public void onMore(int page_num) {
				reqSearch(TYPE_VOD, page_num);
			}
		};
		vodZbxListFragmentListener = new VodListFragment.VodListFragmentListener() {
			@Override
			public void refresh() {
				reqSearch(TYPE_VOD_ZBX, 1);
			}

			@Override
			public void onMore(int page_num) {
				reqSearch(TYPE_VOD_ZBX, page_num);
			}
		};
		// From the all-results tab, a refresh reloads page 1 of all three categories, while
		// load-more fetches the next page of the two replay types only, so live results are not
		// paged from this tab.
		allListener = new AllSearchListFragment.AllRefreshListener() {
			@Override
			public void onRefresh(int page_num) {
				reqSearch(TYPE_LIVE, 1);
				reqSearch(TYPE_VOD, 1);
				reqSearch(TYPE_VOD_ZBX, 1);
			}

			@Override
			public void onMore(int page_num) {
				reqSearch(TYPE_VOD, page_num);
				reqSearch(TYPE_VOD_ZBX, page_num);
			}
		};

		// Creates all four fragments and attaches each listener; vod types 2 and 3 match TYPE_VOD
		// and TYPE_VOD_ZBX so results can be routed back to the right list.
		if (type == 0) {
			vodListFragment = new VodListFragment();
			vodListFragment.setFromAddress(OkhttpReqWatch.search);
			vodZbxListFragment = new VodListFragment();
			liveListFragment2 = new LiveListFragment();
			liveListFragment2.setFromAddress(OkhttpReqWatch.search);
			allSearchListFragment = new AllSearchListFragment();
			vodListFragment.setVodType(2);
			vodZbxListFragment.setVodType(3);
			liveListFragment2.setShowFirstProgress(false);
			liveListFragment2.setForbitRefresh(true);
			fragmentArrayList.add(allSearchListFragment);
			fragmentArrayList.add(liveListFragment2);
			fragmentArrayList.add(vodListFragment);
			fragmentArrayList.add(vodZbxListFragment);
			vodListFragment.setVodListFragmentListener(vodListFragmentListener);
			vodZbxListFragment.setVodListFragmentListener(vodZbxListFragmentListener);
			liveListFragment2.setliveListFragmentListener(liveListFragmentListener);
			allSearchListFragment.setRefreshListener(allListener);
			titles = new String[]{"全部", "正在直播中", "直播回放", "知识百科"};
		} else if (type == TYPE_LIVE) {
			liveListFragment2 = new LiveListFragment();
			liveListFragment2.setFromAddress(OkhttpReqWatch.search);
			fragmentArrayList.add(liveListFragment2);
			liveListFragment2.setShowFirstProgress(false);
			liveListFragment2.setForbitRefresh(true);
			titles = new String[]{"正在直播中"};
		} else if (type == TYPE_VOD) {
			vodListFragment = new VodListFragment();
			vodListFragment.setFromAddress(OkhttpReqWatch.search);
			vodListFragment.setVodType(2);
			fragmentArrayList.add(vodListFragment);
			titles = new String[]{"正在直播"};
		} else if (type == TYPE_VOD_ZBX) {
			vodZbxListFragment = new VodListFragment();
			vodZbxListFragment.setVodType(3);
			fragmentArrayList.add(vodZbxListFragment);
			titles = new String[]{"正在直播"};
		}

		FragmentManager fmManager = getChildFragmentManager();
		Intent intent = getActivity().getIntent();
		try {
			// A missing extra yields 0, and any failure while reading it is ignored; the fragment
			// set has already been chosen above.
			type = intent.getIntExtra(PARAM_SEARCH_TYPE, 0);
		} catch (Exception e) {
		}

		// The adapter keeps the same list instance, so the pages are exactly the fragments added
		// above.
		serachViewPager = new SerachViewPager(fmManager, fragmentArrayList);
		vpSearchResult.setAdapter(serachViewPager);
		vpSearchResult.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Stores the page position as the current type, which relies on the
				// position-to-type order noted at the fragment list.
				type = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// The tab labels come from the titles array picked in the branch above.
		slidingTab.setViewPager(vpSearchResult, titles);
		return view;
	}

	private void assignViews() {
		vpSearchResult = (ViewPager) findViewById(R.id.vp_search_result);
		slidingTab = (SlidingTabLayout) findViewById(R.id.sliding_tab);
		groupCondition = (GroupCondition) findViewById(R.id.mv_group_condition);
	}

	/**
	 * Only stores the key and starts no request; results load on the next filter change or list
	 * refresh.
	 */
	public void onSearch(String searchKey) {
		this.searchKey = searchKey;
	}

	@Override
	public void setData(Bundle bundle) {

	}

	/**
	 * Sends pageNum, zone, rankIndex + 1, the key and the type as a string; for example, choosing
	 * the third rank entry on the replay list sends rank 3 and type "2".
	 */
	private void reqSearch(final int type, final int pageNum) {
		if (StringUtil.isEmpty(searchKey)) {
			return;
		}

		OkhttpReqWatch.api83VideoList(pageNum, sZone, rankIndex + 1, searchKey, "" + type, "", "", new IHttpProxyResp() {
			@Override
			public void onResp(final RespBase respBase) {
				// Posting through a view runs the handling on the main thread, after a 1000 ms
				// delay.
				groupCondition.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Drops the reply if the fragment has no activity by then; the host must
						// be a BaseActivity for the response check.
						if (getActivity() == null || !((BaseActivity) getActivity()).checkRespons(respBase)) {
							return;
						}
						if (!(respBase.getResultData() instanceof LiveListBean)) {
							return;
						}
						LiveListBean liveListBean = (LiveListBean) respBase.getResultData();
						ArrayList<PaLiveParam> paLiveParams = liveListBean.getPage().getPageList();
						// A reply is routed to a list only when that list exists and the request
						// type matches it.
						if (vodListFragment != null && (type == TYPE_VOD || type == TYPE_ALL)) {
							vodListFragment.setFromAddress(OkhttpReqWatch.search);
							vodListFragment.setData(paLiveParams, pageNum);
						}
						if (vodZbxListFragment != null && (type == TYPE_VOD_ZBX || type == TYPE_ALL)) {
							vodZbxListFragment.setFromAddress(OkhttpReqWatch.search);
							vodZbxListFragment.setData(paLiveParams, pageNum);
						}
						if (liveListFragment2 != null && (type == TYPE_LIVE || type == TYPE_ALL)) {
							liveListFragment2.setFromAddress(OkhttpReqWatch.search);
							liveListFragment2.setData(paLiveParams, pageNum);
						}
						// Only the slot that matches the request type carries the list, the other
						// two get null, and the type is passed as well; for example, a
						// TYPE_VOD_ZBX reply gives (null, null, list, pageNum, 3).
						if (allSearchListFragment != null) {
							Bundle bundle = new Bundle();
							bundle.putSerializable("param_type", liveListBean);
							allSearchListFragment.setData(type == TYPE_LIVE ? paLiveParams : null,
									type == TYPE_VOD ? paLiveParams : null,
									type == TYPE_VOD_ZBX ? paLiveParams : null,
									pageNum, type);
						}
					}
				}, 1000);
			}
		});
	}

	/**
	 * Hands out the shared fragments by position; the page count equals the number of fragments
	 * added for the current type.
	 */
	public class SerachViewPager extends FragmentPagerAdapter {
		ArrayList<Fragment> fragmentArrayList;
		String[] titles = {"热门", "新鲜"};

		public SerachViewPager(FragmentManager fm, ArrayList<Fragment> fragments) {
			super(fm);
			this.fragmentArrayList = fragments;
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
			return titles[position];
		}
	}

	public interface ConditionEvent {
		void onSelect(String sZone, int priceIndex);
	}
}
