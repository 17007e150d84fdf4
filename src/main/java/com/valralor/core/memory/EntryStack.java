package com.valralor.core.memory;

import com.valralor.command.Operation;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Size-limited stack of operation entries.
 */
public class EntryStack implements Serializable {
	
	private final static long serialVersionUID = 4685725467758589721L;
	
	/**
	 * Internal object manager.
	 */
	private LinkedList items = new LinkedList();
	
	/**
	 * Identifies the maximum number of objects in the stack.
	 */
	private int limit = 0;
	
	/**
	 * Constructor for EntryStack.
	 * 
	 * @param limit the initial size of the data store
	 */
	public EntryStack(int limit) {
		this.limit = limit;
	}
	
	/**
	 * Remove and return the first entry.
	 * 
	 * @return the first OperationEntry object in the stack
	 */
	public OperationEntry pop() {
		// Throws NoSuchElementException on an empty stack.
		return (OperationEntry)items.removeFirst();
	}
	
	/**
	 * Remove entry by position.
	 * 
	 * @return the removed OperationEntry object
	 */
	public OperationEntry removeAt(int index) {
		return (OperationEntry)items.remove(index);
	}
	
	/**
	 * Add an entry at the front.
	 * 
	 * @param next the new OperationEntry object
	 */
	public void push(OperationEntry next) {
		// push() adds at the front and evicts from the back, while append() adds at the back and
		// evicts from the front, so each keeps its newest items. For example, limit 3 with
		// [a,b,c]: push(d) gives [d,a,b]. With limit 0 even the new item is dropped.
		items.addFirst(next);
		
		// Remove last items greater than storage limit.
		while (items.size() > limit)
			removeLast();
	}
	
	/**
	 * Clear operator and operands of every entry.
	 * 
	 * @param clearChains true to also clear the operation chain of every entry
	 */
	public void resetEntries(boolean clearChains) {
		
		OperationEntry entry;
		for (Iterator itr = items.iterator(); itr.hasNext(); ) {
			entry = (OperationEntry)itr.next();
			entry.clearOperator();
			if (clearChains)
				entry.setChain(null);
		}
	}
	
	/**
	 * Delete and return last entry in stack.
	 * 
	 * @return the last object in stack.
	 */
	public OperationEntry removeLast() {
		return (OperationEntry)items.removeLast();
	}
	
	/**
	 * User accessor for data item.
	 * 
	 * @param position the index position to get
	 * @return the OperationEntry object at specified index
	 */
	public OperationEntry get(int position) {
		return (OperationEntry)items.get(position);
	}
	
	/**
	 * Add an entry at the end.
	 * 
	 * @param item the new OperationEntry object
	 */
	public void append(OperationEntry item) {
		items.addLast(item);
		
		// Remove first items greater than storage limit.
		while (items.size() > limit)
			pop();
	}
	
	/**
	 * Delete all entries from associated stack
	 */
	public void clear() {
		items.clear();
	}
	
	/**
	 * Limit size of the stack.
	 * Methods push() and append() reduce the stack whenever it is too large.
	 * 
	 * @param limit the new limit of the storage
	 */
	public void setLimit(int limit) {
		// Shrinking evicts from the back, the same side as push().
		this.limit = limit;
		
		// Remove items to confirm stack is within current limit.
		while (items.size() > this.limit)
			removeLast();
	}
	
	/**
	 * @return true if the stack is empty.
	 */
	public boolean isEmpty() {
		return items.isEmpty();
	}
	
	/**
	 * @return the number of elements in this stack.
	 */
	public int size() {
		return items.size();
	}
	
	/**
	 * @return the current limit of the storage
	 */
	public int getLimit() {
		return limit;
	}
	
	/**
	 * Count the entries after the first one that carry an operator,
	 * up to the first entry without one.
	 * 
	 * @return the count, or null if the first entry has no operator.
	 */
	public Integer countLeadingEntries() {
		
		// Confirm operation at start of line.
		Integer result;
		// Counting starts after index 0. For example, operators on entries 0, 1 and 2 but none on
		// 3 give 2; if every entry has an operator the result is size()-1. An empty stack gives
		// null.
		if (hasOperation()) {
			int index = 1;
			for ( ;index < items.size(); ++index) {
				if (((OperationEntry)items.get(index)).getOperator() == null)
					break;
			}
			result = index - 1;
		} else
			result = null;
		
		return result;
	}
	
	/**
	 * @return true if first statement references an operation; false otherwise.
	 */
	public boolean hasOperation() {
		return peekOperator() != null;
	}
	
	/**
	 * Get the operator of first item in list.
	 * 
	 * @return the operation of first item in list
	 */
	public Operation peekOperator() {
		// An empty stack gives null, so hasOperation() is false rather than throwing.
		return (items.isEmpty()) ? null : ((OperationEntry)items.get(0)).getOperator();
	}
}
