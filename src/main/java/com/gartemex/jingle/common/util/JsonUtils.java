/*
 * Copies bean properties by reflection: for each field declared on the target class, it calls the
 * source's getter and the target's matching setter.
 */
package com.gartemex.jingle.common.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * 通过getter/setter在两个Bean之间复制同名属性的工具类
 */
public class JsonUtils {


	@SuppressWarnings("rawtypes")
	public static <T> T copyBean(Object source, Class<T> cls) {
		T result = null;
		try {
			// The target needs an accessible no-arg constructor, or the result is null. Only
			// fields declared on the target class itself are visited, not inherited ones.
			result = cls.newInstance();
			Field[] declaredFields = cls.getDeclaredFields();
			for (Field field : declaredFields) {
				try {
					String name = field.getName();
					String headChar = name.substring(0, 1).toUpperCase();
					// Field "name" maps to getName and setName; a missing method or a type
					// mismatch skips that field after logging a trace.
					String setMethodName = "set" + headChar + name.substring(1);
					String getMethodName = "get" + headChar + name.substring(1);

					Object value = source.getClass().getMethod(getMethodName).invoke(source);
					result.getClass().getMethod(setMethodName, field.getType()).invoke(result, value);
				} catch (NoSuchMethodException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		} finally {
		}
		return result;
	}

	@SuppressWarnings("rawtypes")
	public static ArrayList copyBeans(List list, Class cls) {
		ArrayList result = new ArrayList();
		try {
			for (Object obj : list) {
				// Elements that fail to copy are left out, so the result may be shorter than the
				// input.
				Object object = copyBean(obj, cls);
				if (object != null) {
					result.add(object);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = new ArrayList();
		} finally {

		}
		return result;
	}

}
