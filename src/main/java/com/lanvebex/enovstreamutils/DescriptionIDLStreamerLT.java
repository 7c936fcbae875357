/*
 * Streams one DescriptionIDL as its object string followed by its description array, which is
 * written and read through AttributeIDLSeqStreamerLT. The read side rebuilds a new DescriptionIDL
 * in the same field order.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public final class DescriptionIDLStreamerLT implements ENOVIStreamable
{
    private DescriptionIDL strmDescriptionIDL = null;

    private static Trace StreamerTrace = Trace.getInstance("Streamers");

    public DescriptionIDLStreamerLT()
    {
    }

    public DescriptionIDLStreamerLT(DescriptionIDL inStrmDescriptionIDL)
    {
        strmDescriptionIDL = inStrmDescriptionIDL;
    }

    public void writeObject(CATOutputStream oStream)
    {
        // Nothing is written when the DescriptionIDL or the stream is null.
        if( (strmDescriptionIDL != null) && (oStream != null))
        {
            oStream.writeString(strmDescriptionIDL.object);
            AttributeIDLSeqStreamerLT streamer = new AttributeIDLSeqStreamerLT(strmDescriptionIDL.description);
            streamer.writeObject(oStream);
            streamer = null;
        }
    }

    public Object readObject(CATInputStream iStream)
    {
        strmDescriptionIDL = null;
        if(iStream != null)
        {
            strmDescriptionIDL = new DescriptionIDL();
            // Interning lets repeated object names across many read records share one String.
            strmDescriptionIDL.object = iStream.readString().intern();
            AttributeIDLSeqStreamerLT streamer = new AttributeIDLSeqStreamerLT(strmDescriptionIDL.description);
            // The streamer's readObject result replaces the description field. The value passed to
            // its constructor is only whatever the freshly created DescriptionIDL held.
            strmDescriptionIDL.description = (AttributeIDL[]) streamer.readObject(iStream);
            streamer = null;
        }
        return strmDescriptionIDL;
    }

    public String getType()
    {
        return "DescriptionIDLStreamerLT";
    }

    public java.lang.Object getObject()
    {
        return strmDescriptionIDL;
    }
}
