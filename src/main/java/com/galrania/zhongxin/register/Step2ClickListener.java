/*
 * Click handling for the second registration step, using the zone_num and mobile_num that
 * ZoneConfirmCallback stored in the host. Resend asks the SMS SDK for a new code and restarts the
 * countdown. Next checks that the code is made only of digits, marks the host verified, submits
 * the code and shows a loading dialog. While the fragment has no host, clicks do nothing.
 */
package com.galrania.zhongxin.register;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.smssdk.SMSSDK;

import com.galrania.zhongxin.R;

import java.util.Map;

/**
 * 注册第二步的点击事件处理
 */
class Step2ClickListener implements View.OnClickListener{

	final RegStep2Fragment fragment;
	
	/**
	 * 构造函数
	 * @param fragment
	 */
	Step2ClickListener(RegStep2Fragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		if(fragment.host != null){
			Map<String,Object> params = fragment.host.getValues();
			String zoneNum = (String) params.get("zone_num");
			String mobile = (String) params.get("mobile_num");
			switch (v.getId()) {
				case R.id.tv_resend: {
					// Without a stored zone or number there is nothing to resend to, so the flow
					// goes back to step one.
					if(TextUtils.isEmpty(mobile) || TextUtils.isEmpty(zoneNum)){
						fragment.host.previousStep();
						return;
					}
					SMSSDK.getVerificationCode(zoneNum, mobile);
					fragment.startCountdown();
					break;
				}
				//验证验证码合法性
				case R.id.btn_next: {	
					String verCode =  fragment.verCodeInput.getText().toString();
					if (TextUtils.isEmpty(verCode)) {
						Toast.makeText(fragment.context, R.string.verify_code_not_empty, Toast.LENGTH_SHORT).show();
					} else if (TextUtils.isDigitsOnly(verCode)) {
						fragment.host.markVerified();
						// The SDK submit needs both values; the verified mark and the loading
						// dialog happen either way.
						if(!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(zoneNum)){
							SMSSDK.submitVerificationCode(zoneNum,mobile,verCode);
						}

						fragment.host.showLoading(true,fragment.resources.getString(R.string.deal_verify_validation));
						InputMethodManager imm = (InputMethodManager) fragment.context.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);		

					} else {
						Toast.makeText(fragment.context, R.string.register_comment_13, Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}
		}
	}
}
