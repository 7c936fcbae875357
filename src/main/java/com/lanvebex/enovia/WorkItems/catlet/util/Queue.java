/*
 * A first-in, first-out queue built on Vector: enqueue appends at the end, and dequeue removes
 * index 0.
 */
package com.lanvebex.enovia.WorkItems.catlet.util;

import java.util.Vector;

/**
 * This class implements a Vector - based queue
*/

public class Queue extends Vector
{

    public Object enqueue(Object o) {
      addElement(o);
      return o;
    }

    public synchronized Object dequeue() {
      int psize = size();
      // peek throws EmptyQueueException on an empty queue before anything is removed.
      Object o = peek();
      removeElementAt(0);
      return o;
    }

    public synchronized Object peek(){
        if(size() == 0)
            throw new EmptyQueueException();
        return (elementAt(0));
    }

    public boolean empty()
    {
        return size() == 0;
    }

    public synchronized int search(Object object)
    {
        int i = indexOf(object);
        if(i >= 0)
            return i;
        else
            return -1;
    }

    public void flushqueue()
    {
        removeAllElements();
    }

}
