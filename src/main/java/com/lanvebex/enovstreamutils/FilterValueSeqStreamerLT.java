/*
 * Streams an array of FilterValue as an int count followed by each FilterValue in
 * FilterValueStreamerLT's layout, creating one element streamer per entry on both the write and
 * the read side. The count written is always the array length, and the reader trusts it to size
 * the result.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 * Streamer for a sequence of FilterValue
 */
public class FilterValueSeqStreamerLT implements ENOVIStreamable
{
    private FilterValue[] strmFilterValueSeq = null;

    /**
     * Default constructor
     */
    public FilterValueSeqStreamerLT()
    {

    }

    /**
     * Initializing constructor.
     * @param inStrmFilterValueSeq The sequence of 
     * FilterValue to be streamed.
     */
    public FilterValueSeqStreamerLT(FilterValue[] inStrmFilterValueSeq)
    {
        strmFilterValueSeq = inStrmFilterValueSeq;
    }

    /**
     * Method to write FilterValue sequence to stream
     *
     * @param oStream The ENOVI stream to which the 
     * FilterValue sequence has to be written.
     */
    public void writeObject(CATOutputStream oStream)
    {
        if( oStream != null)
        {
            FilterValueStreamerLT streamer = null;
            // A null array is written as count 0, which keeps the record readable. Reading it back
            // gives a zero-length array, not null.
            int numElts = strmFilterValueSeq != null ? strmFilterValueSeq.length : 0;
            oStream.writeInt(numElts);
            for(int i=0; i<numElts; ++i)
            {
                streamer = new FilterValueStreamerLT(strmFilterValueSeq[i]);
                streamer.writeObject(oStream);
                streamer = null;
            }
        }
    }

    /**
     * Method to read FilterValue sequence from stream
     *
     * @param iStream The ENOVI stream from which the sequence
     * of FilterValue has to be read.
     */
    public Object readObject(CATInputStream iStream)
    {
        // The field is reset first so a null stream returns null rather than the array from an
        // earlier read or from the constructor.
        strmFilterValueSeq = null;
        if(iStream != null)
        {
            int numElts = iStream.readInt();
            // For example, a count of 3 allocates three slots, then three FilterValue records are
            // read in turn, each starting where the previous one ended.
            strmFilterValueSeq = new FilterValue[numElts];
            FilterValueStreamerLT streamer = null;
            for(int i=0; i<numElts; ++i)
            {
                // Each new streamer gets the empty slot, and its returned FilterValue fills it.
                streamer = new FilterValueStreamerLT(strmFilterValueSeq[i]);
                strmFilterValueSeq[i] = (FilterValue) streamer.readObject(iStream);
                streamer = null;
            }
        }
        return strmFilterValueSeq;
    }

    /**
     * Returns the type of this Streamer.
     *
     * @return "FilterValueSeqStreamerLT"
     */
    public String getType()
    {
        return "FilterValueSeqStreamerLT";
    }

    /**
     * Returns sequence of FilterValue streamed using 
     * this Streamer.
     *
     * @return The streamed FilterValue sequence.
     */
    public java.lang.Object getObject()
    {
        return strmFilterValueSeq;
    }
}
