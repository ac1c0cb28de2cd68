/*
 * Holds a user's profile fields as public strings and keeps the token private behind a getter and
 * setter. isGuest reads the guest user name from the app's string resources and compares it with
 * username.
 */
package com.galrania.zhongxin.entities;

import android.content.Context;
import android.text.TextUtils;

import com.galrania.zhongxin.R;

public class UserEntity
{
	public String	icon;
	public String	sex;
	public String	phone;
	public String	username;
	public String	nickname;
	public String	email;
	public String	wechat;
	public String	qq;
	public String	phoneareacode;
	public String	area;
	/**
	 * Neither constructor sets this, so it stays null until setToken is called.
	 */
	private String	token;

	public UserEntity()
	{ }

	public UserEntity(
		String icon,
		String sex,
		String phone,
		String username,
		String nickname,
		String email,
		String wechat,
		String qq,
		String phoneareacode,
		String area)
	{
		this.icon = icon;
		this.sex = sex;
		this.phone = phone;
		this.username = username;
		this.nickname = nickname;
		this.email = email;
		this.wechat = wechat;
		this.qq = qq;
		this.phoneareacode = phoneareacode;
		this.area = area;
	}

	public String getToken()
	{
		return token;
	}
	
	/**
	 * 是否为游客用户
	 * @param ctx 应用上下文
	 */
	public boolean isGuest(Context ctx)
	{
		String guest = ctx.getResources().getString(R.string.guest_username);
		// A null or empty username also counts as a guest, and because isEmpty is checked first,
		// equals is never called on null.
		return TextUtils.isEmpty(this.username) || this.username.equals(guest);
	}

	public void setToken(String token)
	{
		this.token = token;
	}

	@Override
	public String toString()
	{
		// area and token are left out of the printed text.
		return "UserEntity [icon=" + icon + ", sex=" + sex + ", phone=" + phone + ", username=" + username
			+ ", nickname=" + nickname + ", email=" + email + ", wechat=" + wechat + ", phoneareacode=" + phoneareacode
			+ ", qq=" + qq + "]";
	}
}
