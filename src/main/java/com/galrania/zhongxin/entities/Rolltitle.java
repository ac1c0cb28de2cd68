/*
 * Serializable holder for one scrolling-title string that is set directly or through the
 * one-argument constructor.
 */
package com.galrania.zhongxin.entities;

import java.io.Serializable;

public class Rolltitle implements Serializable
{

	private static final long	serialVersionUID	= 726305192089017582L;
	
	public String				rollertitle;			// 滚动标题的内容

	public Rolltitle()
	{ }

	/**
	 * The argument named news becomes the title text.
	 */
	public Rolltitle(String news)
	{
		this.rollertitle = news;
	}

	@Override
	public String toString()
	{
		return "Rolltitle [rollertitle=" + rollertitle + "]";
	}
}
