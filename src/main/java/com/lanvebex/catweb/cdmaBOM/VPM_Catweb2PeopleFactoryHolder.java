/*
 * Streamable holder for one VPM_Catweb2PeopleFactory reference, used for out or inout arguments;
 * the Helper does the reading, the writing and supplies the TypeCode.
 */
package com.lanvebex.catweb.cdmaBOM;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class VPM_Catweb2PeopleFactoryHolder implements Streamable
{
    /**
     * Null after the empty constructor, until a reference is assigned or read in.
     */
    public VPM_Catweb2PeopleFactory value;

    public VPM_Catweb2PeopleFactoryHolder()
    {
    }

    public VPM_Catweb2PeopleFactoryHolder(VPM_Catweb2PeopleFactory initialValue)
    {
        value = initialValue;
    }

    public void _read(InputStream in)
    {
        // Replaces value with the reference that the Helper reads and narrows.
        value = VPM_Catweb2PeopleFactoryHelper.read(in);
    }

    public void _write(OutputStream out)
    {
        VPM_Catweb2PeopleFactoryHelper.write(out, value);
    }

    public TypeCode _type()
    {
        return VPM_Catweb2PeopleFactoryHelper.type();
    }
}
