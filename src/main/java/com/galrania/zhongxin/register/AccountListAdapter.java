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

    AccountListAdapter(LoginActivity loginactivity, Context context, List list, int i, ArrayList arraylist) {
        super(context, list, i);
        activity = loginactivity;
        accounts = arraylist;
    }

    @Override
    public void bindView(ItemViewHolder itemviewholder, AccountEntity accountentity) {
        itemviewholder.findView(R.id.iv_delete).setOnClickListener(new RemoveAccountListener(activity, itemviewholder.getPosition(), accounts));
        ImageView imageview = (ImageView) itemviewholder.findView(R.id.iv_icon);
        if (TextUtils.isEmpty(accountentity.icon)) {
            imageview.setImageBitmap(BitmapUtils.decodeResource(context, R.drawable.ic_user_icon_defult));
        } else {
            ImageLoader.getInstance().displayImage(String.format(ApiUrls.uploadFileUrl, accountentity.icon), imageview);
        }
        TextView textview = (TextView) itemviewholder.findView(R.id.tv_user);
        String[] parts = accountentity.name.split("\\|");
        textview.setText(SFSECCoder.decode(parts[0], parts[1]));
    }
}
