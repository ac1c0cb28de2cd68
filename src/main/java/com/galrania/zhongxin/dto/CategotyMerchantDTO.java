/*
 * Plain data holder whose nested object pairs two lists, ads and merchants, which the category
 * merchant page reads together from one reply.
 */
package com.galrania.zhongxin.dto;

import java.util.ArrayList;

import com.galrania.framework.common.AppType;
import com.galrania.zhongxin.entities.AdEntity;
import com.galrania.zhongxin.entities.MerchantEntity;

/**
 * Reply to a page of merchants by category: object holds the category's ads and the merchants.
 */
public class CategotyMerchantDTO extends AppType {

	public CategotyMerchantObject object;

	public static class CategotyMerchantObject {

		public ArrayList<AdEntity> advertisements;
		public ArrayList<MerchantEntity> companies;

		public CategotyMerchantObject() {
		}
	}
}
