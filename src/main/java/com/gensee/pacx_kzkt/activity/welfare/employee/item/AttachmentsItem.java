/*
 * Builds the attachment section of a form from a server-supplied list of attachment categories. It
 * adds one AttachmentOneItem row per category under its root LinearLayout and pairs each row with
 * its category name. All rows share one AttachmentPhotoItem. When a row is tapped to add a photo,
 * it reports its name into curSelectType, and the photo file that later reaches selectPhoto is
 * routed to the row with that name. isAttachmentsReady, getAttachments and release fan out to
 * every row.
 */
package com.gensee.pacx_kzkt.activity.welfare.employee.item;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.activity.BaseActivity;
import com.gensee.pacx_kzkt.bean.welfare.employee.EmployeeAttachmentBean;
import com.gensee.pacx_kzkt.bean.welfare.employee.EmployeeAttachmentListResp;
import com.gensee.pacx_kzkt.net.OkHttpReqKzkt;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AttachmentsItem extends BaseCareItem {
    /**
     * Created in initView, which the BaseCareItem constructor calls, so it has no field
     * initializer that would replace it afterwards.
     */
    private List<AttachmentType> attachments;
    /**
     * Empty until a row reports a name, so photos chosen before any add tap match no row and are
     * dropped.
     */
    private String curSelectType = "";

    private List<EmployeeAttachmentBean> attachmentBeans;
    private AttachmentPhotoItem photoItem;

    private class AttachmentType{
        String type;
        AttachmentOneItem attachmentOneItem;
    }

    /**
     * Rows are appended here and never removed, so a second call adds a second set of rows beside
     * the first. setPhotoItem must be called first, because the final loop hands the current photo
     * panel to every row.
     */
    public void setAttachmentBeans(List<EmployeeAttachmentBean> attachmentBeans) {
        if (this.attachmentBeans == null){
            this.attachmentBeans = new ArrayList<>();
        }
        this.attachmentBeans.clear();
        this.attachmentBeans.addAll(attachmentBeans);
        for (int i = 0; i < attachmentBeans.size(); i++) {
            View attachmentView = LayoutInflater.from(getContext()).inflate(R.layout.employ_attachment_item_layout, null);
            // The root view has to be a LinearLayout, or this cast throws.
            LinearLayout root = (LinearLayout) getRootView();
            EmployeeAttachmentBean attachmentBean = attachmentBeans.get(i);
            AttachmentOneItem attachmentOneItem = new AttachmentOneItem(attachmentView, attachmentBean);
            attachmentOneItem.setOnSelectAttachmentType(new AttachmentOneItem.OnSelectAttachmentTypeListener() {
                @Override
                public void onSelectAttachmentType(String type) {
                    if (!curSelectType.equals(type)){
                        curSelectType = type;
                    }
                }
            });
            root.addView(attachmentOneItem.getRootView());
            AttachmentType attachmentType = new AttachmentType();
            attachmentType.type = attachmentBean.getAttachmentName();
            attachmentType.attachmentOneItem = attachmentOneItem;
            attachments.add(attachmentType);
        }

        for (AttachmentType attachmentType : attachments) {
            attachmentType.attachmentOneItem.setPhotoItem(photoItem);
        }
    }

    /**
     * Builds two sample categories requiring 2 and 3 files and feeds them through
     * setAttachmentBeans.
     */
    private void initTestData(){
        List<EmployeeAttachmentBean> testDatas = new ArrayList<>();
        EmployeeAttachmentBean employeeAttachmentBean = new EmployeeAttachmentBean();
        employeeAttachmentBean.setAttachmentName("身份证照片");
        employeeAttachmentBean.setAttachmentNum(2);
        testDatas.add(employeeAttachmentBean);
        employeeAttachmentBean = new EmployeeAttachmentBean();
        employeeAttachmentBean.setAttachmentName("身份证反面照片");
        employeeAttachmentBean.setAttachmentNum(3);
        testDatas.add(employeeAttachmentBean);
        setAttachmentBeans(testDatas);
    }

    public AttachmentsItem(View view) {
        super(view);
    }

    public AttachmentsItem(View view, Object obj) {
        super(view, obj);
    }

    @Override
    public void initView(Object obj) {
        assignViews();
    }

    private void assignViews(){
        attachments = new ArrayList<>();
    }

    public void setPhotoItem(AttachmentPhotoItem photoItem) {
        this.photoItem = photoItem;
    }

    public void selectPhoto(File photoFile) {
        AttachmentOneItem attachmentOneItem = null;
        for (AttachmentType attachment : attachments) {
            // When names repeat, the first row whose name matches wins.
            if (attachment.type.equals(curSelectType)){
                attachmentOneItem = attachment.attachmentOneItem;
                break;
            }
        }
        if (null != attachmentOneItem){
            attachmentOneItem.selectPhoto(photoFile);
        }
    }

    /**
     * 检查附件是否符合规范
     */
    public boolean isAttachmentsReady(){
        // Returns true when there are no rows.
        for (AttachmentType attachmentType : attachments) {
            if (!attachmentType.attachmentOneItem.isAttachmentsReady()){
                return false;
            }
        }
        return true;
    }

    /**
     * 获取附件列表
     */
    public HashMap<String, List<File>> getAttachments(){
        HashMap<String, List<File>> attachsMap = new HashMap<>();
        for (AttachmentType attachment : attachments) {
            List<File> selectFiles = attachment.attachmentOneItem.getSelectFiles();
            // Duplicate category names share a key, so the last row's files replace the earlier
            // ones. Each value is that row's live list.
            attachsMap.put(attachment.type, selectFiles);
        }
        return attachsMap;
    }

    public void release() {
        for (AttachmentType attachment : attachments) {
            attachment.attachmentOneItem.release();
        }
    }

    public void reqAttachmentsList(String feedId){
        reqPostList(feedId);
    }

    private void reqPostList(String paramId) {
        OkHttpReqKzkt.api50EmAttachment(paramId, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                // Posting to the root view runs the row building on the UI thread, whatever thread
                // delivered the response. The response is dropped if BaseActivity.checkRespons
                // rejects it or the payload isn't an EmployeeAttachmentListResp.
                getRootView().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!((BaseActivity) getContext()).checkRespons(respBase, true) ){
                            return;
                        }
                        if (!(respBase.getResultData() instanceof EmployeeAttachmentListResp)) {
                            return;
                        }
                        EmployeeAttachmentListResp data = (EmployeeAttachmentListResp) respBase.getResultData();
                        setAttachmentBeans(data.getAttachmentList());
                    }
                });
            }
        });
    }
}
