/*
 * Writes and reads an array of Context as an int count followed by each element in
 * ContextStreamerLT's layout, so the count and the per-element format must match on both sides. A
 * null array is written as a count of zero and comes back from readObject as an empty array, not
 * null.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;
import com.lanvebex.vpm.rscmanager.Context;

public final class ContextSeqStreamerLT implements ENOVIStreamable
{
    private Context[] strmContextSeq = null;

    public ContextSeqStreamerLT()
    {
    }

    public ContextSeqStreamerLT(Context[] inStrmContextSeq)
    {
        strmContextSeq = inStrmContextSeq;
    }

    public void writeObject(CATOutputStream oStream)
    {
        if( oStream != null)
        {
            ContextStreamerLT streamer = null;
            int numElts = strmContextSeq != null ? strmContextSeq.length : 0;
            oStream.writeInt(numElts);
            for(int i=0; i<numElts; ++i)
            {
                streamer = new ContextStreamerLT(strmContextSeq[i]);
                streamer.writeObject(oStream);
                streamer = null;
            }
        }
    }

    public Object readObject(CATInputStream iStream)
    {
        strmContextSeq = null;
        if(iStream != null)
        {
            int numElts = iStream.readInt();
            // Each slot is still null when it is handed to the element streamer. The streamer's
            // readObject builds a fresh Context from the stream, and that return value is what
            // fills the slot.
            strmContextSeq = new Context[numElts];
            ContextStreamerLT streamer = null;
            for(int i=0; i<numElts; ++i)
            {
                streamer = new ContextStreamerLT(strmContextSeq[i]);
                strmContextSeq[i] = (Context) streamer.readObject(iStream);
                streamer = null;
            }
        }
        return strmContextSeq;
    }

    public String getType()
    {
        return "ContextSeqStreamerLT";
    }

    public java.lang.Object getObject()
    {
        return strmContextSeq;
    }
}
