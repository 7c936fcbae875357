/*
 * Streamable holder for CWPCommonSnapshotStructIDL, used as an Any payload and for out or inout
 * parameters; it hands all marshalling and its TypeCode to CWPCommonSnapshotStructIDLHelper.
 */
package com.lanvebex.catweb.publisher.idlif;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CWPCommonSnapshotStructIDLHolder
    implements Streamable
{
    public CWPCommonSnapshotStructIDL value;

    public CWPCommonSnapshotStructIDLHolder()
    {
        // Starts with an empty struct rather than null; _read later replaces it with a freshly
        // decoded object.
        value = new CWPCommonSnapshotStructIDL();
    }

    public CWPCommonSnapshotStructIDLHolder(CWPCommonSnapshotStructIDL initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream stream)
    {
        value = CWPCommonSnapshotStructIDLHelper.read(stream);
    }

    public void _write(OutputStream stream)
    {
        CWPCommonSnapshotStructIDLHelper.write(stream, value);
    }

    public TypeCode _type()
    {
        return CWPCommonSnapshotStructIDLHelper.type();
    }
}
