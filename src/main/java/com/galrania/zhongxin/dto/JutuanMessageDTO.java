/*
 * Plain data holder whose one field is a list of JutuanMessageEntity; it adds nothing to AppType.
 */
package com.galrania.zhongxin.dto;

import java.util.ArrayList;

import com.galrania.framework.common.AppType;
import com.galrania.zhongxin.entities.JutuanMessageEntity;

/**
 * Reply to a page of group-buy chat history: object is the list of messages.
 */
public class JutuanMessageDTO extends AppType {

	public ArrayList<JutuanMessageEntity> object;
}
