package com.lanvebex.catweb.base.catlet;

/**
 * Interface that must be implemented for saving uncommitted data.
 */

public interface PersistentCATlet {
    /**
     * Returns whether there is uncommitted data.
     */
    boolean isDirty();

    /**
     * Commits the uncommitted data.
     */
    void save();
}
