/*
 * Serializable category record with a name, an image, two ids and a page number.
 */
package com.galrania.zhongxin.entities;

import java.io.Serializable;

/** 分类实体类 */
public class CategorieEntity implements Serializable{

	private static final long serialVersionUID = 1233014044838069943L;
	
	public CategorieEntity() {
		super();
	}
	
	public CategorieEntity(String categoryname, String image, int categoryid,
			int attentionid) {
		super();
		this.categoryname = categoryname;
		this.image = image;
		this.categoryid = categoryid;
		this.attentionid = attentionid;
	}
	
	public String categoryname;		//分类名称
	public String image;	//分类图片
	public int categoryid;	//类别id
	public int attentionid;	//关注id
	/**
	 * Neither constructor sets this field and toString leaves it out, so it stays 0 until assigned
	 * directly.
	 */
	public int page; //当前第几页

	@Override
	public String toString() {
		return "CategorieEntity [categoryname=" + categoryname + ", image="
				+ image + ", categoryid=" + categoryid + ", attentionid="
				+ attentionid + "]";
	}
	
	
	
	
	
	
}
