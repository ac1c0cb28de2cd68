/*
 * Handles a tap on a row of the saved-account popup in LoginActivity. It looks up the
 * AccountEntity at the tapped position, decodes its stored name with SFSECCoder into the login
 * name field, and then closes the popup.
 */
package com.galrania.zhongxin.register;

import android.view.View;
import android.widget.AdapterView;

import com.galrania.sec.SFSECCoder;
import com.galrania.zhongxin.entities.AccountEntity;

import java.util.List;

public class AccountItemClickListener implements AdapterView.OnItemClickListener {
    final LoginActivity activity;

    public AccountItemClickListener(LoginActivity activity, List list) {
        this.activity = activity;
        accounts = list;
    }

    private List<AccountEntity> accounts;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AccountEntity account = accounts.get(position);
        // A null entry skips filling the name but still dismisses the popup.
        if (account != null) {
            String[] parts = account.name.split("\\|");
            activity.nameInput.setText(SFSECCoder.decode(parts[0], parts[1]));
        }
        activity.dismissAccountPopup();
    }
}
