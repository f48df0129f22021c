/*
 * Title bar that inflates view_title_bar into itself and wires the back button, icon button and
 * text button to one click listener. All setView overloads lead to the five-argument version,
 * which sets the back button's visibility, the title and the right-hand action. Back finishes the
 * host activity, and either right-hand button calls the stored TopBarInterface.
 */
package com.gensee.pacx_kzkt.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.pacx_kzkt.R;
import com.gensee.util.GenseeUtils;

public class TopTitle extends RelativeLayout {
    private Context context;
    private View view;
    private ImageButton ibBack;//返回
    private TextView tvTitle;//标题
    private ImageButton ibFunction;//右侧功能按钮
    private TextView tvFunction;//右侧功能文字按钮
    private TopBarInterface topBarInterface;


    public TopTitle(Context context) {
        this(context, null);
    }

    public TopTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Inflating with this as the root attaches the layout's children directly to the bar, so
        // the findViewById calls below search this view.
        view = LayoutInflater.from(context).inflate(R.layout.view_title_bar, this);

        ibBack = (ImageButton) findViewById(R.id.ib_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ibFunction = (ImageButton) findViewById(R.id.ib_function);
        tvFunction = (TextView) findViewById(R.id.tv_function);


        ibBack.setOnClickListener(onClickListener);
        ibFunction.setOnClickListener(onClickListener);
        tvFunction.setOnClickListener(onClickListener);
    }

    /**
     * 动态设置标题文字
     */
    public void setView(boolean showback, String title) {
        setView(showback, title, 0, null);
    }

    /**
     * 动态设置View
     */
    public void setView(boolean showback, String title, int resource, TopBarInterface topBarInterface) {
        setView(showback, title, resource, topBarInterface, false);
    }

    public void setView(boolean showback, String title, int resource, TopBarInterface topBarInterface, boolean isTV) {
        if (showback) {
            ibBack.setVisibility(View.VISIBLE);
        } else {
            ibBack.setVisibility(View.GONE);
        }
        tvTitle.setText(title);
        // A resource of 0 hides only the icon button; the text button's visibility and any earlier
        // listener are left as they were. When isTV is true, resource is used as a string resource
        // for the text button; otherwise it is a drawable set as the icon button's background.
        if (resource == 0) {
            ibFunction.setVisibility(View.GONE);
        } else {
            if (!isTV) {
                ibFunction.setVisibility(View.VISIBLE);
                ibFunction.setBackgroundResource(resource);
            } else {
                tvFunction.setVisibility(View.VISIBLE);
                tvFunction.setText(resource);
            }
            this.topBarInterface = topBarInterface;
        }
    }

    /**
     * Toggles the text button's selected state, which selector drawables or colours can react to.
     */
    public void setTvFunction(boolean bSelected) {
        tvFunction.setSelected(bSelected);
    }

    OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ib_back:
                    // Finishes the activity and then hides the soft keyboard for that same
                    // activity.
                    getActivity().finish();
                    //关闭软键盘
                    GenseeUtils.hideSoftInputmethod(getActivity());
                    break;
                case R.id.ib_function:
                case R.id.tv_function:
                    // Clicks do nothing until a setView call with a non-zero resource has stored
                    // an interface.
                    if (topBarInterface != null) {
                        topBarInterface.rightButtonListener();
                    }
                    break;
            }
        }
    };


    /**
     * Requires that the bar's context is an Activity; any other context makes the cast throw.
     */
    protected Activity getActivity() {
        return (Activity) view.getContext();
    }

    public interface TopBarInterface {
        void rightButtonListener();
    }
}
