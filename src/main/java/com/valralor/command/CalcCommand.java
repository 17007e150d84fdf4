/*
 * Pairs an Operation with an argument object; getValue returns the operation, so a command and a
 * bare Operation can both be handled as Valued.
 */
package com.valralor.command;

import com.valralor.calc.state.Valued;

public class CalcCommand implements Valued {
	private final Operation command;
	private final Object argument;

	public CalcCommand(final Operation command, final Object argument) {
		this.command = command;
		this.argument = argument;
	}

	public Object getArgument() {
		return argument;
	}

	@Override
	public Operation getValue() {
		return command;
	}
}
