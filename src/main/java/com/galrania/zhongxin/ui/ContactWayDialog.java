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

/**
 * Shows the qq, wx and call values in one dialog. Tapping a value copies it, and the call entry
 * also opens the dialer.
 */
public class ContactWayDialog implements android.view.View.OnClickListener {
	private TextView callText;
	private String callNumber;
	private String qqNumber;
	private TextView qqText;
	private Context context;
	private Dialog dialog;
	private TextView wxText;
	private String wxNumber;

	public ContactWayDialog(Context context) {
		dialog = null;
		this.context = null;
		this.context = context;
	}

	/**
	 * An empty string and the literal text "null" are both stored as null. For those values the
	 * label shows the none_now text and a tap copies nothing.
	 */
	public void setContactInfo(String qqnumber, String wxnumber, String callnumber) {
		String noValue = null;
		if(TextUtils.isEmpty(callnumber))
			callnumber = noValue;
		else if(callnumber.equals("null"))
			callnumber = noValue;

		this.callNumber = callnumber;
		if(TextUtils.isEmpty(qqnumber))
			qqnumber = noValue;
		else if(qqnumber.equals("null"))
			qqnumber = noValue;
		qqNumber = qqnumber;
		if(TextUtils.isEmpty(wxnumber))
			wxnumber = noValue;
		else if(wxnumber.equals("null"))
			wxnumber = noValue;
		wxNumber = wxnumber;
		// The dialog and its labels are built once, then reused by later calls.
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
		// Each label fills the contact_way format with its value, or with none_now when the value
		// is empty.
		String noneText = context.getResources().getString(R.string.none_now);
		TextView qqLabel = qqText;
		Context qqContext = context;
		int qqFormat = R.string.contact_way;
		Object qqArgs[] = new Object[1];
		String qqValue;
		if(TextUtils.isEmpty(qqNumber))
			qqValue = noneText;
		else
			qqValue = qqNumber;
		qqArgs[0] = qqValue;
		qqLabel.setText(qqContext.getResources().getString(qqFormat, qqArgs));
		TextView wxLabel = wxText;
		Context wxContext = context;
		int wxFormat = R.string.contact_way;
		Object wxArgs[] = new Object[1];
		String wxValue = noneText;
		if(!TextUtils.isEmpty(wxNumber))
			wxValue = wxNumber;
		wxArgs[0] = wxValue;
		wxLabel.setText(wxContext.getResources().getString(wxFormat, wxArgs));
		TextView callLabel = callText;
		Context callContext = context;
		int callFormat = R.string.contact_way;
		Object callArgs[] = new Object[1];
		String callValue = noneText;
		if(!TextUtils.isEmpty(callNumber))
			callValue = callNumber;
		callArgs[0] = callValue;
		callLabel.setText(callContext.getResources().getString(callFormat, callArgs));
		dialog.show();
	}

	@Override
	public void onClick(View view) {
		// A call tap opens the dialer with a tel: URI and also copies the number.
		ClipboardManager clipboardmanager = (ClipboardManager) context.getSystemService("clipboard");
		ClipData clipdata = null;
		switch(view.getId()) {
		default:
			break;

		case R.id.tv_contact_way_qq:
			if(!TextUtils.isEmpty(qqNumber))
				clipdata = ClipData.newPlainText("text", qqNumber);
			break;

		case R.id.tv_contact_way_wx:
			if(!TextUtils.isEmpty(wxNumber))
				clipdata = ClipData.newPlainText("text", wxNumber);
			break;

		case R.id.tv_contact_way_call:
			if(!TextUtils.isEmpty(callNumber)) {
				String telUri = String.format("tel:%s", new Object[] {
					callNumber
				});
				context.startActivity(new Intent("android.intent.action.DIAL", Uri.parse(telUri)));
				clipdata = ClipData.newPlainText("text", callNumber);
			}
			break;
		}
		// The toast shows only when something was copied.
		if(clipdata != null) {
			clipboardmanager.setPrimaryClip(clipdata);
			ToastUtil.showToast(context, R.string.save_num_to_clipboard);
		}
		// Every tap closes the dialog, even when nothing was copied.
		dialog.dismiss();
	}
}
