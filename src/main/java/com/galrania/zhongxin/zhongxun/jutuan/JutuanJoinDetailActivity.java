/*
 * Screen where a user who joined a jutuan sees its latest chat message and unread count and
 * answers whether they will take part. initData refuses guests and intents without a jutuan
 * bundle; otherwise it wires the views to JoinDetailClickListener and requests the detail, whose
 * reply goes to JoinDetailCallback. A confirm or decline choice posts the participant id and
 * reports to JoinRequestCallback. A result under request code 9 refreshes the unread count from
 * the returned chat user list. onDestroy cancels pending requests, stops the countdown and removes
 * the connection listener.
 */
package com.galrania.zhongxin.zhongxun.jutuan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrania.api.ApiUrls;
import com.galrania.framework.connection.ConnectionCallbackAdapter;
import com.galrania.framework.connection.ConnectionManager;
import com.galrania.framework.http.HttpRequestManager;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.ActivityStack;
import com.galrania.zhongxin.BaseActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.dto.JoinJutuanDetailDTO;
import com.galrania.zhongxin.dto.JoinJutuanDetailDTO.JoinJutuanDetailObject;
import com.galrania.zhongxin.entities.ChatUserEntity;
import com.galrania.zhongxin.entities.UserEntity;
import com.galrania.zhongxin.helper.ImageLoader;
import com.galrania.zhongxin.ui.CountDownTextView;
import com.galrania.zhongxin.ui.CustomProgressDialog;
import com.galrania.zhongxin.ui.LoadingView;
import com.galrania.zhongxin.ui.TitleBarActionListener;
import com.galrania.zhongxin.ui.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class JutuanJoinDetailActivity extends BaseActivity
	implements TitleBarActionListener
{
	final String TAG = JutuanJoinDetailActivity.class.getSimpleName();
	
	/**
	 * Read from the jutuan bundle in initData; -1 until then.
	 */
	int jutuanId = -1;
	/**
	 * onActivityResult writes its unreadnum and redraws from it, which needs this field to be
	 * non-null by then.
	 */
	JoinJutuanDetailObject joinDetail;

	private View chatView, contactView;
	private TextView messageText;
	private TextView nameText;
	private TextView datetimeText;
	private TextView unreadNumText;
	View divider;
	CountDownTextView countDownView;
	TextView jutuanContentText;
	TextView currentNumText;
	TextView asOfTimeText;
	TextView offerText;
	TextView notifyResultText;
	Button confirmButton;
	Button cancelButton;
	private TitleBarView titleBar;
	private ImageView userFaceView;
	ImageView otherUserFaceView;
	private HttpRequestManager requestHelper;
	LoadingView stateLayout;
	CustomProgressDialog loadingDialog;

	/**
	 * One instance is set on the chat and contact rows, both buttons and the loading view.
	 */
	View.OnClickListener clickListener = new JoinDetailClickListener(this);

	/**
	 * Created with the activity; onDestroy removes it from ConnectionManager.
	 */
	ConnectionCallbackAdapter dataListener = new JoinMessageReceiver(this);
	
	/**
	 * True between onPause and onResume, so it reads true while the screen is not in the
	 * foreground.
	 */
	boolean paused = false;

	/**
	 * Fills only the last-message row and the unread badge; no other view is touched here.
	 */
	void showJoinDetail(JoinJutuanDetailObject joinDetail)
	{
		this.messageText.setText(joinDetail.lastdialoguecontent);
		this.nameText.setText(joinDetail.lastdialoguename);
		this.datetimeText.setText(joinDetail.lastdialoguedate);
		
		if (joinDetail.unreadnum > 0)
		{
			this.unreadNumText.setVisibility(View.VISIBLE);
			// Padded to two digits, so 5 shows as 05 while 123 stays 123.
			this.unreadNumText.setText(String.format("%02d", joinDetail.unreadnum));
		}
		else
		{
			// Zero or fewer unread hides the badge and clears its text.
			this.unreadNumText.setVisibility(View.GONE);
			this.unreadNumText.setText("");
		}
	}
	/**
	 * Greys the countdown and deadline and turns both buttons into disabled labels: confirm reads
	 * as time over, and cancel states whether the user joined.
	 */
	void showTimeOver(boolean joined)
	{
		this.countDownView.setBackground(R.color.gray);
		this.asOfTimeText.setTextColor(resources.getColor(R.color.gray));
		this.confirmButton.setText(R.string.join_time_over);
		this.confirmButton.setEnabled(false);
		this.confirmButton.setVisibility(View.VISIBLE);
		this.cancelButton.setVisibility(View.VISIBLE);
		this.cancelButton.setEnabled(false);
		if (joined)
		{
			this.cancelButton.setText(resources.getString(R.string.jutuan_result_join));
		}
		else
		{
			this.cancelButton.setText(resources.getString(R.string.jutuan_result_not));
		}
		
	}

	/**
	 * Shows the processing dialog, then posts to confirmJoinUrl when confirm is true and to
	 * notJoinUrl otherwise; JoinRequestCallback is told which choice was sent. requestHelper is
	 * only created on initData's success path.
	 */
	final void submitJoinChoice(boolean confirm, int participantId)
	{
		loadingDialog = CustomProgressDialog.show(context, getString(R.string.deal_data_ing), false, null);
		Map<String, String> params = new HashMap<String, String>();
		params.put("participantid", String.valueOf(participantId));
		final String url = confirm ? ApiUrls.confirmJoinUrl : ApiUrls.notJoinUrl;
		requestHelper.postSimple(url, params, new JoinRequestCallback(this, confirm));
	}

	/**
	 * Posts groupbuyid and the current username to the detail endpoint; JoinDetailCallback parses
	 * the reply as JoinJutuanDetailDTO.
	 */
	final void loadJoinDetail(int jutuanId)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("groupbuyid", String.valueOf(this.jutuanId));
		UserEntity user = ZhongXinApplication.getInstance().getUserEntity();
		params.put("username", user.username);
		requestHelper.postSimple(
				ApiUrls.groupBuyDetailUrl,
				params,
				new JoinDetailCallback(this, JoinJutuanDetailDTO.class));
	}

	@Override
	protected void initViews()
	{
		setContentView(R.layout.activity_jutuan_join_detail);
		
		this.divider = findView(R.id.v_division);
		this.countDownView = (CountDownTextView) findView(R.id.cdtv_countdown);
		this.unreadNumText = (TextView) findView(R.id.tv_unread_num);
		
		// Wraps the scroll container; initData calls showView(false) on it before requesting and
		// also gives it the click listener.
		this.stateLayout = new LoadingView(context, findView(R.id.sv_container));

		this.chatView = findView(R.id.ll_chat);
		this.contactView = findView(R.id.ll_contact);
		this.jutuanContentText = (TextView) findView(R.id.tv_jutuan_content);
		this.currentNumText = (TextView) findView(R.id.btn_current_num_of);
		this.asOfTimeText = (TextView) findView(R.id.tv_zutuan_as_of_time);
		this.otherUserFaceView = (ImageView) findView(R.id.iv_other_userface);
		this.userFaceView =(ImageView) findView(R.id.iv_userface);
		titleBar = (TitleBarView) findView(R.id.titleBarView);
		
		this.notifyResultText = (TextView) findView(R.id.tv_notify_result);
		this.offerText = (TextView) findView(R.id.tv_tuanzhang_offer);
		this.confirmButton = (Button) findView(R.id.btn_confirm_join);
		this.cancelButton = (Button) findView(R.id.btn_cancel_join);
		
		this.messageText = (TextView) findView(R.id.tv_message);
		this.nameText = (TextView) findView(R.id.tv_name);
		this.datetimeText = (TextView) findView(R.id.tv_datetime);
	}

	@Override
	protected void initData()
	{
		UserEntity user = ZhongXinApplication.getInstance().getUserEntity();
		// Either refusal shows a toast and finishes the top activity, leaving listeners unset and
		// requestHelper null.
		if (user.isGuest(context))
		{
			ToastUtil.showToast(context, R.string.no_login);
			ActivityStack.getInstance().finishTopActivity();
		}
		else if(!getIntent().hasExtra("jutuan"))
		{
			ToastUtil.showToast(context, R.string.invalid_param);
			ActivityStack.getInstance().finishTopActivity();
		}
		else
		{
			Bundle bundle = getIntent().getBundleExtra("jutuan");
			// Bundle.getInt gives 0 when the key is absent, and the id is not checked further
			// before the request.
			jutuanId = bundle.getInt("jutuan_id");

			titleBar.setTitleText(R.string.i_am_tuanyou);
			// The user's icon is put into the upload file address pattern to load the avatar.
			ImageLoader.getInstance().displayImage(String.format(ApiUrls.uploadFileUrl, user.icon), userFaceView);
			
			requestHelper = new HttpRequestManager(context);
			chatView.setOnClickListener(this.clickListener);
			contactView.setOnClickListener(this.clickListener);
			contactView.setOnClickListener(this.clickListener);
			confirmButton.setOnClickListener(this.clickListener);
			cancelButton.setOnClickListener(this.clickListener);
			stateLayout.setOnClickListener(this.clickListener);
			titleBar.setTopBarClickListener(this);

			stateLayout.showView(false);
			loadJoinDetail(jutuanId);
		}
	}

	@Override
	public void onLeftButtonClick()
	{
		ActivityStack.getInstance().finishTopActivity();
	}

	@Override
	public void onRightButtonClick()
	{
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			// Only the first chat user's hasNewMsg becomes the unread count; a null intent or an
			// empty or missing list leaves the display as it was.
			case 9:
				if (data != null)
				{
					ArrayList<ChatUserEntity> users =
							data.getParcelableArrayListExtra("chat_user_list");
					if (users != null && !users.isEmpty())
					{
						this.joinDetail.unreadnum = users.get(0).hasNewMsg;
						showJoinDetail(this.joinDetail);
					}
				}
				break;
			default :
				super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy()
	{
		// Null when initData stopped early; it is cleared after cancelAll so the manager is no
		// longer referenced.
		if (requestHelper != null)
		{
			requestHelper.cancelAll();
			requestHelper = null;
		}
		if (countDownView != null)
		{
			countDownView.cancelTimer();
		}
		// Done on every destroy, including when initData stopped early.
		ConnectionManager.getInstance().removeListener(dataListener);
		super.onDestroy();
	}
	
	@Override
	protected void onPause()
	{
		paused = true;
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		paused = false;
		super.onResume();
	}
}
