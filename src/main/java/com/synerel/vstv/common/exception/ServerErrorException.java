package com.synerel.vstv.common.exception;

/**
 * Thrown by the HTTP client when the server answers with a status other than 200. The status is
 * kept as the code, which APIUtils hands to onFailed together with the message.
 */
public class ServerErrorException extends Exception {
	private final int code;

	public ServerErrorException(String message, int code) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
