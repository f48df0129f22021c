/*
 * Title bar that inflates a back button, a title, and an image or text function button into this
 * RelativeLayout. setView chooses which of these are shown and stores the callback for the
 * function button. One shared click listener finishes the hosting activity on back, or forwards
 * function-button taps to TopBarInterface. The activity is found from the inflated view through
 * GenseeUtils.
 */
package com.gensee.glive.manage.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.util.GenseeUtils;
import com.gensee.webcast.R;

public class TopBar extends RelativeLayout {
    private ImageButton ibBack;
    private TextView tvTitle;
    private ImageButton ibFunction;
    private TextView tvFunction;
    private Context context;
    private View view;
    private TopBarInterface topBarInterface;

    public TopBar(Context context) {
        this(context, null);
    }

    public TopBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflated with this as the root, so findViewById on this finds the children.
        view = LayoutInflater.from(context).inflate(R.layout.gs_view_top_bar, this);
        ibBack = (ImageButton) findViewById(R.id.ib_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ibFunction = (ImageButton) findViewById(R.id.ib_function);
        tvFunction = (TextView) findViewById(R.id.tv_function);
        ibBack.setOnClickListener(onClickListener);
        ibFunction.setOnClickListener(onClickListener);
        tvFunction.setOnClickListener(onClickListener);
    }

    public void setView(boolean showBack, String title) {
        // Passes no image resource, so the function button is hidden and no callback is stored.
        setView(showBack, title, 0, null);
    }

    public void setView(boolean showBack, String title, int imgResId, TopBarInterface topBarInterface) {
        setView(showBack, title, imgResId, topBarInterface, false);
    }

    /**
     * imgResId is a drawable for the image button, or a string resource for the text button when
     * isTvFunction is true. A value of 0 hides only the image button.
     */
    public void setView(boolean showBack, String title, int imgResId, TopBarInterface topBarInterface, boolean isTvFunction) {
        if (showBack) {
            ibBack.setVisibility(VISIBLE);
        } else {
            ibBack.setVisibility(GONE);
        }
        tvTitle.setText(title);
        if (imgResId == 0) {
            ibFunction.setVisibility(GONE);
        } else {
            // Only the chosen button is made visible. The other keeps whatever visibility it
            // already had.
            if (!isTvFunction) {
                ibFunction.setVisibility(VISIBLE);
                ibFunction.setBackgroundResource(imgResId);
            } else {
                tvFunction.setVisibility(VISIBLE);
                tvFunction.setText(imgResId);
            }
            // The callback is replaced only when imgResId is nonzero. A later call with 0 keeps
            // the previous callback, so taps on a text button that is still visible keep reaching
            // it.
            this.topBarInterface = topBarInterface;
        }
    }

    public void setTvFunction(boolean select) {
        tvFunction.setSelected(select);
    }

    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ib_back) {
                // The activity is finished first, and then GenseeUtils.hideSoftInputmethod is
                // called with that same activity.
                getActivity().finish();
                GenseeUtils.hideSoftInputmethod(getActivity());
            } else if (id == R.id.ib_function || id == R.id.tv_function) {
                // Both function buttons go to the same callback. Nothing happens until setView has
                // stored one.
                if (topBarInterface != null) {
                    topBarInterface.rightButtonListener();
                }
            }
        }
    };

    protected Activity getActivity() {
        return GenseeUtils.getActivityFromView(view);
    }

    public interface TopBarInterface {
        void rightButtonListener();
    }
}
