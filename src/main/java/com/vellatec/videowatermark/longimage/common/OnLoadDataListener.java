/*
 * Callback whose single method is invoked when loading data succeeds.
 */
package com.vellatec.videowatermark.longimage.common;

public interface OnLoadDataListener {
	void loadSuccess();
}
