/*
 * Contract each share target implements: setup, registering its menu item, sharing by tag,
 * forwarding activity results and exposing the current callback.
 */
package com.galrania.zhongxin.share;

import android.content.Context;
import android.content.Intent;

public interface ShareChannel {

	public void init();
	
	public void addItem(Context context);

    public boolean share(String tag, ShareContent item, ShareCallback callback);
    
    public void onActivityResult(int requestCode, int resultCode, Intent data);
    
    public ShareCallback getCallback();
}
