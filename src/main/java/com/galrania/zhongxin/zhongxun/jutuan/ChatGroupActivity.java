/*
 * Screen for posting a message to the people of one jutuan. The jutuan id comes from the launching
 * intent and must be positive, or the screen closes with a toast. The title bar's right button
 * sends the input text with the current user's name while a progress dialog shows, and the reply
 * goes to ChatSendCallback, which is given this activity. The left button closes the screen.
 */
package com.galrania.zhongxin.zhongxun.jutuan;

import android.text.TextUtils;
import android.widget.EditText;

import com.galrania.api.ApiUrls;
import com.galrania.framework.http.ThreadRequestManager;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.ActivityStack;
import com.galrania.zhongxin.BaseActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.ui.CustomProgressDialog;
import com.galrania.zhongxin.ui.TitleBarActionListener;
import com.galrania.zhongxin.ui.TitleBarView;

import java.util.HashMap;
import java.util.Map;

public class ChatGroupActivity extends BaseActivity
	implements TitleBarActionListener
{

	final String TAG = ChatGroupActivity.class.getSimpleName();

	private TitleBarView titleBar;
	private EditText inputField;
	CustomProgressDialog loadingDialog;
	private int jutuanId = 0;
	
	/**
	 * The three values go as form fields; each send builds a new ThreadRequestManager, and
	 * ChatSendCallback is handed this activity.
	 */
	private void sendMessage(String from, int jutuanId, String message)
	{
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", from);
		params.put("groupbuyid", String.valueOf(jutuanId));
		params.put("message", message);
		ThreadRequestManager requester = new ThreadRequestManager(context);
		requester.postSimple(ApiUrls.messageJoinPeopleUrl, params, new ChatSendCallback(this));
	}

	@Override
	protected void initViews()
	{
		setContentView(R.layout.activity_chat_group);
		titleBar = (TitleBarView) findView(R.id.titleBarView);
		inputField = (EditText) findView(R.id.et_input);
	}

	@Override
	protected void initData()
	{
		titleBar.setTopBarClickListener(this);
		// A missing extra yields -1, so absent, zero and negative ids are all refused here.
		jutuanId = getIntent().getIntExtra("jutuan_id", -1);
		if (jutuanId <= 0)
		{
			ToastUtil.showToast(context, "无效参数！");
			ActivityStack.getInstance().finishTopActivity();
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
		String content = inputField.getText().toString();
		// Only zero-length text is refused; text made only of spaces is still sent.
		if (TextUtils.isEmpty(content))
		{
			ToastUtil.showToast(context, "消息内容不能为空！");
		}
		else
		{
			// Held in a package-visible field, so ChatSendCallback, which gets this activity, can
			// reach the dialog.
			loadingDialog = CustomProgressDialog.show(context, resources.getString(R.string.sending), false, null);
			sendMessage(ZhongXinApplication.getInstance().getUserEntity().username, jutuanId, content);
		}
	}

}
