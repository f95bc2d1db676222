package com.synerel.sdk.statistics.config;

public class Constants {
	/**
	 * Address of the log collector. Each record is sent as a GET with its fields as the query, so
	 * the address itself carries no query. It is on the same server as the app's other requests,
	 * set by the system property "vstv.server".
	 */
	public static final String HTTP_LOG_DO_URL = System.getProperty("vstv.server", "http://127.0.0.1:8600") + "/log.do";
}
