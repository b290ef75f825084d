/*
 * Gson adapter that turns a JSON string into a Date through DateUtils. JsonUtil registers it in
 * its secondary Gson, which is the one used while legacy mode is off, the default.
 */
package com.rm.bus100.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.Date;

class DateStringDeserializer implements JsonDeserializer<Date> {
	
	@Override
	public Date deserialize(JsonElement json,
			Type type, JsonDeserializationContext context) {
			// getAsJsonPrimitive throws for a JSON object or array, so only primitives reach the
			// parse chain; numbers and booleans fail isString and come back as null.
			JsonPrimitive jp = json.getAsJsonPrimitive();
			// Tries parseDateTimeStrict, then parseMinute, then parseDate. Only a failure of the
			// last one throws JsonParseException. When jp.isString() is false, null is returned.
			String s = jp.isString() ? jp.getAsString() : null;
			Date d = null;
			if (s != null) {
				try {
					d = DateUtils.parseDateTimeStrict(s);
				} catch (ParseException e) {
					if (s != null) {
						try {
							d = DateUtils.parseMinute(s);
						} catch (ParseException e2) {
							if (s != null) {
								try {
									d = DateUtils.parseDate(s);
								} catch (ParseException e3) {
									throw new JsonParseException(e3.getMessage());
								}
							}
						}
					}
				}
			}

			return d;
	}

}
