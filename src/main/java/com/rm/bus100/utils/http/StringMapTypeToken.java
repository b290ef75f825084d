/*
 * Captures the generic type Map<String, String> for string-map JSON parsing, and keeps the task
 * that created it.
 */
package com.rm.bus100.utils.http;

import com.google.gson.reflect.TypeToken;

import java.util.Map;

class StringMapTypeToken extends TypeToken<Map<String, String>> {
	final HttpRequestTask owner;

	StringMapTypeToken(final HttpRequestTask task) {
		super();
		this.owner = task;
	}
}
