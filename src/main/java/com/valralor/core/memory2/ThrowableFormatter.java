/*
 * Static helpers that return a Throwable's printed stack trace as a string; the private
 * constructor prevents instances.
 */
package com.valralor.core.memory2;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Text of a Throwable for log lines.
 */
public final class ThrowableFormatter {

	private ThrowableFormatter() {
	}

	/**
	 * @return the stack trace text of t
	 */
	public static String format(Throwable t) {
		StringWriter text = new StringWriter();
		// Printing into a StringWriter captures the trace, causes included, instead of sending it
		// to standard error.
		t.printStackTrace(new PrintWriter(text));
		return text.toString();
	}

	/**
	 * @return the stack trace text of t
	 */
	public static String describe(Throwable t) {
		return format(t);
	}
}
