/*
 * Manages one attachment category row: it shows the category name and required count, and keeps
 * the photos picked for it as two parallel lists of decoded bitmaps and source files in the same
 * order. Taps from the AttachmentLinearLayout drive it. An add opens the shared photo panel and
 * reports this category as the current target, so the parent later routes the chosen file into
 * selectPhoto; a delete drops the matching bitmap and file. isAttachmentsReady and getSelectFiles
 * feed form checks, and release frees everything.
 */
package com.gensee.pacx_kzkt.activity.welfare.employee.item;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.bean.welfare.employee.EmployeeAttachmentBean;
import com.gensee.pacx_kzkt.widget.AttachmentLinearLayout;
import com.gensee.utils.GenseeLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AttachmentOneItem extends BaseCareItem implements AttachmentLinearLayout.OnPhotoProcessListener {
    private static final String TAG = "AttachmentOneItem";
    private TextView attachmentNameTv;
    private TextView attachmentCountTv;
    private AttachmentLinearLayout attachmentsLy;

    /**
     * Null when the item was built without an EmployeeAttachmentBean; then no labels are set and
     * isAttachmentsReady always passes.
     */
    private EmployeeAttachmentBean attachmentBean;

    private AttachmentPhotoItem photoItem;
    private OnSelectAttachmentTypeListener onSelectAttachmentType;
    private List<Bitmap> mSelectBitmaps;
    private List<File> mSelectFiles;

    public void setOnSelectAttachmentType(OnSelectAttachmentTypeListener onSelectAttachmentType) {
        this.onSelectAttachmentType = onSelectAttachmentType;
    }

    public void setPhotoItem(AttachmentPhotoItem photoItem) {
        this.photoItem = photoItem;
    }

    public AttachmentOneItem(View view) {
        super(view);
    }

    public AttachmentOneItem(View view, Object obj) {
        super(view, obj);
    }

    @Override
    public void initView(Object obj) {
        if (obj instanceof EmployeeAttachmentBean) {
            attachmentBean = (EmployeeAttachmentBean) obj;
        }

        assignViews();
    }

    private void assignViews() {
        attachmentNameTv = (TextView) findViewById(R.id.attachment_name_tv);
        attachmentCountTv = (TextView) findViewById(R.id.attachment_count_tv);
        attachmentsLy = (AttachmentLinearLayout) findViewById(R.id.attachments_ly);
        attachmentsLy.setOnPhotoProcessListener(this);

        if (null != attachmentBean) {
            attachmentNameTv.setText(attachmentBean.getAttachmentName());
            attachmentCountTv.setText("(" + attachmentBean.getAttachmentNum() + ")");
            // Caps the layout at 10, the same upper bound that isAttachmentsReady enforces on
            // mSelectFiles.
            attachmentsLy.setTotalCount(10);
        }

        // Both lists are created here and must not get field initializers. initView runs from the
        // BaseCareItem constructor, before this class's initializers, which would then overwrite
        // them.
        mSelectBitmaps = new ArrayList<>();
        mSelectFiles = new ArrayList<>();
    }

    @Override
    public void onAddPhoto() {
        if (null != photoItem) {
            photoItem.show(true);
        }
        // Reporting the name marks this category as the target for the next photo passed to
        // AttachmentsItem.selectPhoto.
        if (null != onSelectAttachmentType && attachmentBean != null) {
            onSelectAttachmentType.onSelectAttachmentType(attachmentBean.getAttachmentName());
        }
    }

    @Override
    public void onDelPhoto(int index) {
        // The index comes from the layout and is taken to match the position at which selectPhoto
        // appended. An out-of-range index only logs. Removing the file also deletes it from disk,
        // and the bitmap is recycled.
        if (index < mSelectBitmaps.size()){
            File file = mSelectFiles.remove(index);
            if (file != null)
                file.delete();
            Bitmap bitmap = mSelectBitmaps.remove(index);
            if (null != bitmap) {
                bitmap.recycle();
            }
        } else {
            GenseeLog.e(TAG, "onDelPhoto outofbounds deleteIndex = " + index);
        }

        if (null != onSelectAttachmentType && attachmentBean != null) {
            onSelectAttachmentType.onSelectAttachmentType(attachmentBean.getAttachmentName());
        }
    }

    public void selectPhoto(File photoFile) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
            // Both lists are appended only after addBitmap returns, so if decoding or adding
            // throws, the lists stay in step.
            attachmentsLy.addBitmap(bitmap);
            mSelectBitmaps.add(bitmap);
            mSelectFiles.add(photoFile);
        } catch (Exception e) {
            e.printStackTrace();
            GenseeLog.e(TAG, " selectPhoto exception errormsg = " + (null != e ? e.getMessage() : "is null"));
        }
    }

    /**
     * 判断附件是否满足要求，即包含了全部必传的，切不多于十个
     */
    public boolean isAttachmentsReady() {
        // Example with a required count of 2: 0 or 1 files fail, 2 to 10 pass, and 11 fails.
        if (attachmentBean == null)
            return true;
        if (mSelectFiles.size() < attachmentBean.getAttachmentNum() || mSelectFiles.size() > 10)
            return false;
        return true;
    }

    public void release() {
        for (Bitmap bitmap : mSelectBitmaps) {
            if (null != bitmap) {
                bitmap.recycle();
            }
        }
        mSelectBitmaps.clear();
        for (File file : mSelectFiles) {
            file.delete();
        }
        mSelectFiles.clear();
    }

    /**
     * Returns the live list, so release empties what callers hold.
     */
    public List<File> getSelectFiles() {
        return mSelectFiles;
    }

    public interface OnSelectAttachmentTypeListener {
        void onSelectAttachmentType(String type);
    }
}
