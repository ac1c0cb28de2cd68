/*
 * Builds the app's fixed storage directories and server URL template once, when the class is first
 * loaded. Every field is computed through ZhongXinApplication.getInstance(), so this class must
 * not be touched before that instance exists.
 */
package com.galrania.api;

import com.galrania.framework.util.StorageUtils;
import com.galrania.zhongxin.ZhongXinApplication;

public class AppPaths {
    public static final String packageName = ZhongXinApplication.getInstance().getPackageName();
    public static final String filesDir = ZhongXinApplication.getInstance().getApplicationContext()
            .getFilesDir().getAbsolutePath();
    public static final String tempDir = String.format("%s%s", StorageUtils.getCacheDir(ZhongXinApplication.getInstance()), "/temp");
    public static final String logDir = String.format("%s%s", StorageUtils.getCacheDir(ZhongXinApplication.getInstance()), "/log");
    public static final String baseUrl = String.format("http://www.app-server.example/%s", "zhongxins/%s");
    public static final String objDir = String.format("%s%s", StorageUtils.getCacheDir(ZhongXinApplication.getInstance()), "/obj");
}
