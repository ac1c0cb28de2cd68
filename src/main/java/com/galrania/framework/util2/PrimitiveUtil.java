/*
 * Classifies the types JsonUtil can build from text and maps primitive classes to their wrappers.
 */
package com.galrania.framework.util2;

import java.util.HashMap;
import java.util.Map;

public class PrimitiveUtil {
	/**
	 * Holds seven primitives; char is not listed, so toWrapper returns char.class unchanged.
	 */
	private static Map<Class, Class> primitiveToWrapper = null;
	static {
		primitiveToWrapper = new HashMap<Class, Class>();
		primitiveToWrapper.put(int.class, Integer.class);
		primitiveToWrapper.put(long.class, Long.class);
		primitiveToWrapper.put(float.class, Float.class);
		primitiveToWrapper.put(double.class, Double.class);
		primitiveToWrapper.put(boolean.class, Boolean.class);
		primitiveToWrapper.put(byte.class, Byte.class);
		primitiveToWrapper.put(short.class, Short.class);
	}

	/**
	 * Each accepted type has a public String constructor, which JsonUtil relies on; Character is
	 * not included. A null argument throws.
	 */
	public static boolean isSimpleType(Class clsType) {
		return clsType.equals(Integer.class) || clsType.equals(Long.class)
				|| clsType.equals(Float.class) || clsType.equals(Double.class)
				|| clsType.equals(Boolean.class) || clsType.equals(Byte.class)
				|| clsType.equals(Short.class) || clsType.equals(String.class);
	}

	/**
	 * Non-primitive classes come back unchanged; for example, toWrapper(String.class) returns
	 * String.class.
	 */
	public static Class<? extends Object> toWrapper(Class cls) {
		Class ret = primitiveToWrapper.get(cls);
		if (ret != null) {
			return ret;
		}
		return cls;
	}
}
