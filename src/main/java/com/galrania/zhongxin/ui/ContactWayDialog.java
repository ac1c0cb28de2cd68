/*
 * Shows a dialog with three contact rows, qq, wx and call, and acts on a tap of one.
 * setContactInfo cleans the values, builds the dialog on its first call and reuses it afterwards,
 * fills each row and shows it. It must run before any tap, since onClick relies on the dialog it
 * creates. A tap copies that row's value to the clipboard with a toast, the call row also opens
 * the dialer, and every tap dismisses the dialog.
 */
package com.galrania.zhongxin.ui;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.R;

public class ContactWayDialog implements View.OnClickListener {
	private TextView callText;
	private String callNumber;
	private String qqNumber;
	private TextView qqText;
	private Context context;
	private Dialog dialog;
	private TextView wxText;
	private String wxNumber;

	public ContactWayDialog(Context context) {
		this.context = context;
	}

	public void setContactInfo(String qqnumber, String wxnumber, String callnumber) {
		// An empty value and the literal text "null" both become null, so the row shows the none
		// text and tapping it copies nothing.
		if(TextUtils.isEmpty(callnumber))
			callnumber = null;
		else if(callnumber.equals("null"))
			callnumber = null;

		this.callNumber = callnumber;
		if(TextUtils.isEmpty(qqnumber))
			qqnumber = null;
		else if(qqnumber.equals("null"))
			qqnumber = null;
		qqNumber = qqnumber;
		if(TextUtils.isEmpty(wxnumber))
			wxnumber = null;
		else if(wxnumber.equals("null"))
			wxnumber = null;
		wxNumber = wxnumber;
		// Views and click listeners are wired only once; later calls just replace the texts and
		// show the same dialog again.
		if(dialog == null) {
			dialog = new Dialog(context, R.style.MyDialog);
			dialog.setContentView(R.layout.ui_contact_way);
			dialog.setCanceledOnTouchOutside(true);
			qqText = (TextView) dialog.findViewById(R.id.tv_contact_way_qq);
			wxText = (TextView) dialog.findViewById(R.id.tv_contact_way_wx);
			callText = (TextView) dialog.findViewById(R.id.tv_contact_way_call);
			qqText.setOnClickListener(this);
			wxText.setOnClickListener(this);
			callText.setOnClickListener(this);
		}
		String noneText = context.getResources().getString(R.string.none_now);
		String qqValue;
		if(TextUtils.isEmpty(qqNumber))
			qqValue = noneText;
		else
			qqValue = qqNumber;
		qqText.setText(context.getResources().getString(R.string.contact_way, qqValue));
		String wxValue = noneText;
		if(!TextUtils.isEmpty(wxNumber))
			wxValue = wxNumber;
		wxText.setText(context.getResources().getString(R.string.contact_way, wxValue));
		String callValue = noneText;
		if(!TextUtils.isEmpty(callNumber))
			callValue = callNumber;
		callText.setText(context.getResources().getString(R.string.contact_way, callValue));
		dialog.show();
	}

	@Override
	public void onClick(View view) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = null;
		switch(view.getId()) {
		default:
			break;

		case R.id.tv_contact_way_qq:
			if(!TextUtils.isEmpty(qqNumber))
				clip = ClipData.newPlainText("text", qqNumber);
			break;

		case R.id.tv_contact_way_wx:
			if(!TextUtils.isEmpty(wxNumber))
				clip = ClipData.newPlainText("text", wxNumber);
			break;

		case R.id.tv_contact_way_call:
			if(!TextUtils.isEmpty(callNumber)) {
				// Opens the dialer with the number filled in through a tel: URI, without placing
				// the call, and then also copies the number.
				String telUri = String.format("tel:%s", callNumber);
				context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(telUri)));
				clip = ClipData.newPlainText("text", callNumber);
			}
			break;
		}
		if(clip != null) {
			clipboard.setPrimaryClip(clip);
			ToastUtil.showToast(context, R.string.save_num_to_clipboard);
		}
		dialog.dismiss();
	}
}
