package com.galrania.zhongxin.register;

import android.view.View;

import com.galrania.framework.util2.LogUtil;
import com.galrania.zhongxin.entities.AccountEntity;
import com.galrania.zhongxin.helper.AccountStore;

import java.util.List;

public class RemoveAccountListener implements View.OnClickListener {
    final LoginActivity activity;

    public RemoveAccountListener(LoginActivity loginactivity, int i, List list) {
        super();
        activity = loginactivity;
        position = i;
        accounts = list;
    }

    private List<AccountEntity> accounts;
    private int position;

    @Override
    public void onClick(View view) {
        if (accounts != null) {
            AccountEntity accountentity = accounts.get(position);
            boolean flag = AccountStore.getInstance().removeAccount(accountentity);
            accounts.remove(position);
            LogUtil.info(activity.TAG, (new StringBuilder("remove account ")).append(accountentity.name).append(flag ? " sucessful" : " fail").toString());
            if (activity.accountAdapter != null) {
                activity.accountAdapter.notifyDataSetChanged();
            }
        }
    }
}
