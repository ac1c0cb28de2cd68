/*
 * Plain data holder whose one field is a NewestMsgNumEntity; it adds no logic.
 */
package com.galrania.zhongxin.dto;

import com.galrania.framework.common.AppType;
import com.galrania.zhongxin.entities.NewestMsgNumEntity;

/**
 * New message count reply: object holds the group-buy and consultation counts.
 */
public class NewestMsgCountDTO extends AppType {

	public NewestMsgNumEntity object;
}
