/*
 * Streams an array of DescriptionIDL as an int count and then each entry through
 * DescriptionIDLStreamerLT. Each element's object name and attribute list therefore follow one
 * another after the count.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public final class DescriptionIDLSeqStreamerLT implements ENOVIStreamable
{
    private DescriptionIDL[] strmDescriptionIDLSeq = null;

    public DescriptionIDLSeqStreamerLT()
    {
    }

    public DescriptionIDLSeqStreamerLT(DescriptionIDL[] inStrmDescriptionIDLSeq)
    {
        strmDescriptionIDLSeq = inStrmDescriptionIDLSeq;
    }

    public void writeObject(CATOutputStream oStream)
    {
        if( oStream != null)
        {
            DescriptionIDLStreamerLT streamer = null;
            // A null array is treated as empty and written as count 0. On reading, a count of 0
            // gives a zero-length array.
            int numElts = strmDescriptionIDLSeq != null ? strmDescriptionIDLSeq.length : 0;
            oStream.writeInt(numElts);
            for(int i=0; i<numElts; ++i)
            {
                streamer = new DescriptionIDLStreamerLT(strmDescriptionIDLSeq[i]);
                streamer.writeObject(oStream);
                streamer = null;
            }
        }
    }

    public Object readObject(CATInputStream iStream)
    {
        // The field is reset before reading so a null stream returns null. Otherwise the array
        // length always equals the count read, and a negative count makes the allocation throw.
        strmDescriptionIDLSeq = null;
        if(iStream != null)
        {
            int numElts = iStream.readInt();
            strmDescriptionIDLSeq = new DescriptionIDL[numElts];
            DescriptionIDLStreamerLT streamer = null;
            for(int i=0; i<numElts; ++i)
            {
                streamer = new DescriptionIDLStreamerLT(strmDescriptionIDLSeq[i]);
                strmDescriptionIDLSeq[i] = (DescriptionIDL) streamer.readObject(iStream);
                streamer = null;
            }
        }
        return strmDescriptionIDLSeq;
    }

    public String getType()
    {
        return "DescriptionIDLSeqStreamerLT";
    }

    public java.lang.Object getObject()
    {
        return strmDescriptionIDLSeq;
    }
}
