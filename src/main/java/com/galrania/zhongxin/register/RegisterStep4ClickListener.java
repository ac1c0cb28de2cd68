/*
 * Handles clicks in the last registration step. The protocol text opens WebActivity with a fixed
 * page address and the protocol title. The submit button copies the trimmed qq and wechat inputs
 * into the host's values and then advances.
 */
package com.galrania.zhongxin.register;

import android.content.Intent;
import android.view.View;

import com.galrania.zhongxin.R;
import com.galrania.zhongxin.WebActivity;

class RegisterStep4ClickListener implements View.OnClickListener {

    final RegisterStep4Fragment owner;

    RegisterStep4ClickListener(RegisterStep4Fragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_protocol:
                Intent intent = new Intent(owner.context, WebActivity.class);
                intent.putExtra("web_url", "http://privacy.example/iosprivacy.html");
                intent.putExtra("title", owner.getString(R.string.tiantian_protocol));
                owner.context.startActivity(intent);
                break;
            case R.id.bt_submit:
                // Without a host, nothing is stored and the click has no effect.
                if (owner.host != null) {
                    owner.host.putValue("qq", owner.qqInput.getText().toString().trim());
                    owner.host.putValue("wechat", owner.weixinInput.getText().toString().trim());
                    owner.host.nextStep();
                }
                break;
            default:
                break;
        }
    }
}
