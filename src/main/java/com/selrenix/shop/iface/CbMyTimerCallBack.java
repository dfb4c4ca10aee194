/*
 * Declares a single no-argument callback, cbBorrowCallBack, for implementers to be notified
 * through.
 */
package com.selrenix.shop.iface;

public interface CbMyTimerCallBack {

	void cbBorrowCallBack();

}
