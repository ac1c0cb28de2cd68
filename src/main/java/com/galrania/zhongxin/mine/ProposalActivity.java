/*
 * Collects free-text feedback and posts it to suggestionUrl with a device description and, when a
 * user is signed in, their username. Empty text is refused with a toast; otherwise loadingDialog
 * is shown and the reply is handled by ProposalCallback.
 */
package com.galrania.zhongxin.mine;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

/**
 * 建议反馈
 */
public class ProposalActivity extends BaseActivity implements View.OnClickListener, TitleBarActionListener {
	protected static final String TAG = ProposalActivity.class.getSimpleName();
	private EditText contentEditText;
	/**
	 * Package-visible and assigned just before each post.
	 */
	CustomProgressDialog loadingDialog;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_personal_proposal);
		contentEditText = (EditText) findViewById(R.id.et_content);
		Button button = (Button) findViewById(R.id.btn_submit);
		button.setOnClickListener(this);
		TitleBarView titleBarView = (TitleBarView) findViewById(R.id.titleBarView);
		titleBarView.setTopBarClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onLeftButtonClick() {
		ActivityStack.getInstance().finishTopActivity();
	}

	@Override
	public void onRightButtonClick() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			submitProposal();
			break;

		default:
			break;
		}
	}

	private void submitProposal() {
		String content = contentEditText.getText().toString();
		// Text made only of spaces is not empty, so it is still sent.
		if (TextUtils.isEmpty(content)) {
			ToastUtil.showToast(context, R.string.proposal_enter_null);
			return;
		} else {
			loadingDialog = CustomProgressDialog.show(context, resources.getString(R.string.submiting), false, null);
			HttpRequestManager httpClient = new HttpRequestManager(context);
			Map<String, String> params = new HashMap<String, String>();
			params.put("suggestioncontent", content);
			UserEntity userEntity = ZhongXinApplication.getInstance().getUserEntity();
			// Feedback is allowed without a login; in that case username is simply left out of the
			// form.
			if (userEntity != null) {
				params.put("username", userEntity.username);
			}
			// buildDeviceInfo joins Build fields as "device:X|model:Y|sdk:Z"; e.g. device "a1",
			// model "M" and sdk "19" give "device:a1|model:M|sdk:19".
			params.put("deviceversion", buildDeviceInfo());
			httpClient.postSimple(ApiUrls.suggestionUrl, params, new ProposalCallback(this));
		}

	}

	private String buildDeviceInfo() {
		StringBuilder sb = new StringBuilder();
		sb.append("device:").append(Build.DEVICE);
		sb.append("|model:").append(Build.MODEL);
		// Build.VERSION.SDK is the SDK level as a string, so it is appended without conversion.
		sb.append("|sdk:").append(Build.VERSION.SDK);
		return sb.toString();
	}

}
