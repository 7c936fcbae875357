/*
 * Streams a DateCorba as six ints in the order year, month, day, hour, minute and second, and
 * reads them back in that same order into a new DateCorba.
 */
package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

public final class DateCorbaStreamerLT implements ENOVIStreamable
{
    private DateCorba strmDateCorba = null;

    public DateCorbaStreamerLT()
    {
    }

    public DateCorbaStreamerLT(DateCorba inStrmDateCorba)
    {
        strmDateCorba = inStrmDateCorba;
    }

    public void writeObject(CATOutputStream oStream)
    {
        // Nothing is written unless both the date and the stream are non-null. A written date
        // always takes exactly six int fields.
        if( (strmDateCorba != null) && (oStream != null))
        {
            oStream.writeInt(strmDateCorba.year);
            oStream.writeInt(strmDateCorba.month);
            oStream.writeInt(strmDateCorba.day);
            oStream.writeInt(strmDateCorba.hour);
            oStream.writeInt(strmDateCorba.min);
            oStream.writeInt(strmDateCorba.sec);
        }
    }

    public Object readObject(CATInputStream iStream)
    {
        // The field is reset first so a null stream returns null. No range check is made on the
        // values read, so a month of 13 is kept as it is.
        strmDateCorba = null;
        if(iStream != null)
        {
            strmDateCorba = new DateCorba();
            strmDateCorba.year = iStream.readInt();
            strmDateCorba.month = iStream.readInt();
            strmDateCorba.day = iStream.readInt();
            strmDateCorba.hour = iStream.readInt();
            strmDateCorba.min = iStream.readInt();
            strmDateCorba.sec = iStream.readInt();
        }
        return strmDateCorba;
    }

    public String getType()
    {
        return "DateCorbaStreamerLT";
    }

    public java.lang.Object getObject()
    {
        return strmDateCorba;
    }
}
