/*
 * Boxes a COModificationDomain array as a Streamable, so it can travel in an Any or as an out or
 * inout argument. Marshalling and the type code are delegated to COModificationDomainSeqHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_ConfigTypes;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class COModificationDomainSeqHolder
        implements Streamable
{
    public COModificationDomain value[];

    /**
     * Leaves value null until the caller or _read assigns an array.
     */
    public COModificationDomainSeqHolder() {
    }

    public COModificationDomainSeqHolder(COModificationDomain InitialValue[]) {
        value = InitialValue;
    }

    public void _read(InputStream in) {
        value = COModificationDomainSeqHelper.read(in);
    }

    public void _write(OutputStream _os) {
        COModificationDomainSeqHelper.write(_os, value);
    }

    public TypeCode _type() {
        return COModificationDomainSeqHelper.type();
    }
}
