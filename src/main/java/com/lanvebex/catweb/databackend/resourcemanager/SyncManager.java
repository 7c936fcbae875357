package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.base.util.Trace;

import java.util.Hashtable;

/**
 * A trivial synchronization helper.
 * 
 */
public class SyncManager {

    /**
     * Our tracing handler
     */
    public static Trace trace = Trace.getInstance("SyncManager");

    /**
     * One table shared by all callers; a lock is just the presence of the key.
     */
    private static Hashtable synclist = new Hashtable();

    /**
     * Lock an Id.
     * 
     * @param lockId the Id to lock
     */
    public static void lock(String lockId) {
        trace.println("lock " + lockId);
        // Locking an already locked Id succeeds again, and lock does not wait, so callers must
        // check isLocked first.
        synclist.put(lockId, "");
    }

    /**
     * Check if an Id is locked
     * 
     * @param lockId the Id to check
     * 
     * @return true if the Id is locked.
     */
    public static boolean isLocked(String lockId) {
        return (synclist.get(lockId) != null);
    }

    /**
     * Unlock a locked Id.
     * 
     * @param lockId an Id
     */
    public static void unlock(String lockId) {
        trace.println("unlock " + lockId);
        // Any caller may unlock; unlocking an Id that is not locked does nothing.
        synclist.remove(lockId);
    }
}
