package com.velnora.legu.binglin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Map;

/** Turns the values that Unity receives into JSON text. */
public class JSONHelper {
	/** A Map gives an object, a Collection an array, any other object an object of its fields. */
	public static String toJSON(Object object) {
		try {
			return value(object).toString();
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static Object value(Object object) throws Exception {
		if (object == null)
			return JSONObject.NULL;
		if (object instanceof String || object instanceof Number || object instanceof Boolean)
			return object;
		if (object instanceof Collection) {
			JSONArray array = new JSONArray();
			for (Object item : (Collection<?>) object)
				array.put(value(item));
			return array;
		}
		JSONObject json = new JSONObject();
		if (object instanceof Map) {
			for (Map.Entry<?, ?> entry : ((Map<?, ?>) object).entrySet())
				json.put(String.valueOf(entry.getKey()), value(entry.getValue()));
			return json;
		}
		for (Field field : object.getClass().getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
				field.setAccessible(true);
				json.put(field.getName(), value(field.get(object)));
			}
		}
		return json;
	}
}
