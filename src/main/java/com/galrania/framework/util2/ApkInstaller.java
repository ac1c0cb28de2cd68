/*
 * Hands an APK file to the system installer as a content URI, using the application instance as
 * the context.
 */
package com.galrania.framework.util2;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.galrania.zhongxin.ZhongXinApplication;

import java.io.File;

public class ApkInstaller {

	/**
	 * Opens the system installer for the APK file at path (through the app's FileProvider).
	 */
	public static void install(String path) {
		Context context = ZhongXinApplication.getInstance();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path)),
				"application/vnd.android.package-archive");
		// NEW_TASK is needed to start an activity from the application context, and the read grant
		// lets the installer open the provider URI.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		context.startActivity(intent);
	}
}
