package com.valralor.core.memory;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Memory registers of the calculator.
 */
public class Memory implements Serializable {
	
	private final static long serialVersionUID = -4902470339478775272L;
	
	/**
	 * Map from register number to stored entry.
	 */
	private Map slots = new HashMap(10);
	
	/**
	 * Get key label for user value.
	 * 
	 * @param register the register number
	 * @return the associated label
	 */
	public static String label(int register) {
		// Register 0 is labelled "M", and any other register its number, so 3 gives "3".
		return (register == 0) ? "M" : String.valueOf(register);
	}
	
	/**
	 * Clear a Memory register whose entry holds no value.
	 * Called after each Memory entry.
	 * 
	 * @param slotId the register number
	 */
	private void removeEmptySlot(int slotId) {
		
		// Acquire memory entry.
		MemoryEntry entry = (MemoryEntry)slots.get(slotId);
		
		// Confirm entry exist and has no value.
		if (entry != null) {
			if (entry.value == null)
				clearSlot(slotId);
		}
	}
	
	/**
	 * User accessor for memory values.
	 * 
	 * @param slotId the memory register number
	 * @return The Memory object.
	 */
	public MemoryEntry get(int slotId) {
		return (MemoryEntry)slots.get(slotId);
	}
	
	/**
	 * Clear all registers in memory.
	 */
	public void clear() {
		slots.clear();
	}
	
	/**
	 * User mutator for memory values.
	 * 
	 * @param slotId the memory register number
	 * @param entry the new object to store
	 */
	public void put(int slotId, MemoryEntry entry) {
		slots.put(slotId, entry);
		// An entry whose value is null leaves the key mapped to null; get() and isSlotEmpty()
		// treat that the same as a missing key.
		removeEmptySlot(slotId);
	}
	
	/**
	 * @return the maximum number of slots to support.
	 */
	public int capacity() {
		// Fixed at 10, but put() does not check slotId against it.
		return 10;
	}
	
	/**
	 * @param register the register number
	 * @return true if the register holds no entry
	 */
	public boolean isSlotEmpty(int register) {
		return slots.get(register) == null;
	}
	
	/**
	 * Clear a register slot or all in map.
	 * 
	 * @param slotId the register number, or -1 for all registers
	 */
	public void clearSlot(int slotId) {
		// Only -1 clears everything. Any other number, even one outside capacity, is mapped to
		// null.
		if (slotId != -1)
			slots.put(slotId, null);
		else
			clear();
	}
}
