/*
 * Streamable wrapper that carries a VPM_XMLCommFactory reference through an Any or an out
 * parameter, handing marshalling to VPM_XMLCommFactoryHelper.
 */
package com.lanvebex.vpm.idl_interfaces;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class VPM_XMLCommFactoryHolder implements Streamable {

    public VPM_XMLCommFactory value;

    /**
     * value stays null until it is assigned or filled by _read.
     */
    public VPM_XMLCommFactoryHolder() {
    }

    public VPM_XMLCommFactoryHolder(VPM_XMLCommFactory value) {
        this.value = value;
    }

    public void _read(InputStream is) {
        value = VPM_XMLCommFactoryHelper.read(is);
    }

    public void _write(OutputStream os) {
        VPM_XMLCommFactoryHelper.write(os, value);
    }

    public TypeCode _type() {
        return VPM_XMLCommFactoryHelper.type();
    }
}
