/*
 * A key-driven calculator engine that sends each key from accepts to a handler for digits,
 * constants, memory, stack commands, unary and binary operators, parentheses or enter. The entry
 * being edited keeps a value, a display chain and a list of pending prefix operators. The operand
 * stack keeps snapshots of earlier entries, each tagged with the binary operator that follows it.
 * inputMode decides whether the next digit replaces the entry (OVERWRITE), extends it (CONTINUE)
 * or first stacks it (PUSH). In RPN mode operators apply at once; otherwise they wait on the stack
 * until precedence, a closing parenthesis or enter reduces them. commitPending records each
 * finished, locked chain in history, and getExpression folds the entry and stack back into one
 * rendered string.
 */
package com.valralor.core;

import com.valralor.angle.RealNumber;
import com.valralor.command.AngleMode;
import com.valralor.command.AngleUnit;
import com.valralor.command.CalcCommand;
import com.valralor.command.CalcMode;
import com.valralor.command.IntegerSize;
import com.valralor.command.Operation;
import com.valralor.command.OperationKind;
import com.valralor.command.Radix;
import com.valralor.core.settings.AbstractState;
import com.valralor.core.function.BinaryOperation;
import com.valralor.core.function.Dimmed;
import com.valralor.core.function.History;
import com.valralor.core.function.Parenthesis;
import com.valralor.core.function.UnaryOperation;
import com.valralor.core.memory.DisplayEntry;
import com.valralor.core.memory.EntryStack;
import com.valralor.core.memory.FormattedEntry;
import com.valralor.core.memory.Memory;
import com.valralor.core.memory.MemoryEntry;
import com.valralor.core.memory.OperationEntry;
import com.valralor.core.memory.UserEntry;
import com.valralor.calc.state.Expression;
import com.valralor.calc.state.Settings;
import com.valralor.calc.state.Stack;
import com.valralor.calc.state.Valued;
import com.valralor.core.memory2.ValueEntry;
import com.valralor.units.Unit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Shared operand-stack calculator engine: the entry being edited, the stack
 * of pending operations, history and memory. Subclasses supply values,
 * parsing, key handling and number formats.
 */
public abstract class CalculatorCore implements Settings, Serializable {

    private static final long serialVersionUID = -3067147386426212883L;
    /**
     * Every notation, RPN, separator, grouping, display and precision query is delegated to this
     * facade.
     */
    private CalculatorFacade settings = null;
    protected History history = null;
    /**
     * The constructor does not set this. It must be assigned before any key is accepted, because
     * nearly every method dereferences it.
     */
    protected UserEntry entryStack = null;
    /**
     * Index 0 is the level just above the entry: pop, peekOperator and get(0) all work on it, and
     * stackLabel calls it Y.
     */
    protected EntryStack operandStack = null;
    /**
     * Holds the right operand and operator of the last calculation closed with EQUALS, so that
     * pressing EQUALS again can repeat it. Every other key, and RPN mode, clears it.
     */
    protected OperationEntry pendingOperation = null;
    protected Memory memory = null;
    protected ControlFlow inputMode = ControlFlow.OVERWRITE;
    protected Random random = new Random();
    /**
     * commitPending sets this and isDirty reports it. It is true only after a successful history
     * add outside RPN.
     */
    protected boolean stackChanged = false;

    /**
     * A stack limit of 19 makes getStackCapacity report 20, because the entry counts as one more
     * level.
     */
    public CalculatorCore(CalculatorFacade settings) {
        this.settings = settings;
        this.operandStack = new EntryStack(19);
        this.memory = new Memory();
        this.history = new History();
    }

    public void resetStackChanged() {
        this.stackChanged = false;
    }

    @Override
    public int getStackCapacity() {
        // The +1 adds the entry (X) to the stacked levels. For example, limit 19 gives 20.
        return operandStack.getLimit() + 1;
    }

    @Override
    public int getHistorySize() {
        return this.history.size();
    }

    @Override
    public DisplayEntry getHistoryItem(int index) {
        // The item is formatted on each request with the current state and grouping, so stored
        // history follows later format changes.
        return history.getEntry(index).format(this, getState(), isGroupingEnabled());
    }

    public String getSeparators() {
        return settings.getSeparators();
    }

    /**
     * PUSH marks the value as finished, so the next digit stacks it instead of appending to it.
     */
    protected void pushEntry() {
        entryStack.restoreValue();
        setMode(ControlFlow.PUSH);
    }

    protected void setMode(ControlFlow mode) {
        this.inputMode = mode;
    }

    /**
     * A finished entry with nothing outstanding is lifted onto the stack before the new value
     * replaces it, as when recalling memory after a result. In OVERWRITE, or while any operator is
     * outstanding, the value simply replaces the entry.
     */
    protected void pushValue(Expression value) {
        if (!isOverwriting() && !hasOperators() && !hasPendingOperators()) {
            commitPending();
            operandStack.push(entryStack.snapshot());
            clearEntry();
        }
        entryStack.setValue(value);
        setMode(ControlFlow.PUSH);
    }

    /**
     * The chain is left as it is. OVERWRITE lets the next digit replace the zero rather than
     * append to it.
     */
    protected void commitEntry(boolean clearOperators) {
        entryStack.setValue(getZero());
        if (clearOperators) {
            entryStack.clearOperator();
        }
        setMode(ControlFlow.OVERWRITE);
    }

    protected void storeMemory(int slot, MemoryEntry value) {
        // A value equal to the empty value clears the slot instead
        MemoryEntry stored = value.value.sameAs(getZero()) ? null : value;
        memory.put(slot, stored);
    }

    public abstract Expression getZero();

    protected abstract Expression parseValue(String text);

    @Override
    public int getStackSize() {
        // The entry counts as one level on top of the stacked ones, so an empty operand stack
        // still gives 1.
        return operandStack.size() + 1;
    }

    public abstract Expression getErrorValue();

    @Override
    public String reformatInput(String text) {
        // Returns null for text that fails to parse or parses to an error, so callers can tell
        // unusable input from a reformatted string.
        Expression value = parseValue(text);
        return value != null && !value.isError() ? value.render(this, getState()) : null;
    }

    @Override
    public List getPrecisionPreviews() {
        return null;
    }

    @Override
    public List getStatistics() {
        return null;
    }

    @Override
    public List getConversions(Unit unit) {
        return null;
    }

    @Override
    public void setStackCapacity(int capacity) {
        // Capacity 0 sets the limit to -1.
        operandStack.setLimit(capacity - 1);
    }

    protected CalcMode getNotation() {
        return settings.getNotation();
    }

    public EntryStack getOperandStack() {
        return operandStack;
    }

    /**
     * Called when a handler throws. It rebuilds a consistent idle entry and also drops the
     * remembered EQUALS repeat.
     */
    private void resetState() {
        entryStack.refresh();
        setMode(ControlFlow.OVERWRITE);
        clearEntry();
        pendingOperation = null;
    }

    /**
     * Outside PRECEDENCE notation every operator ranks 1, so calculations reduce strictly left to
     * right. For 2+3×4, SIMPLE reduces 2+3 before stacking ×, which gives 20, while PRECEDENCE
     * stacks × above + and gives 14.
     */
    private int precedenceOf(Operation operation) {
        return this.settings.getNotation() == CalcMode.PRECEDENCE ? operation.getPrecedence() : 1;
    }

    /**
     * Builds the display tree for one entry. A failed or operator-valued partial result is
     * replaced by the error value, so rendering never stops on an incomplete expression.
     */
    private Stack foldTokens(OperationEntry entry, Stack value) {
        List operators = entry.getPendingOperators();

        // Wrap the value in the entry's pending operators, the last one pushed first.
        for (int index = operators.size() - 1; index >= 0; --index) {
            Operation op = (Operation) operators.get(index);
            // An open parenthesis adds grouping only. No value is computed for it.
            if (op == Operation.PARENTH_OPEN) {
                value = new Parenthesis(value, true);
            } else {
                Expression result = null;
                try {
                    // Any exception leaves result null, which the next check turns into the error
                    // value.
                    result = value.getTop().withOperand(this, op);
                } catch (Exception ex) {
                }
                if (result == null || result.isError()) {
                    result = this.getErrorValue();
                }
                value = UnaryOperation.create(getNumberFormat(), op, value, result, true);
            }
        }
        return value;
    }

    /**
     * Unwinds a display tree back into live entry and stack state, one level at a time, and is
     * used by BACKSPACE. insert(0, nodes) collects the tree's children. With none, there is
     * nothing left to unwind and the entry resets to zero.
     */
    private void applyResult(Stack value, List operands) {
        List nodes = new ArrayList();
        value.insert(0, nodes);
        if (nodes.isEmpty()) {
            commitEntry(false);
        } else {
            // The last child becomes the entry's value and chain, and the entry is marked
            // finished.
            Stack top = (Stack) nodes.get(nodes.size() - 1);
            Expression expr = top.getTop();
            entryStack.setValue(expr);
            entryStack.setChain(top);
            setMode(ControlFlow.PUSH);
            if (operands != null) {
                entryStack.addPendingOperators(operands);
            }
            if (value instanceof Valued) {
                Operation op = ((Valued) value).getValue();
                // A pending operator returns to the entry's prefix list, so it can be reduced or
                // removed again.
                if (op.isPending()) {
                    entryStack.pushOperator(op);
                } else if (value instanceof UnaryOperation && op == Operation.COMPLEX_RECT && RealNumber.ONE.equals(expr)) {
                    commitEntry(false);
                }
            }
            // A binary child is itself unwound at once, so only a leaf or unary value stays in the
            // entry.
            if (top instanceof BinaryOperation) {
                applyResult(top, null);
            }
            // For a binary node, its operator is fed back through handleCalculation as if the key
            // were pressed again, and then the first child is loaded into the entry and unwound in
            // the same way.
            if (value instanceof BinaryOperation) {
                this.handleCalculation(((BinaryOperation) value).getValue());
                Stack first = (Stack) nodes.get(0);
                Expression firstExpr = first.getTop();
                entryStack.setValue(firstExpr);
                entryStack.setChain(first);
                setMode(ControlFlow.PUSH);
                if (first instanceof BinaryOperation) {
                    applyResult(first, null);
                }
            }
        }
    }

    /**
     * Levels 0, 1 and 2 get the letters X, Y and Z. Deeper levels are shown one-based, so index 3
     * gives "4".
     */
    public final static String stackLabel(int index) {
        return index == 0 ? "X" : (index == 1 ? "Y" : (index == 2 ? "Z" : String.valueOf(index + 1)));
    }

    @Override
    public boolean isStackReal() {
        return false;
    }

    protected void showMessage(String text) {
        settings.showMessage(text);
    }

    protected abstract void handleConstant(Valued key);

    /**
     * Runs for every accepted key. It returns true only when it has fully handled a repeated
     * EQUALS itself.
     */
    private boolean handleEqualsKey(Valued key) {
        Operation op = key.getValue();

        // Pressing EQUALS again repeats the last calculation; otherwise it is remembered.
        if (isRpn() || op != Operation.EQUALS) {
            this.pendingOperation = null;
        } else if (this.pendingOperation != null) {
            this.entryStack.setOperator(this.pendingOperation.getOperator());
            this.operandStack.push(this.entryStack.snapshot());
            this.commitEntry(true);
            this.entryStack.setValue(this.pendingOperation.getValue());
            this.entryStack.addPendingOperators(this.pendingOperation.getPendingOperators());
            this.entryStack.setChain(this.pendingOperation.getChain());
            this.handleEnter();
            return true;
        } else if (this.hasOperators()) {
            // Only a CALCULATION-kind operator is remembered, so EQUALS after other stacked
            // operators cannot be repeated.
            Operation current = this.getStackedOperator();
            if (current.getKind() == OperationKind.CALCULATION) {
                this.pendingOperation = this.entryStack.snapshot();
                this.pendingOperation.setOperator(current);
            }
        }
        return false;
    }

    @Override
    public boolean accepts(Valued key) {
        boolean result = true;

        // When the entry shows an error, a clearing key is accepted without being dispatched. Any
        // other key first resets the entry to zero and is then handled normally.
        if (!isClearable(key)) {
            try {
                if (!this.handleEqualsKey(key)) {
                    Operation op = key.getValue();
                    switch (op.getKind()) {
                        case NUMBER:
                        case HEXNUMBER:
                        case EXPONENT:
                            this.pushNumber(key);
                            break;
                        case CONSTANT:
                            this.handleConstant(key);
                            break;
                        case MEMORY:
                            this.handleMemory(key);
                            break;
                        case STACK:
                            this.handleStack(key);
                            break;
                        case OPERATION:
                            this.handleOperator(key);
                            break;
                        case PARENTHESIS:
                            this.handleParenthesis(key);
                            break;
                        case CALCULATION:
                            this.handleCalculation(key);
                            break;
                        case EQUALS:
                            this.handleEnter();
                            break;
                        default:
                            this.handleUnary(key);
                            break;
                    }
                }
            } catch (Exception ex) {
                this.resetState();
                result = false;
            }
        }

        return result;
    }

    public abstract AbstractState getState();

    public abstract AbstractState getNumberFormat();

    public boolean isContinuing() {
        return inputMode == ControlFlow.CONTINUE;
    }

    public boolean isPushing() {
        return this.inputMode == ControlFlow.PUSH;
    }

    @Override
    public boolean isOverwriting() {
        return this.inputMode == ControlFlow.OVERWRITE;
    }

    /**
     * Besides answering, this resets an error entry to zero for every non-clearing key.
     */
    protected boolean isClearable(Valued key) {
        if (entryStack.getValue().isError()) {
            if (key.getValue().getKind().isClearing()) {
                return true;
            }
            commitEntry(true);
        }
        return false;
    }

    protected boolean hasOperators() {
        return this.operandStack.hasOperation();
    }

    protected boolean hasPendingOperators() {
        return this.entryStack.hasPendingOperators();
    }

    /**
     * In PUSH the finished value is stacked first. If binary operators are already stacked, they
     * are reduced by handleEnter before that; otherwise a finished chain is committed to history.
     * In OVERWRITE the entry restarts from zero.
     */
    protected void pushNumber(Valued key) {
        Operation op = key.getValue();

        if (isPushing()) {
            if (this.hasOperators()) {
                this.handleEnter();
            } else {
                commitPending();
            }
            operandStack.push(entryStack.snapshot());
            clearEntry();
            commitEntry(true);
        } else if (isOverwriting()) {
            commitEntry(false);
        }
        // replaceOperand applies the key to the value being typed. A computed result ends digit
        // entry (PUSH); otherwise typing continues (CONTINUE).
        Expression expr = entryStack.getValue().replaceOperand(this, op);
        entryStack.setValue(expr);
        setMode(expr.isComputed() ? ControlFlow.PUSH : ControlFlow.CONTINUE);
    }

    /**
     * In RPN, enter copies X onto the stack and switches to OVERWRITE, so the next digit replaces
     * the copy. Otherwise it evaluates everything outstanding.
     */
    protected void handleEnter() {
        if (isRpn()) {
            this.commitPending();
            this.pushEntry();
            this.operandStack.push(this.entryStack.snapshot());
            this.setMode(ControlFlow.OVERWRITE);
        } else {
            if (!this.hasOperators() && !this.hasPendingOperators()) {
                this.pushEntry();
            } else {
                // The entry's own prefix operators are reduced first. Each stacked binary
                // reduction can bring back that entry's prefix operators, so those are drained
                // after every step.
                while (this.hasPendingOperators()) {
                    this.reduceTop();
                }
                while (this.hasOperators()) {
                    this.reduceNext();
                    while (this.hasPendingOperators()) {
                        this.reduceTop();
                    }
                }
            }
            commitPending();
            this.clearEntry();
            this.setMode(ControlFlow.PUSH);
        }
    }

    public boolean isRpn() {
        return this.settings.isRpn();
    }

    /**
     * RPN or non-pending operators apply at once to the current value.
     */
    protected void handleOperator(Valued key) {
        Operation op = key.getValue();
        if (isRpn() || !op.isPending()) {
            this.entryStack.pushOperator(op);
            this.reduceTop();
        } else if (entryStack.hasPendingOperators() && op.getExpressionOperator().invertsInput && op == this.entryStack.peekOperator()) {
            entryStack.popOperator();
        } else if (this.isOverwriting()) {
            entryStack.pushOperator(op);
        } else {
            this.entryStack.pushOperator(op);
            this.reduceTop();
        }
    }

    /**
     * Pops the newest prefix operator. An open parenthesis only marks the chain as grouped, and
     * the wrap is skipped if the chain already is a Parenthesis.
     */
    protected void reduceTop() {
        Operation op = entryStack.popOperator();
        if (op == Operation.PARENTH_OPEN) {
            if (!(entryStack.getChain() instanceof Parenthesis)) {
                entryStack.setChain(new Parenthesis(entryStack.getChain(), false));
            }
        } else {
            // getParent takes the computed result out of the operand expression.
            Expression expr = entryStack.getValue().withOperand(this, op).getParent();
            Stack operand = null;
            if (op.hasExpressionOperator()) {
                Stack current = entryStack.getChain();
                // A pending operator over a parenthesised chain wraps the parenthesis's single
                // child rather than the Parenthesis node.
                if (op.isPending() && current instanceof Parenthesis) {
                    List list = new ArrayList();
                    current.insert(0, list);
                    current = (Stack) list.get(0);
                }
                // Operators without an expression operator leave the chain null, so no display
                // tree is kept for them.
                operand = UnaryOperation.create(this.getNumberFormat(), op, current, expr, false);
            }
            entryStack.setValue(expr);
            entryStack.setChain(operand);
        }
        this.setMode(ControlFlow.PUSH);
    }

    /**
     * In RPN the operator is put on the top stacked level and reduced against X at once. With an
     * empty stack it only finishes the entry.
     */
    protected void handleCalculation(Valued key) {
        Operation op = key.getValue();

        if (isRpn()) {
            if (operandStack.isEmpty()) {
                pushEntry();
            } else {
                operandStack.resetEntries(false);
                operandStack.get(0).setOperator(op);
                reduceNext();
                commitPending();
            }
        } else if (isOverwriting()) {
            if (!hasOperators()) {
                entryStack.setOperator(op);
                operandStack.push(entryStack.snapshot());
                commitEntry(true);
            }
        } else if (hasOperators() && precedenceOf(op) <= precedenceOf(getStackedOperator())) {
            // Reduce pending operations that bind at least as tightly as this one
            while (hasOperators() && !hasPendingOperators() && precedenceOf(getStackedOperator()) >= precedenceOf(op)) {
                // In SIMPLE notation precedenceOf ranks all operators equally, so a tighter
                // operator still reduces the earlier one. Parentheses then show that grouping:
                // after 2+3 and ×, the chain is shown as (2+3)×.
                boolean grouped = op.getPrecedence() > getStackedOperator().getPrecedence();
                reduceNext();
                if (grouped && getNotation() == CalcMode.SIMPLE) {
                    entryStack.setChain(new Parenthesis(entryStack.getChain(), false));
                }
            }
            // Whatever remains is stacked with the new operator, and the entry returns to zero in
            // OVERWRITE, waiting for the right operand.
            entryStack.setOperator(op);
            operandStack.push(entryStack.snapshot());
            commitEntry(true);
        } else {
            entryStack.setOperator(op);
            operandStack.push(entryStack.snapshot());
            commitEntry(true);
        }
    }

    /**
     * Pops the top stacked level and combines its value with the entry's value under that level's
     * operator. It records a BinaryOperation over both chains.
     */
    protected void reduceNext() {
        OperationEntry top = this.operandStack.pop();
        Operation op = top.getOperator();
        Stack left = this.entryStack.getChain();
        Expression expr = this.entryStack.getValue().withOperandAfter(this, op, top.getValue()).getParent();
        this.entryStack.setValue(expr);
        this.entryStack.setChain(new BinaryOperation(this.getNumberFormat(), op, left, top.getChain(), expr));
        this.entryStack.clearOperator();
        // The popped level's prefix operators move back into the entry, so the caller can reduce
        // them next.
        this.entryStack.addPendingOperators(top.getPendingOperators());
        this.setMode(ControlFlow.PUSH);
    }

    /**
     * Parentheses are ignored in RPN mode.
     */
    protected void handleParenthesis(Valued key) {
        Operation op = key.getValue();

        if (!isRpn()) {
            if (op == Operation.PARENTH_OPEN) {
                if (isOverwriting()) {
                    entryStack.pushOperator(op);
                } else if (isPushing() && !hasOperators()) {
                    commitPending();
                    operandStack.push(entryStack.snapshot());
                    commitEntry(true);
                    entryStack.pushOperator(op);
                }
            } else if (hasPendingOperators()) {
                reduceTop();
            } else if (countPending() > 0) {
                do {
                    if (!hasOperators()) {
                        return;
                    }
                    reduceNext();
                } while (!hasPendingOperators());
                reduceTop();
            }
        }
    }

    protected void commitPending() {
        boolean changed = false;

        // A chain goes to history only when nothing is outstanding and the entry has a locked
        // chain. history.add is tried last, because of short-circuiting.
        if (hasOperators() || hasPendingOperators() || !entryStack.hasChain() || !entryStack.getChain().isLocked() || !history.add(entryStack.toFormatted())) {
            stackChanged = false;
        } else {
            // Dropping the chain after a successful add keeps the same result from being recorded
            // twice.
            entryStack.setChain(null);
            // Outside RPN the dirty flag turns true; in RPN it is set false.
            stackChanged = !isRpn() ? true : changed;
        }
    }

    /**
     * Recalling an empty slot pushes the current value and leaves OVERWRITE mode, so the next
     * digit replaces it. For MEMORY_STACK, level 0 is the entry and level n is operand stack index
     * n-1. M+ and M- always use slot 0, starting from getZero() when it is empty. A result
     * matching that value empties the slot, and hasMemoryValue turns false.
     */
    protected void handleMemory(Valued key) {
        Expression current = getZero();
        switch (key.getValue()) {
            case MEMORY_RECALL: {
                ValueEntry command = (ValueEntry) key;
                MemoryEntry stored = memory.get(command.getSlot().intValue());
                if (stored != null) {
                    pushValue(stored.value);
                    break;
                }
                pushValue(current);
                setMode(ControlFlow.OVERWRITE);
                break;
            }
            case MEMORY_CLEAR:
            case MEMORY_REMOVE: {
                ValueEntry command = (ValueEntry) key;
                memory.clearSlot(command.getSlot());
                break;
            }
            case MEMORY_STACK: {
                ValueEntry command = (ValueEntry) key;
                int level = command.getSourceIndex();
                OperationEntry source = level == 0 ? entryStack : operandStack.get(level - 1);
                MemoryEntry stored = new MemoryEntry(source.getValue().getParent(), getNumberFormat());
                storeMemory(command.getSlot().intValue(), stored);
                // Storing the entry also marks it finished, so the next digit starts a new number.
                if (level == 0) {
                    pushEntry();
                }
                break;
            }
            case MEMORY_PLUS:
            case MEMORY_MINUS: {
                Operation op = key.getValue() == Operation.MEMORY_PLUS ? Operation.ADD : Operation.SUBTRACT;
                MemoryEntry stored = memory.get(0);
                // The entry's value is combined into the slot value under ADD or SUBTRACT.
                Expression result = (stored == null ? new MemoryEntry(current, getNumberFormat()) : stored).value
                        .replaceOperandAfter(this, op, entryStack.getValue()).getParent();
                storeMemory(0, new MemoryEntry(result, getNumberFormat()));
                pushEntry();
                break;
            }
            default:
                break;
        }
    }

    protected void handleStack(Valued key) {
        Operation op = key.getValue();
        switch (op) {
            case REMOVE_STACK:
                if (key instanceof CalcCommand) {
                    Integer index = (Integer) ((CalcCommand) key).getArgument();
                    // Index 0 means the entry, handled as 降序. Index n removes stack level n-1, and
                    // indexes above the stack size are ignored. When the removed level carried an
                    // operator, the entry is marked finished and its chain is cleared.
                    if (index != null && index <= operandStack.size()) {
                        if (index == 0) {
                            this.handleStack(Operation.降序);
                        } else if (operandStack.removeAt(index - 1).getOperator() != null) {
                            setMode(ControlFlow.PUSH);
                            clearEntry();
                        }
                    }
                }
                break;
            case 复制:
                if (key instanceof CalcCommand) {
                    Integer index = (Integer) ((CalcCommand) key).getArgument();
                    Expression expr;
                    // Index 0 copies the entry itself. The PUSH mode set here makes pushValue
                    // stack the old entry, so both copies remain.
                    if (index == 0) {
                        expr = this.entryStack.getValue().getParent();
                        this.setMode(ControlFlow.PUSH);
                    } else {
                        expr = this.operandStack.get(index - 1).getValue();
                    }
                    this.pushValue(expr);
                }
                break;
            case 历史:
                // The history item at index is recalled as a value, and pushValue may lift the
                // current entry first.
                if (key instanceof CalcCommand && !this.history.isEmpty()) {
                    Integer index = (Integer) ((CalcCommand) key).getArgument();
                    FormattedEntry entry = this.history.getEntry(index);
                    if (entry != null) {
                        this.pushValue(entry.getValue());
                    }
                }
                break;
            case CLEAR_HISTORY:
                this.history.clear();
                this.resetStackChanged();
                break;
            // Unlike CLEAR_HISTORY, this also resets the entry to zero and clears its chain and
            // operator.
            case CLEAR_HISTORY_X:
                this.history.clear();
                this.commitEntry(true);
                this.clearEntry();
                break;
            case CLEAR_STACK:
                // Any finished chain is recorded in history before the entry and the whole stack
                // are cleared.
                this.commitPending();
                this.commitEntry(true);
                this.operandStack.clear();
                break;
            case CLEAR_X:
                this.commitPending();
                this.commitEntry(false);
                this.clearEntry();
                break;
            // Pops the top stacked level into the entry as a finished value. With an empty stack
            // the entry resets to zero in OVERWRITE.
            case 降序:
                this.commitPending();
                if (this.operandStack.isEmpty()) {
                    this.commitEntry(true);
                } else {
                    OperationEntry top = this.operandStack.pop();
                    this.entryStack.setValue(top.getValue());
                    this.setMode(ControlFlow.PUSH);
                }
                this.clearEntry();
                break;
            case BACKSPACE:
                // While digits are being typed, the last one is removed. A computed result returns
                // to OVERWRITE.
                if (isContinuing()) {
                    Expression expr = this.entryStack.getValue().replaceOperand(this, op);
                    this.entryStack.setValue(expr);
                    if (expr.isComputed()) {
                        this.setMode(ControlFlow.OVERWRITE);
                    }
                } else if (!this.isRpn() && this.isExpressionPageShown()) {
                    // On the expression page outside RPN, each press undoes one step. It unwinds
                    // the display chain, otherwise clears a finished value, drops a prefix
                    // operator, or restores the top stacked level as the entry.
                    if (this.entryStack.hasChain()) {
                        this.applyResult(this.entryStack.getChain(), null);
                    } else if (isPushing()) {
                        this.commitEntry(false);
                    } else if (this.hasPendingOperators()) {
                        this.entryStack.popOperator();
                    } else if (this.hasOperators()) {
                        OperationEntry top = this.operandStack.pop();
                        this.entryStack.clearOperator();
                        // A stacked binary chain is unwound through applyResult together with the
                        // level's prefix operators, instead of being restored whole.
                        if (top.hasChain() && top.getChain() instanceof BinaryOperation) {
                            this.applyResult(top.getChain(), top.getPendingOperators());
                        } else {
                            this.entryStack.setValue(top.getValue());
                            this.entryStack.addPendingOperators(top.getPendingOperators());
                            this.entryStack.setChain(top.getChain());
                            this.setMode(ControlFlow.PUSH);
                        }
                    }
                } else {
                    this.commitEntry(false);
                }
                break;
            case ROLL_UP:
            case ROLL_DOWN:
            // ROLL_UP moves the bottom level into the entry and pushes the old entry on top.
            // ROLL_DOWN pops the top into the entry and appends the old entry at the bottom. 交换
            // pops the top and pushes the old entry, exchanging the two. An empty stack makes all
            // three do nothing.
            case 交换:
                if (!this.operandStack.isEmpty()) {
                    this.commitPending();
                    OperationEntry current = this.entryStack.snapshot();
                    OperationEntry other = op == Operation.ROLL_UP ? this.operandStack.removeLast() : this.operandStack.pop();
                    this.entryStack.setValue(other.getValue());
                    if (op == Operation.ROLL_DOWN) {
                        this.operandStack.append(current);
                    } else {
                        this.operandStack.push(current);
                    }
                    this.setMode(ControlFlow.PUSH);
                    this.clearEntry();
                }
                break;
        }
    }

    protected void clearEntry() {
        entryStack.setChain(null);
        entryStack.clearOperator();
        operandStack.resetEntries(true);
    }

    /**
     * Only NEGATE is handled; any other key reaching here changes nothing.
     */
    protected void handleUnary(Valued key) {
        Operation op = key.getValue();
        switch (op) {
            case NEGATE:
                Stack previous = entryStack.getChain();
                Expression expr = entryStack.getValue().replaceOperand(this, op);
                entryStack.setValue(expr);
                // A computed result wraps the previous chain in a NEGATE node. A number still
                // being typed stays in CONTINUE.
                if (entryStack.getValue().isComputed()) {
                    setMode(ControlFlow.PUSH);
                    entryStack.setChain(UnaryOperation.create(this.getNumberFormat(), op, previous, expr, false));
                } else {
                    setMode(ControlFlow.CONTINUE);
                }
                break;
        }
    }

    /**
     * The OVERWRITE entry is dimmed because the next key replaces it. Stacked levels are then
     * folded in from the top through countLeadingEntries inclusive. A null depth renders the entry
     * alone, and a failed partial result renders as the error value.
     */
    @Override
    public String getExpression() {
        // A number being typed is shown as its raw value, and a finished one by its display chain.
        Stack top = isOverwriting() ? new Dimmed(this.entryStack.getValue()) : isContinuing() ? this.entryStack.getValue() : this.entryStack.getChain();
        Stack result = this.foldTokens(this.entryStack, top);
        Integer depth = this.operandStack.countLeadingEntries();

        if (depth != null) {
            // Level 0, nearest the entry, is folded first, so deeper levels wrap the result
            // outward.
            for (int index = 0; index <= depth; ++index) {
                OperationEntry entry = this.operandStack.get(index);
                Stack operand = entry.getChain();
                Expression arg = null;
                try {
                    // Any exception leaves arg null, which becomes the error value below.
                    arg = operand.getTop().replaceOperandAfter(this, entry.getOperator(), result.getTop());
                } catch (Exception ex) {
                }

                if (arg == null || arg.isError()) {
                    arg = this.getErrorValue();
                }

                result = this.foldTokens(entry, new BinaryOperation(this.getNumberFormat(), entry.getOperator(), result, operand, arg));
            }
        }

        return result.render(this, this.getState());
    }

    @Override
    public boolean isIncomplete() {
        // True while typing, while any operator is stacked or pending at any level, or while the
        // entry still has an unrecorded chain.
        return isContinuing() || this.hasOperators() || this.hasPendingOperators() || this.entryStack.hasChain() || this.countPending() > 0;
    }

    @Override
    public boolean isDirty() {
        return stackChanged;
    }

    /** Number of operators still pending in the entry and on the operand stack. */
    public int countPending() {
        int count = this.entryStack.pendingOperatorCount();
        for (int index = 0; index < this.operandStack.size(); ++index) {
            count += this.operandStack.get(index).pendingOperatorCount();
        }
        return count;
    }

    @Override
    public boolean hasMemoryValue() {
        // Only slot 0, the one M+ and M- use, is checked.
        return !memory.isSlotEmpty(0);
    }

    public boolean isGroupingEnabled() {
        return settings.isGroupingEnabled();
    }

    @Override
    public Operation getStackedOperator() {
        return operandStack.peekOperator();
    }

    @Override
    public Operation getPendingOperator() {
        // Returns null when the entry has no prefix operators, rather than peeking an empty list.
        return this.hasPendingOperators() ? this.entryStack.peekOperator() : null;
    }

    @Override
    public AngleUnit getAngleUnit() {
        return angleUnit;
    }

    @Override
    public boolean isHyperbolic() {
        return false;
    }

    @Override
    public Radix getFormat() {
        return outputFormat;
    }

    @Override
    public IntegerSize getIntegerWidth() {
        return integerWidth;
    }

    public AngleMode getDisplayMode() {
       return this.settings.getDisplayMode();
    }

    public boolean isExpressionPageShown() {
       return this.settings.isExpressionPageShown();
    }

    public int getPrecision() {
       return this.settings.getPrecision();
    }

    @Override
    public boolean isEntryReal() { return false; }
}
