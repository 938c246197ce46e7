package com.mivorio.dev86290.app254660;

// Asked by ChooserHistoryModel before a chosen share target is started; true keeps it from starting.
public interface ChooseInterceptor {
	/**
	 * Returning false lets the chosen target start as usual.
	 */
	boolean intercept();
}
