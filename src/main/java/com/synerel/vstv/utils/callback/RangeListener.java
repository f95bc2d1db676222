/*
 * Callback that receives new min and max values together with i.
 */
package com.synerel.vstv.utils.callback;

public interface RangeListener {
	public void onValuesChanged(int min, int max, int i);
}
