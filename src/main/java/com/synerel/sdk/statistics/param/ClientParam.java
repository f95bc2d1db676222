package com.synerel.sdk.statistics.param;

/**
 * One app start: what the app, the device and the network are.
 * Only the public fields are sent, each under its own name; null fields are left out.
 */
public class ClientParam {
	public String app_create_time;
	public String app_name;
	public String app_version;
	public String app_source;
	public String screen_resolution;
	public String longitude;
	public String latitude;
	public String service_providers;
	public String location;
	public String campain_id;
	public String source_channel;
	public String userid;
	public String vipruid;
	public String warehouse;
	public String start_from;
	public String device_token;
	public String apn;
	public String imei;
	public String idfv;
	public String user_group;
	public String user_class;
	public String push_flag;
}
