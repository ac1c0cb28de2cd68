/*
 * Sets up process-wide services at launch and holds shared state for the app: the logged-in or
 * guest user, the current city and cached display metrics. onCreate runs initApp, which publishes
 * the singleton, installs the crash handler, hands the session handler to HttpUtils, starts the
 * connection manager and image loader, opens preferences and resets the temp directory. The user
 * and city are loaded lazily under one lock, from preferences or a serialized file, falling back
 * to a guest user and a default city. checkAndDownloadApk installs a cached update apk when its
 * signature matches the running app, and downloads it otherwise.
 */
package com.galrania.zhongxin;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;

import com.galrania.api.AppPaths;
import com.galrania.api.DataFilePaths;
import com.galrania.api.UserPrefs;
import com.galrania.framework.connection.ConnectionManager;
import com.galrania.framework.http.HttpRequestManager;
import com.galrania.framework.http.HttpUtils;
import com.galrania.framework.util.AppInfo;
import com.galrania.framework.util2.ApkInstaller;
import com.galrania.framework.util2.CrashHandler;
import com.galrania.framework.util2.FileUtil;
import com.galrania.framework.util2.LogUtil;
import com.galrania.framework.util2.SerializeUtil;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.entities.CityEntity;
import com.galrania.zhongxin.entities.UserEntity;
import com.galrania.zhongxin.helper.BitmapMemoryCache;
import com.galrania.zhongxin.helper.CacheOrder;
import com.galrania.zhongxin.helper.ImageLoader;

/**
 * 应用Application
 *
 */
public class ZhongXinApplication extends Application {
	//单例
	static  ZhongXinApplication instance = null;
	Handler handler = new SessionHandler(this);
	/**
	 * Guards loading and saving of the user and city so that file and preference access does not
	 * interleave between threads.
	 */
	private Object lock = new Object();
	private DisplayMetrics displayMetrics = null;
	private UserEntity userEntity;
	
	private CityEntity cityEntity;

	public static ZhongXinApplication getInstance() {
		return instance;
	}

	/**
	 * 初始化程序
	 */
	private void initApp() {
		instance = this;
		CrashHandler.getInstance().install();//安装异常捕获类
		HttpUtils.setHandler(handler);
		ConnectionManager.getInstance().init(instance);//初始化网络管理
		ImageLoader.init(3, CacheOrder.LIFO);//线程数量：3，LIFO顺序
		UserPrefs.openPrefs(this, "prefs");
		
		//创建本地文件目录
		if (!FileUtil.exists(AppPaths.objDir)) {
			FileUtil.createDirectory(AppPaths.objDir);
		}

		// The temp directory is emptied on every launch, so an update apk cached there by
		// checkAndDownloadApk only survives until the next start.
		FileUtil.deleteDirectory(AppPaths.tempDir);//删除临时目录
		FileUtil.createDirectory(AppPaths.tempDir);//创建临时目录
	}

	public void setCityEntity(CityEntity cityEntity) {
		synchronized (lock) {
			// A null city is not written to the file but still clears the in-memory value, so the
			// next getCityEntity reloads the last saved city.
			if (cityEntity != null)
				SerializeUtil.writeObjectToFile(cityEntity, DataFilePaths.currentCityFile);
		}
		this.cityEntity = cityEntity;
	}
	
	/**
	 * 设置用户信息
	 */
	public void setUserEntity(UserEntity userEntity){
		synchronized (lock) {
			UserPrefs.saveUser(userEntity);
			this.userEntity = userEntity;
		}
	}

	/**
	 * 检测并下载apk更新
	 * @param apkUrl
	 */
	public void checkAndDownloadApk(String apkUrl) {
		String apkPath = String.format("%s/%s", AppPaths.tempDir, "newset_app.apk");
		if (FileUtil.exists(apkPath)) {//判断文件是否存在
			String desSign = AppInfo.getApkSign(apkPath);
			// A cached apk with a different or unreadable signature is ignored, and a fresh copy
			// is downloaded.
			if(desSign != null && desSign.equals(AppInfo.getAppSign(this))) {
				ApkInstaller.install(apkPath);//安装apk
				return;
			}
		}
		ToastUtil.showToast(ZhongXinApplication.instance, R.string.personal_app_downloading);
		HttpRequestManager httpManager = new HttpRequestManager(ZhongXinApplication.instance);
		httpManager.get(apkUrl, null, new ApkDownloadCallback(this));//下载apk安装包
	}

	/**
	 * 获取屏幕相关的信息
	 * @return
	 */
	public DisplayMetrics getDisplayMetrics() {
		// Real metrics are cached from the first call made while an activity is on the stack.
		if (displayMetrics != null)
			return displayMetrics;
		
		Activity activity = ActivityStack.getInstance().getTopActivity();
		if (activity != null) {
			Display display = activity.getWindowManager().getDefaultDisplay();
			DisplayMetrics dm = new DisplayMetrics();
			display.getMetrics(dm);
			displayMetrics = dm;
		} else {
			// With no top activity, a 480 by 800 default is returned but not cached, so a later
			// call can still read the real screen.
			DisplayMetrics dm = new DisplayMetrics();
			dm.widthPixels = 480;
			dm.heightPixels = 800;
			return dm;
		}
		return displayMetrics;
	}

	/**
	 * 获取用户信息
	 * @return
	 */
	public UserEntity getUserEntity() {
		if (userEntity == null) {
			synchronized (lock) {
				userEntity = UserPrefs.loadUser();
				if (userEntity == null) {
					userEntity = UserPrefs.createGuestUser(instance);
				}
			}
		}
		return userEntity;
	}
	
	/**
	 * 获取当前城市
	 * @return
	 */
	public CityEntity getCityEntity() {
		synchronized (lock) {
			if (cityEntity == null) {
				cityEntity = (CityEntity) SerializeUtil.readObjectFromFile(DataFilePaths.currentCityFile);
				if (cityEntity == null) {
					cityEntity = UserPrefs.createDefaultCity(instance);
				}
			}
		}
		return cityEntity;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.info("ZhongXinApplication", "Application start");//日志
		initApp();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		BitmapMemoryCache.getInstance().clear();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		ConnectionManager.getInstance().destroy();
	}
}
