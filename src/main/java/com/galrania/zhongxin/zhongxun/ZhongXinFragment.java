/*
 * Home tab screen that shows the user's nickname and account, two message-count badges, and a
 * publish popup opened from the title bar. createView inflates the layout, and bindViews looks up
 * the views, sizes the header and wires clicks to a shared ZhongXinClickListener. The title bar
 * calls back into this fragment. On every resume, onResume reloads user data from
 * ZhongXinApplication and then calls refresh, which reads the counts from host.getMsgNum.
 * showPublishPopup builds a new PopupWindow from one reused content view, and dismissPopup closes
 * it.
 */
package com.galrania.zhongxin.zhongxun;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrania.framework.util2.BitmapUtils;
import com.galrania.sec.SFSECCoder;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.entities.NewestMsgNumEntity;
import com.galrania.zhongxin.entities.UserEntity;
import com.galrania.zhongxin.listener.HomeView;
import com.galrania.zhongxin.listener.Refreshable;
import com.galrania.zhongxin.tab.BaseFragment;
import com.galrania.zhongxin.ui.ConfirmDialogBuilder;
import com.galrania.zhongxin.ui.TitleBarActionListener;
import com.galrania.zhongxin.ui.TitleBarView;

/**
 * The host supplies the message counts shown on the badges.
 */
public class ZhongXinFragment extends BaseFragment<HomeView> implements Refreshable, TitleBarActionListener {
    private String tag = ZhongXinFragment.class.getSimpleName();

    /**
     * Shows the user's nickname, set in refreshUserInfo.
     */
    private TextView usernameView;
    /**
     * Shows the decoded account from user.phone. It keeps its previous text when the phone field
     * is not two parts.
     */
    private TextView accountView;

    /** state */
    private PopupWindow popupWindow = null;
    /** view obj */
    private TitleBarView titleBar = null;

    private View containerView;
    /**
     * Inflated on the first showPublishPopup call and reused by every later popup.
     */
    private View popupContentView;
    /**
     * Anchor whose position in the window places the publish popup.
     */
    private View scrollView;
    /** 消息数目显示view*/
    private TextView jutuanMsgView;
    private TextView zixunMsgView;
    /** 是否游客 */
    boolean isGuest = true;

    // ==============================setListeners=================================
    /** 点击动作处理器 */
    View.OnClickListener clickListener = new ZhongXinClickListener(this);

    /**
     * Shows a cancelable not-logged-in prompt, and the dialog's callback receives this fragment.
     */
    final void showLoginDialog() {
        new ConfirmDialogBuilder(context).setTitle(getResources().getString(R.string.no_login))
                .setMessage(getResources().getString(R.string.no_login_prompt)).setCancelable(true)
                .setCallback(new LoginPromptListener(this)).show();
    }

    /**
     * Updates isGuest, the nickname and the account from the current UserEntity. It uses the bound
     * views without null checks, so bindViews must already have run.
     */
    private void refreshUserInfo() {
        UserEntity user = ZhongXinApplication.getInstance().getUserEntity();
        isGuest = user.isGuest(context);
        usernameView.setText(user.nickname);
        // The phone field is expected as two parts joined by "|" and is passed to
        // SFSECCoder.decode. With any other shape, the account text is left unchanged.
        String[] strings = user.phone.split("\\|");
        if (strings != null && strings.length == 2) {
            accountView.setText(SFSECCoder.decode(strings[0], strings[1]));
        }
    }

    // =======================Inherits from Base============================

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the view is returned without being added to container here.
        View view = inflater.inflate(R.layout.frag_zhongxun, container, false);
        // Binding happens before the view is returned, so the views are already set when onResume
        // calls refreshUserInfo and refresh.
        bindViews(view);

        return view;
    }

    /**
     * 刷新图标上的消息提示<br>
     * {@inheritDoc}
     * */
    @Override
    public void refresh() {
        // refresh can run before bindViews has set the badges, and it does nothing until then.
        if (jutuanMsgView == null || zixunMsgView == null) { return; }
		
        // getMsgNum may return null, and the branch below handles that case.
        NewestMsgNumEntity msgNums = host.getMsgNum();
        // With no counts, both badges are hidden and reset to 0.
        if (msgNums == null) {
        	jutuanMsgView.setVisibility(View.INVISIBLE);
        	jutuanMsgView.setText(resources.getString(R.string.new_message_comment, 0));
        	zixunMsgView.setVisibility(View.INVISIBLE);
        	zixunMsgView.setText(resources.getString(R.string.new_message_comment, 0));
		} else {
			// A badge shows only for a positive count, and zero or a negative count hides it. For
			// example, groupbuynewmessage 3 shows the badge with text formatted from 3.
			if (msgNums.groupbuynewmessage > 0) {
				jutuanMsgView.setVisibility(View.VISIBLE);
			} else {
				jutuanMsgView.setVisibility(View.INVISIBLE);
			}
			// The text is set even while the badge is hidden, so it is current when it next shows.
			jutuanMsgView.setText(resources.getString(R.string.new_message_comment, msgNums.groupbuynewmessage));

			if (msgNums.feedbacksnewmessage > 0) {
				zixunMsgView.setVisibility(View.VISIBLE);
			} else {
				zixunMsgView.setVisibility(View.INVISIBLE);
			}
			zixunMsgView.setText(resources.getString(R.string.new_message_comment, msgNums.feedbacksnewmessage));
		}


    }

    // ======================初始化前导工作=================================

    /** 绑定view */
    public void bindViews(View contentView) {
        // These are the two badges that refresh checks for null before it uses them.
        jutuanMsgView = (TextView) contentView.findViewById(R.id.tv_new_message_comment_jutuan);
        zixunMsgView = (TextView) contentView.findViewById(R.id.tv_new_message_comment_zixun);
        titleBar = (TitleBarView) contentView.findViewById(R.id.titleBarView);
        containerView = contentView.findViewById(R.id.rl_container);
        scrollView = contentView.findViewById(R.id.sv_container);
        
        usernameView = (TextView) contentView.findViewById(R.id.tv_username);
        accountView = (TextView) contentView.findViewById(R.id.tv_account);
        
        // The header background is decoded and set in code rather than taken from the layout.
        Bitmap bit = BitmapUtils.decodeResource(context, R.drawable.ic_zhongxun_bg);
        containerView.setBackgroundDrawable(new BitmapDrawable(bit));
        int width = ZhongXinApplication.getInstance().getDisplayMetrics().widthPixels;
        // The cast needs rl_container's parent in frag_zhongxun to be a LinearLayout, or it throws
        // a ClassCastException.
        LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) containerView.getLayoutParams();
        // Height is 60/75 of the screen width. For example, 1080px wide gives 864px.
        lParams.height = (int) ((float) width * 60 / 75);
        containerView.setLayoutParams(lParams);

        // Title bar taps arrive at onLeftButtonClick and onRightButtonClick.
        titleBar.setTopBarClickListener(this);
        // The two entry rows and the new-group button share clickListener, and the popup's items
        // use it too.
        contentView.findViewById(R.id.rl_jutuan).setOnClickListener(clickListener);
        contentView.findViewById(R.id.rl_zixun).setOnClickListener(clickListener);
        contentView.findViewById(R.id.btn_new_jutuan).setOnClickListener(clickListener);
    }

    /**
     * Opens the publish menu. The new window is stored in popupWindow so that dismissPopup can
     * close it.
     */
    protected void showPublishPopup() {
        // The popup content is inflated once and reused, but a new PopupWindow is created on each
        // call.
        if (popupContentView == null) {
            // 初始化popupwindow
            popupContentView = LayoutInflater.from(context).inflate(R.layout.ui_zhongxun_new, null);
            // 注入view事件
            popupContentView.findViewById(R.id.tv_publish_jutuan).setOnClickListener(clickListener);
            // All three popup items use the same clickListener as the screen's rows.
            popupContentView.findViewById(R.id.tv_publish_zixun).setOnClickListener(clickListener);

            popupContentView.findViewById(R.id.tv_introduce).setOnClickListener(clickListener);

        } else {
            // 父view置空
            ViewGroup parent = (ViewGroup) popupContentView.getParent();
            // A view can have only one parent, so the content is detached from the previous popup
            // before the new one takes it.
            if (parent != null) {
                parent.removeView(popupContentView);
            }
        }

        // WRAP_CONTENT on both sides sizes the window to the inflated content.
        popupWindow = new PopupWindow(popupContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 添加动画
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
        // Slides in from one own-height above its place, over 200ms.
        anim.setDuration(200);
        popupContentView.startAnimation(anim);

        // getLocationInWindow fills this array with the view's x and then its y, in window pixels.
        int[] values = new int[2];
        // The popup is placed at scrollView's window position, anchored top-right.
        scrollView.getLocationInWindow(values);
        int x = values[0];
        int y = values[1];

        // A background drawable together with focusable lets outside touches and the back key
        // dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        // With RIGHT gravity the x offset is measured in from the right edge. So scrollView at x 0
        // puts the popup flush right, and y puts its top at scrollView's top.
        popupWindow.showAtLocation(scrollView, Gravity.TOP | Gravity.RIGHT, x, y);

    }

    /**
     * @see BaseFragment#clearData()
     */
    @Override
    public void clearData() {
        // Only rootView is released here, and the bound view fields are left as they are.
        rootView = null;
    }

    protected void dismissPopup() {
        // The field is cleared after dismissing, so a second call does nothing.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    // =======================Interface Callbacks==========================

    /**
     * 左侧图标点击<br>
     * {@inheritDoc}
     */
    @Override
    public void onLeftButtonClick() {
        // 不处理
    }

    /**
     * 右侧按钮点击<br>
     * {@inheritDoc}
     */
    @Override
    public void onRightButtonClick() {
        // 显示发布弹窗
        showPublishPopup();
    }

    // ========================super method=============================================================
    /** 
     * 销毁操作, 连带销毁view及其变量<br>
     * {@inheritDoc}
     * */
    @Override
    public void onDestroy() {
        // rootView is dropped before the base onDestroy runs.
        rootView = null;
        super.onDestroy();
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onResume() {
		// The base onResume runs first, and then the user info and badges are reloaded.
		super.onResume();
		// Runs on every resume so isGuest, the name and the account follow login changes made
		// elsewhere. The badges are refreshed afterwards.
		refreshUserInfo();
		refresh();
	}
}
