/*
 * Streams one Context as its binary UUID, then the project, organization and role strings, then
 * the person id list in StreamerUtility's string-sequence format. readObject consumes the fields
 * in exactly that order.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;
import com.lanvebex.vpm.rscmanager.Context;

public final class ContextStreamerLT implements ENOVIStreamable
{
    private Context strmContext = null;

    private static Trace StreamerTrace = Trace.getInstance("Streamers");

    public ContextStreamerLT()
    {
    }

    public ContextStreamerLT(Context inStrmContext)
    {
        strmContext = inStrmContext;
    }

    public void writeObject(CATOutputStream oStream)
    {
        // Both the Context and the stream must be non-null for anything to be written.
        if( (strmContext != null) && (oStream != null))
        {
            oStream.writeBinary(strmContext.getUUID());
            oStream.writeString(strmContext.getProject());
            oStream.writeString(strmContext.getOrganization());
            oStream.writeString(strmContext.getRole());
            StreamerUtility.writeStringSeq(strmContext.getPersonIds(), oStream);
        }
    }

    public Object readObject(CATInputStream iStream)
    {
        // Clearing first means a null stream yields null instead of the previously held Context.
        // Otherwise a new Context is always built, whatever the bytes contain.
        strmContext = null;
        if(iStream != null)
        {
            strmContext = new Context();
            strmContext.setUUID(iStream.readBinary());
            strmContext.setProject(iStream.readString());
            strmContext.setOrganization(iStream.readString());
            strmContext.setRole(iStream.readString());
            strmContext.setPersonIds(StreamerUtility.readStringSeq(iStream));
        }
        return strmContext;
    }

    public String getType()
    {
        return "ContextStreamerLT";
    }

    public java.lang.Object getObject()
    {
        return strmContext;
    }
}
