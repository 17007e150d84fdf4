package com.valralor.core.memory;

import com.valralor.calc.state.Expression;
import com.valralor.calc.state.Stack;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds a value and the operation chain that produced it.
 */
public class HistoryEntry implements Serializable {
	
	private final static long serialVersionUID = 4685834771974917539L;
	
	/**
	 * Entry value.
	 */
	protected Expression value = null;
	
	/**
	 * Operation chain, serialized by hand.
	 */
	protected transient Stack next = null;
	
	/**
	 * Constructor for HistoryEntry.
	 * 
	 * @param value the entry value
	 * @param next the operation chain
	 */
	protected HistoryEntry(Expression value, Stack next) {
		this.value = value;
		this.next = next;
	}
	
	/*
	 * Reads the flattened chain list and relinks it from the end; its first element is the chain head.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		// Restores value; next is transient and is rebuilt from the list that follows.
		in.defaultReadObject();
		
		List list = (List)in.readObject();
		// Relinks from the last element to the first, giving each element its own index and the
		// whole list.
		for (int i = list.size() - 1; i >= 0; i--) {
			((Stack)list.get(i)).setRange(i, list);
		}
		
		// The head is removed only after all elements are relinked. An empty list leaves next
		// null.
		if (list.size() > 0)
			next = (Stack)list.remove(0);
	}
	
	/*
	 * Flattens the chain into a list starting at the head, each element adding what it references.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
		
		List list = new ArrayList();
		// A null chain writes an empty list, which readObject turns back into a null chain.
		if (next != null) {
			
			list.add(next);
			// The size is read again on each pass, so elements added by insert() are visited too.
			// The loop ends once no element adds more.
			for (int i = 0; list.size() > i; i++) {
				((Stack)list.get(i)).insert(i + 1, list);
			}
		}
		out.writeObject(list);
	}
	
	/**
	 * User accessor for value.
	 * 
	 * @return the entry value.
	 */
	public Expression getValue() {
		return value;
	}
	
	/**
	 * Set the operation chain.
	 * 
	 * @param next the new value.
	 */
	public void setChain(Stack next) {
		this.next = next;
	}
	
	/**
	 * User mutator for value.
	 * 
	 * @param value the new value.
	 */
	public void setValue(Expression value) {
		this.value = value;
	}
	
	/**
	 * @return the operation chain if present, otherwise the value's parent.
	 */
	public Stack getChain() {
		// Without a chain, falls back to the value's parent.
		return hasChain() ? next : value.getParent();
	}
	
	/**
	 * Getter for existence of the operation chain.
	 * 
	 * @return true if this has an operation chain.
	 */
	public boolean hasChain() {
		return next != null;
	}
}
