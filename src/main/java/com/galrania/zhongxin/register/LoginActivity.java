/*
 * Login screen. It checks the name and password, hides the keyboard and sends the credentials to
 * the login URL with a LoginCallback. The name is encrypted with a fresh random key and sent as
 * "cipher|key", and the password is sent as an MD5 hash. It also offers a popup of saved accounts
 * from AccountStore, a toggle to show or hide the password, links to password recovery and
 * registration, and a guest login. initData may open a merchant or web page when the intent
 * carries link extras. Pressing back twice within two seconds closes the top activity.
 */
package com.galrania.zhongxin.register;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galrania.api.ApiUrls;
import com.galrania.framework.http.ThreadRequestManager;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.sec.IsoUtils;
import com.galrania.sec.SFSECCoder;
import com.galrania.zhongxin.ActivityStack;
import com.galrania.zhongxin.BaseActivity;
import com.galrania.zhongxin.MainActivity;
import com.galrania.zhongxin.MerchantDetailActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.WebActivity;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.adapter.BaseListAdapter;
import com.galrania.zhongxin.dto.UserDTO;
import com.galrania.zhongxin.entities.AccountEntity;
import com.galrania.zhongxin.helper.AccountStore;
import com.galrania.zhongxin.helper.ApiRequests;
import com.galrania.zhongxin.ui.ConfirmDialogBuilder;
import com.galrania.zhongxin.ui.CustomProgressDialog;
import com.galrania.zhongxin.ui.TitleBarActionListener;
import com.galrania.zhongxin.ui.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener, TitleBarActionListener {

	static final String TAG = LoginActivity.class.getSimpleName();

	private TitleBarView titleBar;
	EditText nameInput;
	private ImageView accountButton;

	private EditText passwordInput;
	private ImageView passwordToggle;
	private View popupContent;
	private PopupWindow accountPopup;
	BaseListAdapter<AccountEntity> accountAdapter;
	/**
	 * Tracks which transformation the password field shows now. It starts hidden, to match the
	 * default password input.
	 */
	private boolean passwordVisible = false;

	CustomProgressDialog loadingDialog;

	/**
	 * Starts at 0, so the first back press always shows the "press again" toast.
	 */
	private long lastBackPress = 0;

	void saveAccount(AccountEntity account) {
		// Saves to the AccountStore singleton. showAccountPopup reads the list back through
		// getAccounts.
		AccountStore.getInstance().addAccount(account);
	}

	/**
	 * The keyboard is hidden before validation, so the error dialogs are not covered. The loading
	 * dialog appears only when the input passes.
	 */
	private void attemptLogin() {
		((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				passwordInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		boolean validated = validateInput();
		if (validated) {
			loadingDialog = CustomProgressDialog.show(context, resources.getString(R.string.logining), false, null);

			submitLogin();
		}
	}

	private void submitLogin() {
		// The values are trimmed here but were checked untrimmed in validateInput.
		String name = nameInput.getText().toString().trim();
		String pwd = passwordInput.getText().toString().trim();
		// A new random key for each attempt. The key travels next to the ciphertext, separated by
		// "|".
		String key = IsoUtils.getRandom();
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", String.format("%s|%s", SFSECCoder.encrypt(name, key), key));
		params.put("password", IsoUtils.MD5Hash(pwd));
		ThreadRequestManager reqMan = new ThreadRequestManager(context);
		reqMan.postSimple(ApiUrls.loginUrl, params, new LoginCallback(this, UserDTO.class));
	}

	/**
	 * Stops at the first failing check and shows one dialog. An empty name or password comes
	 * first. Next is a password shorter than password_mix_length: with a minimum of 6, "abc12" (5
	 * characters) fails. The message also shows password_max_length, but only the lower bound is
	 * checked.
	 */
	private boolean validateInput() {
		boolean pass = true;
		String name = nameInput.getText().toString();
		String pwd = passwordInput.getText().toString();
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(pwd)) {
			pass = false;
			String title = resources.getString(R.string.prompt);
			String comment = resources.getString(R.string.register_comment_28);
			String comfirm = resources.getString(R.string.comfirm);
			new ConfirmDialogBuilder(context).setTitle(title).setMessage(comment).singleButton()
					.setConfirmText(comfirm).show();
			return pass;
		}

		int minLen = resources.getInteger(R.integer.password_mix_length);
		int maxLen = resources.getInteger(R.integer.password_max_length);
		if (pwd.length() < minLen) {
			pass = false;
			String title = resources.getString(R.string.prompt);
			String comment = resources.getString(R.string.register_comment_17, minLen, maxLen);
			String comfirm = resources.getString(R.string.comfirm);
			new ConfirmDialogBuilder(context).setTitle(title).setMessage(comment).singleButton()
					.setConfirmText(comfirm).show();
			return pass;
		}

		return pass;
	}

	/**
	 * Swaps between the password mask and HideReturnsTransformationMethod, which shows plain text.
	 * It flips the flag and then puts the cursor back at the end of the text.
	 */
	private void togglePasswordVisibility() {
		if (passwordVisible) {// 当前是看得见密码，要切换成看不见密码。
			passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
			passwordToggle.setImageResource(R.drawable.ic_login_pwd_pri);
		} else {// 当前是看不见密码，要切换成看得见密码。
			passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			passwordToggle.setImageResource(R.drawable.ic_login_pwd_pub);
		}
		passwordVisible = !passwordVisible;
		passwordInput.postInvalidate();
		CharSequence text = passwordInput.getText();
		if (text instanceof Spannable) {
			Spannable spanText = (Spannable) text;
			Selection.setSelection(spanText, text.length());
		}
	}

	@SuppressLint("InflateParams")
	protected void showAccountPopup(View anchor) {
		// The popup view and adapter are rebuilt on every open, so they show the current state of
		// AccountStore.
		popupContent = LayoutInflater.from(context).inflate(R.layout.listview_login_user_more, null);
		ArrayList<AccountEntity> accounts = AccountStore.getInstance().getAccounts();
		ListView userMore = (ListView) popupContent.findViewById(R.id.user_list);
		View tipView = popupContent.findViewById(R.id.tv_tip);
		// The tip shows only when getAccounts returns null. An empty list hides it.
		tipView.setVisibility(accounts == null ? View.VISIBLE : View.GONE);
		userMore.setOnItemClickListener(new AccountItemClickListener(this, accounts));
		accountAdapter = new AccountListAdapter(this, context, accounts, R.layout.listview_login_user_more_item,
				accounts);
		userMore.setAdapter(accountAdapter);
		// Uses the on-screen width of pop_window, so this only works after layout. Before that the
		// width reads 0.
		int popWidth = findViewById(R.id.pop_window).getWidth();
		accountPopup = new PopupWindow(popupContent, popWidth, LayoutParams.WRAP_CONTENT);

		// Slides the content down from one full height above its place to its final place, over
		// 200 ms.
		TranslateAnimation ta = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		ta.setDuration(200);
		popupContent.startAnimation(ta);

		Rect anchorRect = new Rect();
		anchor.getGlobalVisibleRect(anchorRect);
		// With a background drawable and focus, the PopupWindow closes on touches outside it and
		// on the back key.
		accountPopup.setBackgroundDrawable(new BitmapDrawable());
		accountPopup.setFocusable(true);
		// Places the popup top-centered, starting one pixel above the bottom of the anchor's
		// on-screen rectangle.
		accountPopup.showAtLocation(anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, anchorRect.bottom - 1);
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_login);
		nameInput = (EditText) findView(R.id.name);
		accountButton = (ImageView) findView(R.id.iv_name);
		accountButton.setOnClickListener(this);
		passwordInput = (EditText) findView(R.id.pwd);
		passwordToggle = (ImageView) findView(R.id.pwd_type);
		passwordToggle.setOnClickListener(this);
		findViewById(R.id.forget_pwd).setOnClickListener(this);
		findViewById(R.id.register).setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);
		titleBar = (TitleBarView) findViewById(R.id.titleBarView);
		findViewById(R.id.login_as_guest).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// 显示返回按钮
		Intent intent = getIntent();
		boolean isShowBack = intent.getBooleanExtra("back_icon", false);
		// Both extras must be present. link_type 1 opens merchant details with company_id, and 2
		// opens a web page built by putting the id into advertiseUrl. Any other value opens
		// nothing. Either way the login screen stays underneath.
		if (intent.hasExtra("_id") && intent.hasExtra("link_type")) {
			int _id = intent.getIntExtra("_id", -1);
			int linkType = intent.getIntExtra("link_type", -1);
			if (1 == linkType) {
				Intent merchantIntent = new Intent(context, MerchantDetailActivity.class);
				merchantIntent.putExtra("company_id",_id);
				startActivity(merchantIntent);
			} else if (2 == linkType) {
				Intent webIntent = new Intent(context, WebActivity.class);
				String url = String.format(ApiUrls.advertiseUrl, _id);
				webIntent.putExtra("web_url", url);
				startActivity(webIntent);
			}
		}
		titleBar.setRightBtnVisibility(false);
		// The back button shows only when the caller passes back_icon as true.
		titleBar.setLeftBtnVisibility(isShowBack);
		titleBar.setTopBarClickListener(this);
	}

	@Override
	public void onLeftButtonClick() {
		ActivityStack.getInstance().finishActivity(this);
	}

	@Override
	public void onRightButtonClick() {

	}

	protected void dismissAccountPopup() {
		// Clearing the field makes a second call do nothing.
		if (null != accountPopup) {
			accountPopup.dismiss();
			accountPopup = null;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_name:
			View anchor = findViewById(R.id.pop_window);
			showAccountPopup(anchor);
			break;
		case R.id.pwd_type:
			togglePasswordVisibility();
			break;
		case R.id.forget_pwd:
			Intent i = new Intent(context, RetakePwdActivity.class);
			startActivity(i);
			break;
		case R.id.register:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		case R.id.btn_login:
			attemptLogin();
			break;
		case R.id.login_as_guest:
			// Clears any logged-in user before recording the guest visit for the current city.
			// getCityEntity must not return null here.
			ZhongXinApplication.getInstance().setUserEntity(null);

			ThreadRequestManager reqMan = new ThreadRequestManager(context);
			ApiRequests.recordTourist(reqMan, ZhongXinApplication.getInstance().getCityEntity().cityid);
			startActivity(new Intent(context, MainActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Two presses within 2000 ms close the top activity. A press at 10000 shows the toast,
			// and a second at 11500 (a gap of 1500) exits. Returning false keeps the key from
			// reaching super, so the first press does not close the screen.
			if (System.currentTimeMillis() - lastBackPress > 2000) {
				lastBackPress = System.currentTimeMillis();
				ToastUtil.showToast(context, R.string.exit_again_click);
			} else {
				ActivityStack.getInstance().finishTopActivity();
			}
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

}
