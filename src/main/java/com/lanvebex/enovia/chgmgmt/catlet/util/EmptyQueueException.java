package com.lanvebex.enovia.chgmgmt.catlet.util;

/**
 * Thrown by methods in the <code>Queue</code> class to indicate that
 * the queue is empty.
 * 
 */
public 
class EmptyQueueException extends RuntimeException {
    /**
     * Constructs a <code>EmptyQueueException</code> with no 
     * detail message. 
     */
    public EmptyQueueException() {
	super();
    }
}
