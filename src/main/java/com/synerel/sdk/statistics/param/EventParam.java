package com.synerel.sdk.statistics.param;

/**
 * One user action (activity) with its start and end time and whether it went well.
 * Only the public fields are sent, each under its own name; null fields are left out.
 */
public class EventParam {
	public String activity;
	public String activity_propety;
	public String activity_starttime;
	public String activity_endtime;
	public String status;
	public String status_descrit;
	public String page_id;
	public String channel;
	public String userid;
	public String vipruid;
	public String user_class;
	public String user_group;
	public String app_name;
	public String app_version;
	public String warehouse;
	public String location;
}
