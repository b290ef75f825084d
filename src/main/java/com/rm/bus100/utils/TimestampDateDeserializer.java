package com.rm.bus100.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.util.Date;

class TimestampDateDeserializer implements JsonDeserializer<Date> {
	
	@Override
	public Date deserialize(JsonElement json,
			Type type, JsonDeserializationContext context) {
			JsonPrimitive jp = json.getAsJsonPrimitive();
			// Values that fail jp.isNumber() become -1, so they and any negative number deserialize to
			// null.
			long l = jp.isNumber() ? jp.getAsLong() : -1;
			if (l < 0) {
				return null;
			} else {
				return new Date(l);
			}
	}

}
