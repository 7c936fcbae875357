/*
 * Writes an array of DomainEffectivity as a count followed by each non-null element in
 * DomainEffectivityStreamerLT's layout, and reads such a record back into a new array. The writer
 * makes two passes: the first counts the null entries so that the written count matches the number
 * of elements that follow, and the second writes only the non-null ones. Progress is reported
 * through the shared "Streamers" Trace.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.idl_interfaces.DomainEffectivity;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 * Streamer for a list of DomainEffectivities
 */
public class DomainEffectivitySeqStreamerLT implements ENOVIStreamable
{
    private DomainEffectivity[] strmDomainEffectivitySeq = null;

    private static Trace streamerTrace = Trace.getInstance("Streamers");

    /**
     * Default constructor
     */
    public DomainEffectivitySeqStreamerLT()
    {

    }

    /**
     * Initializing constructor.
     * @param inStrmDomainEffectivitySeq The DomainEffectivity sequence
     * to be streamed.
     */
    public DomainEffectivitySeqStreamerLT(DomainEffectivity[] 
                                          inStrmDomainEffectivitySeq)
    {
        strmDomainEffectivitySeq = inStrmDomainEffectivitySeq;
    }

    /**
     * Method to write DomainEffectivitySeq to stream
     *
     * @param oStream The ENOVI stream to which the sequence of
     * DomainEffectivities has to be written.
     */
    public void writeObject(CATOutputStream oStream)
    {
        if(oStream != null)
        {
            DomainEffectivityStreamerLT streamer = null;
            if(strmDomainEffectivitySeq != null)
            {
                int numElts = strmDomainEffectivitySeq.length;
                streamerTrace.println("Writing DomainEffectivitySeq with " + numElts +
                " elements to stream.");
                // For example, an array of 4 with nulls at positions 1 and 3 gives realNumElts 2.
                // The reader then allocates 2 slots and reads exactly the two records that follow.
                int realNumElts = numElts;
                for(int i=0; i<numElts; ++i)
                {
                    if(strmDomainEffectivitySeq[i]==null)
                    {
                        streamerTrace.println("Skipping a null element in a DomainEffectivitySeq");
                        realNumElts--;
                    }
                }
                streamerTrace.println("Adjusted for null values, will write " + realNumElts +
                " elements to stream.");
                // The count must be written before any element, since readObject sizes its array
                // from it before reading the records.
                oStream.writeInt(realNumElts);
                for(int i=0; i<numElts; ++i)
                {
                    if(strmDomainEffectivitySeq[i]!=null) {
                        streamer = new DomainEffectivityStreamerLT(strmDomainEffectivitySeq[i]);
                        streamer.writeObject(oStream);
                        streamer = null;
                    }
                }
            }
            else
            {
                // A null array still writes a count of zero, so the reader always finds an int
                // here. It reads back as an empty array rather than null.
                oStream.writeInt(0);
            }
        }
    }

    /**
     * Method to read DomainEffectivitySeq from stream
     *
     * @param iStream The ENOVI stream from which the sequence of
     * DomainEffectivities has to be read.
     */
    public Object readObject(CATInputStream iStream)
    {
        strmDomainEffectivitySeq = null;
        if(iStream != null)
        {
            int numElts = iStream.readInt();
            // Element order is kept, but the positions of skipped nulls are lost, so the array
            // read back holds only the non-null entries, compacted.
            strmDomainEffectivitySeq = new DomainEffectivity[numElts];
            DomainEffectivityStreamerLT streamer = null;
            for(int i=0; i<numElts; ++i)
            {
                // The slot passed in is always null here. What counts is the DomainEffectivity
                // that the element streamer builds and returns.
                streamer = new DomainEffectivityStreamerLT(strmDomainEffectivitySeq[i]);
                strmDomainEffectivitySeq[i] = (DomainEffectivity) streamer.readObject(iStream);
                streamer = null;
            }
        }
        return strmDomainEffectivitySeq;
    }

    /**
     * Returns the type of this Streamer.
     *
     * @return "DomainEffectivitySeqStreamerLT"
     */
    public String getType()
    {
        return "DomainEffectivitySeqStreamerLT";
    }

    /**
     * Returns the sequence of DomainEffectivities streamed 
     * using this Streamer.
     *
     * @return The streamed DomainEffectivity sequence.
     */
    public java.lang.Object getObject()
    {
        return strmDomainEffectivitySeq;
    }
}
