/*
 * Gson adapter that writes a Date as the string from DateUtils.formatDateTime, paired with
 * DateStringDeserializer in JsonUtil's secondary Gson.
 */
package com.rm.bus100.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

class DateStringSerializer implements JsonSerializer<Date> {

	@Override
	public JsonElement serialize(Date src, Type typeOfSrc,
			JsonSerializationContext context) {
		String d = (src == null) ? null : DateUtils.formatDateTime(src);
		return new JsonPrimitive(d);
	}

}
