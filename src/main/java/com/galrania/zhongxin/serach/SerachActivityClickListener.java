/*
 * Routes the search screen's clicks by view id: clearing the input, starting a search, confirming
 * a full history wipe, or deleting one history entry. Each branch works on SerachActivity's shared
 * fields.
 */
package com.galrania.zhongxin.serach;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ui.ConfirmDialogBuilder;

class SerachActivityClickListener implements View.OnClickListener {
	final SerachActivity activity;

	SerachActivityClickListener(SerachActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_del_condition:
			activity.conditionEdit.setText("");
			break;
		case R.id.btn_serach:
			// Trimming makes a keyword of only spaces count as empty.
			String searchCondition = activity.conditionEdit.getText().toString()
					.trim();
			if (TextUtils.isEmpty(searchCondition)) {
				ToastUtil.showToast(activity.context, R.string.key_null);
			} else {
				// The keyword goes on top unless it already heads the list. Example: searching
				// "tea" twice in a row stores it once, but "tea", "rice", "tea" stores three
				// entries.
				if (activity.historyItems.isEmpty()
						|| !searchCondition.equals(activity.historyItems.get(0))) {
					activity.historyItems.add(0, searchCondition);
				}
				Intent intent = new Intent(activity.context, SerachResultActivity.class);
				// SerachResultActivity reads its keyword from this "searchcontent" extra.
				intent.putExtra("searchcontent", searchCondition);
				activity.startActivity(intent);
			}
			break;
		case R.id.btn_clear:
			// The history is cleared only when the user confirms, through ClearHistoryCallback.
			new ConfirmDialogBuilder(activity.context)
					.setCancelable(true)
					.setConfirmText(activity.resources.getString(R.string.comfirm))
					.setMessage(activity.resources.getString(R.string.clear_history_record_hint))
					.setTitle(activity.resources.getString(R.string.prompt))
					.setCancelText(activity.resources.getString(R.string.cancel)).setCallback(new ClearHistoryCallback(this)).show();
			break;
		case R.id.iv_del:
			// The tag is the row position set by SearchHistoryAdapter. Unboxing it to int makes
			// remove(int) delete by index rather than by object.
			int pos = (Integer) v.getTag();
			activity.historyItems.remove(pos);
			activity.historyAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
