/*
 * Serializable channel node with its plates and a list of child channels of the same type, so
 * channels can nest to any depth.
 */
package com.synerel.vstv.data.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ChannelInfo implements Serializable {
	
	public int	id;
	public String	name;
	public int		type;
	public int		rank;
	public String	image_url;
	
	public PlateInfo[]	plateList;
	
	public ArrayList<ChannelInfo> subChannels;
	
}
