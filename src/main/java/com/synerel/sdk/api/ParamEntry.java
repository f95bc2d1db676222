package com.synerel.sdk.api;

/**
 * code is fixed at construction; only text can be changed afterwards.
 */
public class ParamEntry {
	private int    code;
	private String text;

	public ParamEntry(int code, String text) {
		this.code = code;
		this.text = text;
	}

	/**
	 * @return the code
	 */
	public int getCode() {
		return code;
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	/**
	 * @param text
	 *            the text to set
	 */
	public void setText(String text) {
		this.text = text;
	}
}
