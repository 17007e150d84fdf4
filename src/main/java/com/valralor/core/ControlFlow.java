/*
 * Plain enum with no fields; only the constant names carry meaning.
 */
package com.valralor.core;

/**
 * Input state of the entry: OVERWRITE means the next digit replaces it, PUSH means it is a
 * finished value that the next digit lifts, CONTINUE means it is being typed.
 */
public enum ControlFlow {
	OVERWRITE, PUSH, CONTINUE
}
