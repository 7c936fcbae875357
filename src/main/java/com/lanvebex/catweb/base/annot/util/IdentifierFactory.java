/*
 * Keeps three independent counters behind one lazily created singleton. Each counter starts at
 * zero, so the first identifier of each kind is 1.
 */
package com.lanvebex.catweb.base.annot.util;

/**
 * Hands out the identifiers of the workspaces, annotations and features.
 * Each counter holds the last identifier given; inc... gives the next one.
 */
public class IdentifierFactory {

    /**
     * Stays null until createInstance runs, so createInstance must be called before any counter is
     * used.
     */
    public static IdentifierFactory instance;

    private long workId = 0;
    private long annotId = 0;
    private long featId = 0;

    private IdentifierFactory() {
    }

    /**
     * Creates the shared instance once; later calls keep the counters.
     */
    public static synchronized void createInstance() {
        if (instance == null)
            instance = new IdentifierFactory();
    }

    public synchronized long incWorkId() {
        // Pre-increment, so the value returned is the new last identifier.
        return ++workId;
    }

    public synchronized long incAnnotId() {
        return ++annotId;
    }

    public synchronized long incFeatId() {
        return ++featId;
    }

    /**
     * The last feature identifier given.
     */
    public synchronized long getFeatId() {
        return featId;
    }
}
