/*
 * Plain data holder; the nested object keeps the session token beside the user instead of inside
 * UserEntity.
 */
package com.galrania.zhongxin.dto;

import com.galrania.framework.common.AppType;
import com.galrania.zhongxin.entities.UserEntity;

/**
 * Login reply: object holds the user and the session token.
 */
public class UserDTO extends AppType {

	public UserObject object;

	public static class UserObject {

		public UserEntity user;
		public String token;

		public UserObject() {
		}
	}
}
