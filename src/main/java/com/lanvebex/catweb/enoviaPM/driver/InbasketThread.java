package com.lanvebex.catweb.enoviaPM.driver;

import enovia.datalayer.PMException;
import enovia.datalayer.PMNamedList;

class InbasketThread extends Thread {


  public void run() {
    // Construct a PMNamedList
    final PMNamedList nlist = new PMNamedList ();

    // 600000 ms = 10 minutes between polls.
    long threadSleep = 600000;  // Sleep ten minutes between sends
    boolean threadDone = false;

    // Polls immediately, then waits; the loop stops on the first server error or on interrupt, and
    // after either one the thread ends for good.
    while (!threadDone) {
      try {
        // Call server and get return code
        nlist.callServer("Inbasket", "cl_poll", null, null).getOverallRC();
      } catch (PMException e) {
        e.printStackTrace ();
        threadDone = true;
        continue;
      }

      try {
        sleep(threadSleep);
        System.out.println("INBASKET POLL");
      } catch (InterruptedException e) {
          System.out.println("Inbasket thread stopping");
          threadDone = true;
          continue;
      }
    }

  } // end of thread method
}
