/*
 * Lets the publisher post a price offer for one group-buy record, with a reply window of 12, 24,
 * 48 or 72 hours. The record id comes from the intent extra jutuan_id. The right title-bar button
 * checks the price text and opens a confirm dialog. On confirm, QuotationConfirmListener reads the
 * chosen hours and the text and calls submitOffer. submitOffer shows a progress dialog held in
 * loadingDialog, posts the offer, and passes the reply to JutuanQuotationCallback along with the
 * text and id.
 */
package com.galrania.zhongxin.zhongxun.jutuan;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.galrania.api.ApiUrls;
import com.galrania.framework.http.HttpRequestManager;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.ActivityStack;
import com.galrania.zhongxin.BaseActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ui.ConfirmDialogBuilder;
import com.galrania.zhongxin.ui.CustomProgressDialog;
import com.galrania.zhongxin.ui.TitleBarActionListener;
import com.galrania.zhongxin.ui.TitleBarView;

import java.util.HashMap;
import java.util.Map;

public class JutuanQuotationActivity extends BaseActivity implements
		TitleBarActionListener {

	final String TAG = JutuanQuotationActivity.class.getSimpleName();
	
	//-----------------------------------------------------------

	private TitleBarView titleBar;

	EditText priceEdit;

	private RadioGroup durationGroup;

	CustomProgressDialog loadingDialog;

	int jutuanId = -1;
	
	@Override
	protected void initViews() {
		setContentView(R.layout.activity_quotation);

		priceEdit = (EditText) findView(R.id.et_input);
		
		durationGroup = (RadioGroup) findView(R.id.rg_container);

		titleBar = (TitleBarView) findView(R.id.titleBarView);
	}

	@Override
	protected void initData() {
		jutuanId = getIntent().getIntExtra("jutuan_id", -1);

		// Ids of 0 or below close the screen with RESULT_CANCELED, including the -1 default used
		// when the extra is missing. The title-bar listener is then never set.
		if (jutuanId <= 0) {
			ToastUtil.showToast(context, R.string.comment_invalid_jutuan_id);

			setResult(RESULT_CANCELED);
			ActivityStack.getInstance().finishTopActivity();
			return;
		}
		
		titleBar.setTopBarClickListener(this);

	}

	@Override
	public void onLeftButtonClick() {
		setResult(RESULT_CANCELED);
		ActivityStack.getInstance().finishTopActivity();
	}

	@Override
	public void onRightButtonClick() {

		//empty
		if (TextUtils.isEmpty(priceEdit.getText().toString())) {
			// Only an empty field is rejected here, before the confirm dialog opens.
			ToastUtil.showToast(context,
					R.string.notify_jutuan_price_content_empty_hint);

			return;
		}

		ConfirmDialogBuilder builder = new ConfirmDialogBuilder(context);
		builder.setCancelable(false)
				.setConfirmText(getResources().getString(R.string.comfirm))
				.setCancelText(getResources().getString(R.string.cancel))
				.setMessage(
						getResources()
								.getString(
										R.string.comment_publish_offer))
				.setCallback(new QuotationConfirmListener(this));
		builder.show();
	}
	
	final void submitOffer(int jutuanId, int hours, String content) {
		// The dialog is kept in the field loadingDialog rather than a local, so code outside this
		// method can reach it.
		loadingDialog = CustomProgressDialog.show(context, resources
				.getString(R.string.notify_jutuan_price_wait_hint), false, null);

		Map<String, String> params = new HashMap<String, String>();
		params.put("groupbuyid", String.valueOf(jutuanId));
		params.put("confirmtime", String.valueOf(hours));
		params.put("feedbacksresult", content);

		HttpRequestManager requestManager = new HttpRequestManager(context);
		requestManager.postSimple(ApiUrls.messagePriceUrl, params,
				new JutuanQuotationCallback(this, content, jutuanId));

	}
	
	final int getSelectedHours() {
		// Returns 0 when no radio button is checked or the checked id matches none of the four
		// cases. That 0 is then sent as confirmtime.
		int hours = 0;

		switch (durationGroup.getCheckedRadioButtonId()) {
		case R.id.rb_12:
			hours = 12;
			break;
		case R.id.rb_24:
			hours = 24;
			break;
		case R.id.rb_48:
			hours = 48;
			break;
		case R.id.rb_72:
			hours = 72;
			break;
		}

		return hours;
	}

}
