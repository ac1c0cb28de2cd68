/*
 * Two-step screen for changing the account's phone number. Step one shows the current number,
 * decoded from the stored "code|key" pair, and reads a new number and zone. It asks the user to
 * confirm the number, then hands off to SendCodeCallback. Step two holds the verification code
 * input and a resend link, backed by a 60-second countdown. The SMS SDK is set up in initData and
 * its handlers are unregistered in onDestroy. The click listener, handler, SMS event handler and
 * callbacks in this package reach back into the package-private fields. bindPhone posts the
 * username, the encrypted new number and the zone code to the update endpoint.
 */
package com.galrania.zhongxin.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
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
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.entities.AllZoneEntity;
import com.galrania.zhongxin.entities.UserEntity;
import com.galrania.zhongxin.ui.CustomProgressDialog;
import com.galrania.zhongxin.ui.TitleBarView;
import com.galrania.zhongxin.ui.TitleBarActionListener;
import com.galrania.zhongxin.ui.ConfirmDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModifyPhoneActivity extends BaseActivity implements
		TitleBarActionListener {

	static final String TAG = ModifyPhoneActivity.class.getSimpleName();

	private List<View> stepViews = new ArrayList<View>();
	/**
	 * Starts at -1 and becomes 0 in initData, which must run before any step navigation because it
	 * indexes stepViews and stepTitles with this value.
	 */
	private int currentStep = -1;

	private TitleBarView titleBarView;
	private TextView nativeText, zoneNumText, tipText;
	private EditText accountInput;
	private Button nextButton1, nextButton2;

	AllZoneEntity.ZoneInfo zoneInfo;

	TextView accountCommentText, resendText, countdownText;
	EditText verCodeInput;
	String phone, verCode;
	/**
	 * Filled from resources in initData; empty until then.
	 */
	String countdownFormat = "";

	CustomProgressDialog loadingDialog = null;

	/**
	 * Titles are indexed by currentStep, so this array must stay as long as stepViews.
	 */
	private int[] stepTitles = new int[] { R.string.modify_title_01,
			R.string.modify_title_02 };

	private View nativeLayout = null;

	boolean resending = false;

	View.OnClickListener clickListener = new ModifyPhoneClickListener(this);

	boolean verifying = false;

	@SuppressLint("HandlerLeak")
	Handler handler = new ModifyPhoneHandler(this);

	private ResendCountDownTimer countDownTimer = null;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_modify_phone);

		stepViews.add((View) findView(R.id.ll_step1));
		stepViews.add((View) findView(R.id.ll_step2));

		nativeLayout = findViewById(R.id.rl_native);
		zoneNumText = (TextView) findViewById(R.id.tv_zone_num);
		nativeText = (TextView) findViewById(R.id.tv_native);
		// Sets a default zone, id 86, before any picker result. setZone runs after zoneNumText and
		// nativeText are found, so both labels get filled.
		setZone(new AllZoneEntity.ZoneInfo("86", resources
				.getString(R.string.default_country), "Z"));

		tipText = (TextView) findViewById(R.id.tv_modify_phone_tip);
		verCodeInput = (EditText) findView(R.id.et_ver_code);
		accountCommentText = (TextView) findView(R.id.tv_account_comment);
		accountInput = (EditText) findView(R.id.et_account);
		nextButton1 = (Button) findView(R.id.bt_next_1);
		nextButton2 = (Button) findView(R.id.bt_next_2);
		resendText = (TextView) findView(R.id.tv_resend);
		countdownText = (TextView) findView(R.id.tv_countdown);
		titleBarView = (TitleBarView) findViewById(R.id.titleBarView);
		titleBarView.setTopBarClickListener(this);

		nextButton1.setOnClickListener(clickListener);
		nextButton2.setOnClickListener(clickListener);
		resendText.setOnClickListener(clickListener);
		nativeLayout.setOnClickListener(clickListener);
	}

	@Override
	protected void initData() {

		stepViews.get(currentStep = 0).setVisibility(View.VISIBLE);
		titleBarView.setTitleText(stepTitles[currentStep]);

		UserEntity userInfo = ZhongXinApplication.getInstance().getUserEntity();
		// The stored phone is "encoded|key"; its two parts go to SFSECCoder.decode, and the result
		// is shown after the area code and a "+".
		String[] parts = userInfo.phone.split("\\|");
		String account = userInfo.phoneareacode + "+"
				+ SFSECCoder.decode(parts[0], parts[1]);
		tipText.setText(String.format(tipText.getText().toString(), account));
		countdownFormat = context.getResources().getString(R.string.register_comment_5_2);

		initSmsSdk();
	}

	@Override
	public void onLeftButtonClick() {
		goPreviousStep();
	}

	@Override
	public void onRightButtonClick() {

	}

	final void goPreviousStep() {
		// On the first step the back button closes the screen; on a later step it hides the
		// current view, shows the previous one and updates the title.
		if (currentStep <= 0)
			ActivityStack.getInstance().finishTopActivity();
		else {
			stepViews.get(currentStep--).setVisibility(View.GONE);
			stepViews.get(currentStep).setVisibility(View.VISIBLE);

			titleBarView.setTitleText(stepTitles[currentStep]);
		}
	}

	final void goNextStep() {
		// Does nothing on the last step, so currentStep never passes stepViews.size() - 1.
		if (currentStep < stepViews.size() - 1) {
			stepViews.get(currentStep++).setVisibility(View.GONE);
			stepViews.get(currentStep).setVisibility(View.VISIBLE);

			titleBarView.setTitleText(stepTitles[currentStep]);
		}
	}

	private void initSmsSdk() {
		SMSSDK.initSDK(this, resources.getString(R.string.app_key),
				resources.getString(R.string.app_secret));
		EventHandler eventHandler = new SmsEventHandler(this);
		SMSSDK.registerEventHandler(eventHandler);
	}

	final void checkPhoneAndSend() {
		phone = accountInput.getText().toString().trim();

		// Checks that the input is non-empty, then that PhoneUtil accepts it as a number. Only
		// then does the confirm dialog show the number as " +<zone id> - <phone>".
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(context, R.string.register_comment_10,
					Toast.LENGTH_SHORT).show();
		} else if (!PhoneUtil.isPhoneNumber(phone)) {
			Toast.makeText(context, R.string.register_comment_11,
					Toast.LENGTH_SHORT).show();
		} else {
			new ConfirmDialogBuilder(context)
					.setTitle(resources.getString(R.string.comfirm_mobile_num))
					.setMessage(resources.getString(
							R.string.register_comment_15, " +"
									+ zoneInfo.getId() + " - " + phone))
					.setCancelText(resources.getString(R.string.cancel))
					.setConfirmText(resources.getString(R.string.comfirm))
					.setCallback(new SendCodeCallback(this)).show();
		}
	}

	/**
	 * Uses the phone field stored by checkPhoneAndSend. The number is encrypted with a fresh
	 * random key and sent as "ciphertext|key", the same pair layout that initData splits. The same
	 * string goes to ModifyPhoneCallback.
	 */
	final void bindPhone() {

		HttpRequestManager httpRequestManager = new HttpRequestManager(context);
		Map<String, String> params = new HashMap<String, String>();

		String username = ZhongXinApplication.getInstance().getUserEntity().username;

		params.put("username", username);
		String key = IsoUtils.getRandom();
		String ucode = SFSECCoder.encrypt(phone, key);
		String phoneCode = String.format("%s|%s", ucode, key);
		params.put("phone", phoneCode);
		params.put("zonecode", String.valueOf(zoneInfo.getId()));

		httpRequestManager.postSimple(ApiUrls.updateInformationUrl, params,
				new ModifyPhoneCallback(this, phoneCode));
	}

	public void setZone(AllZoneEntity.ZoneInfo zoneInfo) {
		// A null zone is ignored and the current one kept. The label null checks allow calls
		// before initViews has found the views.
		if (zoneInfo != null) {
			this.zoneInfo = zoneInfo;
			if (nativeText != null) {
				nativeText.setText(this.zoneInfo.getmZone());
			}
			if (zoneNumText != null) {
				zoneNumText.setText("+ " + this.zoneInfo.getId());
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result with request code 811 and result code 810 carries a "zone_info" extra; any
		// other result goes to the superclass.
		if (requestCode == 811 && resultCode == 810) {
			AllZoneEntity.ZoneInfo zoneInfo = data.getParcelableExtra("zone_info");
			if (zoneInfo != null) {
				setZone(zoneInfo);
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	public void startCountdown() {
		// The timer is built once, for 60 000 ms with ticks every 999 ms. Later calls cancel and
		// restart it, so a resend always starts a full countdown.
		if (countDownTimer == null) {
			countDownTimer = new ResendCountDownTimer(this, 60 * 1000,
					999); }
		else
			countDownTimer.cancel();

		countDownTimer.start();

		// The countdown label replaces the resend link until the timer's own code switches them
		// back.
		countdownText.setVisibility(View.VISIBLE);
		resendText.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.info(TAG, "onDestroy");
		// Unregisters all SMS handlers and stops the timer so neither calls back into this
		// finished activity.
		SMSSDK.unregisterAllEventHandler();
		if (countDownTimer != null)
			countDownTimer.cancel();
	}

}
