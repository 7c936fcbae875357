/*
 * Adapts a CORBA Any to the ENOVIStreamable interface so it can be written to and read from the
 * CAT streams, handing the actual encoding to StreamerUtility; the attribute streamer in this
 * package embeds it for its value field.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

import org.omg.CORBA.Any;

/**
  * Streams Any
  */
public final class AnyStreamerLT implements ENOVIStreamable
{
  private
  Any strmAny = null;

  private static Trace StreamerTrace =
     Trace.getInstance("Streamers");

  /**
   * Constructor is default.
   */
  public AnyStreamerLT() {

  }

  /**
   * @param iAny an Any object
   */
  public AnyStreamerLT(Any iAny) {strmAny = iAny;}

  /**
   * @param out a CATOutputStream
   */
  public void writeObject(CATOutputStream out)
  {
    StreamerUtility.writeAny(strmAny, out);
  }
  
  /**
   * @param in a CATInputStream
   */
  public Object readObject(CATInputStream in)
  {
    // The decoded Any replaces the one held before, so getObject afterwards returns what was just
    // read.
    strmAny = StreamerUtility.readAny(in);
    return strmAny;
  }

  /**
   * @return a String being the type of the streamer
   */
  public String getType() {return "AnyStreamerLT";}

  public Object getObject() { return strmAny; }
}
