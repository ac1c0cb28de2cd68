/*
 * Deletes one saved account when a row's delete icon in the login account list is clicked. It
 * removes the entry from AccountStore and from the shared list at the captured position, logs the
 * store's result, then refreshes LoginActivity's adapter.
 */
package com.galrania.zhongxin.register;

import android.view.View;

import com.galrania.framework.util2.LogUtil;
import com.galrania.zhongxin.entities.AccountEntity;
import com.galrania.zhongxin.helper.AccountStore;

import java.util.List;

public class RemoveAccountListener implements View.OnClickListener {
    final LoginActivity activity;

    public RemoveAccountListener(LoginActivity activity, int position, List list) {
        super();
        this.activity = activity;
        this.position = position;
        accounts = list;
    }

    private List<AccountEntity> accounts;
    private int position;

    @Override
    public void onClick(View view) {
        if (accounts != null) {
            AccountEntity account = accounts.get(position);
            boolean removed = AccountStore.getInstance().removeAccount(account);
            // The list entry is removed whatever the store returned; removed only changes the log
            // text.
            accounts.remove(position);
            LogUtil.info(activity.TAG, "remove account " + account.name + (removed ? " sucessful" : " fail"));
            if (activity.accountAdapter != null) {
                activity.accountAdapter.notifyDataSetChanged();
            }
        }
    }
}
