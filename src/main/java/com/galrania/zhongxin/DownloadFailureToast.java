/*
 * A Runnable posted by ApkDownloadCallback that shows the download-failure toast, using the
 * application instance as context.
 */
package com.galrania.zhongxin;

import com.galrania.framework.util2.ToastUtil;

class DownloadFailureToast implements Runnable{

	final ApkDownloadCallback callback;
	
	DownloadFailureToast(ApkDownloadCallback callback){
		this.callback=callback;
	}
	
	@Override
	public void run() {
		ToastUtil.showToast(ZhongXinApplication.instance,R.string.personal_app_download_failure);
	}
	
}
