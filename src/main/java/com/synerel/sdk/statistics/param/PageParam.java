package com.synerel.sdk.statistics.param;

/**
 * One page shown: where it was entered from, when, and what it showed.
 * Only the public fields are sent, each under its own name; null fields are left out.
 */
public class PageParam {
	public String page;
	public String page_propety;
	public String page_origin;
	public String page_start_time;
	public String page_id;
	public String impression_property;
	public String channel;
	public String userid;
	public String vipruid;
	public String user_class;
	public String user_group;
	public String app_name;
	public String app_version;
	public String warehouse;
	public String location;
	public String status;
	public String status_descrit;
}
