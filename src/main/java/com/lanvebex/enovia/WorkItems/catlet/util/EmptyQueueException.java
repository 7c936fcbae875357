/*
 * Unchecked exception thrown by Queue.peek and dequeue when the queue is empty.
 */
package com.lanvebex.enovia.WorkItems.catlet.util;

public class EmptyQueueException extends RuntimeException {
}
