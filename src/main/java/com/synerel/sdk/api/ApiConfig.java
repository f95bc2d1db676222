package com.synerel.sdk.api;

import com.synerel.sdk.base.util.FieldAnnotation;
import com.synerel.sdk.base.util.HashUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Turns a param object into the parts of a request: the query or form parameters, and the signed
 * Authorization header.
 * <p>
 * The parameters are the object's public instance fields, inherited ones included, by name. A
 * field a subclass redeclares is taken from the subclass. Null fields and int fields still at
 * {@link #NOT_SET} are left out. Fields marked {@link FieldAnnotation} are never sent: their
 * value is the secret that signs the request. The parameters are kept sorted by name.
 */
public class ApiConfig {
	/** Marks an int parameter that was not set, so it is not sent. */
	public static final int NOT_SET = -123456532;

	/** Identifies the app to the server; sent with every request as apiKey. */
	public static String apiKey;

	private final Map<String, String> params = new TreeMap<String, String>(new ParamComparator(this));
	private String secret = "";

	public ApiConfig(BaseParam param) {
		Set<String> seen = new HashSet<String>();
		for (Class<?> clazz = param.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
			for (Field field : clazz.getDeclaredFields()) {
				int mod = field.getModifiers();
				if (!Modifier.isPublic(mod) || Modifier.isStatic(mod) || !seen.add(field.getName())) {
					continue;
				}
				Object value;
				try {
					value = field.get(param);
				} catch (IllegalAccessException e) {
					continue;
				}
				if (field.isAnnotationPresent(FieldAnnotation.class)) {
					if (value != null) {
						secret = String.valueOf(value);
					}
					continue;
				}
				if (value == null || (value instanceof Integer && (Integer) value == NOT_SET)) {
					continue;
				}
				params.put(field.getName(), String.valueOf(value));
			}
		}
	}

	/**
	 * Current time in milliseconds.
	 */
	public static long getServerTime() {
		return System.currentTimeMillis();
	}

	/**
	 * The url with the parameters appended as a URL-encoded query string.
	 */
	public String buildUrl(String url) {
		StringBuilder sb = new StringBuilder(url);
		char sep = url.indexOf('?') < 0 ? '?' : '&';
		for (Map.Entry<String, String> entry : params.entrySet()) {
			sb.append(sep).append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
			sep = '&';
		}
		return sb.toString();
	}

	/**
	 * The parameters by name, sorted; the form body of a POST.
	 */
	public Map<String, String> getParams() {
		return params;
	}

	/**
	 * "Authorization": "OAuth api_sign=" followed by the SHA1 hex of the parameter values joined in
	 * name order, followed by the secret (empty when there is none).
	 */
	public Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "OAuth api_sign=" + sign());
		return headers;
	}

	private String sign() {
		StringBuilder sb = new StringBuilder();
		for (String value : params.values()) {
			sb.append(value);
		}
		sb.append(secret);
		return HashUtils.hash(sb.toString());
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s;
		}
	}
}
