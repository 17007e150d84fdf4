package com.valralor.core.function;

import com.valralor.core.memory.FormattedEntry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores previous calculations.
 * 
 */
public class History implements Serializable {
    /** Version UID. */
    private static final long serialVersionUID = 8859149517986029787L;

    /** Stored entries, oldest first. */
    private List entries = new ArrayList();

    /**
     * Get one of the FormattedEntries located in registry.
     * 
     * @param index
     *            Position of the requested Entry.
     * @return Returns the requested Entry.
     */
    public FormattedEntry getEntry(final int index) {
        // Throws IndexOutOfBoundsException for an index outside 0 to size() - 1.
        return (FormattedEntry) this.entries.get(index);
    }

    /** Clear all entries. */
    public void clear() {
        this.entries.clear();
    }

    /**
     * Store a formatted calculator display.
     * 
     * @param entry
     *            A formatted calculator state.
     * @return Returns true if the entry was stored.
     */
    public boolean add(final FormattedEntry entry) {
        final boolean okay;

        // An entry is rejected only when both limits are exceeded. One with 50 minimum digits and
        // 60 maximum digits is still stored.
        if ((entry.getChainSize() > 40)
                && (entry.getChainCapacity() > 80))
            okay = false;
        else {
            // New entries go at the end, so index 0 is always the oldest. The 21st add drops the
            // entry at index 0.
            this.entries.add(entry);

            // remove old entries
            while (this.entries.size() > 20)
                this.entries.remove(0);

            okay = true;
        }

        return okay;
    }

    /**
     * How many entries are stored.
     * 
     * @return Size of the list of entries.
     */
    public int size() {
        return this.entries.size();
    }

    /**
     * Tests whether the {@link History} is empty.
     * 
     * @return True if the {@link History} is empty.
     */
    public boolean isEmpty() {
        return this.entries.isEmpty();
    }
}
