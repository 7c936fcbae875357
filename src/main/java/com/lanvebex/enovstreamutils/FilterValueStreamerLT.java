/*
 * Streams one FilterValue as a fixed sequence of fields. First comes the COName string, then the
 * modifs string list, then the validatedEffectivities list in StreamerUtility's normal-value
 * format, then the domain, mode, eco_name and hideUnsolvedOpMode strings. readObject consumes them
 * in exactly this order into a new FilterValue, and both directions log the whole value through
 * the "Streamers" Trace.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 * Streamer for a FilterValue
 */
public class FilterValueStreamerLT implements ENOVIStreamable
{
    private FilterValue strmFilterValue = null;

    private static Trace streamerTrace = Trace.getInstance("Streamers");

    /**
     * Default constructor
     */
    public FilterValueStreamerLT()
    {

    }

    /**
     * Initializing constructor.
     * @param inStrmFilterValue The FilterValue
     * to be streamed.
     */
    public FilterValueStreamerLT(FilterValue inStrmFilterValue)
    {
        strmFilterValue = inStrmFilterValue;
    }

    /**
     * Method to write FilterValue to stream
     *
     * @param oStream The ENOVI stream to which the FilterValue
     * has to be written.
     */
    public void writeObject(CATOutputStream oStream)
    {
        // Only a non-null FilterValue on a non-null stream is written. Otherwise the method
        // returns without output.
        if( (strmFilterValue != null) && (oStream != null))
        {
            // The value's text is built by string concatenation on every write, because the
            // argument is evaluated before the Trace call runs.
            streamerTrace.println("writing FilterValue to Stream:\n" + 
            strmFilterValue + "\n");

            oStream.writeString(strmFilterValue.COName); 
            StreamerUtility.writeStringSeq(strmFilterValue.modifs, 
            oStream);
            // The two sequence helpers sit between the COName and the trailing strings. Adding a
            // field anywhere means changing both methods at the same position.
            StreamerUtility.writeNormalValueSeq(strmFilterValue.
            validatedEffectivities, oStream);
            oStream.writeString(strmFilterValue.domain);
            oStream.writeString(strmFilterValue.mode);
            oStream.writeString(strmFilterValue.eco_name);
            oStream.writeString(strmFilterValue.hideUnsolvedOpMode);
        }
    }

    /**
     * Method to read FilterValue from stream
     *
     * @param iStream The ENOVI stream from which the FilterValue
     * has to be read.
     */
    public Object readObject(CATInputStream iStream)
    {
        strmFilterValue = null;
        if(iStream != null)
        {
            strmFilterValue = new FilterValue();
            strmFilterValue.COName = iStream.readString();
            strmFilterValue.modifs = StreamerUtility.readStringSeq(
            iStream);
            strmFilterValue.validatedEffectivities = StreamerUtility.
            readNormalValueSeq(iStream);
            strmFilterValue.domain = iStream.readString();
            strmFilterValue.mode = iStream.readString();
            strmFilterValue.eco_name = iStream.readString();
            strmFilterValue.hideUnsolvedOpMode = iStream.readString();
        }
        // This runs even when iStream was null, logging the null value that is then returned.
        streamerTrace.println("FilterValue read from stream:\n" + 
        strmFilterValue + "\n");
        return strmFilterValue;
    }

    /**
     * Returns the type of this Streamer.
     *
     * @return "FilterValueStreamerLT"
     */
    public String getType()
    {
        return "FilterValueStreamerLT";
    }

    /**
     * Returns the FilterValue streamed using 
     * this Streamer.
     *
     * @return The streamed FilterValue.
     */
    public java.lang.Object getObject()
    {
        return strmFilterValue;
    }
}
