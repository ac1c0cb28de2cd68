/*
 * Plain data holder for one page of MerchantEntity items, the same item type as the category
 * lists.
 */
package com.galrania.zhongxin.dto;

import java.util.ArrayList;

import com.galrania.framework.common.AppType;
import com.galrania.zhongxin.entities.MerchantEntity;

/**
 * Merchant search reply: object is the page of merchants found.
 */
public class SearchResultDTO extends AppType {

	public ArrayList<MerchantEntity> object;
}
