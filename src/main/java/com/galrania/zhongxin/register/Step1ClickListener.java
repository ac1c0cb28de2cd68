/*
 * Click handling for the first registration step. The zone row opens CountryActivity with request
 * 811, and RegStep1Fragment.onActivityResult receives the reply. The next button checks the zone
 * and the mobile number; if both are valid, it asks the user to confirm the number in a dialog,
 * and ZoneConfirmCallback sends the code and moves on. The soft keyboard is hidden after a click
 * unless a check fails first.
 */
package com.galrania.zhongxin.register;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.galrania.framework.util2.PhoneUtil;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ui.ConfirmDialogBuilder;

/**
 * 注册界面第一步的点击事件处理
 */
class Step1ClickListener implements View.OnClickListener {
	/** 引用当前对象 */
	final RegStep1Fragment fragment;

	/**
	 * 构造方法
	 * @param fragment
	 */
	Step1ClickListener(RegStep1Fragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		String mobileNum;
		switch (v.getId()) {
			//选择国家区号
			case R.id.rl_native: {
				Intent intent = new Intent(fragment.context, CountryActivity.class);
				fragment.startActivityForResult(intent, 811);
				break;
			}
			//发送验证码并到下一步
			case R.id.btn_next: {
				mobileNum = fragment.mobileInput.getText().toString();
				// The checks run in order: zone, empty number, then number format. The first
				// failure shows its toast and returns, which skips the keyboard hiding below.
				if(null == fragment.selectedZone){
					Toast.makeText(fragment.context, R.string.register_comment_12, Toast.LENGTH_SHORT).show();
					return;
				}
				if (TextUtils.isEmpty(mobileNum.trim())) {
					Toast.makeText(fragment.context, R.string.register_comment_10, Toast.LENGTH_SHORT).show();
					return;
				}
				// The untrimmed text is what gets validated here and later passed to
				// ZoneConfirmCallback.
				if (!PhoneUtil.isPhoneNumber(mobileNum)) {
					Toast.makeText(fragment.context, R.string.register_comment_11, Toast.LENGTH_SHORT).show();
					return;
				}		
				//弹出确认手机号码的提示
				new ConfirmDialogBuilder(fragment.context)
				.setTitle(fragment.resources.getString(R.string.comfirm_mobile_num))
				.setMessage(fragment.resources.getString(R.string.register_comment_15, " +"+fragment.selectedZone.getId()+" - "+mobileNum))
				.setCancelText(fragment.resources.getString(R.string.cancel))
				.setConfirmText(fragment.resources.getString(R.string.comfirm))
				.setCallback(new ZoneConfirmCallback(this,mobileNum))
				.show();
				break;
			}
		}
		InputMethodManager imm = (InputMethodManager) fragment.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);			
	}
}
