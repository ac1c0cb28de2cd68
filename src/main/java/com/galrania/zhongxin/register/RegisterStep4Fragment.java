/*
 * Shows the final registration step: a summary of the avatar, nickname and phone gathered earlier,
 * plus qq and wechat inputs. createView inflates the layout and wires the protocol text and submit
 * button to one shared RegisterStep4ClickListener. refresh reads the values earlier steps left on
 * the host to fill the summary. refresh must run after createView, because each setter skips a
 * view that is still null.
 */
package com.galrania.zhongxin.register;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrania.zhongxin.R;

import java.util.Map;

public class RegisterStep4Fragment extends BaseRegisterFragment {

    private TextView nicknameView;
    private TextView phoneView;
    private TextView protocolView;
    private ImageView avatarView;
    EditText qqInput;
    EditText weixinInput;
    private Button submitButton;

    /**
     * Created with the fragment and shared by both clickable views; it reads qqInput and
     * weixinInput directly.
     */
    View.OnClickListener clickListener = new RegisterStep4ClickListener(this);

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_reg_step_4, null);
        nicknameView = (TextView) view.findViewById(R.id.tv_nickname);
        phoneView = (TextView) view.findViewById(R.id.tv_phone);
        protocolView = (TextView) view.findViewById(R.id.tv_protocol);
        avatarView = (ImageView) view.findViewById(R.id.image_avatar_bg);
        qqInput = (EditText) view.findViewById(R.id.et_qq);
        weixinInput = (EditText) view.findViewById(R.id.et_weixin);
        submitButton = (Button) view.findViewById(R.id.bt_submit);

        protocolView.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
        return view;
    }

    @Override
    public void refresh() {
        // host must be set before refresh. Keys missing from the map are skipped, so the matching
        // views keep their layout defaults.
        Map<String, Object> map = host.getValues();
        Bitmap bitmap = (Bitmap) map.get("head_icon");
        String name = (String) map.get("name");
        String mobileNum = (String) map.get("mobile_num");
        String zoneNum = (String) map.get("zone_num");
        if (bitmap != null) {
            setAvatar(bitmap);
        }
        if (!TextUtils.isEmpty(name)) {
            setNickname(name);
        }
        // The phone is shown only when both parts exist, as "+zone-number". For example, zone 44
        // and number 7700900123 give "+44-7700900123".
        if (!TextUtils.isEmpty(mobileNum) && !TextUtils.isEmpty(zoneNum)) {
            setPhone("+" + zoneNum + "-" + mobileNum);
        }
    }

    public void setAvatar(Bitmap bitmap) {
        if (avatarView != null && bitmap != null) {
            try {
                avatarView.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
                avatarView.setImageResource(R.drawable.ic_reg_head);
            }
        }
    }

    public void setNickname(String nickname) {
        if (nicknameView != null && !TextUtils.isEmpty(nickname)) {
            nicknameView.setText(nickname);
        }
    }

    public void setPhone(String phone) {
        if (phoneView != null && !TextUtils.isEmpty(phone)) {
            phoneView.setText(phone);
        }
    }
}
