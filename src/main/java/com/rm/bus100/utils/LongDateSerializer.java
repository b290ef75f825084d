/*
 * Gson adapter for the primary, legacy-mode Gson that writes a Date as epoch milliseconds. A null
 * Date becomes -1, which TimestampDateDeserializer reads back as null.
 */
package com.rm.bus100.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

class LongDateSerializer implements JsonSerializer<Date> {

	@Override
	public JsonElement serialize(Date src, Type typeOfSrc,
			JsonSerializationContext context) {
		long l = (src == null) ? -1 : src.getTime();
		return new JsonPrimitive(l);
	}

}
