/*
 * Receives the JSON reply to a login request made from LoginActivity. On a good status it stores
 * the returned user, with its token, in the application and remembers the account for the login
 * popup. It then opens the ConnectionManager connection using the decoded username and its MD5,
 * and starts MainActivity. Any other status shows the account_pwd_input_err dialog, while request
 * failure and no network show toasts. onFinished dismisses the activity's loading dialog in every
 * case it is called, whatever onSuccess2 decided.
 */
package com.galrania.zhongxin.register;

import android.content.Context;
import android.content.Intent;

import com.galrania.framework.common.AppType;
import com.galrania.framework.connection.ConnectionManager;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.framework.util2.Md5Util;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.sec.SFSECCoder;
import com.galrania.zhongxin.MainActivity;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.dto.UserDTO;
import com.galrania.zhongxin.entities.AccountEntity;
import com.galrania.zhongxin.entities.UserEntity;
import com.galrania.zhongxin.ui.ConfirmDialogBuilder;
import com.galrania.zhongxin.ui.CustomProgressDialog;

class LoginCallback extends JsonResponseHandler {
    final LoginActivity activity;

    LoginCallback(LoginActivity activity, Class cls) {
        super(cls);
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        ToastUtil.showToast(activity.context, R.string.net_failure);
    }

    @Override
    public void onSuccess2(AppType type) {
        LogUtil.info(activity.TAG, type.toString());
        UserDTO dto = (UserDTO) type;
        if (type.isScOk()) {
            UserEntity user = dto.object.user;
            // The token arrives on the response wrapper, not on the user, so it is copied onto the
            // user before the user is published app-wide.
            user.setToken(dto.object.token);
            ZhongXinApplication.getInstance().setUserEntity(user);
            activity.saveAccount(new AccountEntity(user.phone, user.icon));
            // the username is stored as two '|'-separated parts that SFSECCoder decodes
            String[] parts = user.username.split("\\|");
            String name = SFSECCoder.decode(parts[0], parts[1]);
            // The password passed is the MD5 of the decoded name's bytes in the platform default
            // charset.
            ConnectionManager.getInstance().connect(name, Md5Util.md5(name.getBytes()));
            Intent intent = new Intent(activity.context, MainActivity.class);
            activity.startActivity(intent);
        } else {
            (new ConfirmDialogBuilder(activity.context))
                    .setMessage(activity.resources.getString(R.string.account_pwd_input_err))
                    .singleButton()
                    .show();
        }
    }

    @Override
    public void onFinished(boolean f) {
        CustomProgressDialog.dismiss(activity.loadingDialog);
    }

    @Override
    public boolean handleNoNetwork(Context context) {
        ToastUtil.showToast(context, R.string.net_disenable);
        // Returns true after the toast, the same as RegisterCallback and unlike RetakePwdCallback.
        return true;
    }
}
