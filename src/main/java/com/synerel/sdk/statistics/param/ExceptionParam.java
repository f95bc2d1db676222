package com.synerel.sdk.statistics.param;

/**
 * One error the app caught, with its stack trace.
 * Only the public fields are sent, each under its own name; null fields are left out.
 */
public class ExceptionParam {
	public String stack_trace;
	public String exception_type;
	public String event_time;
	public String userid;
	public String vipruid;
	public String user_group;
}
