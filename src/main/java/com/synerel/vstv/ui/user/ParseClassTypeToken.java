/*
 * Subclass of Gson's TypeToken that captures the generic type ParseClass<Object>, so a JSON
 * response can be parsed into that type despite erasure.
 */
package com.synerel.vstv.ui.user;

import com.google.gson.reflect.TypeToken;
import com.synerel.vstv.data.common.ParseClass;

class ParseClassTypeToken extends TypeToken<ParseClass<Object>> {
	final UserOrderCancelCallback parentCallback;

	ParseClassTypeToken(UserOrderCancelCallback callback) {
		parentCallback = callback;
	}
}
