package com.gensee.glive.join;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.gensee.glive.BaseActivity;
import com.gensee.holder.join.WatchWordHolder;
import com.gensee.webcast.R;

/**
 * Hosts WatchWordHolder, which reads this activity's intent extras and finishes it after joining.
 */
public class JoinWatchWordActivity extends BaseActivity {

    private WatchWordHolder holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.gs_join_watchword_layout, null);
        setContentView(view);
        holder = new WatchWordHolder(view);
    }

    @Override
    protected void onResume() {
        super.onResume();
        holder.resume();// the publish summary, from the settings as they are now
    }
}
