/*
 * Lets the user pick a server room (IDC). selectIdc shows the panel and builds one text item per
 * IDC from RTLive, preselecting the current one. Tapping an item marks only that item selected and
 * records its id. The confirm button applies the choice through RTLive only when it differs from
 * the current IDC, then hides the panel. The close icon, or a tap on the root view, hides the
 * panel without applying anything.
 */
package com.gensee.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.core.RTLive;
import com.gensee.routine.IDCInfo;
import com.gensee.webcast.R;

/**
 * 机房选择
 */
public class IdcHolder extends BaseHolder{

	private LinearLayout lyIdcContent;
	private LinearLayout lyIdcNoData;
	private ImageView ivClose;
	private Button btnSure;
	private String selectIdc = "";
	
	public IdcHolder(View rootView, Object args) {
		super(rootView, args);
	}

	@Override
	protected void initComp(Object args) {
       ivClose = (ImageView) findViewById(R.id.idc_close_iv);
       ivClose.setOnClickListener(this);
       lyIdcContent = (LinearLayout) findViewById(R.id.idc_content_ly);
       lyIdcNoData = (LinearLayout)findViewById(R.id.idc_no_data_ly);
       btnSure = (Button) findViewById(R.id.idc_sure_btn);
       btnSure.setOnClickListener(this);
       rootView.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			rootView.setVisibility(View.GONE);
		}
	});
	}

	@Override
	protected void initData(Object args) {
		
	}
    
	/**
	 * 确定当前选择的idc
	 */
	private void sure(){
		// An empty selectIdc means nothing is chosen, e.g. no current IDC and no tap, so nothing
		// is set.
		if(!"".equals(selectIdc) && !selectIdc.equals(RTLive.getIns().roomIDCGetCurrent())){
			RTLive.getIns().roomIDCSetCurrent(selectIdc);
		}
		close();
	}
	
	/**
	 * 关闭idc展示
	 */
	private void close() {
		if(rootView.getVisibility()!=View.GONE){
			rootView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 选择机房
	 */
	public void selectIdc(){
		if(rootView.getVisibility()!=View.VISIBLE){
			rootView.setVisibility(View.VISIBLE);
			rootView.bringToFront();
		}
		final IDCInfo[] idcs = RTLive.getIns().roomIDCGetList();
		// Cleared before each rebuild so repeated calls don't stack duplicate items.
		lyIdcContent.removeAllViews();
		if(idcs!=null && idcs.length>0){
			lyIdcNoData.setVisibility(View.GONE);
			btnSure.setVisibility(View.VISIBLE);
			String current = RTLive.getIns().roomIDCGetCurrent();
			// A null current becomes empty, so no item is preselected.
			this.selectIdc = null==current ? "":current;
			int size = idcs.length;
			for(int i=0;i<size;i++){
				TextView tvContent = (TextView)LayoutInflater.from(getContext()).inflate(R.layout.gs_idc_item_layout, null);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				if(i>0){
					// Spacing goes only between items, so the first item has no top margin.
					params.topMargin = getContext().getResources().getDimensionPixelSize(R.dimen.gs_idc_content_item);
				}
				tvContent.setText(idcs[i].getName());
				tvContent.setTag(i);
				boolean selected = !"".equals(selectIdc) && selectIdc.equals(idcs[i].getId());
				tvContent.setSelected(selected);
				final int nItemIndex = i;
				tvContent.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The child index matches the idcs index because items are added in array
						// order right after removeAllViews.
						int count = lyIdcContent.getChildCount();
						for(int i=0;i<count;i++){
							TextView mTxtChild = (TextView)lyIdcContent.getChildAt(i);
							if(nItemIndex == i){
								mTxtChild.setSelected(true);
								// This only stores the choice; RTLive changes only when the
								// confirm button is pressed.
								IdcHolder.this.selectIdc = idcs[i].getId();
							}else{
								mTxtChild.setSelected(false);
							}
						}
					}
				});
				lyIdcContent.addView(tvContent, params);
			}
		}else{
			// With no list, the confirm button is hidden, leaving close as the only action.
			lyIdcNoData.setVisibility(View.VISIBLE);
			btnSure.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.idc_close_iv) {
			close();
		} else if (id == R.id.idc_sure_btn) {
			sure();
		}
	}

}
