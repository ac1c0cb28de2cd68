/*
 * Plain data holder with a single public list field; it adds no behaviour to AppType.
 */
package com.galrania.zhongxin.dto;

import java.util.ArrayList;

import com.galrania.framework.common.AppType;
import com.galrania.zhongxin.entities.CategorieEntity;

/**
 * Category list reply: object is the list of categories (with the user's attention ids).
 */
public class CategotyDTO extends AppType {

	public ArrayList<CategorieEntity> object;
}
