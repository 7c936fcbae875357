/*
 * Handler thread for the "A" queue: it hands its group, name, filter and ORB to the superclass and
 * reports queue 0.
 */
package com.lanvebex.pprdispatcherserver.pprdsservices;

import org.omg.CORBA.ORB;

class ARequestHandler extends PPRDSRequestHandler
{
  public ARequestHandler(ThreadGroup group, String name, PPRDSThreadFilter filter, ORB orb)
  {
    super(group, name, filter, orb);
  }

  public int WhichQueueAmIUsing()
  {
    return 0;
  }
}
