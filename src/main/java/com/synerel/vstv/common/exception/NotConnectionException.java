package com.synerel.vstv.common.exception;

/**
 * Thrown by the HTTP client before it connects when the device has no active network. APIUtils
 * turns it into the failure code -101.
 */
public class NotConnectionException extends Exception {

	public NotConnectionException() {
		super("no network connection");
	}
}
