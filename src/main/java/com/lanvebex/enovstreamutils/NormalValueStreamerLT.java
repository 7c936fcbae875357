/*
 * Streams a single NormalValue by handing the encoding to StreamerUtility, and is used by
 * NormalValueSeqStreamerLT for each element.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public class NormalValueStreamerLT implements ENOVIStreamable
{
    private NormalValue strmNormalValue = null;

    public NormalValueStreamerLT()
    {
    }

    public NormalValueStreamerLT(NormalValue anNormalValue)
    {
        strmNormalValue = anNormalValue;
    }

    public void writeObject(CATOutputStream out)
    {
        // With no value or no stream, nothing is written.
        if(strmNormalValue != null && out != null)
            StreamerUtility.writeNormalValue(strmNormalValue, out);
    }

    public Object readObject(CATInputStream in)
    {
        // Cleared first so that a null stream returns null rather than the value given to the
        // constructor.
        strmNormalValue = null;
        if(in != null)
            strmNormalValue = StreamerUtility.readNormalValue(in);
        return strmNormalValue;
    }

    public String getType()
    {
        return (new StringBuilder()).append("NormalValueStreamerLT").toString();
    }

    public Object getObject()
    {
        return strmNormalValue;
    }
}
