/*
 * Routes every click on the group-buy detail screen to the right action: open a member chat, show
 * contact details, open group chat, start an enquiry, submit the result, or retry a failed load.
 * It reads and writes state on JutuanPublishDetailActivity, mainly the member adapter,
 * selectedPosition and currentInfo. It therefore depends on JutuanGroupUserClickListener and the
 * response callbacks having filled that state first.
 */
package com.galrania.zhongxin.zhongxun.jutuan;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galrania.zhongxin.ChatActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.entities.ChatUserEntity;
import com.galrania.zhongxin.entities.JutuanGroupUser;
import com.galrania.zhongxin.ui.ConfirmDialogBuilder;
import com.galrania.zhongxin.ui.ContactWayDialog;

class JutuanDetailClickListener implements View.OnClickListener {

	final JutuanPublishDetailActivity detailActivity;

	JutuanDetailClickListener(JutuanPublishDetailActivity activity) {
		detailActivity = activity;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll_chat:// 点击消息
			// Assumes selectedPosition indexes an existing member; with an empty list this get
			// throws.
			JutuanGroupUser group = detailActivity.tuanyouAdapter
					.getItems().get(detailActivity.selectedPosition);
			// Unread counts are cleared in two places, the list item and currentInfo, so the
			// avatar badge and the header count agree after the chat opens.
			group.unreadnum = 0;
			detailActivity.tuanyouAdapter.notifyDataSetChanged();// 更新显示
			detailActivity.currentInfo.unreadnum = 0;
			detailActivity.unreadNumText.setText("");
			detailActivity.unreadNumText.setVisibility(View.INVISIBLE);// 清空未读消息
			Intent intent = new Intent(detailActivity.context,
					ChatActivity.class);
			intent.putExtra("chat_type", 0);
			intent.putExtra("check_position", detailActivity.selectedPosition);
			// The whole member list goes to the chat screen together with check_position, so the
			// chat opens on the member that is currently selected.
			intent.putParcelableArrayListExtra("chat_user_list",
					ChatUserEntity.covertGroupUserList(detailActivity.tuanyouAdapter
							.getItems()));
			detailActivity.startActivityForResult(intent, JutuanPublishDetailActivity.ACTIVITY_RECENT_CHAT_CODE);
			break;

		case R.id.ll_contact:// 点击联系我
			// The cast needs the detail activity's context to be an Activity instance.
			new ContactWayDialog((Activity) detailActivity.context)
					.setContactInfo(detailActivity.currentInfo.qq,
							detailActivity.currentInfo.vechat,
							detailActivity.currentInfo.phone);
			break;

		case R.id.iv_group_chat:// 群聊
			intent = new Intent(detailActivity.context, ChatGroupActivity.class);
			intent.putExtra("jutuan_id", detailActivity.jutuanId);
			detailActivity.startActivity(intent);
			break;

		case R.id.btn_zixun:// 发起询价
			// The dialog cannot be cancelled; only its confirm path, handled in
			// JutuanChooseMerchantListener, leads anywhere.
			new ConfirmDialogBuilder(detailActivity.context)
					.setCancelable(false)
					.setTitle(detailActivity.getResources().getString(
							R.string.zixun_self))
					.setMessage(detailActivity.getResources().getString(
							R.string.zixun_local))
					.setConfirmText(detailActivity.getResources().getString(
							R.string.zixun_merchant_now))
					.setCallback(new JutuanChooseMerchantListener(this))
					.show();
			break;

		case R.id.btn_notify_result:// 通知结果
			// 跳转
			intent = new Intent(detailActivity.context,
					JutuanQuotationActivity.class);
			intent.putExtra("jutuan_id", detailActivity.jutuanId);
			// JutuanQuotationCallback reports back under this request code, putting the submitted
			// final offer and the jutuan id into the result.
			detailActivity.startActivityForResult(intent, JutuanPublishDetailActivity.ACTIVITY_COMMENT_RESULT_CODE);
			break;

		case 19: {
			// retry loading after a failed load
			if (detailActivity.stateLayout.getCurStatus() == 1) {
				// Status is reset to 0 before reloading, so a second tap during the reload does
				// not trigger another request.
				detailActivity.stateLayout.setStatus(0);
				detailActivity.loadJutuanRecord(detailActivity.jutuanId);
			}
			break;
		}

		}
	}
}
