/*
 * Handles clicks in the RegStep3Fragment registration step. The head icon opens the avatar picker,
 * and the next button validates the form. Checks run in order and stop at the first failure with a
 * toast: avatar chosen, name and password non-empty, password minimum length, confirmation match,
 * name length range, and no inner space. Only when all pass are the avatar, name and password
 * written to the host's shared values and the host moved on.
 */
package com.galrania.zhongxin.register;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.galrania.zhongxin.R;

class RegisterInfoClickListener implements View.OnClickListener {
    final RegStep3Fragment fragment;

    RegisterInfoClickListener(RegStep3Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_head_icon:
                fragment.avatarPicker.show();
                break;
            case R.id.btn_next:
                String name;
                String password;
                if (fragment.avatarBitmap == null) {
                    Toast.makeText(fragment.context, R.string.register_comment_19, Toast.LENGTH_SHORT).show();
                    break;
                }
                // Both inputs are trimmed, so leading and trailing spaces never count toward
                // length, matching or the space check.
                name = fragment.nameInput.getText().toString().trim();
                password = fragment.pwdInput.getText().toString().trim();
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
                    Toast.makeText(fragment.context, R.string.register_comment_16, Toast.LENGTH_SHORT).show();
                    break;
                }
                int pwdMinLength = fragment.resources.getInteger(R.integer.password_mix_length);
                int pwdMaxLength = fragment.resources.getInteger(R.integer.password_max_length);
                // The maximum is read here only to fill in the message text.
                if (password.length() < pwdMinLength) {
                    Toast.makeText(fragment.context, fragment.resources.getString(R.string.register_comment_17,
                            pwdMinLength, pwdMaxLength), Toast.LENGTH_SHORT).show();
                    break;
                }
                if (!password.equals(fragment.pwdConfirmInput.getText().toString().trim())) {
                    Toast.makeText(fragment.context, fragment.resources.getString(R.string.register_comment_21), Toast.LENGTH_SHORT).show();
                    // A mismatched confirmation is cleared so it must be retyped; the password
                    // field keeps its text.
                    fragment.pwdConfirmInput.setText("");
                    break;
                }
                int nameMinLength = fragment.resources.getInteger(R.integer.name_mix_length);
                int nameMaxLength = fragment.resources.getInteger(R.integer.name_max_length);
                // Both bounds are inclusive. For example, with a range of 2 to 10, "a" fails and
                // "ab" passes.
                if (name.length() < nameMinLength || name.length() > nameMaxLength) {
                    Toast.makeText(fragment.context, fragment.resources.getString(R.string.register_comment_22,
                            nameMinLength, nameMaxLength), Toast.LENGTH_SHORT).show();
                    break;
                }
                // After trimming, a space can never sit at index 0, so > 0 catches any inner
                // space; "ab cd" has index 2 and is rejected.
                if (name.indexOf(" ") > 0) {
                    Toast.makeText(fragment.context, R.string.register_comment_18, Toast.LENGTH_SHORT).show();
                    break;
                }
                // With no host, nothing is stored and the step does not advance, but the keyboard
                // is still hidden.
                if (fragment.host != null) {
                    fragment.host.putValue("head_icon", fragment.avatarBitmap);
                    fragment.host.putValue("name", name);
                    fragment.host.putValue("password", password);
                    fragment.host.nextStep();
                }
                ((InputMethodManager) fragment.context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            default:
                break;
        }
    }
}
