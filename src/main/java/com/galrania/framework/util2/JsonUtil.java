/*
 * Fills a new instance of a class from JSON text by reflection. Each public field is matched to
 * the JSON key that equals its name in lower case. Simple values are built through the wrapper
 * type's String constructor, while ArrayList fields and arrays are filled element by element.
 * Other field types recurse into fromJson with the nested JSON text. Most per-field failures are
 * caught, leaving that field at its default.
 */
package com.galrania.framework.util2;

import android.text.TextUtils;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	private static final String TAG = JsonUtil.class.getSimpleName();

	/**
	 * The class needs a public no-argument constructor; invalid JSON or a failed instantiation is
	 * thrown to the caller.
	 */
	public static <T> T fromJson(String json, Class<T> cls)
			throws IllegalAccessException, InstantiationException, JSONException {
		JSONObject jso = new JSONObject(json);
		T obj = cls.newInstance();
		Field[] fields = cls.getFields();

		for (Field field : fields) {
			// For example, a field named userId is looked up as "userid".
			String fieldName = field.getName().toLowerCase(Locale.ROOT);
			if (jso.has(fieldName)) {
				String fieldValue = jso.getString(fieldName);
				// An empty value leaves the field at its initial value.
				if (TextUtils.isEmpty(fieldValue)) {
					continue;
				}

				// Primitive fields map to wrappers, so an int field with "42" is built as
				// Integer("42") and then unboxed by Field.set.
				Class<?> fieldType = PrimitiveUtil.toWrapper(field.getType());

				if (PrimitiveUtil.isSimpleType(fieldType)) {
					Object fieldObj = null;
					try {
						fieldObj = fieldType.getConstructor(String.class)
								.newInstance(fieldValue);

						field.setAccessible(true);
						field.set(obj, fieldObj);
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else if (fieldType.equals(ArrayList.class)) {
					// Only fields declared exactly as ArrayList take this branch; the element
					// class comes from the field's generic type argument.
					ArrayList<Object> arr = (ArrayList<Object>) ArrayList.class
							.newInstance();
					try {
						Type genericType = field.getGenericType();
						ParameterizedType parameterizedType = (ParameterizedType) genericType;
						Type typeParam = parameterizedType
								.getActualTypeArguments()[0];
						JSONArray jsa = new JSONArray(fieldValue);
						for (int i = 0; i < jsa.length(); i++) {
							Object objItem = null;
							// Simple elements use the String constructor, and any other element is
							// parsed recursively as an object.
							if (PrimitiveUtil
									.isSimpleType(PrimitiveUtil
											.toWrapper((Class<?>) typeParam))) {
								objItem = ((Class<?>) typeParam)
										.getConstructor(String.class)
										.newInstance(jsa.get(i).toString());
							} else {
								objItem = fromJson(jsa.get(i).toString(),
										(Class<?>) typeParam);
							}
							arr.add(objItem);
						}
					} catch (Exception e) {
					}

					// Any element failure ends the loop, and the list filled so far, possibly
					// empty, is still assigned.
					field.setAccessible(true);
					field.set(obj, arr);

				} else if (fieldType.isArray()) {
					try {
						JSONArray jsa = new JSONArray(fieldValue);
						// Only arrays of simple component types are supported. Any other component
						// throws and the message is logged, and the field stays unset because
						// assignment comes after the loop.
						Class<?> item = fieldType.getComponentType();
						Object arrayField = Array.newInstance(item,
								jsa.length());
						for (int i = 0; i < jsa.length(); i++) {
							Class<?> wrapperItem = PrimitiveUtil
									.toWrapper(item);
							if (PrimitiveUtil.isSimpleType(wrapperItem)) {
								Array.set(arrayField, i,
										wrapperItem.getConstructor(String.class)
												.newInstance(
														jsa.get(i).toString()));
							} else {
								throw new Exception(
										"can't parse custom type of array:"
												+ fieldType.getName()
												+ ",you should use ArrayList container instead");
							}
						}

						field.setAccessible(true);
						field.set(obj, arrayField);
					} catch (Exception e2) {
						LogUtil.error(TAG, e2.getMessage());
					}

				} else {// custom type
					try {
						// Any failure in the nested parse leaves the field at its default.
						Object fieldAnoObj = fromJson(fieldValue, fieldType);
						field.setAccessible(true);
						field.set(obj, fieldAnoObj);
					} catch (Exception e) {
					}

				}
			}
		}

		return obj;
	}
}
