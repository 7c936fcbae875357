/*
 * Paired serialization contract: streamData writes the command's data into the outgoing message,
 * and unstreamData reads the reply, field by field in the same order.
 */
package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services;

import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Writes a command's data into a backbone message and reads the reply back; the read order
 * must match the write order.
 */
public interface StreamIF
{
  public void streamData   ( DataOutputStream dout );
  public void unstreamData ( DataInputStream din ) ;
}
