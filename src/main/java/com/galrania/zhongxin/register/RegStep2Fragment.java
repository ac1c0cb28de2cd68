/*
 * Second registration step: collects the SMS verification code and runs a 60-second countdown
 * before a new code may be requested. refresh reads the zone and mobile number that step one
 * stored in the host, shows them in the topic and starts the countdown. Step2ClickListener handles
 * the resend and next clicks. Step2CountDownTimer reads countdownText, resendText and
 * countdownFormat on each tick, so these fields stay package-visible.
 */
package com.galrania.zhongxin.register;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galrania.zhongxin.R;

import java.util.Map;

/**
*  注册第二步:
*  输入验证码，
*  倒计时60s后，重新发送验证码
*/
public class RegStep2Fragment extends BaseRegisterFragment {

	TextView resendText,countdownText;

	/**
	 * 重新发送验证码的倒计时格式化字符串
	 */
	String countdownFormat = "";
	
	/** 主题文本 */
	private TextView topicText;
	/** 下一步按钮 */
	private View nextButton = null;
	/** 倒计时线程 */
	private Step2CountDownTimer countDownTimer = null;	
	/** 验证码输入文本 */
	EditText verCodeInput = null;	
	/** 点击事件 */
	View.OnClickListener clickListener = new Step2ClickListener(this);

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		countdownFormat = context.getResources().getString(R.string.register_comment_5_2);
		View view = inflater.inflate(R.layout.frag_reg_step_2, null);
		verCodeInput = (EditText) view.findViewById(R.id.et_ver_code);
		topicText = (TextView) view.findViewById(R.id.tv_topic);
		nextButton = view.findViewById(R.id.btn_next);
		resendText = (TextView) view.findViewById(R.id.tv_resend);
		countdownText = (TextView) view.findViewById(R.id.tv_countdown);
		nextButton.setOnClickListener(clickListener);
		resendText.setOnClickListener(clickListener);
		return view;
	}

	@Override
	public void refresh(){
		if(null != host){
			Map<String,Object> params = host.getValues();
			String mobile = (String) params.get("mobile_num");
			// For zone "86" and mobile "12345" the inserted text is "+86 - 12345".
			setTopic(String.format("+%s - %s", params.get("zone_num"), mobile));
			startCountdown();			
		}
	
	}		
	/**
	 * 显示标题
	 * @param str
	 */
	public void setTopic(String str) {
		if (topicText != null) {
			String topic = String.format(resources.getString(R.string.register_comment_3), str);
			topicText.setText(topic);
		}
	}
	
	/**
	 * 开始显示倒计时
	 */
	public void startCountdown() {
		if(countDownTimer == null){
			// The timer is created once and then reused. A running countdown is cancelled and
			// restarted from 60 s, so repeated calls never leave two timers writing the same text.
			countDownTimer = new Step2CountDownTimer(this, 60000 , 999);
		}else{
			countDownTimer.cancel();
		}
		countDownTimer.start();
		countdownText.setVisibility(View.VISIBLE);
		resendText.setVisibility(View.GONE);		
	}	

	@Override
	public void onDestroy(){
		// Cancelling here stops ticks from updating views of a destroyed fragment.
		super.onDestroy();
		if(countDownTimer != null){
			countDownTimer.cancel();
		}
	}
}
