package com.gensee.kekt_push.adapter;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gensee.kekt_push.R;
import com.gensee.kekt_push.bean.MessagePushList;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsReelAdapterTest {

    /** The message centre words each push module differently; newsflashes (4) have no detail link, unread ones a dot. */
    @Test
    public void rowsTellPushModulesApart() {
        List<MessagePushList> list = new ArrayList<>();
        Gson gson = new Gson();
        list.add(gson.fromJson("{\"pushModule\":\"1\",\"pushContent\":\"晨读\",\"speaker\":\"王老师\",\"viewSituation\":\"0\"}", MessagePushList.class));
        list.add(gson.fromJson("{\"pushModule\":\"3\",\"pushContent\":\"月考\",\"viewSituation\":\"1\"}", MessagePushList.class));
        list.add(gson.fromJson("{\"pushModule\":\"4\",\"pushContent\":\"今日快讯\",\"viewSituation\":\"1\"}", MessagePushList.class));
        NewsReelAdapter adapter = new NewsReelAdapter(RuntimeEnvironment.getApplication(), list);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        String[] content = new String[3];
        int[] detail = new int[3];
        int[] dot = new int[3];
        for (int i = 0; i < 3; i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, i);
            content[i] = ((TextView) holder.itemView.findViewById(R.id.tv_content)).getText().toString();
            detail[i] = holder.itemView.findViewById(R.id.tv_detial).getVisibility();
            dot[i] = holder.itemView.findViewById(R.id.tv_select).getVisibility();
        }
        assertEquals("听吧专辑,《晨读》,主播王老师", content[0]);
        assertEquals("个人中心-考试,《月考》", content[1]);
        assertEquals("今日快讯", content[2]);
        assertEquals(View.VISIBLE, detail[1]);
        assertEquals(View.GONE, detail[2]);
        assertEquals(View.VISIBLE, dot[0]);
        assertEquals(View.GONE, dot[1]);
    }
}
