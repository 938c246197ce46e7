/*
 * Called once a pull past either end of the list starts a refresh.
 */
package com.mivorio.dev86290.app254660;

public interface RefreshListener {
	void onRefresh();
}
