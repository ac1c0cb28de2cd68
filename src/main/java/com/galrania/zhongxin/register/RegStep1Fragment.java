/*
 * First registration step: shows the chosen country calling code and collects a mobile number.
 * createView inflates the layout and selects "86" as the default zone. Clicks on the zone row and
 * the next button both go to one shared Step1ClickListener. A zone picked in CountryActivity comes
 * back through onActivityResult into setSelectedZone, and Step1ClickListener reads the result from
 * selectedZone.
 */
package com.galrania.zhongxin.register;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galrania.zhongxin.R;
import com.galrania.zhongxin.entities.AllZoneEntity;
import com.galrania.zhongxin.entities.AllZoneEntity.ZoneInfo;

/**
 * 注册第一步：
 * 选择国家区号，并输入手机号码
 *
 */
public class RegStep1Fragment extends BaseRegisterFragment {

	/** 本地区号的布局  */	
	private View nativeLayout = null;
	/** 区号文本 */
	private TextView zoneNumText;
	/** 区号名称 */
	private TextView zoneNameText;
	/** 手机号码 */
	EditText mobileInput = null;
	/** 下一步按钮 */
	private View nextButton = null;	
	/** 点击事件 */
	View.OnClickListener clickListener = new Step1ClickListener(this);
	/**已选择的区号信息*/
	AllZoneEntity.ZoneInfo selectedZone;
	
	
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_reg_step_1, null);
		nativeLayout = view.findViewById(R.id.rl_native);
		zoneNumText = (TextView) view.findViewById(R.id.tv_zone_num);
		zoneNameText = (TextView) view.findViewById(R.id.tv_native);
		mobileInput = (EditText) view.findViewById(R.id.et_mobile_no);
		nextButton = view.findViewById(R.id.btn_next);
		// This call must come after the text views are found, so that both labels are filled right
		// away instead of only the field being stored.
		this.setSelectedZone(new ZoneInfo("86", resources.getString(R.string.default_country), "Z"));
		return view;
	}

	/**
	 * 初始化显示当前选择的国家信息
	 */
	public void setSelectedZone(ZoneInfo selectedZone){
		// A null zone is ignored, so the earlier selection and labels stay. The view null checks
		// let this run before createView, storing the zone without drawing it.
		if(null != selectedZone){
			this.selectedZone = selectedZone;
			if(zoneNameText != null){
				zoneNameText.setText(this.selectedZone.getmZone());
			}
			if(zoneNumText != null){
				zoneNumText.setText("+ "+this.selectedZone.getId());
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the zone picker's reply, request 811 with result 810, is consumed here; any other
		// result goes to the base class.
		if (requestCode == 811
				&& resultCode == 810) {
			AllZoneEntity.ZoneInfo zoneInfo = data.getParcelableExtra("zone_info");
			if(null != zoneInfo){
				setSelectedZone(zoneInfo);
			}
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Listeners are attached here because the views only exist once createView has run.
		nativeLayout.setOnClickListener(clickListener);
		nextButton.setOnClickListener(clickListener);
	}	
}
