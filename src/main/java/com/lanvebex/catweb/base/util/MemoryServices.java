package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.base.event.MemoryEvent;
import com.lanvebex.catweb.base.event.MemoryListener;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.util.Vector;

/**
 * Singleton class used to scan the available memory and warn listeners if memory is low.
 * The singleton launches its own low priority thread that controls the current memory.
 */

public class MemoryServices implements Runnable {
  /**
   * Below this many free bytes the scan reports low memory; recovery needs more than twice this,
   * 20 MB, so the state does not flip back and forth around one threshold.
   */
  private static final long LOW_MEMORY_ALLOWED = 10 * 1024 * 1024;   // in bytes
  /**
   * The spare block is 5 MB; dropping it gives the VM room to run listeners once memory runs low.
   */
  private static final int SECURITY_BLOCK_SIZE = 5 * 1024 * 1024;  // in bytes
  private static final long SCAN_INTERVAL = 2000;  // in ms
  private static MemoryServices instance = null;
  private Vector listeners = new Vector(); // of MemoryListener
  private boolean isLowMemory;
  private static Trace trace = Trace.getInstance("MemoryServices");
  private byte[] securityBlock;

  private MemoryServices() {
    super();

    isLowMemory = false;
    // Allocate a block of spare memory.
    // It is released when memory runs low, so that the VM
    // can keep running long enough for the situation to be handled.
    securityBlock = new byte[SECURITY_BLOCK_SIZE];
    Thread memoryThread = new Thread(this, "Portal Memory Checker");
    BrowserServices.get().setThreadPriority(memoryThread, Thread.MIN_PRIORITY);

    memoryThread.start();
  }

  // This is a singleton
  public static MemoryServices getInstance() {
    // Not synchronized, so two threads calling this at the same time could each build an instance
    // and start two checker threads.
    if (instance==null) instance = new MemoryServices();
    return instance;
  }
  
  // Register interest in low memory status changes
  public void addMemoryListener(MemoryListener listener) {
    listeners.addElement(listener);
  }
  
  public void removeMemoryListener(MemoryListener listener) {
    listeners.removeElement(listener);
  }
   
  /**
   * Event type 0 goes to underMemoryLowLimit and type 1 to overMemoryLowLimit; any other type
   * reaches no listener.
   */
  public synchronized void fireMemoryEvent(MemoryEvent event) {
    // Notify listeners from a copy of the listener list
    Vector ejournal = (Vector) listeners.clone();
    
    for ( int i = 0; i < ejournal.size(); i++ ) {
      MemoryListener listener = (MemoryListener) ejournal.elementAt(i); 
      switch (event.getType()) {
      case 0:
        listener.underMemoryLowLimit(event);
        break;
      case 1:
        listener.overMemoryLowLimit(event);
        break;
      }   
    }
  }  
  
  // inherited from Runnable (invokes new thread when MemoryServices object is instantiated)
  public void run() {
    long memory;
    while (true) {
      // Get current amount of free memory in bytes
      memory = Runtime.getRuntime().freeMemory();

      // Traced in kilobytes, while the thresholds are in bytes.
      trace.println("Free memory: " + memory/1024);

      // this actually checks two memory levels, because :
      // when moving from isLowMemory=true to false, double memory is needed (to avoid switching really often) 

      // Check whether quota of free memory has been exceeded or has just recovered
      if ((memory < LOW_MEMORY_ALLOWED) && !isLowMemory) {
        // ask for a gc first
        BrowserServices.get().gc();
        // Free memory is read again after the gc, so low memory is declared only if collecting did
        // not bring it back over the limit.
        if ((Runtime.getRuntime().freeMemory()) < LOW_MEMORY_ALLOWED){
          isLowMemory = true;
          // release the spare memory block
          securityBlock = null;
          // Runs after the block is dropped so that its 5 MB is reclaimed before the listeners are
          // called.
          BrowserServices.get().gc();
          System.out.println("+++++++++++++++++++++++++++++++++++");
          System.out.println("System reached low memory limit");
          System.out.println("Less than " + LOW_MEMORY_ALLOWED + " bytes available");
          System.out.println("+++++++++++++++++++++++++++++++++++");
          // Call listeners
          fireMemoryEvent(new MemoryEvent(this, 0));
        }
      }
      else if ((memory > LOW_MEMORY_ALLOWED*2) && isLowMemory) {
        // Memory has recovered: allocate the spare block again
        securityBlock = new byte[SECURITY_BLOCK_SIZE];
        System.out.println("+++++++++++++++++++++++++++++++++++");
        System.out.println("System is now over low memory limit once again");
        System.out.println("+++++++++++++++++++++++++++++++++++");
        // The flag is cleared before listeners are notified, so a callback that asks for the state
        // sees it as recovered.
        isLowMemory = false;
        fireMemoryEvent(new MemoryEvent(this, 1));
      }
         
      try {
        // sleep is static and always pauses the calling thread, which here is the checker thread.
        Thread.currentThread().sleep(SCAN_INTERVAL);
      } catch (InterruptedException e) {
        // An interrupt ends the checker for good; nothing restarts it.
        break;
      }
    }
  }
}
