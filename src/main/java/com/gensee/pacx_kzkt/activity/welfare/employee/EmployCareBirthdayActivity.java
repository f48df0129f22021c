/*
 * Shows the birthday care page. It sets the title bar, inflates a header layout, and builds a
 * CardItem on a view inside that header. It also builds a GiftsItem on the activity's gifts area,
 * and both items are tagged with the BIRTHDAY care type. Unlike the marry, bear and hospital
 * pages, it creates no attachment or photo items.
 */
package com.gensee.pacx_kzkt.activity.welfare.employee;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.gensee.commonlib.widget.TopTitle;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.activity.BaseActivity;
import com.gensee.pacx_kzkt.activity.welfare.employee.item.CardItem;
import com.gensee.pacx_kzkt.activity.welfare.employee.item.EmployeeCareType;
import com.gensee.pacx_kzkt.activity.welfare.employee.item.GiftsItem;

public class EmployCareBirthdayActivity extends BaseActivity {
    private TopTitle mTopbar;
    private CardItem mCardItem;
    private GiftsItem mGiftsItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employ_care_birthday);
        assignViews();
    }


    private void assignViews() {
        mTopbar = findViewById(R.id.topbar);
        String title = getString(R.string.employee_birthday);
        mTopbar.setView(true, title);
        // The header is inflated with a null parent, so nothing attaches it to the screen here;
        // the GiftsItem receives it as its second argument.
        View view = LayoutInflater.from(this).inflate(R.layout.employee_birthday_header_view_layout, null);
        mCardItem = new CardItem(view.findViewById(R.id.good_content_ly), EmployeeCareType.BIRTHDAY);
        mGiftsItem = new GiftsItem(findViewById(R.id.gifts_ly), view);
        mGiftsItem.setEmployeeCareType(EmployeeCareType.BIRTHDAY);
    }

}
