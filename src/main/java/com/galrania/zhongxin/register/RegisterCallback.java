/*
 * Handles the server reply to the final registration request from RegisterActivity. The
 * constructor captures the form values because the reply supplies only an icon and a token. On
 * success these are combined into a new UserEntity, which is stored app-wide and added to
 * AccountStore. The connection is then opened with the decoded username and its MD5, LoginActivity
 * is finished through ActivityStack, and MainActivity replaces this screen. A failed status shows
 * the server's message, or a generic prompt when that message is blank.
 */
package com.galrania.zhongxin.register;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.galrania.framework.common.AppType;
import com.galrania.framework.connection.ConnectionManager;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.Md5Util;
import com.galrania.sec.SFSECCoder;
import com.galrania.zhongxin.ActivityStack;
import com.galrania.zhongxin.MainActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.dto.RegisterDTO;
import com.galrania.zhongxin.entities.AccountEntity;
import com.galrania.zhongxin.entities.UserEntity;
import com.galrania.zhongxin.helper.AccountStore;
import com.galrania.zhongxin.ui.ConfirmDialogBuilder;

class RegisterCallback extends JsonResponseHandler {
    final RegisterActivity activity;
    private final String phone;
    private final String username;
    private final String name;
    private final String wechat;
    private final String qq;
    private final String zoneCode;

    RegisterCallback(RegisterActivity activity, Class cls, String phone, String username, String name, String wechat, String qq, String zoneCode) {
        super(cls);
        this.activity = activity;
        this.phone = phone;
        this.username = username;
        this.name = name;
        this.wechat = wechat;
        this.qq = qq;
        this.zoneCode = zoneCode;
    }

    @Override
    public void onFailure() {
        (new ConfirmDialogBuilder(activity.context)).setMessage(activity.resources.getString(R.string.register_comment_26)).singleButton().show();
    }

    @Override
    public void onSuccess2(AppType type) {
        RegisterDTO dto = (RegisterDTO) type;
        if (type.isScOk()) {
            // Only the icon comes from the reply. Phone, username, name, wechat, qq and zoneCode
            // are the values captured at construction.
            UserEntity user = new UserEntity(dto.object.icon, "", phone, username, name, null, wechat, qq, zoneCode, null);
            user.setToken(dto.object.token);
            ZhongXinApplication.getInstance().setUserEntity(user);
            AccountStore.getInstance().addAccount(new AccountEntity(user.phone, user.icon));
            String[] parts = user.username.split("\\|");
            String xmppName = SFSECCoder.decode(parts[0], parts[1]);
            ConnectionManager.getInstance().connect(xmppName, Md5Util.md5(xmppName.getBytes()));
            // LoginActivity is finished through ActivityStack, and this activity finishes itself
            // right after starting MainActivity.
            ActivityStack.getInstance().finishActivitiesOf(LoginActivity.class);
            Intent intent = new Intent(activity.context, MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else if (TextUtils.isEmpty(type.getMessage()) || type.getMessage().equals("null") || TextUtils.isEmpty(type.getMessage().trim())) {
            (new ConfirmDialogBuilder(activity.context))
                    .setTitle(activity.resources.getString(R.string.prompt))
                    .setMessage(activity.resources.getString(R.string.register_comment_33))
                    .singleButton()
                    .show();
        } else {
            (new ConfirmDialogBuilder(activity.context)).setMessage(type.getMessage()).singleButton().show();
        }
    }

    @Override
    public void onFinished(boolean f) {
        // Clears the activity's loading state without looking at f or at the outcome.
        activity.showLoading(false, null);
    }

    @Override
    public boolean handleNoNetwork(Context context) {
        (new ConfirmDialogBuilder(context)).setMessage(activity.resources.getString(R.string.net_disenable)).singleButton().setCancelable(true).show();
        // Returns true after showing a cancelable dialog, unlike RetakePwdCallback which returns
        // false.
        return true;
    }
}
