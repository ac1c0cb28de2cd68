/*
 * Runs the app's main screen, which is a FragmentTabHost with five fragments, a hidden tab widget
 * and a RadioGroup acting as the visible tab bar, plus a badge for new-message counts. initData
 * registers the tabs in radio-button order, selects the first one and starts a version check; it
 * relies on the views looked up in initViews. onResume registers a connection listener and
 * schedules a delayed badge refresh, and onPause removes the listener again. Pressing the third
 * radio button plays a frame animation, and releasing it starts a TabBounceAnimator.
 */
package com.galrania.zhongxin;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.galrania.api.ApiUrls;
import com.galrania.framework.connection.ConnectionCallbackAdapter;
import com.galrania.framework.connection.ConnectionManager;
import com.galrania.framework.http.HttpRequestManager;
import com.galrania.framework.http.HttpSender;
import com.galrania.framework.util.AppInfo;
import com.galrania.framework.util2.LogUtil;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.attention.AttentionFragment;
import com.galrania.zhongxin.dto.NewestMsgCountDTO;
import com.galrania.zhongxin.entities.NewestMsgNumEntity;
import com.galrania.zhongxin.entities.UserEntity;
import com.galrania.zhongxin.helper.ApiRequests;
import com.galrania.zhongxin.home.HomeFragment;
import com.galrania.zhongxin.listener.HomeView;
import com.galrania.zhongxin.listener.Refreshable;
import com.galrania.zhongxin.merchant.SortFragment;
import com.galrania.zhongxin.mine.MineFragment;
import com.galrania.zhongxin.share.ShareManager;
import com.galrania.zhongxin.tab.BaseFragment;
import com.galrania.zhongxin.tab.TabInfo;
import com.galrania.zhongxin.ui.BadgeView;
import com.galrania.zhongxin.zhongxun.ZhongXinFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity implements View.OnTouchListener,
		RadioGroup.OnCheckedChangeListener, HomeView {
	final String tag = MainActivity.class.getSimpleName();

	/**
	 * Created lazily on the first ACTION_DOWN in onTouch, so it stays null until the message
	 * button is first pressed; onPause checks for that.
	 */
	private TabBounceAnimator boomMenu;
	RadioGroup tabRadioGroup;
	/**
	 * Index i must match RadioButton i, because onCheckedChanged and showPage both use the
	 * position to find the tab; five entries are added, and the list grows past its initial
	 * capacity.
	 */
	private List<TabInfo> tabs = new ArrayList<TabInfo>(4);
	// used for "press again to exit"
	private long lastExitClickTime = 0;
	/**
	 * Added in onResume and removed in onPause, so connection events reach it only while the
	 * activity is in the foreground.
	 */
	private ConnectionCallbackAdapter eventListener = new NewMessageListener(
			this);
	private Handler handler = new Handler();
	/**
	 * Posted through handler by scheduleBadgeRefresh, which removes any pending copy first.
	 */
	private Runnable refreshTask = new RefreshRunnable(this);

	private FragmentTabHost tabHost;

	ImageView boomImage;
	private RadioButton messageTabButton;
	private HttpRequestManager apiClient;
	private BadgeView badgeView;
	/**
	 * Returned by getMsgNum; it starts as null, so callers must handle that.
	 */
	NewestMsgNumEntity newestMsgNum;
	/**
	 * Set when checkUpdate sends its request; while it is true, later calls return early instead
	 * of posting again.
	 */
	boolean updateRequested = false;

	/**
	 * Adds the two counters, treating null as zero, and shows the badge only when that total is
	 * positive and the message tab (RadioButton2) is not selected. The text is capped: 4 + 7 = 11
	 * displays "9+", and 3 displays "3".
	 */
	void updateBadge(final NewestMsgNumEntity msgObj) {
		int n = 0;

		if (msgObj != null) {
			n = msgObj.feedbacksnewmessage + msgObj.groupbuynewmessage;
		}

		if (n > 0 && tabRadioGroup.getCheckedRadioButtonId() != (R.id.RadioButton2)) {
			if (!badgeView.isShown()) {
				badgeView.show();
			}
		} else if (badgeView.isShown()) {
			badgeView.hide();
		}

		String text = (n > 9) ? "9+" : String.valueOf(n);
		badgeView.setText(text);
	}

	/**
	 * Updates the badge and refreshes the "zhongxun" tab.
	 */
	final void refreshMessageViews(final NewestMsgNumEntity msgNumEntity) {
		updateBadge(msgNumEntity);
		try {
			// The tag matches the third TabInfo added in initData; the catch also covers a
			// fragment that is not Refreshable, because the cast then throws.
			Refreshable child = (Refreshable) getSupportFragmentManager()
					.findFragmentByTag("zhongxun");
			if (child != null) {
				child.refresh();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void scheduleBadgeRefresh() {
		// Removing first keeps at most one refresh pending, so repeated onResume calls within a
		// second collapse into one run.
		handler.removeCallbacks(refreshTask);
		handler.postDelayed(refreshTask, 1000);
	}

	/**
	 * load new message count
	 */
	final void loadNewestMsgCount() {
		final UserEntity user = ZhongXinApplication.getInstance()
				.getUserEntity();
		// Guests send no request, so the badge keeps whatever it last showed.
		if (!user.isGuest(context)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("username", user.username);
			// getRequester returns null once onDestroy has cleared apiClient.
			if (getRequester() != null) {
				getRequester().postSimple(ApiUrls.getCountsUrl, params,
						new NewestMsgCountCallback(this, NewestMsgCountDTO.class));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Share flows return through activity results, so they are handed on to ShareManager.
		ShareManager.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each radio id selects the tab at the same index in tabs; any other id is ignored.
		switch (checkedId) {
		case R.id.RadioButton0: {
			tabHost.setCurrentTabByTag(tabs.get(0).getTag());
			break;
		}
		case R.id.RadioButton1: {
			tabHost.setCurrentTabByTag(tabs.get(1).getTag());
			break;
		}
		case R.id.RadioButton2: {
			tabHost.setCurrentTabByTag(tabs.get(2).getTag());
			break;
		}
		case R.id.RadioButton3: {
			tabHost.setCurrentTabByTag(tabs.get(3).getTag());
			break;
		}
		case R.id.RadioButton4: {
			tabHost.setCurrentTabByTag(tabs.get(4).getTag());
			break;
		}
		}
	}

	@Override
	protected void onDestroy() {
		// Pending requests are cancelled, and clearing the field makes getRequester return null,
		// which loadNewestMsgCount checks.
		if (apiClient != null) {
			apiClient.cancelAll();
			apiClient = null;
		}
		if (tabs != null && !tabs.isEmpty()) {
			tabs.clear();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// check if press BACK key
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long curTime = System.currentTimeMillis();
			// a second press within two seconds exits the application
			if (curTime - lastExitClickTime > 2000) {
				lastExitClickTime = System.currentTimeMillis();
				ToastUtil.showToast(context, R.string.exit_again_click);
			} else {
				ActivityStack.getInstance().finishAll();
			}
			// super is not called for BACK, so the base class never receives this key-down event.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		LogUtil.info(tag, "onNewIntent()");

		// Every BaseFragment drops its data before super.onNewIntent runs; a null list from
		// getFragments is skipped.
		final List<Fragment> fragments = getSupportFragmentManager()
				.getFragments();
		if (fragments != null) {
			for (Fragment fragment : fragments) {
				if (fragment instanceof BaseFragment) {
					((BaseFragment) fragment).clearData();
				}
			}
		}

		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		ConnectionManager.getInstance().removeListener(eventListener);
		// A running bounce animation is stopped so that it does not continue while the activity is
		// paused.
		if ((boomMenu != null) && boomMenu.isRunning()) {
			boomMenu.cancel();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		ConnectionManager.getInstance().addListener(eventListener);
		scheduleBadgeRefresh();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the event unconsumed, so the RadioButton still handles the touch
		// itself. ACTION_DOWN prepares the animator and plays the frame animation, and ACTION_UP
		// stops it and starts the bounce.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN: {
			if (boomMenu == null) {
				boomMenu = new TabBounceAnimator(
						this, boomImage,
						new CenterTabController(this));
			} else if (boomMenu.isRunning()) {
				boomMenu.cancel();
			}

			tabRadioGroup.getChildAt(2).setVisibility(View.INVISIBLE);
			// Passing null gives a count of zero, which hides the badge while the animation plays.
			updateBadge(null);

			boomImage.setVisibility(View.VISIBLE);
			boomImage.setImageResource(R.drawable.anim_list_boom);
			((AnimationDrawable) boomImage.getDrawable()).start();
			break;
		}
		case MotionEvent.ACTION_UP: {
			((AnimationDrawable) boomImage.getDrawable()).stop();
			boomImage
					.setImageResource(R.drawable.ic_tab_zhongxun_release);
			// boomMenu is non-null here only because ACTION_DOWN created it first.
			boomMenu.start();
			break;
		}
		default:
		}
		return false;
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_main);
		tabRadioGroup = findView(R.id.main_radiogroup);
		tabHost = findView(android.R.id.tabhost);

		boomImage = findView(R.id.iv_boom);
		messageTabButton = findView(R.id.RadioButton2);
		// The badge is attached to a placeholder view rather than to the radio button.
		badgeView = new BadgeView(context,
				findView(R.id.tv_placeholder));
	}

	@Override
	protected void initData() {
		final Intent intent = getIntent();
		// Both extras are required. For example, link_type 1 with _id 42 opens
		// MerchantDetailActivity with company_id 42, and link_type 2 formats advertiseUrl with the
		// id. Any other type opens nothing, but the main screen is still built.
		if (intent.hasExtra("_id") && intent.hasExtra("link_type")) {
			final int id = intent.getIntExtra("_id", -1);
			final int linkType = intent.getIntExtra("link_type", -1);
			if (1 == linkType) {
				// startActivity to merchant detail
				Intent detailIntent = new Intent(context,
						MerchantDetailActivity.class);
				detailIntent.putExtra("company_id", id);
				startActivity(detailIntent);
			} else if (2 == linkType) {
				// startActivity to WebActivity
				Intent webIntent = new Intent(context, WebActivity.class);
				webIntent.putExtra("web_url",
						String.format(ApiUrls.advertiseUrl, id));
				startActivity(webIntent);
			}
		}
		// This must be created before checkUpdate at the end, which posts through getRequester()
		// without a null check.
		apiClient = new HttpRequestManager(context);
		tabs.add(new TabInfo("home", HomeFragment.class, new Bundle()));
		tabs.add(new TabInfo("sort",
				SortFragment.class, new Bundle()));
		tabs.add(new TabInfo("zhongxun", ZhongXinFragment.class,
				new Bundle()));
		tabs.add(new TabInfo("attention",
				AttentionFragment.class, new Bundle()));
		tabs.add(new TabInfo("mine", MineFragment.class, new Bundle()));
		// The tab widget is hidden, so the RadioGroup is the only visible way to switch tabs.
		tabHost.setup(this, getSupportFragmentManager(),
				R.id.realtabcontent);
		tabHost.getTabWidget().setVisibility(View.GONE);
		for (TabInfo ti : tabs) {
			tabHost.addTab(tabHost.newTabSpec(ti.getTag()).setIndicator(
					ti.getTag()), ti.getFragmentClass(), ti.getArguments());
		}

		// The listener is registered before the first button is toggled, so the toggle runs
		// onCheckedChanged and shows the "home" tab.
		tabRadioGroup.setOnCheckedChangeListener(this);
		((RadioButton) tabRadioGroup.getChildAt(0)).toggle();

		// Only the third button gets the touch listener that drives the bounce animation.
		messageTabButton.setOnTouchListener(this);
		checkUpdate(false, true);
	}

	@Override
	public HttpSender getRequester() {
		return apiClient;
	}

	@Override
	public NewestMsgNumEntity getMsgNum() {
		return newestMsgNum;
	}

	@Override
	public void showPage(final int pageNum, final Bundle extras) {
		// An out-of-range pageNum is ignored. Otherwise the old arguments are cleared and replaced
		// with extras, and toggling the button switches the tab through onCheckedChanged.
		if (pageNum >= 0 && pageNum < tabs.size()) {
			Bundle args = tabs.get(pageNum).getArguments();
			args.clear();
			args.putAll(extras);
			((RadioButton) tabRadioGroup.getChildAt(pageNum)).toggle();
		}
	}

	@Override
	public void checkUpdate(final boolean askUpdate, final boolean useNotify) {
		if (updateRequested) {
			// A user-initiated check that arrives while a request was already sent gets a
			// "checking" toast instead of a second request.
			if (askUpdate) {
				ToastUtil.showToast(context,
						R.string.personal_app_checking);
			}
			return;
		}

		updateRequested = true;
		Map<String, String> params = new HashMap<String, String>();
		// Sends the installed version code so the server can compare it.
		params.put("version",
				String.valueOf(AppInfo.getVersionCode(context)));

		getRequester().post(ApiUrls.apkVersionUrl, ApiRequests.commonParams(), params,
				new CheckUpdateCallback(this, askUpdate, useNotify));
	}
}
