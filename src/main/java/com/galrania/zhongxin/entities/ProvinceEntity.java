/*
 * Serializable holder for one province record: a numeric id, a name, a code and the list of its
 * cities. The full constructor stores the list reference it is given, so later changes to that
 * list show through this object.
 */
package com.galrania.zhongxin.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class ProvinceEntity implements Serializable
{

	private static final long	serialVersionUID	= 2800002120888750282L;
	public int				provinceid;
	public String			provincename;
	public String			prvincecode;
	public ArrayList<CityEntity> cities;

	public ProvinceEntity()
	{
	}

	public ProvinceEntity(
		int provinceid,
		String provincename,
		String prvincecode,
		ArrayList<CityEntity> cities)
	{
		super();
		this.provinceid = provinceid;
		this.provincename = provincename;
		this.prvincecode = prvincecode;
		this.cities = cities;
	}

	@Override
	public String toString()
	{
		// The cities list is printed through its own toString, so each city appears inline in the
		// text.
		return "ProvinceEntity [provinceid=" + provinceid + ", provincename=" + provincename + ", prvincecode="
			+ prvincecode + ", cities=" + cities + ", status=" + "]";
	}

}
