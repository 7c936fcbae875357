/*
 * Streams an array of DescriptionFilterIDL as an int element count followed by each filter in
 * DescriptionFilterStreamerLT's layout, with one element streamer per entry. getObject returns
 * whatever the last constructor call or readObject left in the field.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public final class DescriptionFilterSeqStreamerLT implements ENOVIStreamable
{
    private DescriptionFilterIDL[] strmDescriptionFilterSeq = null;

    public DescriptionFilterSeqStreamerLT()
    {
    }

    public DescriptionFilterSeqStreamerLT(DescriptionFilterIDL[] inStrmDescriptionFilterSeq)
    {
        strmDescriptionFilterSeq = inStrmDescriptionFilterSeq;
    }

    public void writeObject(CATOutputStream oStream)
    {
        if( oStream != null)
        {
            DescriptionFilterStreamerLT streamer = null;
            // A null array is written as a count of zero, which readObject turns into an empty
            // array rather than null.
            int numElts = strmDescriptionFilterSeq != null ? strmDescriptionFilterSeq.length : 0;
            oStream.writeInt(numElts);
            for(int i=0; i<numElts; ++i)
            {
                streamer = new DescriptionFilterStreamerLT(strmDescriptionFilterSeq[i]);
                streamer.writeObject(oStream);
                streamer = null;
            }
        }
    }

    public Object readObject(CATInputStream iStream)
    {
        strmDescriptionFilterSeq = null;
        if(iStream != null)
        {
            int numElts = iStream.readInt();
            // The count read sizes the array up front. Each element streamer is given the
            // still-null slot, and its readObject result is stored back into that slot.
            strmDescriptionFilterSeq = new DescriptionFilterIDL[numElts];
            DescriptionFilterStreamerLT streamer = null;
            for(int i=0; i<numElts; ++i)
            {
                streamer = new DescriptionFilterStreamerLT(strmDescriptionFilterSeq[i]);
                strmDescriptionFilterSeq[i] = (DescriptionFilterIDL) streamer.readObject(iStream);
                streamer = null;
            }
        }
        return strmDescriptionFilterSeq;
    }

    public String getType()
    {
        return "DescriptionFilterSeqStreamerLT";
    }

    public java.lang.Object getObject()
    {
        return strmDescriptionFilterSeq;
    }
}
