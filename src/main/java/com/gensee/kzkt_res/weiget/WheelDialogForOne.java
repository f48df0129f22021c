/*
 * Shows a bottom-anchored dialog with one scrolling wheel of first-level category names and
 * reports the chosen id and name through a callback when the confirm text is tapped. newInstance
 * keeps the id-to-name map both in a field and in the fragment arguments, so onCreateView can
 * rebuild it from the arguments when the field is empty, such as after the fragment is recreated.
 * onCreateView splits the map into parallel id and name lists in insertion order and preselects
 * the first entry. The wheel listener then moves the current id and name by index into those
 * lists. onStart makes the window full width, bottom-aligned and transparent.
 */
package com.gensee.kzkt_res.weiget;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.gensee.kzkt_res.R;
import com.gensee.kzkt_res.bean.voice.AudioClassify2;
import com.weigan.loopview.LoopView;
import com.weigan.loopview.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class WheelDialogForOne extends DialogFragment {

    private static final String TAG = "Dialog2";
    private static final String ARG_LV1_MAP = "classLv1Map";
    private LoopView loop1;
    LinkedHashMap<String, String> classLv1Map;
    LinkedHashMap<String, ArrayList<AudioClassify2>> classMap;
    private ArrayList<String> class1IDList;
    private ArrayList<String> class1NameList;
    private String currentClass1Id;
    private String currentClass1Name;
    private String currentClass2Id;
    private String currentClass2Name;
    private TextView tvSure;
    private WheelDialogCallBack dialogCallBack;
    private TextView tvName;
    private String name;

    /**
     * Keeps the title so onCreateView can apply it if the view is not built yet, and updates the
     * label at once if it is.
     */
    public void setTvName(String name) {
        this.name = name;
        if (tvName != null)
            tvName.setText(name);

    }

    public WheelDialogCallBack getDialogCallBack() {
        return dialogCallBack;
    }

    public void setDialogCallBack(WheelDialogCallBack dialogCallBack) {
        this.dialogCallBack = dialogCallBack;
    }

    public ArrayList<String> getsContent() {
        return sContent;
    }

    public void setsContent(LinkedHashMap<String, String> lv1Map, LinkedHashMap<String, ArrayList<AudioClassify2>> lv2Map) {
        this.sContent = sContent;
    }

    /**
     * Returns null for a null map, so callers must check the result before showing it; the map
     * goes into the arguments as a serializable LinkedHashMap.
     */
    public static WheelDialogForOne newInstance(LinkedHashMap<String, String> listLv1,
                                                WheelDialogCallBack dialogCallBack) {
        if (listLv1 == null) {
            return null;
        }
        WheelDialogForOne dialogForOne = new WheelDialogForOne();
        // Setting the field directly lets the first onCreateView use the map without reading the
        // Bundle.
        dialogForOne.classLv1Map = listLv1;
        Bundle args = new Bundle();
        args.putSerializable(ARG_LV1_MAP, listLv1);
        dialogForOne.setArguments(args);
        dialogForOne.dialogCallBack = dialogCallBack;
        return dialogForOne;
    }

    public ArrayList<String> sContent = new ArrayList<>();


    @Override
    public void onStart() {
        super.onStart();

        Log.i(TAG, "onStart: ");
        // By onStart the dialog and its window exist, so the layout parameters can be changed
        // here.
        Window window = getDialog().getWindow();

        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // A transparent window background leaves only the inflated layout visible at the bottom of
        // the screen.
        int color = ContextCompat.getColor(getActivity(), android.R.color.transparent);
        window.setBackgroundDrawable(new ColorDrawable(color));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView: ");
        // The title feature must be requested before the dialog's content is set from the view
        // returned here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.view_fm_dialog_wheel_one, container);


        loop1 = (LoopView) view.findViewById(R.id.loop1);

        tvSure = (TextView) view.findViewById(R.id.tv_sure);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvName.setText(name);
        class1IDList = new ArrayList<>();
        class1NameList = new ArrayList<>();
        // Copying into a new LinkedHashMap keeps the serialized map's iteration order, so the
        // wheel order matches the order first passed in.
        if (classLv1Map == null && getArguments() != null) {
            //noinspection unchecked
            classLv1Map = new LinkedHashMap<>((Map<String, String>) getArguments().getSerializable(ARG_LV1_MAP));
        }

        // One pass fills both lists, so index i names the same entry in each; for example,
        // {"a":"Math","b":"Art"} gives ids [a,b] and names [Math,Art], and wheel index 1 maps to b
        // and Art.
        for (Map.Entry<String, String> entry : classLv1Map.entrySet()) {
            class1IDList.add(entry.getKey());
            class1NameList.add(entry.getValue());

        }


        // With an empty map the view is returned with no wheel items, no confirm listener and no
        // slide-up animation.
        if (class1NameList == null || class1NameList.size() == 0)
            return view;
        // Preselecting the first entry means tapping confirm without scrolling still reports a
        // choice.
        currentClass1Id = class1IDList.get(0);
        currentClass1Name = class1NameList.get(0);

        loop1.setItems(class1NameList);

        loop1.setCurrentPosition(0);
        // 初始化位置
        loop1.setInitPosition(0);
        // 设置字体大小
        loop1.setTextSize(14);
        // Makes the wheel stop at the first and last names instead of wrapping around.
        loop1.setNotLoop();
        loop1.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // The index is a position in the list given to setItems, so it is valid for the id
                // list too.
                currentClass1Id = class1IDList.get(index);
                currentClass1Name = class1NameList.get(index);
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is optional; the dialog closes whether or not one is set.
                if (dialogCallBack != null)
                    dialogCallBack.onSelect(currentClass1Id, currentClass2Id, currentClass1Name, currentClass2Name);
                dismiss();
            }
        });

        startUpAnimation(view);
        return view;
    }

    private void startUpAnimation(View view) {
        // The Y offset runs from 1.0 to 0.0 of the view's own height, so the content rises from
        // just below its place into it over 400 ms.
        TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translate.setDuration(400);
        // Fill-after keeps the view at the animation's end position once it finishes.
        translate.setFillAfter(true);
        translate.setFillEnabled(true);
        view.startAnimation(translate);
    }

    private void startDownAnimation(View view) {
        // Slides the content down by its own height, and dismisses only in onAnimationEnd so the
        // dialog is removed after the content has left.
        TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        translate.setDuration(400);
        translate.setFillAfter(true);
        translate.setFillEnabled(true);
        translate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(translate);
    }

    /**
     * Puts ten first-level ids, "c1_id:0" to "c1_id:9", into classLv1Map and gives each twenty
     * second-level entries in classMap, so both maps must be non-null when it runs.
     */
    private void createDate() {
        for (int i = 0; i < 10; i++) {
            classLv1Map.put("c1_id:" + i, "c1_name:" + i);

            ArrayList<AudioClassify2> list = new ArrayList<>();

            for (int j = 0; j < 20; j++) {
                AudioClassify2 audioClassify2 = new AudioClassify2();
                audioClassify2.setAudiosClassifyId("c2_id:" + j);
                audioClassify2.setAudiosClassifyName("c2_name:" + j);
                list.add(audioClassify2);
            }
            classMap.put("c1_id:" + i, list);

        }
    }

    /**
     * Ids come first and names second, each in first-level then second-level order.
     */
    public interface WheelDialogCallBack {
        void onSelect(String class1ID, String class2ID, String class1Name, String class2Name);
    }

}
