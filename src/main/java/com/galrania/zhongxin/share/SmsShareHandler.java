/*
 * Shares content by SMS and registers an SMS menu entry with a null sub-platform. init registers
 * an SmsObserver on the SMS provider and records startTime; share then stores the callback and
 * content, resets sent, writes the picture to a temporary JPEG and opens the stock compose screen
 * with text and image. If that screen is missing it falls back to a text-only smsto: intent.
 * share's return value only says the screen was opened: success or cancel arrives later through
 * the observer and SmsHandler, which compare sent messages against buildShareText.
 */
package com.galrania.zhongxin.share;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.FileProvider;

import com.galrania.api.AppPaths;
import com.galrania.framework.util2.LogUtil;
import com.galrania.framework.util2.StreamUtil;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.helper.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 短信分享
 * 
 */
public class SmsShareHandler extends ShareHandler {

	public static final String TAG = SmsShareHandler.class.getSimpleName();

	private Context context;
	long startTime;
	ShareContent shareContent;
	ShareCallback callback;
	/**
	 * Set by SmsHandler on the first match, so success is reported at most once a share.
	 */
	boolean sent=false;
	public SmsShareHandler(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public void init() {
		// init must run before share, or no observer watches for the sent message and the callback
		// is never called.
		smsObserver = new SmsObserver(this, handler, context);
		context.getContentResolver().registerContentObserver(
				Uri.parse("content://sms"), true, smsObserver);
		// Taken at init, not at each share, so the observer's date check accepts any message sent
		// since init.
		startTime = System.currentTimeMillis();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void addItem(Context context) {

		ShareRegistry.getInstance().register(
				new ShareItem(R.drawable.share_sms, context
						.getString(R.string.share_to_sms), this, null));
	}

	@Override
	public boolean share(String platform, ShareContent item,
			ShareCallback callback) {
		LogUtil.info("sms start share");
		this.callback = callback;
		this.shareContent = item;
		this.sent = false;
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra("sms_body", buildShareText(item));
		Bitmap pic = item.bitmap;
		// Picture order: the item's bitmap, else the image loaded from imageUrl, else the app
		// logo; for example, an imageUrl that fails to load gives the logo.
		if (pic == null) {
			if (item.imageUrl == null) {
				pic = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.ic_logo);
			} else {
				pic = ImageLoader.getInstance().loadBitmap(item.imageUrl);
				if (pic == null) {
					pic = BitmapFactory.decodeResource(context.getResources(),
							R.drawable.ic_logo);
				}
			}
		}
		// The same file name is used for every share, so each share overwrites the previous
		// picture.
		File f = new File(AppPaths.tempDir, "sms_share.jpg");
		OutputStream out = null;
		try {
			out = new FileOutputStream(f);
			pic.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (Exception e) {
			LogUtil.info("sms start exception:" + e.toString());
			StreamUtil.closeQuietly(out);
			return false;
		}
		// The authority is the package name plus ".fileprovider" and must match a FileProvider
		// declared for this app; the read-grant flag lets the messaging app open the file.
		intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", f));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.putExtra("compose_mode", false);
		intent.putExtra("exit_on_sent", true);
		// An explicit component; when it isn't installed, startActivity throws
		// ActivityNotFoundException and the fallback below runs.
		intent.setClassName("com.android.mms",
				"com.android.mms.ui.ComposeMessageActivity");
		intent.setType("image/jpeg");
		try {
			context.startActivity(intent);
			if (out != null) {
				out.close();
			}
			return true;
		} catch (ActivityNotFoundException e) {
			// 处理找不到Activity错误
			StreamUtil.closeQuietly(out);
			// The fallback sends text only, without the picture, and still returns true.
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			intent.putExtra("sms_body", buildShareText(item));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("compose_mode", false);
			intent.putExtra("exit_on_sent", true);
			context.startActivity(intent);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}

	/**
	 * Joins title, summary and link with a comma and newline, for example "A", "B", "u" gives
	 * "A,\nB,\nu"; a null field becomes the text "null", and a null item gives null.
	 */
	String buildShareText(ShareContent item) {
		if (item == null) {
			return null;
		}
		return item.title + ",\n" + item.summary + ",\n"
				+ item.targetUrl;
	}

	@Override
	public ShareCallback getCallback() {
		return callback;
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new SmsHandler(this);
	SmsObserver smsObserver;
}
