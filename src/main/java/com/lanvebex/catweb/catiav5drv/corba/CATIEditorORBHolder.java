/*
 * Holds one CATIEditorORB reference in the public value field so it can travel as a CORBA out or
 * inout argument, leaving all marshalling and the TypeCode to CATIEditorORBHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class CATIEditorORBHolder
    implements Streamable
    {
    public CATIEditorORB value;
    public CATIEditorORBHolder()
    {
    }
    public CATIEditorORBHolder(CATIEditorORB initial_value)
    {
        value = initial_value;
    }
    public void _read(InputStream in)
    {
        // Overwrites value with the narrowed reference, which is null when a nil reference was
        // sent.
        value = CATIEditorORBHelper.read(in);
    }
    public void _write(OutputStream out)
    {
        CATIEditorORBHelper.write(out, value);
    }
    public TypeCode _type()
    {
        return CATIEditorORBHelper.type();
    }
    }
