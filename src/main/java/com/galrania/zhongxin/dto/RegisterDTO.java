/*
 * Plain data holder with one RegisterEntity field and no behaviour of its own.
 */
package com.galrania.zhongxin.dto;

import com.galrania.framework.common.AppType;
import com.galrania.zhongxin.entities.RegisterEntity;

/**
 * Register reply: object holds the new user's icon and token.
 */
public class RegisterDTO extends AppType {

	public RegisterEntity object;
}
