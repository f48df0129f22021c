/*
 * Lets the user mark any number of the four answer options as correct and returns the choice to
 * the caller. Each option view toggles its own selected state on click, so selections are
 * independent of one another. The title bar's back button and the hardware back key both build an
 * ArrayList<Integer> of four 0/1 flags in option order, put it under "param", set result code 1111
 * and finish. Selecting A and C gives [1,0,1,0]; no selection gives [0,0,0,0].
 */
package com.gensee.kzkt_zhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_zhi.R;

import java.util.ArrayList;

/**
 * 选择正确答案并返回结果
 */
public class ZhiAnswerSetActivity extends BaseActivity {

    //A选项相对应0，B选项相对应1，C选项相对应2，D选项相对应3

    private TopTitle topBar;
    private TextView tvAnswer1;
    private TextView tvAnswer2;
    private TextView tvAnswer3;
    private TextView tvAnswer4;

    /**
     * Must run after setContentView. The selected state of each view is the only record of the
     * answer, and it is read back when the screen closes.
     */
    private void assignViews() {
        topBar = (TopTitle) findViewById(R.id.top_bar);
        tvAnswer1 = (TextView) findViewById(R.id.tv_answer1);
        tvAnswer2 = (TextView) findViewById(R.id.tv_answer2);
        tvAnswer3 = (TextView) findViewById(R.id.tv_answer3);
        tvAnswer4 = (TextView) findViewById(R.id.tv_answer4);

        tvAnswer1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvAnswer1.setSelected(!tvAnswer1.isSelected());
            }
        });

        tvAnswer2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvAnswer2.setSelected(!tvAnswer2.isSelected());
            }
        });

        tvAnswer3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvAnswer3.setSelected(!tvAnswer3.isSelected());
            }
        });

        tvAnswer4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvAnswer4.setSelected(!tvAnswer4.isSelected());
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.activity_answer_set, null);

        setContentView(view);

        assignViews();

        topBar.setView(true, "正确答案", 0, new TopTitle.TopBarInterface() {
            @Override
            public void leftButtonListener() {
                // Builds the result the same way as onKeyDown; the two copies must stay in step so
                // that both exits return the same list.
                Intent intent = new Intent();
                ArrayList<Integer> list = new ArrayList<>();
                list.add(tvAnswer1.isSelected() ? 1 : 0);
                list.add(tvAnswer2.isSelected() ? 1 : 0);
                list.add(tvAnswer3.isSelected() ? 1 : 0);
                list.add(tvAnswer4.isSelected() ? 1 : 0);
                intent.putExtra("param", list);
                // setResult is called before finish so the caller receives the flags.
                setResult(1111, intent);
                finish();
            }

            @Override
            public void rightButtonListener() {

            }
        });

    }

    /**
     * Returning true consumes the back key, so the default back handling does not run and the
     * result set here is the one delivered. Other keys fall through to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode== KeyEvent.KEYCODE_BACK){
            Intent intent = new Intent();
            ArrayList<Integer> list = new ArrayList<>();
            list.add(tvAnswer1.isSelected() ? 1 : 0);
            list.add(tvAnswer2.isSelected() ? 1 : 0);
            list.add(tvAnswer3.isSelected() ? 1 : 0);
            list.add(tvAnswer4.isSelected() ? 1 : 0);
            intent.putExtra("param", list);
            setResult(1111, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
