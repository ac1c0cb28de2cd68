/*
 * Reads this app's version data and signing certificate, and the certificate of an APK file on
 * disk. Both signature paths end in getSign, and a failed lookup comes back as null, or 0 for the
 * version code, rather than as an exception.
 */
package com.galrania.framework.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.galrania.zhongxin.ZhongXinApplication;

public class AppInfo {

    /**
     * versionName of the installed app, or null.
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context, 0);
        return info == null ? null : info.versionName;
    }

    /**
     * versionCode of the installed app, or 0.
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context, 0);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Signature of the installed app as text, or null.
     */
    public static String getAppSign(Context context) {
        // GET_SIGNATURES is required here; without it the signatures array is not filled and
        // getSign returns null.
        return getSign(getPackageInfo(context, PackageManager.GET_SIGNATURES));
    }

    /**
     * Signature of an APK file as text, or null when it cannot be read.
     */
    public static String getApkSign(String apkPath) {
        // No context is passed in, so the application instance supplies the package manager.
        Context context = ZhongXinApplication.getInstance();
        return getSign(context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES));
    }

    private static String getSign(PackageInfo info) {
        if (info == null || info.signatures == null || info.signatures.length == 0) {
            return null;
        }
        // Only the first certificate is used; toCharsString gives its bytes as hex text.
        return info.signatures[0].toCharsString();
    }

    private static PackageInfo getPackageInfo(Context context, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
