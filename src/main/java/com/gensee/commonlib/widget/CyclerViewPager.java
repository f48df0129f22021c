/*
 * Shows a row of image pages filled by a caller's listener, with one dot indicator per item, an
 * optional text label and timed automatic advance. setData stores the item count, listener, start
 * index and labels, then setData() builds the page views, dots and adapter and scrolls to the
 * start page. In cycle mode a copy of the last item is placed before the first and a copy of the
 * first after the last, and page-change callbacks map pager positions back to item indices. A
 * Handler and a Runnable share releaseTime to advance the pager, or to wait when the user has
 * recently swiped. Pending advance work is dropped on detach and posted again on attach.
 */
package com.gensee.commonlib.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.commonlib.R;

import java.util.ArrayList;
import java.util.List;

public class CyclerViewPager extends FrameLayout implements ViewPager.OnPageChangeListener {
    private static final String TAG = "CycleViewPager";
    private ImageCycleViewListener mImageCycleViewListener;
    /**
     * Handler message codes: WHEEL advances a page and reschedules, WHEEL_WAIT only reschedules.
     */
    private int WHEEL = 100;
    private int WHEEL_WAIT = 101;
    private ViewPagerAdapter mAdapter;
    private ViewPager mViewPager;
    /**
     * Pages served by the adapter by index; in cycle mode it holds dataSize + 2 views.
     */
    private List<View> mViews = new ArrayList<View>();
    /**
     * Pager position from onPageSelected, counting the copy pages, not an item index.
     */
    private int mCurrentPosition;
    private LinearLayout mIndicatorLayout;
    private ImageView[] mIndicators;
    /**
     * Drawable resource ids from setIndicators; they stay 0 until it is called.
     */
    private int mIndicatorSelected;
    private int mIndicatorUnselected;
    private TextView mTitle;
    private Handler handler;
    /**
     * True while the user drags; an auto-advance that fires then changes no page but still
     * reschedules.
     */
    private boolean isScrolling = false;
    private boolean isCycle = true;
    private boolean isWheel = true;
    private int delay = 3000;
    ImageCycleViewListener listener;
    int dataSize;
    int showPosition;
    private int firstPosition;
    private Context mContext;
    /**
     * Time of the last idle state or auto-advance, read by the runnable to decide whether to wait.
     */
    private long releaseTime = 0;
    private String[] labelData;
    private int dateSize;
    /**
     * Item index of the last selected page; click callbacks report this value.
     */
    int truePosition;
    final Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (mContext == null || !isWheel) {
                return;
            }
            // Advances only if more than delay - 500 ms have passed since releaseTime: with delay
            // 3000 and a swipe that settled 2000 ms ago, 2000 > 2500 fails, so WHEEL_WAIT
            // reschedules a full delay instead.
            if (System.currentTimeMillis() - releaseTime > delay - 500) {
                handler.sendEmptyMessage(WHEEL);
            } else {
                handler.sendEmptyMessage(WHEEL_WAIT);
            }
        }
    };
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.FIT_XY;

    public CyclerViewPager(Context context) {
        this(context, null);
    }

    public CyclerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Attaching to this frame makes the layout's views children here, so the findViewById
        // calls below find them.
        LayoutInflater.from(mContext).inflate(R.layout.layout_cycle_view, this, true);
        mViewPager = (ViewPager) findViewById(R.id.cycle_view_pager);
        mTitle = (TextView) findViewById(R.id.cycle_title);
        mIndicatorLayout = (LinearLayout) findViewById(R.id.cycle_indicator);
        // The no-argument Handler binds to the Looper of the thread that constructs the view, so
        // messages and posted runnables run there.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == WHEEL && mViews.size() > 0) {
                    if (!isWheel) {
                        return;
                    }

                    if (!isScrolling) {
                        int max = mViews.size();
                        // Wraps at the page count; in cycle mode with 3 items, the step from page
                        // 3 lands on page 4, the copy of item 0, which idle handling swaps for
                        // page 1.
                        int position = (mCurrentPosition + 1) % max;
                        mViewPager.setCurrentItem(position, true);
                    }

                    releaseTime = System.currentTimeMillis();
                    // Removing before posting keeps at most one advance pending on this path.
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, delay);
                } else if (msg.what == WHEEL_WAIT && mViews.size() > 0) {
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, delay);
                }
            }
        };
    }

    public void setIndicators(int selected, int unselected) {
        this.mIndicatorSelected = selected;
        this.mIndicatorUnselected = unselected;
    }

    /**
     * Rebuilds with the listener and labels stored earlier; a nonzero size needs a listener
     * already passed to setData, because onImageSrc is called on it.
     */
    public void reLoad(int size) {
        this.dataSize = size;
        setData();
    }

    private void setData() {
        // Zero items hides the view and leaves the previous pages, dots and adapter as they were.
        if (dataSize == 0) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        mViews.clear();
        // Cycle layout is [copy of last, item 0 … item N-1, copy of first]; with 3 items the pages
        // show items 2, 0, 1, 2, 0.
        if (isCycle) {
            ImageView mImage = new ImageView(getContext());
            mImage.setScaleType(mScaleType);
            listener.onImageSrc(dataSize - 1, mImage);
            mViews.add(mImage);
            for (int i = 0; i < dataSize; i++) {
                ImageView view = new ImageView(getContext());
                listener.onImageSrc(i, view);
                view.setScaleType(mScaleType);
                mViews.add(view);
            }
            ImageView mImageV = new ImageView(getContext());
            listener.onImageSrc(0, mImageV);
            mImageV.setScaleType(mScaleType);
            mViews.add(mImageV);

        } else {
            for (int i = 0; i < dataSize; i++) {
                ImageView view = new ImageView(getContext());
                listener.onImageSrc(i, view);
                view.setScaleType(mScaleType);
                mViews.add(view);
            }
        }
        if (mViews != null && mViews.size() != 0) {
            mImageCycleViewListener = listener;
            int count = mViews.size();
            // One dot per item: in cycle mode the two copy pages get none.
            mIndicators = new ImageView[count];
            if (isCycle) {
                count -= 2;
                mIndicators = new ImageView[count];
            }
            mIndicatorLayout.removeAllViews();
            for (int i = 0; i < mIndicators.length; i++) {
                ImageView mImageView = new ImageView(mContext);
                LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                mLayoutParams.setMargins(10, 0, 10, 0);
                mImageView.setLayoutParams(mLayoutParams);
                mIndicators[i] = mImageView;
                mIndicatorLayout.addView(mIndicators[i]);
            }

            mIndicatorLayout.setVisibility(isWheel ? View.VISIBLE : View.GONE);
            mAdapter = new ViewPagerAdapter();
            setIndicator(0);
            // Keeps up to 3 pages on each side of the current one attached.
            mViewPager.setOffscreenPageLimit(3);
            mViewPager.setOnPageChangeListener(this);
            mViewPager.setAdapter(mAdapter);
            // An out-of-range showPosition falls back to 0.
            if (showPosition < 0 || showPosition >= mViews.size())
                showPosition = 0;

            // Cycle mode adds 1 to skip the leading copy, then firstPosition is added:
            // showPosition 1 with offset 0 starts on page 2, which shows item 1.
            int startPage = showPosition;
            if (isCycle) {
                startPage++;
            }
            startPage = startPage + firstPosition;
            mViewPager.setCurrentItem(startPage);
            int page = mViewPager.getCurrentItem();
            // Reads the page back from the pager and maps it to a dot: in cycle mode with 3 items
            // page 2 gives (2 + 2) % 3 = 1, and page 0 gives 2, the last item.
            setIndicator(isCycle ? (page + dataSize - 1) % dataSize : page);
            // setWheel also overwrites isCycle, so the mode the pages were built with is
            // restored after it.
            boolean builtCycle = isCycle;
            setWheel(isWheel);
            isCycle = builtCycle;
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * @param dataSize     数据个数
     * @param listener     监听
     * @param showPosition 显示选择
     * @param labelData    标签的数据，不需要的话用null
     */
    public void setData(int dataSize, ImageCycleViewListener listener, int showPosition, String[] labelData) {
        // Fields are stored first because reLoad and setData() read them.
        this.dataSize = dataSize;
        this.listener = listener;
        this.showPosition = showPosition;
        this.labelData = labelData;
        reLoad(dataSize);
    }

    public void setData(int dataSize, ImageCycleViewListener listener, int showPosition) {
        setData(dataSize, listener, showPosition, null);
    }


    /**
     * Clears every dot to unselected, then selects the one at index if it is in range; any
     * exception while doing so is logged and swallowed.
     */
    private void setIndicator(int index) {
        setLabel(index);

        try {
            for (int i = 0; i < mIndicators.length; i++) {
                mIndicators[i].setBackgroundResource(mIndicatorUnselected);
            }
            if (mIndicators.length > index) {
                mIndicators[index].setBackgroundResource(mIndicatorSelected);
            }
        } catch (Exception e) {
            Log.i(TAG, "指示器路径不正确");
        }
    }

    private void setLabel(int index) {
        if (labelData == null) {
            return;
        }
        // labelData is indexed by item index, so it needs an entry for every item; an empty entry
        // hides the title.
        String label = labelData[index];
        if (TextUtils.isEmpty(label)) {
            //不显示组件
            mTitle.setVisibility(View.GONE);
        } else {
            mTitle.setVisibility(View.VISIBLE);
            setText(mTitle, label);
        }
    }


    /**
     * Converts the number to text and delegates to the String overload.
     */
    public static void setText(TextView t, int str) {
        if (t != null)
            setText(t, str + "");
    }

    public static void setText(TextView t, String str) {
        if (str != null && t != null)
            t.setText(str);
    }


    /**
     * 1 is dragging and 0 is idle. On idle in cycle mode, a copy page is swapped for its real page
     * without animation: with five pages, page 0 becomes 3 and page 4 becomes 1. The dot index is
     * then page-1. isScrolling is cleared for every state except dragging, settling included.
     */
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            isScrolling = true;
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            int max = mViews.size() - 1;
            // Resetting here makes the next auto-advance wait after a manual swipe.
            releaseTime = System.currentTimeMillis();
            if (isCycle) {
                if (mCurrentPosition == 0) {
                    mCurrentPosition = max - 1;
                } else if (mCurrentPosition == max) {
                    mCurrentPosition = 1;
                }
                setIndicator(mCurrentPosition - 1);
            } else {
                setIndicator(mCurrentPosition);
            }
            // Jumps without animation; outside cycle mode it reselects the current page.
            mViewPager.setCurrentItem(mCurrentPosition, false);
        }

        if (state != ViewPager.SCROLL_STATE_DRAGGING) {
            isScrolling = false;
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Maps the pager position to an item index: with 3 items (5 pages), page 0 gives 2, page 4
     * gives 0 and page 2 gives 1; the listener gets null for the image.
     */
    public void onPageSelected(int position) {
        mCurrentPosition = position;
        if (isCycle) {
            if (mCurrentPosition == 0) {
                truePosition = mViews.size() - 3;
            } else if (mCurrentPosition == mViews.size() - 1) {
                truePosition = 0;
            } else {
                truePosition = mCurrentPosition - 1;
            }
        } else {
            truePosition = mCurrentPosition;
        }

        mImageCycleViewListener.onCurrentShow(truePosition, null);
    }

    /**
     * Only affects pages built by the next setData or reLoad.
     */
    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public boolean isCycle() {
        return isCycle;
    }

    /**
     * Enabling posts an advance after delay; disabling posts nothing, and the runnable and handler
     * return early while isWheel is false.
     */
    public void setWheel(boolean isWheel) {
        this.isWheel = isWheel;
        this.isCycle = isWheel;
        if (isWheel) {
            handler.postDelayed(runnable, delay);
        }
    }

    public void setmScaleType(ImageView.ScaleType mScaleType) {
        this.mScaleType = mScaleType;
    }

    /**
     * Added to the start page when setData builds the pages.
     */
    public void setFirstPosition(int firstPosition) {
        this.firstPosition = firstPosition;
    }

    /**
     * Serves the prebuilt views in mViews: instantiateItem adds the stored view to the container
     * and destroyItem removes it again.
     */
    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            View mView = mViews.get(position);
            if (mImageCycleViewListener != null) {
                // The click reports truePosition, the index of the last selected page, rather than
                // the position this view was created for.
                mView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mImageCycleViewListener.onImageClick(truePosition, v);
                    }
                });
            }
            container.addView(mView);
            return mView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged, called from refreshData, re-create every
            // page.
            return POSITION_NONE;
        }
    }

    public interface ImageCycleViewListener {

        void onImageSrc(int position, ImageView imageView);

        void onImageClick(int position, View imageView);

        void onCurrentShow(int position, ImageView imageView);
    }


    public void refreshData() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public boolean isWheel() {
        return isWheel;
    }

    /**
     * 设置自动轮播间隔（毫秒）
     */
    public void setDelay(int delay) {
        this.delay = delay;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes auto-advance on reattach only when pages exist.
        if (isWheel && mViews.size() > 0) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, delay);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending runnable and both message kinds so no advance fires while off the
        // window.
        handler.removeCallbacks(runnable);
        handler.removeMessages(WHEEL);
        handler.removeMessages(WHEEL_WAIT);
        super.onDetachedFromWindow();
    }
}
