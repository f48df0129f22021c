package com.gensee.glive.join;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.gensee.glive.BaseActivity;
import com.gensee.holder.join.TextHolder;
import com.gensee.webcast.R;

/**
 * Hosts TextHolder, which reads this activity's intent extras and finishes it after joining.
 */
public class JoinTextActivity extends BaseActivity {

    private TextHolder holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.gs_join_text_layout, null);
        setContentView(view);
        holder = new TextHolder(view);
    }
}
