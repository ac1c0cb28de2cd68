/*
 * Plain holder for an icon and token pair, set directly or through the two-argument constructor.
 */
package com.galrania.zhongxin.entities;

public class RegisterEntity
{

	public String	icon;
	public String	token;
	
	public RegisterEntity(){}
	
	public RegisterEntity(String icon, String token)
	{
		this.icon = icon;
		this.token = token;
	}

	@Override
	public String toString()
	{
		return "RegisterEntity [icon=" + icon + ", token=" + token + "]";
	}
}
