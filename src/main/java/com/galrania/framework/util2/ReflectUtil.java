/*
 * Finds a field by name on an object's class or any superclass, and writes its value while
 * bypassing access checks.
 */
package com.galrania.framework.util2;

import java.lang.reflect.Field;

public class ReflectUtil {

	/**
	 * 在Object中或在父类中查找指定的字段
	 */
	public static Field findField(Object object, String fieldName) {
		Field field = null;
		Class<? extends Object> clz = object.getClass();

		// The walk stops before Object, and the method returns null when no class in the chain
		// declares the name.
		while (clz != Object.class) {
			try {
				field = clz.getDeclaredField(fieldName);
				return field;
			} catch (Exception e) {
				// 这里不需要对异常进行处理，因为想要查找的字段可能在父类中
			}
			clz = clz.getSuperclass();
		}
		return field;
	}

	public static void setFieldValue(Object object, String fieldName,
			Object value) {
		// The field must exist, because a null result from findField makes setAccessible throw
		// NullPointerException. Failures during set are printed, not rethrown.
		Field field = ReflectUtil.findField(object, fieldName);
		field.setAccessible(true);
		try {
			field.set(object, value);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
