/*
 * Shows a bottom-anchored dialog with two linked LoopView wheels for picking a first-level and a
 * second-level audio category, and reports both ids and names through WheelDialogCallBack when the
 * confirm text is tapped. newInstance stores the two maps both in fields and as serialized
 * arguments, and onCreateView reloads them from the arguments when the fields are empty. The first
 * wheel lists classLv1Map. The second lists the classMap entry for the first wheel's current id
 * and is rebuilt whenever the first wheel changes. The current* fields hold the selection that the
 * wheel listeners write and the confirm click reads.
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WheelDialog extends DialogFragment {


    private static final String TAG = "Dialog2";
    private static final String ARG_LV1_MAP = "classLv1Map";
    private static final String ARG_MAP = "classMap";

    public WheelDialogCallBack getDialogCallBack() {
        return dialogCallBack;
    }

    public void setDialogCallBack(WheelDialogCallBack dialogCallBack) {
        this.dialogCallBack = dialogCallBack;
    }

    private WheelDialogCallBack dialogCallBack;
    /**
     * Maps a first-level id to its second-level categories, and classLv1Map maps a first-level id
     * to its display name; a first-level id with no entry here gets no second wheel.
     */
    HashMap<String, ArrayList<AudioClassify2>> classMap;
    HashMap<String, String> classLv1Map;
    /**
     * The current selection passed to onSelect. The second-level pair is null when the chosen
     * first-level category has no second-level entries.
     */
    private String currentClass1Id;
    private String currentClass1Name;
    private String currentClass2Id;
    private String currentClass2Name;
    private LoopView loop1;
    private LoopView loop2;
    private TextView tvSure;
    /**
     * Parallel lists: position i of a wheel, its ID list and its name list all refer to the same
     * category, which is what lets the listeners index both lists with the wheel index.
     */
    private ArrayList<String> class1IDList;
    private ArrayList<String> class2IDList;
    private ArrayList<AudioClassify2> class2List;
    private ArrayList<String> class1NameList;
    private ArrayList<String> class2NameList;
    public ArrayList<String> sContent = new ArrayList<>();


    public ArrayList<String> getsContent() {
        return sContent;
    }

    public void setsContent(HashMap<String, String> lv1Map, HashMap<String, ArrayList<AudioClassify2>> map) {
        this.sContent = sContent;
    }

    public WheelDialog() {
    }

    /**
     * Returns null when either map is null, so callers must check the result before showing it.
     * The maps are also put into the arguments bundle so they can be restored when the fields are
     * empty.
     */
    public static WheelDialog newInstance(HashMap<String, String> sContent, HashMap<String, ArrayList<AudioClassify2>> map, WheelDialogCallBack callBack) {

        if(sContent==null || map ==null){
            return null;
        }
        final WheelDialog f2 = new WheelDialog();
        f2.classLv1Map = sContent;
        f2.classMap = map;
        Bundle args = new Bundle();
        args.putSerializable(ARG_LV1_MAP, sContent);
        args.putSerializable(ARG_MAP, map);
        f2.setArguments(args);
        f2.dialogCallBack = callBack;
        return f2;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system (e.g. on rotation) through the empty constructor, it has no
        // callback, so it closes instead of dropping the choice confirmed in it.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(TAG, "onStart: ");
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        int color = ContextCompat.getColor(getActivity(), android.R.color.transparent);
        window.setBackgroundDrawable(new ColorDrawable(color));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView: ");
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.view_fm_dialog_wheel, container);
        loop1 = (LoopView) view.findViewById(R.id.loop1);
        loop2 = (LoopView) view.findViewById(R.id.loop2);
        tvSure = (TextView) view.findViewById(R.id.tv_sure);
        class1IDList = new ArrayList<>();
        class1NameList = new ArrayList<>();
        // The fields are null when the system rebuilt the fragment through the empty constructor,
        // so the maps are copied out of the arguments instead.
        if (classLv1Map == null && getArguments() != null) {
            //noinspection unchecked
            classLv1Map = new HashMap<>((Map<String, String>) getArguments().getSerializable(ARG_LV1_MAP));
            //noinspection unchecked
            classMap = new HashMap<>((Map<String, ArrayList<AudioClassify2>>) getArguments().getSerializable(ARG_MAP));
        }

        // The first wheel's order follows HashMap iteration order, not any insertion order. Ids
        // and names are appended together so that their indexes stay aligned.
        Iterator<Map.Entry<String, String>> iterator = classLv1Map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> next = iterator.next();
            class1IDList.add(next.getKey());
            class1NameList.add(next.getValue());
            System.out.println("key:value = " + next.getKey() + ":" + next.getValue());
        }

        // With no first-level entries, the view is returned with empty wheels and no confirm
        // listener, so tapping confirm does nothing.
        if (class1NameList == null || class1NameList.size() == 0) {
            return view;
        }

        // The initial selection is index 0 on both wheels, matching setCurrentPosition(0) below,
        // so confirming without scrolling reports the first items.
        currentClass1Id = class1IDList.get(0);
        currentClass1Name = class1NameList.get(0);
        class2List = classMap.get(currentClass1Id);

        // If the first category has no second-level list, loop2 is left unconfigured and the
        // second-level selection stays null.
        if(class2List!=null && class2List.size()>0){

            class2IDList = new ArrayList<>();
            class2NameList = new ArrayList<>();

            for (AudioClassify2 classify2 : class2List) {
                class2IDList.add(classify2.getAudiosClassifyId());
                class2NameList.add(classify2.getAudiosClassifyName());
            }

            if(class2IDList.size()>0 && class1NameList.size()>0){
                currentClass2Id = class2IDList.get(0);
                currentClass2Name = class2NameList.get(0);
            }
            loop2.setItems(class2NameList);
            loop2.setTextSize(14);
            loop2.setInitPosition(0);
            loop2.setCurrentPosition(0);
            loop2.setNotLoop();
            loop2.setListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    // The listener reads the list fields at call time, so it always indexes
                    // whichever lists were built most recently.
                    currentClass2Id = class2IDList.get(index);
                    currentClass2Name = class2NameList.get(index);
                }
            });

        }

        loop1.setItems(class1NameList);
        loop1.setCurrentPosition(0);
        loop1.setInitPosition(0);
        loop1.setTextSize(14);
        loop1.setNotLoop();
        loop1.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {

                // Changing the first-level category rebuilds the second-level lists from classMap
                // and resets the second selection to its first item. If the new category has no
                // second-level list, the selection is cleared and loop2 is hidden; INVISIBLE keeps
                // its layout space.
                currentClass1Id = class1IDList.get(index);
                currentClass1Name = class1NameList.get(index);
                class2List = classMap.get(currentClass1Id);
                if(class2List!=null && class2List.size()>0){

                    class2IDList = new ArrayList<>();
                    class2NameList = new ArrayList<>();
                    for (AudioClassify2 classify2 : class2List) {
                        class2IDList.add(classify2.getAudiosClassifyId());
                        class2NameList.add(classify2.getAudiosClassifyName());
                    }

                    if(class2IDList.size()>0 && class1NameList.size()>0){
                        currentClass2Id = class2IDList.get(0);
                        currentClass2Name = class2NameList.get(0);
                    }
                    loop2.setVisibility(View.VISIBLE);
                    loop2.setItems(class2NameList);
                    loop2.setTextSize(14);
                    loop2.setInitPosition(0);
                    loop2.setCurrentPosition(0);
                    loop2.setNotLoop();
                    loop2.setListener(new OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(int index) {
                            currentClass2Id = class2IDList.get(index);
                            currentClass2Name = class2NameList.get(index);
                        }
                    });

                } else {
                    currentClass2Id = null;
                    currentClass2Name = null;
                    loop2.setVisibility(View.INVISIBLE);
                }

            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ids are passed before names. Dismissal happens even when no callback is set.
                if (dialogCallBack != null) {
                    dialogCallBack.onSelect(currentClass1Id, currentClass2Id, currentClass1Name, currentClass2Name);
                }
                dismiss();
            }
        });
        // The view slides up from one of its own heights below to its resting place over 400 ms;
        // fillAfter keeps it at the final position.
        startUpAnimation(view);
        return view;
    }

    private void startUpAnimation(View view) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(400);
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        view.startAnimation(animation);
    }

    private void createDate() {
        for (int i = 0; i < 10; i++) {
            classLv1Map.put("c1_id:" + i, "c1_name:" + i);

            ArrayList<AudioClassify2> classify2List = new ArrayList<>();
            for (int j = 0; j < 20; j++) {
                AudioClassify2 audioClassify2 = new AudioClassify2();
                audioClassify2.setAudiosClassifyId("c2_id:" + j);
                audioClassify2.setAudiosClassifyName("c2_name:" + j);
                classify2List.add(audioClassify2);
            }

            classMap.put("c1_id:" + i, classify2List);
        }
    }

    private void startDownAnimation(View view) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);
        animation.setDuration(400);
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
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
        view.startAnimation(animation);
    }

    /**
     * Implemented by the caller to receive the confirmed choice; class2Id and class2Name may be
     * null when the first-level category has no second-level entries.
     */
    public interface WheelDialogCallBack {

        void onSelect(String class1Id, String class2Id, String class1Name, String class2Name);

    }
}
