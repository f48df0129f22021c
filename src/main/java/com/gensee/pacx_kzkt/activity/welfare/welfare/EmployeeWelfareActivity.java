/*
 * A menu screen that shows a title bar and opens a different screen for each of four welfare
 * entries. onCreate inflates the layout, finds the four entry views and registers the activity
 * itself as their click listener, so every tap arrives in onClick, which picks the target screen
 * by the tapped view's id.
 */
package com.gensee.pacx_kzkt.activity.welfare.welfare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.gensee.commonlib.widget.TopTitle;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.activity.BaseActivity;
import com.gensee.pacx_kzkt.activity.welfare.WelfareWebActivity;
import com.gensee.pacx_kzkt.activity.welfare.employee.EmployeeCareActivity;

public class EmployeeWelfareActivity extends BaseActivity implements View.OnClickListener{
	private View llWelfare1;
	private LinearLayout llWelfare3;
	private LinearLayout llWelfare4;
	private View llWelfareCare;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_employee_welfare);
		
		TopTitle topTitle=(TopTitle) findViewById(R.id.topbar);
		topTitle.setView(true, getString(R.string.employee_welfare));
		
		llWelfare1=findViewById(R.id.ll_welfare1);
		llWelfareCare=findViewById(R.id.ll_welfare_care);
        llWelfare3=(LinearLayout) findViewById(R.id.ll_welfare3);
        llWelfare4=(LinearLayout) findViewById(R.id.ll_welfare4);
        
        llWelfareCare.setOnClickListener(this);
        llWelfare1.setOnClickListener(this);
        llWelfare3.setOnClickListener(this);
        llWelfare4.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatch works only because the four registered views have distinct ids. A tap from any
		// other view matches no case and does nothing.
		switch (v.getId()) {
		case R.id.ll_welfare1://福利列表
			startActivity(new Intent(this, WelfareListActivity.class));
			break;
			
		case R.id.ll_welfare_care://员工关怀
			startActivity(new Intent(this, EmployeeCareActivity.class));
			break;
			
		case R.id.ll_welfare3:
			startActivity(new Intent(this, WelfareWebActivity.class));
			break;
			
		// This entry opens the same screen as the care entry above it.
		case R.id.ll_welfare4:
			startActivity(new Intent(this, EmployeeCareActivity.class));
			break;
		}
	}
}
