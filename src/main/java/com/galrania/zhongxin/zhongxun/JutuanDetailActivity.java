/*
 * Shows one group-buy's details, fetched by the int extra "groupbuyid", and lets the user post a
 * join message for it. initViews binds the views and wraps the content container in a LoadingView;
 * initData then creates the HTTP requester, registers the retry click and calls loadDetail when
 * the id is not -1. JutuanDetailCallback fills the screen through showJutuan and stores the entity
 * in jutuan, which the contacts button later reads. submitJoin posts the message, and
 * JutuanJoinCallback dismisses the progress dialog kept in loadingDialog. onDestroy stops the
 * countdown and cancels pending requests.
 */
package com.galrania.zhongxin.zhongxun;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrania.api.ApiUrls;
import com.galrania.framework.http.HttpRequestManager;
import com.galrania.framework.util2.BitmapUtils;
import com.galrania.framework.util2.DensityUtils;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.ActivityStack;
import com.galrania.zhongxin.BaseActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.dto.JutuanDetailDTO;
import com.galrania.zhongxin.entities.NewestJutuanEntity;
import com.galrania.zhongxin.helper.ImageLoader;
import com.galrania.zhongxin.ui.ContactWayDialog;
import com.galrania.zhongxin.ui.CountDownTextView;
import com.galrania.zhongxin.ui.CustomProgressDialog;
import com.galrania.zhongxin.ui.LoadingView;
import com.galrania.zhongxin.ui.TitleBarActionListener;
import com.galrania.zhongxin.ui.TitleBarView;

import java.util.HashMap;
import java.util.Map;

/**
 * 聚团详情page
 */
public class JutuanDetailActivity extends BaseActivity implements View.OnClickListener, TitleBarActionListener {
    /** <br>TAG */
    protected static final String TAG = JutuanDetailActivity.class.getSimpleName();

    // ---------------------StateField-----------------------------

    /** <br>聚团id */
    private int groupBuyId;

    // ---------------------Component-----------------------

    /** <br>http请求 */
    private HttpRequestManager requester;
    /**
     * Wraps the show_container view. Status 0 is set while a load is pending and 1 is set by
     * JutuanDetailCallback on failure; the callback reads and changes this field directly, so it
     * has package access.
     */
    LoadingView statusLayout;
    /** <br>提交中的dialog */
    CustomProgressDialog loadingDialog;

    // ------------------------Views------------------------

    /** <br>我的布局 */
    private View mineLayout;
    /** <br>标题组件 */
    private TitleBarView titleBar;
    /**
     * Group-buy title, set to an empty string when the entity's title is null or empty.
     */
    private TextView titleView;
    /** <br>聚团图标 */
    private ImageView iconView;
    /** <br>我的图标 */
    private ImageView mineIconView;
    /** <br>聚团内容 */
    private TextView polyContentView;
    /** <br>输入框 */
    private EditText contentEdit;
    /**
     * Left unchanged when the server's joinnum string is empty.
     */
    private TextView joinedCountView;
    /** <br>结束时间 */
    private CountDownTextView stopTimeView;
    /** <br>当前聚团 */
    NewestJutuanEntity jutuan;

    // ==============================event=================================

    /** @see android.view.View.OnClickListener#onClick(android.view.View) */
    @Override
    public void onClick(View v) {
        // Handles taps from the LoadingView, the submit button and the contacts button.
        switch (v.getId()) {
            // A retry happens only from the failed state (status 1), and only when a valid id came
            // from the intent.
            case 19:
                // 加载失败时点击重新加载
                if (statusLayout.getCurStatus() == 1) {
                    statusLayout.setStatus(0);
                    if (groupBuyId != -1) {
                        loadDetail(groupBuyId);
                    }
                }
                break;
            case R.id.btn_submit:
                submitJoin();
                break;
            case R.id.btn_contacts:
                // Reads the contact fields from jutuan, which JutuanDetailCallback assigns once
                // the detail load succeeds.
                new ContactWayDialog((Activity) context).setContactInfo(jutuan.qq, jutuan.vechat, jutuan.phone);
                break;
            default:
                break;
        }
    }

    // =====================Interface Callbacks====================

    /**
     * 左侧图标点击<br>
     * {@link TitleBarActionListener#onLeftButtonClick()}
     */
    @Override
    public void onLeftButtonClick() {
        // Back action: finishes the top activity through ActivityStack instead of calling finish()
        // directly.
        ActivityStack.getInstance().finishTopActivity();
    }

    /**
     * 右侧按钮点击<br>
     * {@link TitleBarActionListener#onRightButtonClick()}
     * */
    @Override
    public void onRightButtonClick() {
    }

    // =======================Component Method==================

    /** <br>加载聚团详情 */
    private void loadDetail(int groupbuyId) {
        // Shows the loading state before the request, so a retry from the failed view starts from
        // status 0.
        statusLayout.setStatus(0);

        Map<String, String> params = new HashMap<String, String>();
        // The id is sent as a decimal string; for example, 42 becomes "42".
        params.put("groupbuyid", "" + groupbuyId);
        // The response is parsed as JutuanDetailDTO and handed back to this activity through
        // statusLayout, showJutuan and the jutuan field.
        requester.postSimple(ApiUrls.getGroupBuyUrl, params, new JutuanDetailCallback(this, JutuanDetailDTO.class));
    }

    /** <br>submit */
    private void submitJoin() {
        // Whitespace-only input counts as empty: "   " trims to "", so only a toast is shown and
        // no request is sent.
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            ToastUtil.showToast(context, R.string.toast_join_jutuan_message_null);
        } else {
            // Kept in loadingDialog so that JutuanJoinCallback.onFinished can dismiss it.
            loadingDialog = CustomProgressDialog.show(context, getString(R.string.submiting), false, null);

            Map<String, String> params = new HashMap<String, String>();
            params.put("groupbuyid", String.valueOf(groupBuyId));
            // The username comes from the application's current user entity.
            params.put("username", ZhongXinApplication.getInstance().getUserEntity().username);
            // The text is read and trimmed again, so the server gets the same text that passed the
            // empty check.
            params.put("message", contentEdit.getText().toString().trim());
            requester.postSimple(ApiUrls.joinGroupBuyUrl, params, new JutuanJoinCallback(this));
        }
    }

    /** <br>显示聚团详情 */
    protected void showJutuan(NewestJutuanEntity jutuan) {
        // A null entity leaves every view as it is. The stop time is multiplied by 1000 before the
        // countdown starts; for example, 90 becomes 90000.
        if (jutuan != null) {
            // When the group-buy icon equals the current user's icon, the join area is hidden and
            // submit is disabled; a null group-buy icon never matches.
            if (jutuan.icon != null && jutuan.icon.equals(ZhongXinApplication.getInstance().getUserEntity().icon)) {
                mineLayout.setVisibility(View.GONE);
                findViewById(R.id.btn_submit).setEnabled(false);
            }
            titleView.setText(TextUtils.isEmpty(jutuan.title) ? "" : jutuan.title);

            if (!TextUtils.isEmpty(jutuan.icon)) {
                // uploadFileUrl is a format string, and the icon value is put into it to build the
                // image URL.
                ImageLoader.getInstance().displayImage(String.format(ApiUrls.uploadFileUrl, jutuan.icon), iconView);
            } else {
                // With no icon, the bundled default avatar is decoded and given corners of 15dp
                // converted to pixels. Any failure here is only printed and leaves the view
                // unchanged.
                try {
                    Bitmap bitmap = BitmapUtils.decodeResource(context, R.drawable.ic_user_icon_defult);
                    bitmap = BitmapUtils.roundCorners(bitmap, DensityUtils.dip2px(15));
                    iconView.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            polyContentView.setText(TextUtils.isEmpty(jutuan.polycontent) ? "" : jutuan.polycontent);
            // joinnum is a string and is inserted as is into the jutuan_joined_count format.
            if (!TextUtils.isEmpty(jutuan.joinnum)) {
                joinedCountView.setText(String.format(getString(R.string.jutuan_joined_count), jutuan.joinnum));
            }

            // 设定stopTimeView
            stopTimeView.startCountDown(jutuan.stoptime * 1000);

            titleView.setText(TextUtils.isEmpty(jutuan.title) ? "" : jutuan.title);

            // The current user's avatar goes to mineIconView. Only a null user icon falls back to
            // the default avatar.
            String usericon = ZhongXinApplication.getInstance().getUserEntity().icon;
            if (usericon != null) {
                ImageLoader.getInstance().displayImage(String.format(ApiUrls.uploadFileUrl, usericon), mineIconView);
            } else {
                try {
                    Bitmap bitmap = BitmapUtils.decodeResource(context, R.drawable.ic_user_icon_defult);
                    bitmap = BitmapUtils.roundCorners(bitmap, DensityUtils.dip2px(15));
                    mineIconView.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // ======================override & extend====================

    /**
     * 业务变量的销毁<br>
     * {@inheritDoc}
     * */
    @Override
    protected void onDestroy() {
        // Stops the countdown timer and drops the field, so a repeated call skips this step.
        if (stopTimeView != null) {
            stopTimeView.cancelTimer();
            stopTimeView = null;
        }
        // Cancels any pending requests and drops the manager, so a repeated call does nothing
        // here.
        if (requester != null) {
            requester.cancelAll();
            requester = null;
        }
        super.onDestroy();
    }

    /** <br>视图绑定、控件设置 */
    @Override
    protected void initViews() {
        // Must run before initData, which uses statusLayout, the last object created in this
        // method.
        setContentView(R.layout.activity_jutun_detail);
        mineLayout = findView(R.id.ll_mine_layout);
        // The title bar reports its left and right button taps to this activity.
        titleBar = (TitleBarView) findViewById(R.id.titleBarView);
        titleBar.setTopBarClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);

        findViewById(R.id.btn_contacts).setOnClickListener(this);

        iconView = (ImageView) findViewById(R.id.iv_icon);
        mineIconView = (ImageView) findView(R.id.iv_mine_icon);
        polyContentView = (TextView) findView(R.id.tv_poly_content);
        contentEdit = (EditText) findView(R.id.et_jutuan_content);
        joinedCountView = (TextView) findView(R.id.tv_jutuan_joined_count);
        stopTimeView = (CountDownTextView) findView(R.id.cdtv_stoptime);

        findViewById(R.id.btn_submit).setOnClickListener(this);

        // Created over show_container. initData and the callbacks then drive it through showView,
        // setStatus and hideView.
        statusLayout = new LoadingView(context, findViewById(R.id.show_container));
    }

    /**
     * 业务变量的初始化, 组件的响应开启<br>
     * {@inheritDoc}
     * */
    @Override
    protected void initData() {
        requester = new HttpRequestManager(context);
        // Taps on the load-failed view arrive in onClick with the LoadingView's id, 19.
        statusLayout.setOnClickListener(this);
        statusLayout.showView(false);
        Intent intent = getIntent();
        // Without the extra, or when its value is -1, no request is made.
        if (intent.hasExtra("groupbuyid")) {
            groupBuyId = intent.getIntExtra("groupbuyid", -1);
            if (groupBuyId != -1) {
                loadDetail(groupBuyId);
            }
        }
    }

}
