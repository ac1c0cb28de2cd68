/*
 * Watches the SMS provider for SmsShareHandler and decides whether the shared text was sent. On
 * each change it reads the date and body of the first outbox row, and the share text is rebuilt
 * with the same buildShareText the handler used for the message. Only rows dated after startTime
 * count: a body containing the text posts what 1 to SmsHandler, and any other body posts 0.
 * SmsHandler turns these into success or cancel on the stored callback.
 */
package com.galrania.zhongxin.share;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

class SmsObserver extends ContentObserver {

	private Context context;
	final SmsShareHandler shareHandler;
	private Handler handler;

	public SmsObserver(SmsShareHandler shareHandler, Handler handler,
			Context context) {
		super(handler);
		this.shareHandler = shareHandler;
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);

		// 短信的收件箱 content://sms/inbox
		// 短信的发件箱 content://sms/outbox

		long date = 9;
		String body = null;

		// Only the first outbox row the query returns is examined.
		Uri uri = Uri.parse("content://sms/outbox");
		Cursor cursor = context.getContentResolver().query(uri, null, null,
				null, null);
		if (cursor.moveToFirst()) {
			// The date column is parsed as a number and compared with startTime, taken from
			// System.currentTimeMillis in init; a non-numeric value throws NumberFormatException.
			date = Long.parseLong(cursor.getString(cursor.getColumnIndex("date")));

			body = cursor.getString(cursor.getColumnIndex("body"));// 短信内容
		}
		if (cursor != null) {
			cursor.close();
		}

		String content = shareHandler.buildShareText(shareHandler.shareContent);
		// Ignores messages sent before init or before any share, and those without a body. A match
		// sends 1, and anything else sends 0.
		if (date > shareHandler.startTime && body != null && content != null) {
			if (body.contains(content)) {
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.sendToTarget();
			} else {
				Message msg = handler.obtainMessage();
				msg.what = 0;
				msg.sendToTarget();
			}
		}
	}
}
