/*
 * Binds each saved AccountEntity into a row of the login screen's account list: a delete button,
 * an avatar and the decoded user name. The delete listener gets the row position and the separate
 * accounts list passed to the constructor. That list must stay index-aligned with the adapter's
 * own data for a delete to remove the row the user sees.
 */
package com.galrania.zhongxin.register;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrania.api.ApiUrls;
import com.galrania.framework.util2.BitmapUtils;
import com.galrania.sec.SFSECCoder;
import com.galrania.zhongxin.R;
import com.galrania.zhongxin.adapter.BaseListAdapter;
import com.galrania.zhongxin.adapter.ItemViewHolder;
import com.galrania.zhongxin.entities.AccountEntity;
import com.galrania.zhongxin.helper.ImageLoader;

import java.util.ArrayList;
import java.util.List;

class AccountListAdapter extends BaseListAdapter<AccountEntity> {

    final LoginActivity activity;
    private final ArrayList accounts;

    AccountListAdapter(LoginActivity activity, Context context, List list, int layoutId, ArrayList accounts) {
        super(context, list, layoutId);
        this.activity = activity;
        this.accounts = accounts;
    }

    @Override
    public void bindView(ItemViewHolder holder, AccountEntity account) {
        // A new listener is built on every bind and replaces any earlier one on the reused view,
        // so it captures the position current at bind time.
        holder.findView(R.id.iv_delete).setOnClickListener(new RemoveAccountListener(activity, holder.getPosition(), accounts));
        ImageView iconView = (ImageView) holder.findView(R.id.iv_icon);
        // A null or empty icon uses the bundled default drawable. Otherwise the icon value is
        // formatted into ApiUrls.uploadFileUrl and handed to ImageLoader.
        if (TextUtils.isEmpty(account.icon)) {
            iconView.setImageBitmap(BitmapUtils.decodeResource(context, R.drawable.ic_user_icon_defult));
        } else {
            ImageLoader.getInstance().displayImage(String.format(ApiUrls.uploadFileUrl, account.icon), iconView);
        }
        TextView userView = (TextView) holder.findView(R.id.tv_user);
        String[] parts = account.name.split("\\|");
        userView.setText(SFSECCoder.decode(parts[0], parts[1]));
    }
}
