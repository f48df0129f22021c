/*
 * Shows the marry care page. After setting the title, it inflates the shared other-care header
 * without a parent. On views inside that header it builds a CardItem and an AttachmentsItem, both
 * tagged MARRY. A GiftsItem on the activity's gifts area receives the header and the attachments
 * item. An AttachmentPhotoItem on the photo area is given to the attachments item. Photos
 * delivered by ImageBaseActivity's selectPhoto are forwarded to the attachments item, which is
 * released in onDestroy.
 */
package com.gensee.pacx_kzkt.activity.welfare.employee;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.gensee.commonlib.widget.TopTitle;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.activity.ImageBaseActivity;
import com.gensee.pacx_kzkt.activity.welfare.employee.item.AttachmentPhotoItem;
import com.gensee.pacx_kzkt.activity.welfare.employee.item.AttachmentsItem;
import com.gensee.pacx_kzkt.activity.welfare.employee.item.CardItem;
import com.gensee.pacx_kzkt.activity.welfare.employee.item.EmployeeCareType;
import com.gensee.pacx_kzkt.activity.welfare.employee.item.GiftsItem;

import java.io.File;

public class EmployeeCareMarryActivity extends ImageBaseActivity {
    private TopTitle mTopbar;
    private CardItem mCardItem;
    private AttachmentsItem mAttachmentsItem;
    private GiftsItem mGiftsItem;
    private AttachmentPhotoItem photoItem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_care_marry);
        assignViews();
    }


    private void assignViews() {
        mTopbar = findViewById(R.id.topbar);
        String title = getString(R.string.employee_marry);
        mTopbar.setView(true, title);
        View view = LayoutInflater.from(this).inflate(R.layout.employee_care_other_header_view_layout, null);
        mCardItem = new CardItem(view.findViewById(R.id.good_content_ly), EmployeeCareType.MARRY);
        mAttachmentsItem = new AttachmentsItem(view.findViewById(R.id.attatchments_content_ly), EmployeeCareType.MARRY);
        mGiftsItem = new GiftsItem(findViewById(R.id.gifts_ly), view);
        mGiftsItem.setEmployeeCareType(EmployeeCareType.MARRY);
        photoItem = new AttachmentPhotoItem(findViewById(R.id.photo_ly));
        // Linking the photo item to the attachments item, and that item to the gifts item, lets
        // all three share the same attachments.
        mAttachmentsItem.setPhotoItem(photoItem);
        mGiftsItem.setAttachmentsItem(mAttachmentsItem);
    }

    @Override
    protected  void selectPhoto(File file){
        // Both this override and onDestroy use mAttachmentsItem, so they rely on assignViews
        // having run in onCreate.
        mAttachmentsItem.selectPhoto(file);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAttachmentsItem.release();
    }

}
