/*
 * Three-screen password reset: enter the phone, enter the SMS code, then enter a new password. The
 * three step layouts sit in stepViews, with stepIndex naming the visible one; nextStep and
 * prevStep swap visibility and title, and going back from the first screen closes the activity.
 * requestVerifyCode posts the encrypted phone, and RetakePwdCallback continues from there. The SMS
 * handler registered in initSms reports code events. submitNewPassword posts the hashed password
 * to RetakeSubmitCallback. Package-visible fields are read and written by these callbacks, the
 * click listener and the timer.
 */
package com.galrania.zhongxin.register;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.SMSSDK;

import com.galrania.api.ApiUrls;
import com.galrania.framework.http.HttpRequestManager;
import com.galrania.framework.util2.LogUtil;
import com.galrania.framework.util2.PhoneUtil;
import com.galrania.sec.IsoUtils;
import com.galrania.sec.SFSECCoder;
import com.galrania.zhongxin.ActivityStack;
import com.galrania.zhongxin.BaseActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ui.CustomProgressDialog;
import com.galrania.zhongxin.ui.TitleBarActionListener;
import com.galrania.zhongxin.ui.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *重设密码界面
 */
public class RetakePwdActivity extends BaseActivity implements TitleBarActionListener {
	final static String logTag = RetakePwdActivity.class.getSimpleName();	
	private TitleBarView titleBar;
	/**
	 * countdownText and resendText are toggled by ResendCountDownTimer as well as by
	 * startCountdown.
	 */
	TextView accountComment,countdownText, resendText;
	EditText verCodeInput;
	private EditText accountInput,newPwdInput,confirmPwdInput;
	private Button nextButton1,nextButton2,nextButton3;
	
	/** 国家代码 */
	String countryCode;
	/** 手机号码 */
	String phone;
	/** 待验证的验证码 */
	String pendingCode;
	/** 新密码 */
	private String newPassword;	
	/** 显示的步骤的布局列表 */
	private List<View> stepViews= new ArrayList<>();
	/** 显示的当前步骤的布局下标 */
	private int stepIndex = -1;
	/** 重新发送验证码的时间显示倒计时格式化字符串 */
	String countdownFormat = "";
	/** 当前显示的进度条*/
	CustomProgressDialog loadingDialog = null;

	
	/** 各步骤顶部标题的字符串资源 */
	private int[] titleIds = new int[] {
		R.string.retake_title_01,
		R.string.retake_title_02,
		R.string.retake_title_03
	};

	/** 是否正在提交给后台 */
	boolean submitting = false;
	
	/** 布局元素的点击处理事件 */
	View.OnClickListener clickListener = new RetakePwdClickListener(this);

	/** 验证码是否验证通过 */
	boolean verified = false;


	
	/** 消息处理 */
	@SuppressLint("HandlerLeak")
	Handler handler = new RetakePwdHandler(this);

	/** 重新发送的倒计时时间 */
	private ResendCountDownTimer countDownTimer = null;
	
	/**
	 * 返回上一步
	 */
	final void prevStep(){
		// stepIndex is -1 before initData and 0 on the first screen; in both cases back leaves
		// through ActivityStack instead of moving between steps.
		if(stepIndex <= 0){
			ActivityStack.getInstance().finishTopActivity();
		}else{
			// The post-decrement hides the current layout, then the index, now one lower, is
			// shown. For example, from step 2, layout 2 is hidden, layout 1 is shown and
			// titleIds[1] is set.
			stepViews.get(stepIndex--).setVisibility(View.GONE);
			stepViews.get(stepIndex).setVisibility(View.VISIBLE);
			titleBar.setTitleText(titleIds[stepIndex]);
		}
	}
	
	/**
	 * 前往下一步
	 */
	final void nextStep(){
		// Index 2 is the last of the three layouts and titles, so on the last screen this does
		// nothing.
		if(stepIndex < 2){
			stepViews.get(stepIndex++).setVisibility(View.GONE);
			stepViews.get(stepIndex).setVisibility(View.VISIBLE);
			titleBar.setTitleText(titleIds[stepIndex]);
		}
	}

	
	/**
	 * 初始化短信接口
	 */
	private void initSms() {
		// The event handler registered here is removed in onDestroy.
		SMSSDK.initSDK(this, resources.getString(R.string.app_key), resources.getString(R.string.app_secret));
		SMSSDK.registerEventHandler(new RetakePwdSmsEventHandler(this));
	}
	

	
	/**
	 * 请求发送验证码
	 */
	final void requestVerifyCode() {
		// The trimmed number is stored in the field before the checks, because
		// RetakeSendCodeCallback and submitNewPassword read phone later.
		phone = accountInput.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(context, R.string.retake_pwd_comment3, Toast.LENGTH_SHORT).show();
			return;
		}
		if (!PhoneUtil.isPhoneNumber(phone)) {
			Toast.makeText(context, R.string.retake_pwd_comment4, Toast.LENGTH_SHORT).show();
			return;
		}
		// loadingDialog is kept in a field so that the callbacks can dismiss it.
		loadingDialog = CustomProgressDialog.show(context, resources.getString(R.string.deal_submit_ver_code), false, null);
		// A new random key is made for each request. The phone is encrypted with it and sent as
		// "cipher|key", so both parts travel in one field.
		String key = IsoUtils.getRandom();						
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", String.format("%s|%s", SFSECCoder.encrypt(phone,key),key));
		new HttpRequestManager(context).postSimple(ApiUrls.checkLoginUrl, params, new RetakePwdCallback(this));
	}
	
	/** 请求提交新密码 */
	final void submitNewPassword(){
		String password1 = newPwdInput.getText().toString().trim();
		String password2 = confirmPwdInput.getText().toString().trim();
		//极限密码长度
		int min = resources.getInteger(R.integer.password_mix_length);
		int max = resources.getInteger(R.integer.password_max_length);
		//如果密码或者确认密码为空或者长度小于最小长度则提示不合法
		if(TextUtils.isEmpty(password1) || TextUtils.isEmpty(password2) || 
				password1.length() < min){
			Toast.makeText(context,String.format(resources.getString(R.string.register_comment_17), min ,max)  , Toast.LENGTH_SHORT).show();
			return;
		}		
		if(!password1.equals(password2)){
			// On a mismatch, focus moves to the confirmation field with its text selected, ready
			// to be retyped.
			confirmPwdInput.requestFocus();
			confirmPwdInput.selectAll();
			Toast.makeText(context, R.string.register_comment_21, Toast.LENGTH_SHORT).show();
			return;			
		}
		loadingDialog = CustomProgressDialog.show(context, resources.getString(R.string.deal_data_ing), false, null);
		newPassword = password1;				
		String key = IsoUtils.getRandom();		
		Map<String, String> params = new HashMap<String, String>();
		// The password is sent as its MD5 hash. The phone is encrypted again under a new key in
		// the same "cipher|key" form as in requestVerifyCode.
		params.put("userpasswd", IsoUtils.MD5Hash(newPassword));
		params.put("phone", String.format("%s|%s", SFSECCoder.encrypt(phone,key),key));
		new HttpRequestManager(context).postSimple(ApiUrls.forgotPasswordUrl, params, new RetakeSubmitCallback(this));
	}
	
	

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_retake);
		stepViews.add((View)findView(R.id.ll_step1));
		stepViews.add((View)findView(R.id.ll_step2));
		stepViews.add((View)findView(R.id.ll_step3));
		verCodeInput = (EditText) findView(R.id.et_ver_code);
		accountComment = (TextView) findView(R.id.tv_account_comment);
		accountInput = (EditText) findView(R.id.et_account);
		nextButton1 = (Button) findView(R.id.bt_next_1);
		nextButton2 = (Button) findView(R.id.bt_next_2);
		nextButton3 = (Button) findView(R.id.bt_next_3);
		resendText = (TextView) findView(R.id.tv_resend);
		countdownText = (TextView) findView(R.id.tv_countdown);
		newPwdInput = (EditText) findView(R.id.et_new_pwd_01);
		confirmPwdInput = (EditText) findView(R.id.et_new_pwd_02);
		titleBar = (TitleBarView) findViewById(R.id.titleBarView);
		titleBar.setTopBarClickListener(this);
		nextButton1.setOnClickListener(clickListener);
		nextButton2.setOnClickListener(clickListener);
		nextButton3.setOnClickListener(clickListener);
		resendText.setOnClickListener(clickListener);
	}

	@Override
	protected void initData() {
		// Assigning 0 here moves stepIndex off its initial -1 while showing the first layout and
		// its title.
		stepViews.get((stepIndex = 0)).setVisibility(View.VISIBLE);
		titleBar.setTitleText(titleIds[stepIndex]);
		countdownFormat = context.getResources().getString(R.string.register_comment_5_2);		
		initSms();
	}
	
	@Override
	public void onLeftButtonClick() {
		prevStep();
	}

	@Override
	public void onRightButtonClick() {
		
	}
		
	/**
	 * 开始显示倒计时
	 */
	public void startCountdown() {
		if(countDownTimer == null){
			// The timer is created once and reused. A running countdown is cancelled and restarted
			// from 60 s, so only one timer ever updates the text.
			countDownTimer = new ResendCountDownTimer(this, 60000 , 999);
		}else{
			countDownTimer.cancel();
		}
		countDownTimer.start();
		countdownText.setVisibility(View.VISIBLE);
		resendText.setVisibility(View.GONE);		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.info(logTag, "onDestroy");
		// Removing the SMS handlers matches the registration in initSms. Cancelling the timer
		// keeps ticks from updating views after destroy.
		SMSSDK.unregisterAllEventHandler();
		if(countDownTimer != null){
			countDownTimer.cancel();
		}
	}
}
