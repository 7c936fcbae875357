/*
 * Streams a DomainEffectivity as its BasicEffectivity array, in BasicEffectivitySeqStreamerLT's
 * format, followed by its domain string. Reading creates a new DomainEffectivity and fills the
 * fields in that same order.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.BasicEffectivity;
import com.lanvebex.vpm.idl_interfaces.DomainEffectivity;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 * Streamer for a DomainEffectivity
 */
public class DomainEffectivityStreamerLT implements ENOVIStreamable
{
    private DomainEffectivity strmDomainEffectivity = null;

    /**
     * Default constructor
     */
    public DomainEffectivityStreamerLT()
    {

    }

    /**
     * Initializing constructor.
     * @param inStrmDomainEffectivity The DomainEffectivity
     * to be streamed.
     */
    public DomainEffectivityStreamerLT(DomainEffectivity inStrmDomainEffectivity)
    {
        strmDomainEffectivity = inStrmDomainEffectivity;
    }

    /**
     * Method to write DomainEffectivity to stream
     *
     * @param oStream The ENOVI stream to which the DomainEffectivity
     * has to be written.
     */
    public void writeObject(CATOutputStream oStream)
    {
        // Both the effectivity and the stream must be non-null. Otherwise nothing is written, not
        // even the nested sequence count.
        if( (strmDomainEffectivity != null) && (oStream != null))
        {
            BasicEffectivitySeqStreamerLT beStreamer = new 
            BasicEffectivitySeqStreamerLT(strmDomainEffectivity.be);
            // The basic effectivities come before the domain, unlike the name-first layout of the
            // description streamers, and readObject must mirror this order.
            beStreamer.writeObject(oStream);
            oStream.writeString(strmDomainEffectivity.domain);
        }
    }

    /**
     * Method to read DomainEffectivity from stream
     *
     * @param iStream The ENOVI stream from which the 
     * DomainEffectivity has to be read.
     */
    public Object readObject(CATInputStream iStream)
    {
        strmDomainEffectivity = null;
        if(iStream != null)
        {
            strmDomainEffectivity = new DomainEffectivity();

            // A no-argument streamer is enough here because the sequence streamer fills and
            // returns its own array from the stream.
            BasicEffectivitySeqStreamerLT beStreamer = new BasicEffectivitySeqStreamerLT();
            strmDomainEffectivity.be = (BasicEffectivity[]) beStreamer.readObject(iStream);

            // The domain is read last, after the whole nested sequence, so it lines up with the
            // string written after beStreamer's output.
            strmDomainEffectivity.domain = iStream.readString();
        }
        return strmDomainEffectivity;
    }

    /**
     * Returns the type of this Streamer.
     *
     * @return "DomainEffectivityStreamerLT"
     */
    public String getType()
    {
        return "DomainEffectivityStreamerLT";
    }

    /**
     * Returns the DomainEffectivity streamed using 
     * this Streamer.
     *
     * @return The streamed DomainEffectivity.
     */
    public java.lang.Object getObject()
    {
        return strmDomainEffectivity;
    }
}
