/*
 * Builds a title bar from a layout with a back button, a left text, a title, and a right action
 * shown either as an image or as text. The setView overloads choose which of these are visible and
 * store the TopBarInterface callback. One shared click listener sends taps on the back button and
 * the left text to the left callback, and taps on either right control to the right callback.
 * Without a callback, a back tap finishes the hosting Activity and hides the soft keyboard.
 */
package com.gensee.commonlib.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.commonlib.R;
import com.gensee.commonlib.utils.util.KeyboardUtils;
import com.gensee.commonlib.utils.util.StringUtil;

public class TopTitle extends RelativeLayout {
    private Context context;
    private View view;
    private ImageButton ibBack;
    private ImageButton ibFunction;
    private TextView tvTitle;
    private TextView tvFunction;
    private TextView leftText;
    private TopBarInterface topBarInterface;

    public TopTitle(Context context) {
        this(context, null);
    }

    public TopTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.view_title_bar, this);
        ibBack = (ImageButton) findViewById(R.id.ib_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ibFunction = (ImageButton) findViewById(R.id.ib_function);
        tvFunction = (TextView) findViewById(R.id.tv_function);
        leftText = (TextView) findViewById(R.id.tv_back_text);
        ibBack.setOnClickListener(onClickListener);
        ibFunction.setOnClickListener(onClickListener);
        tvFunction.setOnClickListener(onClickListener);
        leftText.setOnClickListener(onClickListener);
    }

    /***
     * @param isBackVisible  是否显示返回按钮
     * @param title          标题
     */
    public void setView(boolean isBackVisible, String title) {
        // Hides the left text, then delegates with no right action and a null callback, so the
        // right image button is hidden and a back tap finishes the Activity.
        leftText.setVisibility(GONE);
        setView(isBackVisible, title, 0, null);
    }

    public void setView(String leftText, String title) {
        // Shows the left text and hides the back button; with a null callback, a tap on the left
        // text finishes the Activity.
        this.leftText.setVisibility(VISIBLE);
        setView(false, title, 0, null);
    }


    /**
     * @param isBackVisible true叫显示返回按钮
     * @param title         标题
     * @param functionRes   右侧button 名字res
     */
    public void setView(boolean isBackVisible, String title, int functionRes, TopBarInterface topBarInterface) {
        setView(isBackVisible, title, functionRes, topBarInterface, false);
    }

    /***
     * @param isBackVisible   true叫显示返回按钮
     * @param title           标题
     * @param functionRes     右侧button 名字res
     * @param topBarInterface 右侧button事件
     * @param functionIsText  true:右侧button是文字 （id: tv_function中）  false：右侧button是图片
     */
    public void setView(boolean isBackVisible, String title, int functionRes, TopBarInterface topBarInterface, boolean functionIsText) {
        if (isBackVisible) {
            ibBack.setVisibility(VISIBLE);
        } else {
            ibBack.setVisibility(GONE);
        }
        tvTitle.setText(title);
        this.topBarInterface = topBarInterface;
        // A zero id means no right action, and only the image button is hidden, so a text action
        // shown by an earlier call stays visible. A nonzero id is used as a drawable for the image
        // button or as a string resource for the text button.
        if (functionRes == 0) {
            ibFunction.setVisibility(GONE);
        } else {
            if (!functionIsText) {
                ibFunction.setVisibility(VISIBLE);
                ibFunction.setBackgroundResource(functionRes);
            } else {
                tvFunction.setVisibility(VISIBLE);
                tvFunction.setText(functionRes);
            }
        }
    }


    public void setView(String leftText, String title, int functionRes, boolean functionIsText, TopBarInterface topBarInterface) {
        ibBack.setVisibility(GONE);
        // The left text is shown only for a non-empty string; otherwise its visibility is left as
        // it was.
        if (!StringUtil.isEmpty(leftText)) {
            this.leftText.setVisibility(VISIBLE);
            this.leftText.setText(leftText);
        }
        tvTitle.setText(title);
        // With a zero functionRes the method returns before storing topBarInterface, so the
        // callback from an earlier setView call stays in effect.
        if (functionRes == 0) {
            ibFunction.setVisibility(GONE);
            return;
        } else {
            if (!functionIsText) {
                ibFunction.setVisibility(VISIBLE);
                ibFunction.setBackgroundResource(functionRes);
            } else {
                tvFunction.setVisibility(VISIBLE);
                tvFunction.setText(functionRes);
            }
        }
        this.topBarInterface = topBarInterface;

    }


    View.OnClickListener onClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ib_back
                    || id == R.id.tv_back_text) {
                // A null callback means the default back behavior: finish the Activity that hosts
                // the bar, then hide its soft keyboard.
                if (topBarInterface != null) {
                    topBarInterface.leftButtonListener();
                } else {
                    getActivity().finish();
                    KeyboardUtils.hideSoftInput(getActivity());
                }

            } else if (id == R.id.tv_function
                    || id == R.id.ib_function) {
                if (topBarInterface != null) {
                    topBarInterface.rightButtonListener();
                }
            }
        }
    };

    public interface TopBarInterface {
        void leftButtonListener();

        void rightButtonListener();
    }

    public void setBackGround(int resId) {
        view.findViewById(R.id.rl_rootView).setBackgroundResource(resId);
    }

    public void setBackRes(int resId) {
        ibBack.setBackgroundResource(resId);
    }

    public void setTitleColor(int colorId) {
        // colorId is a color resource id, resolved through the stored context's Resources rather
        // than used as a color value.
        tvTitle.setTextColor(context.getResources().getColor(colorId));
    }

    public void setFunctionColor(int colorId) {
        tvFunction.setTextColor(context.getResources().getColor(colorId));
    }

    public void setTvFunction(boolean selected) {
        tvFunction.setSelected(selected);
    }

    protected Activity getActivity() {
        // Inflating into this layout returns this layout, so view's context is the one given to
        // the constructor, and the cast throws ClassCastException when that context is not an
        // Activity.
        return (Activity) view.getContext();
    }
}
