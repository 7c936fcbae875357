/*
 * Interface for objects that write their state to a DataOutputStream and read it back from a
 * DataInputStream.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.light;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public interface StreamIF
{
  public void streamData   ( DataOutputStream dout );
  public void unstreamData ( DataInputStream din ) ;
}
