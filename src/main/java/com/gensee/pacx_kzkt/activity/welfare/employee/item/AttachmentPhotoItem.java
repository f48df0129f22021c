/*
 * Drives the photo source panel. Tapping its top area, its camera option or its album option hides
 * the panel. The camera and album options then ask the hosting ImageBaseActivity to take a photo
 * or open the album.
 */
package com.gensee.pacx_kzkt.activity.welfare.employee.item;

import android.view.View;
import android.widget.LinearLayout;

import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.activity.ImageBaseActivity;

public class AttachmentPhotoItem extends BaseCareItem implements View.OnClickListener {
    private LinearLayout attachmentTopLy;
    private LinearLayout photoCameraLy;
    private LinearLayout photoAmblueLy;

    public AttachmentPhotoItem(View view) {
        super(view);
    }

    public AttachmentPhotoItem(View view, Object obj) {
        super(view, obj);
    }

    @Override
    public void initView(Object obj) {
        assignViews();
    }

    private void assignViews() {
        attachmentTopLy = (LinearLayout) findViewById(R.id.attachment_top_ly);
        attachmentTopLy.setOnClickListener(this);
        photoCameraLy = (LinearLayout) findViewById(R.id.photo_camera_ly);
        photoCameraLy.setOnClickListener(this);
        photoAmblueLy = (LinearLayout) findViewById(R.id.photo_amblue_ly);
        photoAmblueLy.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The panel hides before the activity call. The cast needs the view's context to be an
        // ImageBaseActivity, or a ClassCastException is thrown.
        switch (v.getId()) {
            case R.id.attachment_top_ly:
                show(false);
                break;
            case R.id.photo_camera_ly:
                show(false);
                ((ImageBaseActivity) getContext()).takePhoto();
                break;
            case R.id.photo_amblue_ly:
                show(false);
                ((ImageBaseActivity) getContext()).selectAmbu();
                break;
        }
    }
}
