/*
 * Hosts a GenseeVodSearchFragment built from the GENSEE_PLAY_CONFIG Parcelable extra and placed
 * into content_fl. If reading the extra or committing the transaction throws, an intent-parameter
 * error message is shown instead.
 */
package com.gensee.glive.manage.activity;

import android.os.Bundle;

import com.gensee.glive.BaseActivity;
import com.gensee.glive.manage.fragment.vod.GenseeVodSearchFragment;
import com.gensee.webcast.R;

public class GenseeVodSearchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gs_activity_vod_search_layout);

        try {

            GenseeVodSearchFragment mGenseeVodSearchFragment = GenseeVodSearchFragment.newInstance(
                    getIntent().getParcelableExtra("GENSEE_PLAY_CONFIG"));

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_fl, mGenseeVodSearchFragment)
                    .commit();

        } catch (Exception e) {
            showErrMsg(getString(R.string.err_intent_param));
        }
    }
}
