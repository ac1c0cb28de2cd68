/*
 * Plain data holder with one TuanYouGeneralInfoEntity field, the type JoinJutuanDetailDTO's object
 * also extends.
 */
package com.galrania.zhongxin.dto;

import com.galrania.framework.common.AppType;
import com.galrania.zhongxin.entities.TuanYouGeneralInfoEntity;

/**
 * Group-buy member summary reply: object is the member's contact and last message.
 */
public class TuanyouGeneralInfoDTO extends AppType {

	public TuanYouGeneralInfoEntity object;
}
