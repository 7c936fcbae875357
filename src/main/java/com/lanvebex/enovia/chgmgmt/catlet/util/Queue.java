package com.lanvebex.enovia.chgmgmt.catlet.util;

import java.util.Vector;

/**
 * The <code>Queue</code> class represents a first-in-first-out 
 * (FIFO) queue of objects.  It extends the class <tt>Vector</tt> with 
 * operations that allow a vector to be treated as a queue.  The usual 
 * <tt>enqueue</tt> and <tt>dequeue</tt> operations are provided, as
 * well as a method to <tt>peek</tt> at the front item on the queue, a method to 
 * test for whether the queue is <tt>empty</tt>, and a method to <tt>search</tt>
 * the queue for an item.
 * 
 */
public 
class Queue extends Vector {
    /**
     * Creates an empty Queue.
     */
    public Queue() {
    }

    /**
     * Adds an item at the back of this queue. This has exactly
     * the same effect as:  
     
     * <blockquote><tt> 
     *addElement(item)</tt></blockquote><p>
     *
     * @param   item   the item to be enqueued onto this queue.
     * @return  the <tt>item</tt> argument.
     * @see     #dequeue()
     * @see     java.util.Vector#addElement(java.lang.Object)
     */      
    public Object enqueue(Object item) {
		addElement(item);
                return item;
    }

    /**
     * Removes the object at the front of this queue and returns that 
     * object as the value of this function.
     *
     * @return  The object at the front of this queue.
     * @exception  EmptyQueueException  if this queue is empty.
     */ 

    synchronized public Object dequeue() {
		
	int len = size();
	// peek throws EmptyQueueException on an empty queue before anything is removed.
	Object obj = peek();
	removeElementAt(0);
	return obj;
	}

    /**
     * Looks at the object at the front of this queue without removing it 
     * from the queue.
     *
     * @return  the object at the front of this queue.
     * @exception  EmptyQueueException  if this queue is empty.
     */
    synchronized public Object peek() {
	int len = size();

        if (len == 0)
	throw new EmptyQueueException();
	return elementAt(0);
     }
 
    /**
     * Tests if this queue is empty.
     *
     * @return  <code>true</code> if this queue is empty;
     *          <code>false</code> otherwise.
     */
    public boolean empty() {
	return size() == 0;
    }

  	/**
    	* Returns the 0-based position from the front of the queue of the specified
     * object in this queue.
     *
	* @param   o The Object to search for.
	* @return  the object's position from the front of the queue or 
      *          <code>-1</code> if this queue does not contain the object.
     */     

	synchronized public int search(Object o) {
		int index = indexOf(o);

		if (index >= 0) return index;
		return -1;
	}

	// Flush the queue
	public void flushqueue() {
		removeAllElements();
	
	}

}
