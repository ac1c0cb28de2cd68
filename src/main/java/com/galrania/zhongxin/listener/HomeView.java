/*
 * Contract a hosting activity offers its fragments: page switching, update checks, the shared
 * HttpSender and the newest message counts.
 */
package com.galrania.zhongxin.listener;

import android.os.Bundle;

import com.galrania.framework.http.HttpSender;
import com.galrania.zhongxin.entities.NewestMsgNumEntity;

public interface HomeView {
	public void showPage(int num, Bundle args);
	
	public void checkUpdate(boolean askUpdate, boolean useNotify);
	
	public HttpSender getRequester();
	
	public NewestMsgNumEntity getMsgNum();
}
