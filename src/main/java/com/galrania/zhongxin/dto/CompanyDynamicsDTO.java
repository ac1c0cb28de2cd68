/*
 * Plain data holder; the list reuses MerchantEntity, the same item type as the category and search
 * replies.
 */
package com.galrania.zhongxin.dto;

import java.util.ArrayList;

import com.galrania.framework.common.AppType;
import com.galrania.zhongxin.entities.MerchantEntity;

/**
 * Reply to a page of company dynamics of followed merchants: object is the list of merchants.
 */
public class CompanyDynamicsDTO extends AppType {

	public ArrayList<MerchantEntity> object;
}
