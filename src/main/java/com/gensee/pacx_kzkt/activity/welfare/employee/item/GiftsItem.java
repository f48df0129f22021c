/*
 * Shows the gifts for one employee-care type in a list, two gifts per row, and opens the gift
 * detail screen when a gift is tapped. initView must run first, because it creates the backing
 * lists and the adapter. When initView is given a header view, it also sets up the tip text that
 * setGifts and initTitle write to. setEmployeeCareType sets the title and requests the gift list.
 * The response is posted back to the UI thread, where it fills the rows through setGifts and
 * stores the welfare id. A tap is forwarded only when the optional attachments item reports ready
 * and the welfare id is non-empty.
 */
package com.gensee.pacx_kzkt.activity.welfare.employee.item;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.CircleRectImage;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.activity.BaseActivity;
import com.gensee.pacx_kzkt.activity.welfare.employee.EmployeeGiftActivity;
import com.gensee.pacx_kzkt.bean.welfare.employee.EmployeeGiftBean;
import com.gensee.pacx_kzkt.bean.welfare.employee.EmployeeGiftListResp;
import com.gensee.pacx_kzkt.net.OkHttpReqKzkt;
import com.gensee.utils.GenseeLog;

import java.util.ArrayList;
import java.util.List;

public class GiftsItem extends BaseCareItem {
    private final static String TAG = "GiftsItem";
    /**
     * Set by setEmployeeCareType; its value is written onto the tapped gift before that gift is
     * passed to the detail screen.
     */
    private EmployeeCareType careType;
    private TextView employeeGiftTipTv;
    private ListView employeeGiftListGv;
    private GridAdapter gridAdapter;
    /**
     * Flat copy of the last list given to setGifts.
     */
    private List<EmployeeGiftBean> gifts;
    /**
     * Rows shown by the adapter; each inner list holds one or two consecutive entries of gifts.
     */
    private List<List<EmployeeGiftBean>> datas;
    /**
     * Optional; while null, attachments count as ready and no files are sent with a tapped gift.
     */
    private AttachmentsItem attachmentsItem;
    /**
     * Filled from the gift-list response and empty until then; taps are refused while it is null
     * or empty.
     */
    private String mWelfareId = "";


    public GiftsItem(View rootView, Object obj) {
        super(rootView, obj);
    }



    public void setAttachmentsItem(AttachmentsItem attachmentsItem) {
        this.attachmentsItem = attachmentsItem;
    }

    /**
     * True when no attachments item is set; otherwise whatever that item reports.
     */
    private boolean checkAttachments() {
        if (null == attachmentsItem) {
            return true;
        }
        return attachmentsItem.isAttachmentsReady();
    }

    private void initTmpDatas() {
        List<EmployeeGiftBean> datas = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            EmployeeGiftBean bean = new EmployeeGiftBean();
            bean.setGiftName("gift" + i);
            bean.setGiftDesc("阿拉到上课经分拉斯快递费");
            bean.setBackImgUrl("http://test-api.example/open/appsvr/property/webcast/skyclassroom/getImage?imageUrl=/nfsc/icore_kbs_id763292_vol1001_stg/icore_kms_stg2/temp/e1d89b96561e4d5282951bd361809027.jpg");
            datas.add(bean);
        }
        setGifts(datas);
    }

    /**
     * Replaces the contents and rebuilds the rows. For five gifts, i takes 0, 2 and 4, giving rows
     * [0,1], [2,3] and [4]. The argument must not be null, since addAll throws on null.
     */
    public void setGifts(List<EmployeeGiftBean> datas) {
        gifts.clear();
        gifts.addAll(datas);
        this.datas.clear();
        // Two gifts per list row
        List<EmployeeGiftBean> tmp;
        for (int i = 0; i < gifts.size(); i += 2) {
            tmp = new ArrayList<>();
            tmp.add(gifts.get(i));
            if (i + 1 < gifts.size()) {
                tmp.add(gifts.get(i + 1));
            }
            this.datas.add(tmp);
        }
        // The adapter reads datas directly, so it has to be told after the rebuild.
        gridAdapter.notifyDataSetChanged();
        // The tip stays visible only while at least one gift exists.
        employeeGiftTipTv.setVisibility(gifts.size() > 0 ? View.VISIBLE : View.GONE);
    }

    private void assignViews() {
        employeeGiftListGv = (ListView) findViewById(R.id.employee_gift_list_gv);
        gridAdapter = new GridAdapter();
        employeeGiftListGv.setAdapter(gridAdapter);
    }

    @Override
    public void initView(Object obj) {
        gifts = new ArrayList<>();
        datas = new ArrayList<>();
        assignViews();
        if (obj instanceof View) {
            View headView = (View) obj;
            employeeGiftTipTv = (TextView) headView.findViewById(R.id.employee_gift_tip_tv);
            // The header scrolls with the gift rows as the first item of the ListView.
            employeeGiftListGv.addHeaderView(headView);
        }
    }


    /**
     * Must follow initView, since initTitle writes to the tip view and the response goes through
     * setGifts.
     */
    public void setEmployeeCareType(EmployeeCareType careType) {
        this.careType = careType;
        initTitle(careType);
        reqPostList(careType.getValue());
    }

    /**
     * Picks one of four prompt strings; any other type is only logged and leaves the text
     * unchanged.
     */
    private void initTitle(Object obj) {
        EmployeeCareType type = (EmployeeCareType) obj;
        if (type == EmployeeCareType.BIRTHDAY) {
            employeeGiftTipTv.setText(getString(R.string.employee_select_birthday_gift));
        } else if (type == EmployeeCareType.MARRY) {
            employeeGiftTipTv.setText(getString(R.string.employee_select_marry_gift));
        } else if (type == EmployeeCareType.BEAR) {
            employeeGiftTipTv.setText(getString(R.string.employee_select_bear_gift));
        } else if (type == EmployeeCareType.HOSPITAL) {
            employeeGiftTipTv.setText(getString(R.string.employee_select_hospital_gift));
        } else {
            GenseeLog.e(TAG, "initTitle type = " + type.getValue() + " is not valid type!");
        }
    }

    /**
     * One list row per entry of datas, each with a left cell and a right cell.
     */
    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row keeps its holder in the view tag, so the lookups in initView run once
            // per inflated row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.employee_gift_gridview_item_layout, null);
                holder.initView(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.initValue(position);
            return convertView;
        }

        /**
         * Both cells use the same child ids, so each lookup is scoped to its own cell layout.
         */
        private class ViewHolder {
            private LinearLayout gitItemLeftLy;
            private LinearLayout gitItemRightLy;

            private LinearLayout gitLeftGetLy;
            private TextView giftLeftNameTv;
            private CircleRectImage giftLeftBgIv;

            private LinearLayout gitRightGetLy;
            private TextView giftRightNameTv;
            private CircleRectImage giftRightBgIv;


            private void initView(View rootView) {
                gitItemLeftLy = (LinearLayout) rootView.findViewById(R.id.item_left);
                gitLeftGetLy = (LinearLayout) gitItemLeftLy.findViewById(R.id.gift_get_ly);

                giftLeftBgIv = (CircleRectImage) gitItemLeftLy.findViewById(R.id.gift_bg_iv);
                giftLeftBgIv.setAspectRatio(5, 3);

                giftLeftNameTv = (TextView) gitItemLeftLy.findViewById(R.id.gift_name_tv);

                gitItemRightLy = (LinearLayout) rootView.findViewById(R.id.item_right);

                gitRightGetLy = (LinearLayout) gitItemRightLy.findViewById(R.id.gift_get_ly);

                giftRightBgIv = (CircleRectImage) gitItemRightLy.findViewById(R.id.gift_bg_iv);
                giftRightBgIv.setAspectRatio(5, 3);
                giftRightNameTv = (TextView) gitItemRightLy.findViewById(R.id.gift_name_tv);
            }

            /**
             * Shows a dismiss-only message and stops if attachments are not ready or the welfare
             * id is missing. Otherwise it tags the gift with the care type and starts the gift
             * screen for a result with request code 500. It passes the extras "giftbean" and
             * "welfareId", plus "files" when an attachments item exists.
             */
            private void stepToGiftActivity(EmployeeGiftBean gift) {
                if (!checkAttachments()) {
                    ((BaseActivity) getContext()).showErrMsg("", getString(R.string.employee_input_attachments), getString(R.string.gs_i_known), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    return;
                }

                if (mWelfareId == null || "".equals(mWelfareId)) {
                    ((BaseActivity) getContext()).showErrMsg("", getString(R.string.employee_wealfre_id_not_nulll), getString(R.string.gs_i_known), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    return;
                }
                // Reads careType, so setEmployeeCareType must have run before any tap.
                gift.setGiftType1(careType.getValue());
                try {
                Intent intent = new Intent(getContext(), EmployeeGiftActivity.class);
                intent.putExtra("giftbean", gift);
                intent.putExtra("welfareId", mWelfareId);
                if (null != attachmentsItem) {
                    intent.putExtra("files", attachmentsItem.getAttachments());
                }
                ((BaseActivity) getContext()).startActivityForResult(intent, 500);
                }catch (Exception e){
                }
            }

            /**
             * Rebinds both listeners on every call, because a recycled view may now show a
             * different row. The local gifts list holds only this row's one or two entries.
             */
            private void initValue(int position) {
                final List<EmployeeGiftBean> gifts = (List<EmployeeGiftBean>) getItem(position);

                gitItemLeftLy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (gifts.size() > 0) {
                            stepToGiftActivity(gifts.get(0));
                        }
                    }
                });
                gitItemRightLy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (gifts.size() >= 1) {
                            stepToGiftActivity(gifts.get(1));
                        }
                    }
                });


                giftLeftNameTv.setText(gifts.get(0).getGiftName());
                new ImageHelper(getContext()).display(giftLeftBgIv, gifts.get(0).getBackImgUrl(), false);
                // Reset to visible first, because a recycled view may have been hidden for a
                // one-gift row.
                gitItemRightLy.setVisibility(View.VISIBLE);
                if (gifts.size() >= 2) {
                    giftRightNameTv.setText(gifts.get(1).getGiftName());
                    new ImageHelper(getContext()).display(giftRightBgIv, gifts.get(1).getBackImgUrl(), false);
                } else {
                    // Invisible rather than gone, so the empty right cell still takes up its
                    // space.
                    gitItemRightLy.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    /**
     * Requests the gift list for the given care value. The callback pauses its own thread for 500
     * ms, then posts to the root view so the checks and UI updates run on the UI thread. A
     * response that fails checkRespons, or is not an EmployeeGiftListResp, changes nothing.
     */
    private void reqPostList(int valueId) {
        OkHttpReqKzkt.api54EmGiftList(valueId, new IHttpProxyResp() {

            @Override
            public void onResp(final RespBase respBase) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                getRootView().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!((BaseActivity) getContext()).checkRespons(respBase, true)) {
                            return;
                        }
                        if (!(respBase.getResultData() instanceof EmployeeGiftListResp)) {
                            return;
                        }
                        EmployeeGiftListResp resp = (EmployeeGiftListResp) respBase.getResultData();
                        setGifts(resp.getGiftList());
                        // The welfare id is stored even when empty, but only a non-empty one
                        // starts the attachments request.
                        String wealfareId = resp.getWelfareId();
                        mWelfareId = wealfareId;
                        if (null != attachmentsItem && null != wealfareId && !"".equals(wealfareId)) {
                            attachmentsItem.reqAttachmentsList(wealfareId);
                        }
                    }
                });
            }
        });
    }
}
