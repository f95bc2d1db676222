/*
 * Serializable record of one ad: the video it plays, its start, end and update times, its startup,
 * action and recommendation settings, and its sort order.
 */
package com.synerel.vstv.data.model;

import java.io.Serializable;

public class AdInfo implements Serializable {
	
	public long id;
	public String	name;
	public String	videoId;
	public long startTime;
	public long endTime;
	public long updateTime;
	public int startupType;
	
	public int actionType;
	public String	actionValue;
	
	public int recommendType;
	public String	recommendValue;
	public int sortSeq;
	
}
