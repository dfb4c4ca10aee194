// Stand-in for xUtils 2's HttpException (no registry serves xUtils): an HTTP status or the I/O failure as cause.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private int exceptionCode;

	/** A response with a status other than 2xx; the message is the reason phrase. */
	public HttpException(int exceptionCode, String detailMessage) {
		super(detailMessage);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(Throwable cause) {
		super(cause);
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
