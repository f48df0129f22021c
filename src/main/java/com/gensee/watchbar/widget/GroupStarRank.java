/*
 * Fills a five-slot board of top lecturers. setItem first uses showSlots to decide which slots are
 * visible, then fills the slots in list order, sending the first entry to mvRank1 and so on. A
 * click interface passed to setStarClickInterface is handed to all five slots.
 */
package com.gensee.watchbar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.gensee.watchbar.R;
import com.gensee.watchbar.bean.LecturerInfo;

import java.util.ArrayList;

public class GroupStarRank extends RelativeLayout {

    private View view;
    private GroupStarRankItem mvRank4;
    private GroupStarRankItem mvRank2;
    private GroupStarRankItem mvRank1;
    private GroupStarRankItem mvRank3;
    private GroupStarRankItem mvRank5;

    private GroupStarRankItem.StarClickInterface starClickInterface;

    public void setStarClickInterface(GroupStarRankItem.StarClickInterface starClickInterface) {
        this.starClickInterface = starClickInterface;
        // A null argument is stored, but each slot keeps whatever interface it had before.
        if(starClickInterface != null){
            mvRank1.setStarClickInterface(starClickInterface);
            mvRank2.setStarClickInterface(starClickInterface);
            mvRank3.setStarClickInterface(starClickInterface);
            mvRank4.setStarClickInterface(starClickInterface);
            mvRank5.setStarClickInterface(starClickInterface);
        }
    }

    private void assignViews(View view) {
        mvRank4 = findViewById(R.id.mv_rank4);
        mvRank2 = findViewById(R.id.mv_rank2);
        mvRank1 = findViewById(R.id.mv_rank1);
        mvRank3 = findViewById(R.id.mv_rank3);
        mvRank5 = findViewById(R.id.mv_rank5);
    }

    public GroupStarRank(Context context) {
        this(context, null);
    }

    public GroupStarRank(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupStarRank(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        view = LayoutInflater.from(context).inflate(R.layout.view_wt_star_layout, this);
        assignViews(view);
    }

    public void setItem(ArrayList<LecturerInfo> dateList) {
        // Any exception is only printed; with a null list the failure happens at size(), before
        // showSlots runs, so the slots keep their previous state.
        try {
            // With fewer than five entries the remaining slots are hidden. Entries
            // past the fifth are ignored.
            showSlots(dateList.size());
            // Each entry goes to its slot with its zero-based index as the rank argument, e.g. the
            // third entry reaches mvRank3 with 2; the loop stops at the first index past the end
            // of the list.
            for (int i = 0; i < 5; i++) {
                if (i < dateList.size()) {
                    LecturerInfo lecturerDetailsBean = dateList.get(i);
                    if (i == 0) {
                        mvRank1.setItem(lecturerDetailsBean, i);
                    } else if (i == 1) {
                        mvRank2.setItem(lecturerDetailsBean, i);
                    } else if (i == 2) {
                        mvRank3.setItem(lecturerDetailsBean, i);
                    } else if (i == 3) {
                        mvRank4.setItem(lecturerDetailsBean, i);
                    } else if (i == 4) {
                        mvRank5.setItem(lecturerDetailsBean, i);
                    }
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Slots below count become visible and the rest INVISIBLE, so hidden slots keep their place in
     * the layout; e.g. count 3 shows slots 1 to 3 and hides 4 and 5, and count 0 hides all five.
     */
    private void showSlots(int count) {
        GroupStarRankItem[] slots = {mvRank1, mvRank2, mvRank3, mvRank4, mvRank5};
        for (int i = 0; i < slots.length; i++) {
            slots[i].setVisibility(i < count ? View.VISIBLE : View.INVISIBLE);
        }
    }

}
