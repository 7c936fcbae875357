package com.lanvebex.catweb.base.catlet.model;

import com.lanvebex.catweb.base.util.Trace;

public class StubStripper {

  private static Trace trace = Trace.getInstance("StubStripper");

  /**
   * Does nothing.
   * @param stub a generic CORBA Proxy
   */
  public static void detachStub(org.omg.CORBA.Object stub) { 
  }  
}
