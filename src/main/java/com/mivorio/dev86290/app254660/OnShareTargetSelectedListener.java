/*
 * Asked by ShareChooseInterceptor when a share target is chosen; its answer becomes intercept's
 * result.
 */
package com.mivorio.dev86290.app254660;

public interface OnShareTargetSelectedListener {
	boolean onShareTargetSelected();
}
