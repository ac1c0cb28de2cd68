/*
 * Applies a profile update to the cached user once the server accepts it. The constructor keeps
 * the values that were sent. On an ok reply, each non-null value replaces the matching user entity
 * field, the entity is stored back, the activity redraws through initData and a success toast
 * shows. Non-ok replies, network errors and no network each get a toast, and the loading dialog is
 * dismissed after the base onFinished runs.
 */
package com.galrania.zhongxin.mine;

import android.content.Context;

import com.galrania.framework.common.AppType;
import com.galrania.framework.http.JsonResponseHandler;
import com.galrania.framework.util2.LogUtil;
import com.galrania.framework.util2.ToastUtil;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.ZhongXinApplication;
import com.galrania.zhongxin.entities.UserEntity;
import com.galrania.zhongxin.ui.CustomProgressDialog;

class UpdateUserInfoCallback extends JsonResponseHandler {
	final PersonInfoActivity activity;

	private final String phone;
	private final String email;
	private final String nickname;
	private final String qq;
	private final String wechat;
	private final String sex;
	private final String phoneAreaCode;
	private final String area;

	UpdateUserInfoCallback(PersonInfoActivity activity, String phone, String email,
			       String nickname, String qq, String wechat, String sex,
			       String phoneAreaCode, String area) {
		this.activity = activity;
		this.phone = phone;
		this.email = email;
		this.nickname = nickname;
		this.qq = qq;
		this.wechat = wechat;
		this.sex = sex;
		this.phoneAreaCode = phoneAreaCode;
		this.area = area;
	}

	@Override
	public void onFailure() {
		ToastUtil.showToast(activity.context, R.string.net_error);
	}

	@Override
	public void onSuccess2(AppType res) {
		LogUtil.error(PersonInfoActivity.TAG, res.toString());
		if (res.isScOk()) {
			UserEntity userEntity = ZhongXinApplication.getInstance()
					.getUserEntity();
			// Sending only nickname "Ann", with the other seven values null, changes just
			// userEntity.nickname and keeps every other cached field.
			if (null != phone) {
				userEntity.phone = phone;
			}
			if (null != email) {
				userEntity.email = email;
			}
			if (null != nickname) {
				userEntity.nickname = nickname;
			}
			if (null != qq) {
				userEntity.qq = qq;
			}
			if (null != wechat) {
				userEntity.wechat = wechat;
			}
			if (null != sex) {
				userEntity.sex = sex;
			}
			if (null != phoneAreaCode) {
				userEntity.phoneareacode = phoneAreaCode;
			}
			if (null != area) {
				userEntity.area = area;
			}
			// The same entity object is set back after its fields change, before initData redraws
			// the screen from it.
			ZhongXinApplication.getInstance().setUserEntity(userEntity);
			activity.initData();
			ToastUtil.showToast(activity.context,
					R.string.update_information_successful);
		} else {
			ToastUtil
					.showToast(activity.context, R.string.update_information_fail);
		}
	}

	@Override
	public void onFinished(boolean success) {
		super.onFinished(success);
		CustomProgressDialog.dismiss(activity.loadingDialog);
	}

	@Override
	public boolean handleNoNetwork(Context context) {
		ToastUtil.showToast(context, R.string.net_disenable);
		return true;
	}
}
