/*
 * Wraps a single String as an ENOVIStreamable. writeObject writes it as one string, and readObject
 * replaces the held string with the next string from the stream and returns it. getObject returns
 * whatever is currently held, and getType returns a fixed type name.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public class StringStreamerLT implements ENOVIStreamable
{
	private String strmString = null;
	private static Trace StreamerTrace = Trace.getInstance("Streamers");

	public StringStreamerLT()
	{
	  // The no-argument form holds an empty string, so calling writeObject before any read writes
	  // an empty string.
	  strmString = new String();
	}

	public StringStreamerLT(String iStrmString)
	{
	  StreamerTrace.println("Streamer being built for String " + iStrmString);
	  strmString = iStrmString;
	}

	public void writeObject(CATOutputStream oStrmOut)
	{
	  StreamerTrace.println("Writing String " + strmString + " to server.");

      if (oStrmOut != null)
      {
        oStrmOut.writeString(strmString);
        StreamerTrace.println("String written.");
      }
      else
      {
        StreamerTrace.println("ERROR: CATOutputStream for writeObject is null.");
      }
	}

	public Object readObject(CATInputStream iStrmIn)
	{
	  if (iStrmIn != null)
      {
        // The value read is interned. With a null stream the previous value is kept and is still
        // returned.
        strmString = iStrmIn.readString().intern();
        StreamerTrace.println("Successfulty read String " + strmString +" from server.");
      }
      return strmString;
	}

	public String getType()
	{
	  return "StringStreamerLT";
	}

	public Object getObject()
	{
	  return strmString;
	}
}
