/*
 * Streams a CBObjectKey as its VPMObject, written through BObjectKeyStreamerLT as a type string
 * and a UUID, followed by its Connector and State strings. readObject rebuilds a new CBObjectKey
 * in that order and interns the strings so that equal values share one instance.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovobjects.CBObjectKey;
import com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.BObjectKey;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public class CBObjectKeyStreamerLT implements ENOVIStreamable
{
   private CBObjectKey strmKey;

    private static Trace StreamerTrace = Trace.getInstance("Streamers");


	public CBObjectKeyStreamerLT(CBObjectKey _Key)
	{
		strmKey = _Key;
	}

	public CBObjectKeyStreamerLT()
	{
		// The home streamer holds an empty key, which readObject returns unchanged when the stream
		// is null.
		strmKey = new CBObjectKey();
	}

	public void writeObject(CATOutputStream eNOVIStream)
	{
        if ( eNOVIStream != null )
        {
         BObjectKeyStreamerLT VPMStreamer = new BObjectKeyStreamerLT(strmKey.VPMObject);
   		 VPMStreamer.writeObject(eNOVIStream);
         eNOVIStream.writeString(strmKey.Connector);
   	     eNOVIStream.writeString(strmKey.State);
        } 
	}

	public Object readObject(CATInputStream eNOVIStream)
	{
		if ( eNOVIStream != null )
        {
			strmKey = new CBObjectKey();

			BObjectKeyStreamerLT VPMStreamer = new BObjectKeyStreamerLT(strmKey.VPMObject);

			// The key comes from readObject's return value; that readObject clears its field
			// first, so the VPMObject given to the constructor is not used.
			strmKey.VPMObject = (BObjectKey) VPMStreamer.readObject(eNOVIStream);
			strmKey.Connector = eNOVIStream.readString().intern();
			strmKey.State = eNOVIStream.readString().intern();
		}	

		return strmKey;
	}

	public String getType()
	{
		return "CBObjectKeyStreamerLT";
	}

	public Object getObject()
	{
		return strmKey;
	}
}
