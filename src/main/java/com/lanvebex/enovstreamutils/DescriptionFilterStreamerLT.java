/*
 * Streams one DescriptionFilterIDL as its name string followed by its description array. The
 * description is delegated to AttributeFilterSeqStreamerLT, so the nested attribute filters follow
 * the name in the byte stream.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.AttributeFilterIDL;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public final class DescriptionFilterStreamerLT implements ENOVIStreamable
{
    private DescriptionFilterIDL strmDescriptionFilter = null;

    public DescriptionFilterStreamerLT()
    {
    }

    public DescriptionFilterStreamerLT(DescriptionFilterIDL inStrmDescriptionFilter)
    {
        strmDescriptionFilter = inStrmDescriptionFilter;
    }

    public void writeObject(CATOutputStream oStream)
    {
        // Both the filter and the stream must be non-null for the name and description to be
        // written.
        if( (strmDescriptionFilter != null) && (oStream != null))
        {
            oStream.writeString(strmDescriptionFilter.name);
            AttributeFilterSeqStreamerLT streamer = new AttributeFilterSeqStreamerLT(strmDescriptionFilter.description);
            streamer.writeObject(oStream);
            streamer = null;
        }
    }

    public Object readObject(CATInputStream iStream)
    {
        strmDescriptionFilter = null;
        if(iStream != null)
        {
            strmDescriptionFilter = new DescriptionFilterIDL();
            // The name is interned, so equal filter names read from many records share one String
            // instance.
            strmDescriptionFilter.name = iStream.readString().intern();
            // The fresh object's description field is passed in, but the array actually stored is
            // the one readObject returns from the stream.
            AttributeFilterSeqStreamerLT streamer = new AttributeFilterSeqStreamerLT(strmDescriptionFilter.description);
            strmDescriptionFilter.description = (AttributeFilterIDL[]) streamer.readObject(iStream);
            streamer = null;
        }
        return strmDescriptionFilter;
    }

    public String getType()
    {
        return "DescriptionFilterStreamerLT";
    }

    public java.lang.Object getObject()
    {
        return strmDescriptionFilter;
    }
}
