/*
 * Plain data holder with one MerchantDetailEntity field and no behaviour beyond what AppType
 * gives.
 */
package com.galrania.zhongxin.dto;

import com.galrania.framework.common.AppType;
import com.galrania.zhongxin.entities.MerchantDetailEntity;

/**
 * Merchant detail reply: object is the merchant's details.
 */
public class MerchantDetailDTO extends AppType {

	public MerchantDetailEntity object;
}
