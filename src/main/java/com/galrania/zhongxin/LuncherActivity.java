/*
 * Launch screen with two paths chosen by the "is_first" preference, which defaults to true. On
 * first run it hides the welcome layout, fills a ViewPager with one page per guide image, sets up
 * the indicator and stores is_first as false. Later runs show the welcome layout, request a launch
 * advertisement for the current city and post LaunchNavigationTask to run after 6000 ms.
 * skipIndicator opens LoginActivity and finishes this screen. setupWindow replaces the base window
 * setup, and the back key is ignored.
 */
package com.galrania.zhongxin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.galrania.api.ApiUrls;
import com.galrania.api.UserPrefs;
import com.galrania.framework.http.HttpRequestManager;
import com.galrania.zhongxin.dto.LuncherADDTO;
import com.galrania.zhongxin.register.LoginActivity;
import com.galrania.zhongxin.ui.IndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LuncherActivity extends BaseActivity {
	protected static final String TAG = LuncherActivity.class.getSimpleName();

	// Indicator Constant
	private static final int[] indicatorImages = new int[] {
			R.drawable.ic_indicator_01, R.drawable.ic_indicator_02,
			R.drawable.ic_indicator_03, R.drawable.ic_indicator_04 };

	/**
	 * 欢迎界面外层布局
	 */
	private View welcomeLayout;

	/**
	 * 引导页外层布局
	 */
	private View indicatorLayout;

	/**
	 * ViewPager滚动页
	 */
	private ViewPager viewPager;

	/**
	 * 指示器
	 */
	IndicatorView indicatorView;
	
	/**
	 * Logo Image
	 */
	ImageView logoImage;

	/**
	 * Set only on the splash path, so both stay null after the guide path; onDestroy checks for
	 * this.
	 */
	Handler handler;
	
	Runnable skipRunnable;
	
	boolean skipped = false;

	/**
	 * 界面跳转动画
	 */
	void applyEnterAnimation(Context context) {
		((Activity) context).overridePendingTransition(R.anim.zoom_enter, 0);
	}
	/**
	 * 设置指示器
	 */
	private void setupIndicator() {
		// The indicator size equals the number of guide images, and it starts at index 0 to match
		// the pager.
		if (indicatorView != null) {
			indicatorView.setIndicatorSize(indicatorImages.length);
			indicatorView.setCurrentIndex(0);
			viewPager.setOnPageChangeListener(new PageChangeListener(this));
		}
	}
	/**
	 * 显示引导图片
	 */
	@SuppressLint("InflateParams")
	private void showIndicatorPages() {
		// 记录程序第一次运行标记
		UserPrefs.putValue("is_first", false);

		// is_first is stored as false before the pages show, so leaving during the guide still
		// leads to the splash path on the next launch.
		welcomeLayout.setVisibility(View.GONE);
		indicatorLayout.setVisibility(View.VISIBLE);

		ArrayList<View> views = new ArrayList<View>();
		// 根据资源id打开，并添加视图页
		for (int i = 0; i < indicatorImages.length; i++) {
			// Each page is inflated with no parent and takes one guide image as its background, in
			// array order.
			View view = LayoutInflater.from(context).inflate(
					R.layout.viewpager_item_indicator, null);
			view.setBackgroundResource(indicatorImages[i]);
			views.add(view);
		}
		GuidePagerAdapter adapter = new GuidePagerAdapter(LuncherActivity.this, views);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);

		setupIndicator();
	}

	private void startSplashTimer() {
		welcomeLayout.setVisibility(View.VISIBLE);
		indicatorLayout.setVisibility(View.GONE);

		// 立即从后台获取欢迎界面信息
		loadLauncherAd();
		
		// 并且延时n秒自动跳转
		handler = new Handler();
		skipRunnable = new LaunchNavigationTask(this);
		// Navigation runs after 6000 ms unless onDestroy removes the callback first.
		handler.postDelayed(skipRunnable, 6000);
	}

	/**
	 * 获取启动界面内容
	 */
	private void loadLauncherAd(){
		// A new client is made for each call, and the city id comes from the application's current
		// city entity.
		HttpRequestManager client = new HttpRequestManager(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("cityid", String.valueOf(ZhongXinApplication.getInstance().getCityEntity().cityid));
		client.postSimple(ApiUrls.startAdvertisementUrl, params, new LaunchAdLoadCallback(this, LuncherADDTO.class));
	}
	
	@Override
	protected void initViews() {
		setContentView(R.layout.activity_luncher);
		logoImage = (ImageView) findViewById(R.id.iv_luncher_logo);
		welcomeLayout = findViewById(R.id.ll_luncher_layout);
		viewPager = (ViewPager) findViewById(R.id.vp_indcator);
		indicatorLayout = findViewById(R.id.fl_indictor_layout);
		indicatorView = (IndicatorView) findViewById(R.id.iv_indicator);
	}

	@Override
	protected void initData() {
		// The stored value is cast to boolean; with nothing stored, the default true selects the
		// guide path.
		boolean isFirstLaunch = (boolean) UserPrefs.getValue(
				"is_first", true);
		if (isFirstLaunch) {
			// 显示引导图片
			showIndicatorPages();
		} else {
			// 启动计时器
			startSplashTimer();
		}
	}
	
	@Override
	public void setupWindow() {
		// This replaces the base setup, so there is no translucent status bar or tint manager and
		// getStatusBarHelper returns null here. The activity is still pushed onto ActivityStack.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 竖屏
		this.context = this;
		this.resources = getResources();

		ActivityStack.getInstance().pushActivity(this);
	}
	
	public void enter(View v) {
		// Behaves exactly like skipIndicator.
		skipIndicator(v);
	}
	
	/**
	 * Back does nothing on this screen.
	 */
	@Override
	public void onBackPressed() {
		// Abort
	}
	
	@Override
	protected void onDestroy() {
		if (logoImage != null){
			// Clearing the tag and drawable drops the logo view's references to its image.
			logoImage.setTag("");
			logoImage.setImageDrawable(null);
			logoImage = null;
		}
		
		if (handler != null && skipRunnable != null)
		{
			// Removing the pending task keeps it from opening the next screen after this one is
			// destroyed.
			handler.removeCallbacks(skipRunnable);
		}
		
		super.onDestroy();
	}
	
	/**
	 * 点击跳转到登录界面
	 */
	public void skipIndicator(View view) {
		Intent intent = new Intent(context, LoginActivity.class);
		startActivity(intent);
		// The transition is overridden right after starting LoginActivity and finishing this
		// screen, which is when Android applies a pending transition.
		ActivityStack.getInstance().finishTopActivity();
		applyEnterAnimation(context);
	}
}
