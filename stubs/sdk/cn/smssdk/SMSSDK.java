// Stand-in for the SMS verification service (cn.smssdk.SMSSDK): no SMS is sent. It makes a code
// for the phone, logs it as the SMS would show it, keeps it for tests (getLastCode), accepts only
// that code, and reports each outcome to the registered EventHandlers on its own thread.
package cn.smssdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import android.content.Context;
import android.util.Log;

public class SMSSDK {

	private static final String TAG = "SMSSDK";
	private static final int EVENT_GET_VERIFICATION_CODE = 2;
	private static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
	private static final int RESULT_COMPLETE = -1;
	private static final int RESULT_ERROR = 0;

	private static final List<EventHandler> handlers = new CopyOnWriteArrayList<EventHandler>();
	private static final Map<String, String> codes = new HashMap<String, String>();
	private static final Random random = new Random();
	private static String appKey;
	private static volatile String lastCode;

	/**
	 * Only the key is kept, for the log line. The context and secret are ignored, whereas the real
	 * SDK uses them to register the app with the service.
	 */
	public static void initSDK(Context context, String key, String secret) {
		appKey = key;
	}

	public static void registerEventHandler(EventHandler handler) {
		handlers.add(handler);
	}

	public static void unregisterAllEventHandler() {
		handlers.clear();
	}

	/** The last code made by getVerificationCode, as the SMS would show it. */
	public static String getLastCode() {
		return lastCode;
	}

	public static void getVerificationCode(String zone, String phone) {
		String code = String.format("%04d", random.nextInt(10000));
		synchronized (codes) {
			codes.put(zone + "-" + phone, code);
		}
		lastCode = code;
		Log.i(TAG, String.format("SMS to +%s %s (app %s): your verification code is %s", zone, phone, appKey, code));
		report(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
	}

	public static void submitVerificationCode(String zone, String phone, String code) {
		String expected;
		synchronized (codes) {
			expected = codes.get(zone + "-" + phone);
			if (expected != null && expected.equals(code)) {
				codes.remove(zone + "-" + phone);
			}
		}
		if (expected != null && expected.equals(code)) {
			report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, null);
		} else {
			report(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
					new Throwable("wrong verification code for +" + zone + " " + phone));
		}
	}

	private static void report(final int event, final int result, final Object data) {
		new Thread("SMSSDK") {
			@Override
			public void run() {
				for (EventHandler handler : handlers) {
					handler.afterEvent(event, result, data);
				}
			}
		}.start();
	}
}
