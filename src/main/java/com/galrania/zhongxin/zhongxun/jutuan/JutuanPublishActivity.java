/*
 * Form for publishing a new jutuan with a label, requirements for merchants, a duration and at
 * least one contact way. JutuanPublishClickListener handles the submit and cancel buttons.
 * validateAndSubmit stops at the first empty field with a toast, and only a fully valid form is
 * posted with the current username to the new group-buy endpoint while a dialog shows.
 * JutuanPublishCallback receives this activity to handle the reply.
 */
package com.galrania.zhongxin.zhongxun.jutuan;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.galrania.api.ApiUrls;
import com.galrania.framework.http.HttpRequestManager;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.ActivityStack;
import com.galrania.zhongxin.BaseActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.entities.UserEntity;
import com.galrania.zhongxin.ui.CustomProgressDialog;
import com.galrania.zhongxin.ui.TitleBarActionListener;
import com.galrania.zhongxin.ui.TitleBarView;

import java.util.HashMap;
import java.util.Map;

public class JutuanPublishActivity extends BaseActivity
	implements TitleBarActionListener
{
	protected static final String TAG = JutuanPublishActivity.class.getSimpleName();

	private EditText labelField;
	private EditText requireField;
	private RadioGroup daysGroup;
    private CheckBox phoneCheck, qqCheck, wechatCheck;
    private TitleBarView titleBar;

	CustomProgressDialog loadingDialog;
	private HttpRequestManager requestHelper;
	private View.OnClickListener clickListener = new JutuanPublishClickListener(this);
	
	/**
	 * Yields 0 to 3; validateAndSubmit only needs it to be non-zero.
	 */
	private int getContactWayCount()
	{
		int count = 0;
		if (phoneCheck.isChecked())
		{
			count ++ ;
		}
		if (qqCheck.isChecked())
		{
			count ++ ;
		}
		if (wechatCheck.isChecked())
		{
			count ++ ;
		}
		return count;
	}

	private void submitPublish()
	{
		// Cancelable with no cancel listener, so closing the dialog leaves the request running.
		loadingDialog = CustomProgressDialog.show(
				context, getString(R.string.submiting), true, null);
		
		Map<String, String> params = new HashMap<String, String>();
		// Values are trimmed here, as validateAndSubmit checks them.
		params.put("polycontent", requireField.getText().toString().trim());
		params.put("title", labelField.getText().toString().trim());
		// Days from the radio group; 0 when no known button is checked.
		params.put("stoptime", String.valueOf(getStopDays()));
		UserEntity user = ZhongXinApplication.getInstance().getUserEntity();
		params.put("username", user.username);
		// Each contact way is its own 1 or 0 flag: phone and wechat checked give phone=1, qq=0,
		// wechat=1.
		params.put("phone", phoneCheck.isChecked() ? "1" : "0");
		params.put("qq", qqCheck.isChecked() ? "1" : "0");
		params.put("wechat", wechatCheck.isChecked() ? "1" : "0");
		requestHelper.postSimple(
				ApiUrls.newGroupBuyUrl,
				params,
				new JutuanPublishCallback(this));
	}
	
	@SuppressLint("SimpleDateFormat")
	private int getStopDays()
	{
		// An id not listed here, including -1 when nothing is checked, falls to the final branch.
		int resId = daysGroup.getCheckedRadioButtonId();
		if (R.id.radio0 == resId)
		{
			return 3;
		}
		else if (R.id.radio1 == resId)
		{
			return 7;
		}
		else if (R.id.radio3 == resId)
		{
			return 15;
		}
		else
		{
			return 0;
		}
	}

	@Override
	protected void initViews()
	{
		setContentView(R.layout.activity_jutuan_publish);

		titleBar = (TitleBarView) findViewById(R.id.titleBarView);
		labelField = (EditText) findViewById(R.id.et_jutuan_label);
		requireField = (EditText) findViewById(R.id.et_jutuan_require);
		daysGroup = (RadioGroup) findViewById(R.id.rg_days);
		phoneCheck = (CheckBox) findViewById(R.id.cb_way1);
		qqCheck = (CheckBox) findViewById(R.id.cb_way2);
		wechatCheck = (CheckBox) findViewById(R.id.cb_way3);
	}

	@Override
	protected void initData()
	{
		titleBar.setTopBarClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(clickListener);
		findViewById(R.id.btn_cancel).setOnClickListener(clickListener);
		requestHelper = new HttpRequestManager(context);
	}

	@Override
	public void onLeftButtonClick()
	{
		ActivityStack.getInstance().finishTopActivity();
	}

	@Override
	public void onRightButtonClick()
	{
	}
	
	/**
	 * The form's cancel button closes the screen without publishing, like the title bar's left
	 * button.
	 */
	void cancelPublish()
	{
		ActivityStack.getInstance().finishTopActivity();
	}
	
	/**
	 * Checks run in order label, requirements, contact ways, and only the first failure is shown;
	 * text of spaces alone counts as empty.
	 */
	protected void validateAndSubmit()
	{
		// 1.验证“标签”字段
		if (TextUtils.isEmpty(this.labelField.getText().toString().trim()))
		{
			ToastUtil.showToast(context, R.string.toast_label_null);
			// 2.验证“对商家要求”字段
		}
		else if (TextUtils.isEmpty(this.requireField.getText().toString().trim()))
		{
			ToastUtil.showToast(context, R.string.toast_require_null);
			// 3.验证“联系方式”字段
		}
		else if (this.getContactWayCount() == 0)
		{
			ToastUtil.showToast(context, R.string.toast_contact_null);
		}
		else
		{// 4.提交
			submitPublish();
		}
	}
}
