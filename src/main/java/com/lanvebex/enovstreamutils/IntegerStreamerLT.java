/*
 * Writes a single int and reads one back, boxed as an Integer.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public class IntegerStreamerLT implements ENOVIStreamable {
  /**
   * Starts at 0, so a streamer built without a value writes 0.
   */
  private Integer strmInt = new Integer(0);
  
  private static Trace StreamerTrace = Trace.getInstance("Streamers");

  public IntegerStreamerLT() {}

  public IntegerStreamerLT(int aInt) { strmInt = new Integer(aInt); }

  public void writeObject(CATOutputStream out)
  {
    if (out != null) {  out.writeInt(strmInt.intValue());  }
  }

  public Object readObject(CATInputStream in)
  {
    // With a null stream the current value is returned unchanged instead of null.
    if (in != null) {  strmInt = new Integer(in.readInt());  }
    return strmInt;
  }

  public String getType() { return "IntegerStreamerLT"; }

  public Object getObject() {  return strmInt; }
}
