// Stand-in for xUtils 2's DbException (no registry serves xUtils): wraps any failure of DbUtils.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

	public DbException(String detailMessage) {
		super(detailMessage);
	}

	public DbException(Throwable cause) {
		super(cause);
	}
}
