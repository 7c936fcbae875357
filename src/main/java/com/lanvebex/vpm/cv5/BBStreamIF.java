/*
 * Writes a reply's body into the given output stream.
 */
package com.lanvebex.vpm.cv5;

import java.io.DataOutputStream;

public interface BBStreamIF
{
  public void streamData(DataOutputStream dos);
}
