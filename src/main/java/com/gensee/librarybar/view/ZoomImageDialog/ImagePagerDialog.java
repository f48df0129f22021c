/*
 * Full-screen black dialog that shows a swipeable pager of images from a URL list, starts at a
 * chosen index and shows a "current/total" counter. newInstance stores the list and the start
 * index. onCreateView builds the pager with a PicViewPagerAdapter and wires up the counter and
 * tap-to-dismiss, and onActivityCreated then sizes the window to fill the screen. While the dialog
 * is shown, the host's orientation is left free so it can rotate; on dismiss it is set back to
 * portrait. The host context is cast to Activity in both places, so the dialog must be shown from
 * an activity.
 */
package com.gensee.librarybar.view.ZoomImageDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.librarybar.R;

import java.util.ArrayList;

public class ImagePagerDialog extends DialogFragment {
    private static final String TAG = "Dialog2";
    ViewPager viewPager;
    private int firstIndex;
    private Window window;
    private ArrayList<String> imgUrls;
    public ArrayList<String> sContent = new ArrayList<>();

    public ArrayList<String> getsContent() {
        return sContent;
    }

    public void setsContent(ArrayList<String> sContent) {
        this.sContent = sContent;
    }

    public interface DialogCallBack {
        void clickPosition(int index);
    }

    /**
     * Fields are set directly on the new instance. A null list becomes an empty one, so the
     * adapter count and the counter see a size of 0 instead of failing.
     */
    public static ImagePagerDialog newInstance(ArrayList<String> imgUrls,
                                               int firstIndex) {
        ImagePagerDialog fragment = new ImagePagerDialog();
        fragment.firstIndex = firstIndex;
        if (imgUrls == null) {
            imgUrls = new ArrayList<>();
        }
        fragment.imgUrls = imgUrls;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView: ");
        ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        RelativeLayout rootView = (RelativeLayout) inflater.inflate(R.layout.view_fm_dialog_image_view_pager, container, false);
        viewPager = (ViewPager) rootView.findViewById(R.id.iv_big_image);
        final TextView textView = (TextView) rootView.findViewById(R.id.tv_index);
        final PicViewPagerAdapter adapter = new PicViewPagerAdapter(getContext(),
                imgUrls);
        // Tapping any image closes the dialog. The check skips a fragment that is no longer
        // attached, and the state-loss variant lets the dialog close even after state has been
        // saved.
        adapter.setOnClick(new PicViewPagerAdapter.OnClick() {
            @Override
            public void onClick(int position) {
                if (getContext() != null && getFragmentManager() != null) {
                    dismissAllowingStateLoss();
                }
            }
        });
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

                // Stops parent views from intercepting touches while the pager scrolls, so swipe
                // and zoom gestures stay with the pager.
                if (positionOffset <= 1) {
                    viewPager.requestDisallowInterceptTouchEvent(true);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Positions start at zero, so the counter adds one: position 2 of 5 images shows
                // 3/5.
                textView.setText((position + 1) + "/" + imgUrls.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Sets the counter for the starting page directly, so it is filled in even if no
        // page-selected event arrives for that page.
        viewPager.setCurrentItem(firstIndex);
        textView.setText((firstIndex + 1) + "/" + imgUrls.size());
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after the view exists. It drops the title bar, paints a black background and
        // stretches the window to fill the screen both ways.
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        window.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), android.R.color.black));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setAttributes(lp);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Skipped when the activity is finishing or the fragment is detached, so orientation is
        // only reset on a live host.
        if (getContext() != null && !((Activity) getContext()).isFinishing()) {
            ((Activity) getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
