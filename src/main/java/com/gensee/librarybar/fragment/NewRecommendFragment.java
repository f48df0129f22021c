/*
 * Shows a paged, pull-to-refresh list of discussions and loads each page from
 * HttpManager.api30_queryDiscussions using the current keyword and filter fields.
 * queryDiscussionList is the one backing list: the adapter reads it, a page-1 response replaces
 * it, later pages append to it, and follow toggles and results from the detail screen edit rows in
 * place. Loads start on creation, on pull-to-refresh, on scrolling to the bottom, and on EventBus
 * search and tag events; isReqing and couldReqMore gate only the scroll-driven loads. After each
 * successful response, one footer or one empty-state header is attached to match the list.
 */
package com.gensee.librarybar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.BaseFragment;
import com.gensee.kzkt_res.glideModule.ImageLoaderImpl;
import com.gensee.kzkt_res.glideModule.ImageLoaderOptions;
import com.gensee.librarybar.R;
import com.gensee.librarybar.activity.DiscussDetailActivity;
import com.gensee.librarybar.activity.ExperienceActivity;
import com.gensee.librarybar.activity.NewExpDetailActivity;
import com.gensee.librarybar.bean.ExperienceSelecModel;
import com.gensee.librarybar.bean.LibaryRecommendListRsp;
import com.gensee.librarybar.bean.SearchEventModel;
import com.gensee.librarybar.http.HttpCallback;
import com.gensee.librarybar.http.HttpManager;
import com.gensee.librarybar.httputils.LibaryBarReqUtils;
import com.gensee.librarybar.httputils.PaTextUtil;
import com.gensee.librarybar.pabean.BaseIntegerResponse;
import com.gensee.librarybar.pabean.DiscussDetail;
import com.gensee.librarybar.pabean.QueryDiscussions;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewRecommendFragment extends BaseFragment {

	private View noContentView;


	private CommonAdapter<LibaryRecommendListRsp.DataBean.PageListBean> commonAdapter;

	private RefreshRecyclerView load_refresh;

	private List<LibaryRecommendListRsp.DataBean.PageListBean> recommendList = new ArrayList<>();
	private boolean isReqing = false;
	// 判断是否还能请求更多
	private boolean couldReqMore = true;

	/**
	 * 1-based page index sent with each query; anything that resets it to 1 makes the next
	 * successful response replace the list instead of appending to it.
	 */
	private int pageNum = 1;
	/**
	 * Filter lists sent with every query, replaced wholesale by each tag-selection event.
	 */
	private List<String> categoryId = new ArrayList<>();
	private List<String> deptCode = new ArrayList<>();
	/**
	 * Search text sent with every query; a tag event leaves it as it was.
	 */
	private String keyWord = "";
	private String sort = "1";
	/**
	 * Parent category from setData, sent unchanged with every query.
	 */
	String firstCategoryId = "";
	private TextView tv_morelibcontent;
	private View footerView;
	/**
	 * Empty-state header for an unfiltered list; heardNoSearchView is used instead when the empty
	 * result followed a search event.
	 */
	private View heardView;
	private TextView tv_nocontent;

	private CommonAdapter<QueryDiscussions.QueryDiscuss.QueryDiscussion> discussionAdapter;
	/**
	 * Shared by reference with discussionAdapter, so every change here must be followed by a
	 * notify call on that adapter.
	 */
	private List<QueryDiscussions.QueryDiscuss.QueryDiscussion> queryDiscussionList = new ArrayList<>();
	private View heardNoSearchView;
	private TextView tv_no_seach;

	@Override
	public View onCreateView(
			LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_recommend, container, false);
		// assignViews must run first because setDiscussionsAdapter and initFooter both use
		// load_refresh, and initFooter runs before reqDiscussions so setFooterContent finds its
		// views ready.
		assignViews(view);// 关联实例化布局
		setDiscussionsAdapter();
		initFooter();
		reqDiscussions();

		initListener();
		// The guard avoids registering twice if the view is created again; onDestroy undoes this.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		return view;
	}

	private void initFooter() {
		// Passing load_refresh with false only supplies layout params, and the views are attached
		// later by setFooterContent.
		heardNoSearchView = LayoutInflater.from(context).inflate(R.layout.view_no_search_result, load_refresh, false);
		heardView = LayoutInflater.from(context).inflate(R.layout.item_no_content, load_refresh, false);
		footerView = LayoutInflater.from(context).inflate(R.layout.item_libcontentmore, load_refresh, false);

		tv_nocontent = (TextView) heardView.findViewById(R.id.tv_nocontent);
		tv_morelibcontent = (TextView) footerView.findViewById(R.id.tv_morelibcontent);
		tv_no_seach = (TextView) heardNoSearchView.findViewById(R.id.tv_no_seach);
	}

	private void setDiscussionsAdapter() {
		discussionAdapter = new CommonAdapter<QueryDiscussions.QueryDiscuss.QueryDiscussion>(context, queryDiscussionList) {
			@Override
			protected void convert(CommonViewHolder holder, final int position) {
				final QueryDiscussions.QueryDiscuss.QueryDiscussion queryDiscussion =
						NewRecommendFragment.this.queryDiscussionList.get(position);

				ImageLoaderImpl imageLoader = new ImageLoaderImpl();
				imageLoader.loadImage(NewRecommendFragment.this.context, queryDiscussion.getThumbnailCoverUrl(),
						new ImageLoaderOptions.Builder().placeholder(R.drawable.pa_src_no_image_big)
								.thumbnail(0.1f).roundCornerRadius(3).error(R.drawable.pa_src_no_image_big).build()).into(((ImageView) holder.get(R.id.cir_cover)));
				holder.setText(R.id.tv_name, queryDiscussion.getName());
				holder.setText(R.id.tv_duction, queryDiscussion.getIntroduction());
				holder.setText(R.id.tv_follow,
						String.format(NewRecommendFragment.this.context.getResources().getString(R.string.tv_follow_count),
								PaTextUtil.getFormatTotal(queryDiscussion.getFocusNum())));
				holder.setText(R.id.tv_discuss,
						String.format(NewRecommendFragment.this.context.getResources().getString(R.string.tv_discuss_count),
								PaTextUtil.getFormatTotal(queryDiscussion.getDiscussNum())));
				holder.setText(R.id.tv_browse,
						String.format(NewRecommendFragment.this.context.getResources().getString(R.string.tv_browse_count),
								PaTextUtil.getFormatTotal(queryDiscussion.getViewNum())));
				holder.setText(R.id.tv_type, "讨论");

				// The follow label shows as selected only when isFocus is exactly "Y"; reqFollow
				// flips that value.
				holder.get(R.id.tv_follow).setSelected(queryDiscussion.getIsFocus().equals("Y"));

				holder.get(R.id.linear_item).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent discussDetail =
								new Intent(NewRecommendFragment.this.context, DiscussDetailActivity.class);
						// The row position travels to the detail screen and comes back in
						// onActivityResult, so the same row can be updated.
						discussDetail.putExtra("DISCUSS_ID", queryDiscussion.getId());

						discussDetail.putExtra(NewExpDetailActivity.REFRESHPOSITION, position);
						startActivityForResult(discussDetail,
								DiscussDetailActivity.DISCUSSDETIALREQUESTCODE);
					}
				});

				holder.get(R.id.tv_follow).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						reqFollow(position);
					}
				});
			}

			@Override
			protected int getResLayout(int position) {
				return R.layout.item_libary_home;
			}

			@Override
			protected int getItemType(int position) {
				return position;
			}
		};

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		load_refresh.setLayoutManager(linearLayoutManager);
		load_refresh.setAdapter(discussionAdapter);
		load_refresh.addRefreshViewCreator(new DefaultRefreshCreator() {
			@Override
			public void onRefreshing() {
				super.onRefreshing();
				// Pull-to-refresh restarts at page 1 while keeping the current keyword and
				// filters.
				isFirst = false;
				pageNum = 1;
				reqDiscussions();
			}
		});
	}

	private void reqFollow(final int position) {

		// On success the server's integer becomes the new follow count, and isFocus is flipped
		// locally rather than read back from the response.
		if (queryDiscussionList.size() > 0) {
			final String id = queryDiscussionList.get(position).getId();
			HttpManager.getInstance().api32_addOrDelDiscussionFollowRecord(id,
					new HttpCallback<BaseIntegerResponse>() {
						@Override
						public void onSuccess(final BaseIntegerResponse result) {
							((BaseActivity) context).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (((BaseActivity) context).isOKWithKuBaResponse(result, true)) {
										QueryDiscussions.QueryDiscuss.QueryDiscussion queryDiscussion =
												queryDiscussionList.get(position);
										queryDiscussion.setFocusNum(result.resultObject);
										queryDiscussion.setIsFocus(queryDiscussion.getIsFocus().equals("Y")? "N" : "Y");
									}
									// The row is redrawn even when the response is not OK, which
									// restores it to its unchanged data.
									discussionAdapter.notifyItemChanged(position);
								}
							});
						}

						@Override
						public void onFailure(final String errMsg) {
							((BaseActivity) context).runOnUiThread(new Runnable() {
								@Override
								public void run() {
									((BaseActivity) context).showErrMsg(errMsg);
								}
							});
						}
					});
		}
	}

	/**
	 * 初始化滚动监听，滑到底部时加载下一页
	 */
	private void initListener() {
		load_refresh.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// A new page is requested only when scrolling stops at the bottom, not on every
				// scroll event.
				if (newState == RecyclerView.SCROLL_STATE_IDLE) {
					if (isSlideToBottom(load_refresh)) {
						// isReqing is set when a request starts and cleared when it succeeds or
						// fails, so this blocks overlapping page loads while one is pending.
						if (couldReqMore && !isReqing) {
							pageNum++;
							reqDiscussions();
						}
					}
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
			}
		});
	}

	private void bannerAccessKuBa(String info_id, String kubaTitle) {
		String keyWords = kubaTitle;
		String orderby = "search";
		String orderType = keyWords;
		String filGood = "";
		// 先访问库吧接口
		LibaryBarReqUtils.reqAccessKuBa(info_id, orderby, orderType, filGood, new IHttpProxyResp() {
			@Override
			public void onResp(RespBase respBase) {

			}
		});
	}

	/**
	 * 分页请求讨论列表
	 */
	private void reqDiscussions() {
		// Set before the call so that a scroll to the bottom during the wait cannot start a second
		// load.
		isReqing = true;
		HttpManager.getInstance().api30_queryDiscussions(
				pageNum, keyWord, firstCategoryId, categoryId, deptCode, new HttpCallback<QueryDiscussions>() {
					@Override
					public void onSuccess(final QueryDiscussions result) {

						((BaseActivity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {

								load_refresh.onStopRefresh();
								isReqing = false;
								// Only a response that carries a list changes queryDiscussionList;
								// otherwise the earlier rows stay and only the header and footer
								// are rebuilt.
								if (result != null && isOKWithKuBaResponse(result, false)) {

									if (result.getResultObject() == null) {
									} else if (result.getResultObject().getList() == null) {

									} else {
										if (pageNum == 1) {
											queryDiscussionList.clear();
										}

										queryDiscussionList.addAll(result.getResultObject().getList());

										if (result.getResultObject().getPagination() != null) {
											// Example: with a total of 25 and 10 rows per page,
											// the sizes after pages 1, 2 and 3 are 10, 20 and 25,
											// so couldReqMore goes true, true, false. Without
											// pagination it keeps its old value.
											couldReqMore = queryDiscussionList.size() < result.getResultObject().getPagination().getTotal();
										}
									}
								}

								// All three optional views are detached first so that
								// setFooterContent can attach just the one that fits the new
								// state.
								load_refresh.removeHeaderView(heardView);
								load_refresh.removeHeaderView(heardNoSearchView);
								load_refresh.removeFooterView(footerView);
								setFooterContent();

							}
						});

					}

					@Override
					public void onFailure(String errMsg) {
						((BaseActivity) context).runOnUiThread(new Runnable() {
							@Override
							public void run() {
								load_refresh.onStopRefresh();
								isReqing = false;
							}
						});
						// Called outside the runOnUiThread block, relying on the helper to switch
						// threads itself.
						showErrMsgOnUIThread(errMsg);
					}
				});

	}

	private void assignViews(View view) {
		load_refresh = ((RefreshRecyclerView) view.findViewById(R.id.load_refresh));

	}


	@Override
	public void setData(Bundle data) {
		if (data != null) {
			// Sets only the parent category; a null bundle keeps the empty default.
			firstCategoryId =data.getString(ExperienceActivity.PARENTID);
		}
	}

	boolean isFirst;
	boolean isSearch;

	//获取搜索关键字
	@Subscribe
	public void onShowMessageEvent(SearchEventModel event) {
		String searchKey = event.getContent();
		event.getType();
		// A new search keeps the tag filters, restarts at page 1 and sets isSearch, so an empty
		// result shows the no-search header.
		pageNum = 1;
		isFirst = false;

		this.keyWord = searchKey;

		isSearch = true;
		reqDiscussions();

	}

	//获取标签选择
	@Subscribe
	public void onShowMessageCategryEvent(ExperienceSelecModel event) {
		List<String> deptTitle = event.getDeptTitle();
		List<String> categoryTitle = event.getCategoryTitle();

		event.getIndex();
		// The title lists from the event become the categoryId and deptCode filters as they are;
		// the keyword is kept and isSearch is cleared.
		categoryId.clear();
		deptCode.clear();

		pageNum = 1;
		categoryId.addAll(categoryTitle);
		deptCode.addAll(deptTitle);
		isFirst = false;
		isSearch = false;
		reqDiscussions();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreateView, so events stop reaching a destroyed
		// fragment.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	private void setFooterContent() {
		// A non-empty list gets the footer, whose text depends on couldReqMore; an empty list gets
		// one of the two headers instead.
		if(queryDiscussionList.size() > 0) {
			if (couldReqMore) {
				if (footerView != null) {
					load_refresh.addFooterView(footerView);
					tv_morelibcontent.setText("上滑加载更多");
				}
			} else {
				if (footerView != null) {
					load_refresh.addFooterView(footerView);
					tv_morelibcontent.setText("已全部加载");
				}
			}
		} else {

			// Both texts are set, but only the header chosen below is shown.
			tv_nocontent.setText("暂无讨论");
			tv_no_seach.setText("未找到相关讨论");
			if(isSearch) {
				load_refresh.addHeaderView(heardNoSearchView);

			} else {
				load_refresh.addHeaderView(heardView);
			}
		}
		discussionAdapter.notifyDataSetChanged();
	}

	public boolean isSlideToBottom(RecyclerView recyclerView) {
		if (recyclerView == null) return false;
		// Example: range 2000, extent 800, offset 1200 gives 2000 >= 2000, so it is at the bottom.
		// Content shorter than the view also counts, because extent is not less than range at
		// offset 0.
		if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
				>= recyclerView.computeVerticalScrollRange())
			return true;
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// Any exception, such as a refreshPosition that is out of range after the list was
			// reloaded, is caught and the row is left as it is.
			try {
				if (requestCode == DiscussDetailActivity.DISCUSSDETIALREQUESTCODE) {
					// With no position extra, row 0 is the one updated.
					int refreshPosition = data.getIntExtra(NewExpDetailActivity.REFRESHPOSITION, 0);
					DiscussDetail.DiscussBean discussBean =
							(DiscussDetail.DiscussBean) data.getSerializableExtra(DiscussDetailActivity.DISCUSSDETIALDISCUSSBEAN);

					if (queryDiscussionList.size() > 0 && discussionAdapter != null) {
						if (discussBean != null) {
							QueryDiscussions.QueryDiscuss.QueryDiscussion queryDiscussion =
									queryDiscussionList.get(refreshPosition);
							queryDiscussion.setFocusNum(discussBean.focusNum);
							// Opening the detail screen counts as one view, so the local view
							// count goes up by one, while the other values come from the returned
							// bean.
							queryDiscussion.setViewNum(queryDiscussion.getViewNum() + 1);
							queryDiscussion.setIsFocus(discussBean.isFocus);
							queryDiscussion.setDiscussNum(discussBean.discussNum);
							discussionAdapter.notifyItemChanged(refreshPosition);
						}
					}
				}
			} catch (Exception e) {

			}
		}

	}
}
