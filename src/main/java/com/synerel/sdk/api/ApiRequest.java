package com.synerel.sdk.api;

/**
 * The request parts of a param object for the asynchronous client; the same as {@link ApiConfig}.
 */
public class ApiRequest extends ApiConfig {

	public ApiRequest(BaseParam param) {
		super(param);
	}
}
