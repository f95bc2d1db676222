/*
 * Name-value configuration entry. The constants are the name strings to match, and MAINBACK holds
 * "MAINPAGE", not its own identifier.
 */
package com.synerel.vstv.data.model;

public class ConfigInfo {
	
	public final static String	MAINLOGO	= "MAINLOGO";
	public final static String	MAINBACK		= "MAINPAGE";
	public final static String	TELPHONE		= "TVTel";
	public final static String	VIDEOAD			= "VIDEOAD";
	
	public String	name;
	public String	value;
	public String	remarks;
}
