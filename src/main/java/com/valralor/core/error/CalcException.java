/*
 * Unchecked exception for calculation errors, carrying a message and an optional cause; callers
 * need not declare or catch it.
 */
package com.valralor.core.error;

public class CalcException extends RuntimeException {
	private static final long serialVersionUID = 5211945449240363764L;

	public CalcException(final String message) {
		super(message);
	}

	public CalcException(final String message, final Throwable cause) {
		super(message, cause);
	}
}
