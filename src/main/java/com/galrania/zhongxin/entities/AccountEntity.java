/*
 * Plain pair of public strings, set by the constructor and changeable afterwards.
 */
package com.galrania.zhongxin.entities;

/**
 * A remembered login account: name ("cipher|key" phone) and icon.
 */
public class AccountEntity
{

	public String	name;
	public String	icon;

	public AccountEntity(String name, String icon)
	{
		this.name = name;
		this.icon = icon;
	}
}
