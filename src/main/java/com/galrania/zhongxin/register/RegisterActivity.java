/*
 * A four-step registration wizard. Each step is a fragment shown in a pager with scrolling turned
 * off, and the steps move through nextStep and previousStep. Fragments put their answers into
 * registerInfo through the DataView methods. On the last step, nextStep checks the required values
 * and sends a multipart request with the head icon, the fields (phone and generated username
 * encrypted, password MD5-hashed) and a RegisterCallback. The SMS SDK handler is registered in
 * initData and removed in onDestroy.
 */
package com.galrania.zhongxin.register;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.galrania.api.ApiUrls;
import com.galrania.framework.http.HttpRequestManager;
import com.galrania.framework.util.NetworkUtils;
import com.galrania.framework.util2.BitmapUtils;
import com.galrania.framework.util2.LogUtil;
import com.galrania.sec.IsoUtils;
import com.galrania.sec.SFSECCoder;
import com.galrania.zhongxin.BaseActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.dto.RegisterDTO;
import com.galrania.zhongxin.entities.FileEntity;
import com.galrania.zhongxin.listener.DataView;
import com.galrania.zhongxin.ui.CustomProgressDialog;
import com.galrania.zhongxin.ui.MyViewPager;
import com.galrania.zhongxin.ui.TitleBarActionListener;
import com.galrania.zhongxin.ui.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 该类用于处理用户注册相关事件。
 */
public class RegisterActivity extends BaseActivity implements DataView, TitleBarActionListener {

	private static final String TAG = RegisterActivity.class.getSimpleName();

	/**
	 * 标题Bar
	 */
	protected TitleBarView titleBar;

	/**
	 * 注册分步Fragment列表
	 */
	List<BaseRegisterFragment> steps = new ArrayList<BaseRegisterFragment>();

	/**
	 * 用于保存Step步骤用户填写的各项信息内容
	 */
	public Map<String, Object> registerInfo = new HashMap<String, Object>();
	/**
	 * 在各步骤之间切换的ViewPager。
	 */
	MyViewPager viewPager = null;
	private CustomProgressDialog loadingDialog = null;
	private FragmentPagerAdapter pagerAdapter;
	/**
	 * Set to true only by markVerified. Nothing in this class sets it back to false.
	 */
	boolean verified = false;
	@SuppressLint("all")
	Handler handler = new RegisterHandler(this);

	/**
	 * 标题对应的资源标识
	 */
	private final int[] titleResIds = { R.string.register_account, R.string.register_ver_code, R.string.register_name,
			R.string.register_comfirm };

	/**
	 * Fills steps before the adapter is attached, so the pager gets all four pages in this order.
	 */
	private void setupSteps() {
		steps.add(new RegStep1Fragment());
		steps.add(new RegStep2Fragment());
		steps.add(new RegStep3Fragment());
		steps.add(new RegisterStep4Fragment());

		pagerAdapter = new RegisterPagerAdapter(this, getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
	}

	private void initSmsSdk() {
		// The app key and secret come from string resources.
		String key = resources.getString(R.string.app_key);
		String secret = resources.getString(R.string.app_secret);
		SMSSDK.initSDK(this, key, secret);
		EventHandler eh = new RegisterSmsEventHandler(this);
		// The handler stays registered until onDestroy removes every SMS handler.
		SMSSDK.registerEventHandler(eh); // 注册短信回调
	}

	private void submitRegistration() {
		// Reads the values the step fragments stored. qq and wechat are not checked in nextStep,
		// so they may be null here.
		Bitmap headIcon = (Bitmap) registerInfo.get("head_icon");
		String name = (String) registerInfo.get("name");
		String mobile = (String) registerInfo.get("mobile_num");
		String zoneCode = (String) registerInfo.get("zone_num");
		String password = (String) registerInfo.get("password");
		String qq = (String) registerInfo.get("qq");
		String wechat = (String) registerInfo.get("wechat");
		// The username is not typed by the user. It is the MD5 hash of a random UUID, encrypted
		// below.
		String uuid = UUID.randomUUID().toString();
		String username = IsoUtils.MD5Hash(uuid);
		byte[] iconBytes = BitmapUtils.toBytes(headIcon);
		Map<String, FileEntity> files = new HashMap<String, FileEntity>();
		// Sent as the multipart part "file" with file name icon.png.
		files.put("icon", new FileEntity("file", "icon.png", "image/jpeg", iconBytes));
		HttpRequestManager httpMan = new HttpRequestManager(this);
		Map<String, String> params = new HashMap<String, String>();
		String key = IsoUtils.getRandom();
		String phone = String.format("%s|%s", SFSECCoder.encrypt(mobile, key), key);
		params.put("phone", phone);
		params.put("userpasswd", IsoUtils.MD5Hash(password));
		params.put("nickname", name);
		params.put("qq", qq);
		// The parameter name "wecht" is sent exactly as spelled here.
		params.put("wecht", wechat);
		params.put("zonecode", zoneCode);
		// 将UUID的md5加密后作为username
		username = String.format("%s|%s", SFSECCoder.encrypt(username, key), key);
		params.put("username", username);

		// The callback gets the exact phone and username strings that were sent.
		httpMan.postWithFiles(ApiUrls.registerUrl, null, params, files, new RegisterCallback(this, RegisterDTO.class,
				phone, username, name, wechat, qq, zoneCode));
	}

	@Override
	public Map<String, Object> getValues() {
		return registerInfo;
	}

	@Override
	public void putValue(String key, Object val) {
		registerInfo.put(key, val);
	}

	@Override
	public void previousStep() {
		int currentItem = viewPager.getCurrentItem();
		// Going back from step 2 shows step 1 with the register_ver_code title, hides any loading
		// dialog and refreshes that fragment. At step 0 the whole activity closes.
		if (currentItem > 0) {
			viewPager.setCurrentItem(currentItem - 1);// 显示定位到上一个步骤
			titleBar.setTitleText(titleResIds[currentItem - 1]);
			showLoading(false, null);
			steps.get(currentItem - 1).refresh();
		} else {
			finish();
		}
	}

	@Override
	public void showLoading(boolean show, String info) {
		if (show) {
			loadingDialog = CustomProgressDialog.show(context, info, false, null);
		} else {
			CustomProgressDialog.dismiss(loadingDialog);
		}
	}

	@Override
	public void nextStep() {
		int currentItem = viewPager.getCurrentItem();
		int itemCount = viewPager.getAdapter().getCount();
		// With no network, the step stays put and only a toast is shown.
		if (!NetworkUtils.isNetworkAvailable(context)) {
			Toast.makeText(context, R.string.net_disenable, Toast.LENGTH_SHORT).show();
		} else if (currentItem + 1 >= itemCount) {
			Bitmap headIcon = (Bitmap) registerInfo.get("head_icon");
			String name = (String) registerInfo.get("name");
			String mobile = (String) registerInfo.get("mobile_num");
			String zoneCode = (String) registerInfo.get("zone_num");
			String password = (String) registerInfo.get("password");

			if (null != headIcon && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(password)
					&& !TextUtils.isEmpty(zoneCode) && !TextUtils.isEmpty(mobile)) {
				showLoading(true, resources.getString(R.string.register_comment_23));
				submitRegistration();
			}
		} else {
			// Moves forward one page, sets its title and refreshes the new step's fragment.
			viewPager.setCurrentItem(currentItem + 1);// 显示定位到下一个步骤
			titleBar.setTitleText(titleResIds[currentItem + 1]);
			steps.get(currentItem + 1).refresh();
		}
	}

	@Override
	public void markVerified() {
		verified = true;
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_register);
		titleBar = (TitleBarView) findView(R.id.titleBarView);
		viewPager = (MyViewPager) findView(R.id.vp_container);
	}

	@Override
	protected void initData() {

		setupSteps();
		viewPager.setScrollable(false);
		viewPager.setCurrentItem(0);
		titleBar.setTitleText(titleResIds[0]);
		titleBar.setRightBtnVisibility(false);
		titleBar.setTopBarClickListener(this);

		initSmsSdk();// 初始化短信服务
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.info(TAG, "onDestroy");
		// Called after super.onDestroy, so no SMS events reach this activity once it is gone.
		SMSSDK.unregisterAllEventHandler(); // 解除短信回调
	}

	@Override
	public void onLeftButtonClick() {
		previousStep();
	}

	@Override
	public void onRightButtonClick() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back steps through the wizard instead of closing it at once. previousStep closes the
			// activity only from step 0.
			previousStep();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
