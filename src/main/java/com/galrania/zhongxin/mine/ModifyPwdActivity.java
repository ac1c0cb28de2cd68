/*
 * Lets the logged-in user set a new password. The user types it twice, and the entries are
 * trimmed, checked against a minimum length from resources, and compared. The password is then
 * sent as an IsoUtils.MD5Hash together with the username to the update endpoint.
 * ModifyPwdCallback, in this package, handles the reply and can reach the progress dialog through
 * the package-private loadingDialog field.
 */
package com.galrania.zhongxin.mine;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galrania.api.ApiUrls;
import com.galrania.framework.http.HttpRequestManager;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.sec.IsoUtils;
import com.galrania.zhongxin.ActivityStack;
import com.galrania.zhongxin.BaseActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.ui.CustomProgressDialog;
import com.galrania.zhongxin.ui.TitleBarView;
import com.galrania.zhongxin.ui.TitleBarActionListener;

import java.util.HashMap;
import java.util.Map;

public class ModifyPwdActivity extends BaseActivity implements
		TitleBarActionListener {

	protected static final String TAG = ModifyPwdActivity.class.getSimpleName();

	private TitleBarView titleBarView;

	private EditText newPwdInput, confirmPwdInput;
	private Button nextButton;

	CustomProgressDialog loadingDialog = null;

	View.OnClickListener clickListener = new ModifyPwdClickListener(this);

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_modify_pwd);

		newPwdInput = (EditText) findView(R.id.et_new_pwd_01);
		confirmPwdInput = (EditText) findView(R.id.et_new_pwd_02);
		nextButton = (Button) findView(R.id.bt_next_3);
		titleBarView = (TitleBarView) findViewById(R.id.titleBarView);
	}

	@Override
	protected void initData() {

		// A plain dialog is created here; submitNewPassword replaces it with the one it shows, so
		// loadingDialog always holds the latest.
		loadingDialog = new CustomProgressDialog(context);

		nextButton.setOnClickListener(clickListener);
		titleBarView.setTopBarClickListener(this);
	}

	@Override
	public void onLeftButtonClick() {
		ActivityStack.getInstance().finishTopActivity();
	}

	@Override
	public void onRightButtonClick() {

	}

	final void submitNewPassword() {
		// Both entries are trimmed, so " abc123 " and "abc123" count as the same password.
		String pwd1 = newPwdInput.getText().toString().trim();
		String pwd2 = confirmPwdInput.getText().toString().trim();

		int passwordMinLength = resources.getInteger(R.integer.password_mix_length);
		int passwordMaxLength = resources.getInteger(R.integer.password_max_length);

		// Only the minimum length is enforced here; the maximum appears only in the message. With
		// a minimum of 6, a five-character entry shows the message, which is formatted with both
		// limits.
		if (TextUtils.isEmpty(pwd1) || TextUtils.isEmpty(pwd2)
				|| pwd1.length() < passwordMinLength) {
			ToastUtil.showToast(
					context,
					String.format(
							resources.getString(R.string.register_comment_17),
							passwordMinLength, passwordMaxLength));
		} else if (!pwd1.equals(pwd2)) {
			// On a mismatch, focus moves to the confirmation field with its text selected, so the
			// user can retype it at once.
			confirmPwdInput.requestFocus();
			confirmPwdInput.selectAll();
			ToastUtil.showToast(context, R.string.register_comment_21);
		} else {

			loadingDialog = CustomProgressDialog.show(context,
					getString(R.string.submiting), false, null);

			Map<String, String> formData = new HashMap<String, String>();
			// The hash of the trimmed password is sent, never the typed text.
			formData.put("userpasswd", IsoUtils.MD5Hash(pwd1));
			formData.put("username", ZhongXinApplication.getInstance().getUserEntity().username);

			HttpRequestManager httpClient = new HttpRequestManager(context);
			httpClient.postSimple(ApiUrls.updateInformationUrl, formData,
					new ModifyPwdCallback(this));
		}
	}
}
