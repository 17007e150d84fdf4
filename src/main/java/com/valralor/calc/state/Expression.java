/*
 * Declares a serializable expression that is also a Stack, so it offers stack operations alongside
 * its own. Its operand-adding and operand-replacing methods take the CalculatorCore and return an
 * Expression for the caller to use, and getParent links an expression to an enclosing one.
 */
package com.valralor.calc.state;

import com.valralor.core.CalculatorCore;
import com.valralor.command.Operation;
import com.valralor.core.function.ExpressionOperator;
import com.valralor.core.settings.AbstractState;

import java.io.Serializable;

public interface Expression extends Stack, Serializable {

    public Expression withOperand(CalculatorCore core, Operation operand);
    
    /**
     * The place for the new operand is given by an existing Expression, not by an index.
     */
    public Expression withOperandAfter(CalculatorCore core, Operation value, 
                                       Expression operator);
    
    public String renderText(CalculatorCore core, AbstractState standard, 
                             boolean grouping);

    public boolean matches(ExpressionOperator op);

    public boolean sameAs(Expression expr);

    public boolean isConstant();

    public boolean isComputed();

    public boolean isError();

    public Expression replaceOperand(CalculatorCore core, Operation operand);

    public Expression replaceOperandAfter(CalculatorCore core, 
                                          Operation operand, 
                                          Expression oldArg);

    public String describe(ExpressionOperator operator);

    public int getRank();

    public Expression getParent();
}
