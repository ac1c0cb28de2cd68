// Stand-in for the QQ Open SDK entry point (com.tencent.tauth.Tencent). Nothing is sent to QQ:
// a share completes at once, reported to the listener on the main thread, as if the user had
// shared. Only the members the app calls.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.open.utils.ThreadManager;

import org.json.JSONObject;

public class Tencent {

	public static Tencent createInstance(String appId, Context context) {
		// appId and context are ignored, unlike the QQ Open SDK, which ties the instance to that
		// app id.
		return new Tencent();
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		complete(listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		complete(listener);
	}

	/**
	 * Results are reported directly, so there is nothing to take from an activity result.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private void complete(final IUiListener listener) {
		ThreadManager.getMainHandler().post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(new JSONObject());
			}
		});
	}
}
