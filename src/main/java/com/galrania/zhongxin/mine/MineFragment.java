/*
 * Shows the "me" tab: a guest layout with login and register buttons, or the signed-in user's
 * avatar, nickname and logout button. createView builds the views and calls refreshUserState, and
 * onResume repeats that refresh and asks the server for the collection count, which
 * PreferenceCountCallback writes into collectPreference. Clicks go to MineClickListener and
 * preference rows to onPreferenceSelected. For guests, isGuest turns login-only actions into a
 * confirm dialog. ShareManager is initialised in onCreateView, given activity results and released
 * in onDestroyView.
 */
package com.galrania.zhongxin.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrania.api.ApiUrls;
import com.galrania.api.UserPrefs;
import com.galrania.framework.util2.BitmapUtils;
import com.galrania.framework.util2.LogUtil;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.WebActivity;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.entities.UserEntity;
import com.galrania.zhongxin.helper.ImageLoader;
import com.galrania.zhongxin.listener.HomeView;
import com.galrania.zhongxin.register.LoginActivity;
import com.galrania.zhongxin.share.ShareContent;
import com.galrania.zhongxin.share.ShareManager;
import com.galrania.zhongxin.tab.BaseFragment;
import com.galrania.zhongxin.ui.ConfirmDialogBuilder;
import com.galrania.zhongxin.ui.MyPreference;
import com.galrania.zhongxin.ui.PreferenceSelectListener;
import com.galrania.zhongxin.ui.TitleBarActionListener;
import com.galrania.zhongxin.ui.TitleBarView;

import java.util.HashMap;
import java.util.Map;

/**
 * 我
 */
public class MineFragment extends BaseFragment<HomeView> implements
		PreferenceSelectListener, TitleBarActionListener {
	final static String TAG = MineFragment.class.getSimpleName();
	private TitleBarView titleBar;
	String cachedText = null;
	/**
	 * Kept as a field because PreferenceCountCallback sets its count after the request made in
	 * syncUserInfo.
	 */
	MyPreference collectPreference;
	/**
	 * Starts true, so login-only actions prompt for login until refreshUserState reads the real
	 * state.
	 */
	private boolean isGuest = true;
	private View scrollContainer;

	// views
	private View noLoginLayout;
	private Button loginButton;
	private Button registerButton;

	private View avatarLayout;
	private ImageView avatarImage;
	private TextView nicknameText;
	private Button logoutButton;

	/**
	 * Created during construction with this fragment; the four clickable views wired in initViews
	 * share this one instance.
	 */
	private View.OnClickListener clickListener = new MineClickListener(this);

	/** Find views, attach OnClickListener */
	private void initViews(View view) {
		titleBar = (TitleBarView) view.findViewById(R.id.titleBarView);
		titleBar.setLeftBtnVisibility(true);
		titleBar.setRightBtnVisibility(true);
		titleBar.setTopBarClickListener(this);

		noLoginLayout = view.findViewById(R.id.no_login_layout);
		loginButton = (Button) view.findViewById(R.id.btn_login);
		registerButton = (Button) view.findViewById(R.id.btn_register);

		avatarLayout = view.findViewById(R.id.averator_layout);
		avatarImage = (ImageView) view.findViewById(R.id.image_avatar_bg);

		nicknameText = (TextView) view.findViewById(R.id.tv_nickname);
		// This is only a first value: createView calls refreshUserState right after initViews,
		// which replaces it with the no-login text or the entity's nickname.
		nicknameText.setText(UserPrefs.getStringValue("username"));

		logoutButton = (Button) view.findViewById(R.id.btn_logout);

		scrollContainer = view.findViewById(R.id.sc_container);

		// 添加点击监听
		avatarLayout.setOnClickListener(clickListener);
		loginButton.setOnClickListener(clickListener);
		logoutButton.setOnClickListener(clickListener);
		registerButton.setOnClickListener(clickListener);

		// 需要显示数值的控件
		collectPreference = (MyPreference) view
				.findViewById(R.id.include_mine_collect);
		collectPreference.setPreferenceCallback(this);
		collectPreference.setPreferenceDescribeTextColor(getResources()
				.getColor(R.color.red_0));
		MyPreference requestPreference = (MyPreference) view
				.findViewById(R.id.include_merchant_request);
		requestPreference.setPreferenceDescribeTextColor(getResources()
				.getColor(R.color.red_0));
		requestPreference.setPreferenceCallback(this);

		// 选择事件
		MyPreference shareApp = (MyPreference) view
				.findViewById(R.id.include_share_app);
		shareApp.setPreferenceCallback(this);
		MyPreference aboutApp = (MyPreference) view
				.findViewById(R.id.include_about_us);
		aboutApp.setPreferenceCallback(this);
		MyPreference updateApp = (MyPreference) view
				.findViewById(R.id.include_update_app);
		updateApp.setPreferenceCallback(this);
		MyPreference contactApp = (MyPreference) view
				.findViewById(R.id.include_contact_us);
		contactApp.setPreferenceCallback(this);
	}

	/** 进入个人信息界面 */
	final void openPersonInfo() {
		// Guests get the login prompt instead of the profile screen; the title bar's right button
		// also lands here.
		if (!isGuest) {
			Intent intent = new Intent(context, PersonInfoActivity.class);
			startActivity(intent);
		} else {
			showLoginPrompt();
		}
	}

	/** 提示未登录，确认后跳到登录界面 */
	private void showLoginPrompt() {
		ConfirmDialogBuilder dialog = new ConfirmDialogBuilder(context);
		dialog.setTitle(getResources().getString(R.string.no_login));
		dialog.setMessage(getResources().getString(R.string.no_login_prompt));
		dialog.setConfirmText(getResources().getString(R.string.comfirm));
		dialog.setCancelable(true).setCancelText(
				getResources().getString(R.string.cancel));
		// Confirming runs openLogin through LoginCallback; cancelling does nothing.
		dialog.setCallback(new LoginCallback(this));
		dialog.show();
	}

	/** 打开登录界面 */
	final void openLogin() {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("back_icon", true);
		getActivity().startActivity(intent);
	}

	/** 刷新用户界面显示 */
	private void refreshUserState() {
		// Reads the user entity without a null check, so a user entity must be set whenever the
		// view is created or resumed.
		isGuest = ZhongXinApplication.getInstance().getUserEntity()
				.isGuest(context);
		if (isGuest) {
			nicknameText.setText(R.string.no_login);
			try {
				// If the default icon fails to decode, the error is only printed and the image
				// view keeps its previous content.
				avatarImage.setImageBitmap(BitmapUtils.decodeResource(context,
						R.drawable.ic_user_icon_defult));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Uses the same ApiUrls.uploadFileUrl pattern that UploadAvatarCallback uses when
			// caching a newly uploaded avatar, so both refer to the icon by one URL.
			String iconUrl = String.format(ApiUrls.uploadFileUrl,
					ZhongXinApplication.getInstance().getUserEntity().icon);
			ImageLoader.getInstance().displayImage(iconUrl, avatarImage);

			String nickname = ZhongXinApplication.getInstance().getUserEntity().nickname;
			nicknameText.setText(nickname);
		}

		// Exactly one of the guest layout and the logout button is visible: a guest sees the
		// layout and no logout button, a signed-in user the reverse.
		noLoginLayout.setVisibility(isGuest ? View.VISIBLE : View.GONE);
		logoutButton.setVisibility(isGuest ? View.GONE : View.VISIBLE);
	}

	/** 更新用户信息，主要是用户收藏的数量 */
	private void syncUserInfo() {
		Map<String, String> data = new HashMap<String, String>();
		UserEntity userEntity = ZhongXinApplication.getInstance()
				.getUserEntity();
		// With no user entity, no request is sent and the count keeps its last value.
		if (null != userEntity) {
			data.put("username", userEntity.username);
			// Posts only the username; when the status is ok, the reply's object string becomes
			// the collect row's count.
			host.getRequester().postSimple(ApiUrls.collectNumUrl, data,
					new PreferenceCountCallback(this));
		}
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.info(TAG, "getView()");
		View rootView = inflater.inflate(R.layout.frag_mine, container, false);
		// initViews must run first because refreshUserState writes into the views it finds.
		initViews(rootView);
		refreshUserState();
		return rootView;
	}

	@Override
	public void onPreferenceSelected(MyPreference preference) {
		Intent intent = null;
		switch (preference.getId()) {
		case R.id.include_mine_collect:
			if (isGuest) {
				showLoginPrompt();
			} else {
				intent = new Intent(getActivity(), CollectActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.include_merchant_request:
			intent = new Intent(context, WebActivity.class);
			intent.putExtra("title", getString(R.string.merchant_request));
			intent.putExtra("web_url", "http://www.merchant-portal.example/apply.html");
			startActivity(intent);
			break;
		case R.id.include_share_app:
			// The fourth ShareContent argument is null and the app name is passed twice; a
			// successful share is reported through ShareAppCallback, which records it.
			final ShareContent sContent = new ShareContent(
					"http://www.merchant-portal.example/share.html",
					getString(R.string.app_name),
					getActivity().getString(R.string.app_describe), null,
					getString(R.string.app_name));
			ShareManager.share(scrollContainer, sContent, new ShareAppCallback(this),
					context);
			break;
		case R.id.include_about_us:
			intent = new Intent(context, AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.include_update_app:
			host.checkUpdate(true, false);
			break;
		case R.id.include_contact_us:
			intent = new Intent(context, ProposalActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void clearData() {
		// Only drops the rootView reference; the other view fields keep pointing at the old views
		// until initViews runs again.
		rootView = null;
		LogUtil.info(TAG, "reset()");
	}

	@Override
	public void onLeftButtonClick() {
	}

	@Override
	public void onRightButtonClick() {
		openPersonInfo();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every activity result is also handed to ShareManager after the base handling, whatever
		// its request code.
		ShareManager.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// ShareManager is set up before the base class builds the view and is released in
		// onDestroyView, so each view creation gets one init and one release.
		ShareManager.init(context);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ShareManager.release(context);
	}

	@Override
	public void onResume() {
		LogUtil.info(TAG, "onResume()");
		super.onResume();
		// Runs on every resume, so a login, logout or profile change made in another activity
		// shows when this tab returns; the count request follows the view refresh.
		refreshUserState();
		syncUserInfo();
	}
}
