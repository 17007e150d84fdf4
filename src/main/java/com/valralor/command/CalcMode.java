/*
 * Calculator input modes SIMPLE, PRECEDENCE and RPN, with no data or behaviour of their own.
 */
package com.valralor.command;

public enum CalcMode {
	SIMPLE, PRECEDENCE, RPN;
}
