/*
 * Binds View fields to views found by matching resource id names, and forwards object copying to
 * JsonUtils.
 */
package com.gartemex.jingle.common.utils;

import android.app.Activity;
import android.view.View;

import com.gartemex.jingle.common.util.JsonUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 反射工具：按字段名绑定控件，以及数据库对象与Bean之间的同名属性复制（转到 {@link JsonUtils}）
 */
public class ReflectionUtils {

	/**
	 * 把 target 中类型为 View 的字段按字段名绑定到 activity 里同名 id 的控件，如字段 left_img 对应 R.id.left_img；
	 * 没有同名 id 的字段保持不变
	 */
	public static void initViews(Activity activity, Object target) throws IllegalAccessException {
		// getDeclaredFields covers only fields declared on target's own class, not inherited ones.
		for (Field field : target.getClass().getDeclaredFields()) {
			if (!View.class.isAssignableFrom(field.getType())) {
				continue;
			}
			// getIdentifier returns 0 when no id has this name, and that field is skipped.
			int id = activity.getResources().getIdentifier(field.getName(), "id", activity.getPackageName());
			if (id == 0) {
				continue;
			}
			// setAccessible allows private fields to be written; findViewById returns null when
			// the id exists but is not in the current layout, and that null is stored.
			field.setAccessible(true);
			field.set(target, activity.findViewById(id));
		}
	}

	@SuppressWarnings("rawtypes")
	public static Object realmToBean(Object source, Class cls) {
		return JsonUtils.copyBean(source, cls);
	}

	@SuppressWarnings("rawtypes")
	public static ArrayList realmListToBeanList(List list, Class cls) {
		return JsonUtils.copyBeans(list, cls);
	}
}
