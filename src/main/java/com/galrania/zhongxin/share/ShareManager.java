/*
 * init builds the QQ, Qzone and SMS channels for a context and stores a copy of the registry's
 * items under that context. share lists those items in a dialog and routes a pick to the item's
 * channel, recording it so handleActivityResult can pass the screen's activity results on to it.
 * release undoes init for a context. Calls go init, then share any number of times, then release.
 * share finds its items only under the context given to init. The target and the item map are
 * static and shared by all screens.
 */
package com.galrania.zhongxin.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galrania.framework.util2.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sets up the share channels (QQ, Qzone, SMS) for a screen, shows the picker of the registered
 * items and hands the pick to its channel, which becomes the current target.
 */
public class ShareManager {

	/**
	 * Set when a pick is made and cleared by release; only one channel at a time receives activity
	 * results.
	 */
	private static ShareChannel currentTarget;

	/** Each screen's items by its context, so that another screen's release leaves them in place. */
	private static final Map<Context, List<ShareItem>> itemsByScreen = new HashMap<Context, List<ShareItem>>();

	/**
	 * Creates and initialises the channels; context must be an Activity (QQ needs one).
	 */
	public static void init(Context context) {
		// Releasing first means a second init for the same context unregisters the earlier SMS
		// observer before new channels replace it.
		release(context);
		ShareChannel[] channels = { new QqShareHandler(context), new QzoneShareHandler(context),
				new SmsShareHandler(context) };
		for (ShareChannel channel : channels) {
			channel.init();
		}
		// The copy is taken after every channel's init has run and is a new list, so later
		// registry resets leave this context's list unchanged.
		itemsByScreen.put(context, new ArrayList<ShareItem>(ShareRegistry.getInstance().getItems()));
	}

	/**
	 * Shows the items registered for this context (icon and name); a pick shares content on that channel.
	 */
	public static void share(View anchor, final ShareContent content, final ShareCallback callback,
			Context context) {
		final List<ShareItem> items = itemsByScreen.get(context);
		final int padding = DensityUtils.dip2px(12);
		// Layout resource 0 is never inflated, because getView builds its own rows.
		ArrayAdapter<ShareItem> adapter = new ArrayAdapter<ShareItem>(context, 0, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses a recycled row when the list hands one back.
				TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
				ShareItem item = getItem(position);
				view.setText(item.name);
				view.setCompoundDrawablesWithIntrinsicBounds(item.icon, 0, 0, 0);
				view.setCompoundDrawablePadding(padding);
				view.setGravity(Gravity.CENTER_VERTICAL);
				view.setPadding(padding, padding, padding, padding);
				return view;
			}
		};
		new AlertDialog.Builder(context).setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the clicked row's index, and it matches items because the adapter shows
				// that same list; the target is recorded before sharing so results from the
				// channel's activity reach it.
				ShareItem item = items.get(which);
				currentTarget = item.platform;
				item.platform.share(item.subPlatform, content, callback);
			}
		}).show();
	}

	/**
	 * Forwards an activity result to the current target, if any.
	 */
	public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (currentTarget != null) {
			currentTarget.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Drops the registered items, this context's items and the current target, and unregisters the
	 * SMS channel's observer that init registered for this context.
	 */
	public static void release(Context context) {
		ShareRegistry.getInstance().reset();
		List<ShareItem> items = itemsByScreen.remove(context);
		if (items != null) {
			for (ShareItem item : items) {
				if (item.platform instanceof SmsShareHandler) {
					context.getContentResolver().unregisterContentObserver(((SmsShareHandler) item.platform).smsObserver);
				}
			}
		}
		currentTarget = null;
	}

	public static ShareChannel getCurrentTarget() {
		return currentTarget;
	}
}
