package com.galrania.zhongxin.register;

import android.view.View;
import android.widget.AdapterView;

import com.galrania.sec.SFSECCoder;
import com.galrania.zhongxin.entities.AccountEntity;

import java.util.List;

public class AccountItemClickListener implements AdapterView.OnItemClickListener {
    final LoginActivity activity;

    public AccountItemClickListener(LoginActivity loginactivity, List list) {
        activity = loginactivity;
        accounts = list;
    }

    private List<AccountEntity> accounts;

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        AccountEntity accountentity = accounts.get(i);
        if (accountentity != null) {
            String[] parts = accountentity.name.split("\\|");
            activity.nameInput.setText(SFSECCoder.decode(parts[0], parts[1]));
        }
        activity.dismissAccountPopup();
    }
}
