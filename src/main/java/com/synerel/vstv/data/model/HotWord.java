package com.synerel.vstv.data.model;

/**
 * 搜索框热词
 */
public class HotWord {
	/*
	 * location_type:
	 *		0,对内可用
	 *		1,对外可用
	 *		2 前后都可用
	 * */
	public int id;
	public String words;
	public int seqSort;
	/**
	 * Holds the location_type codes listed above: 0, 1 or 2.
	 */
	public int locationType;
}
