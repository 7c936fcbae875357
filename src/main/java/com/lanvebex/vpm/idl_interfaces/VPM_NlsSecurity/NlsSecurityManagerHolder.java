/*
 * Wraps one NlsSecurityManager reference so it can be passed as an out or inout argument and
 * marshalled; _read, _write and _type all delegate to NlsSecurityManagerHelper.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_NlsSecurity;

import org.omg.CORBA.TypeCode;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.Streamable;

public final class NlsSecurityManagerHolder
    implements Streamable {
    
    /**
     * Null until it is set by the constructor or by _read.
     */
    public NlsSecurityManager value;

    public NlsSecurityManagerHolder() {
    }

    public NlsSecurityManagerHolder(
        NlsSecurityManager _obj) {
        this.value = _obj;
    }

    public void _read(InputStream in) {
        this.value= NlsSecurityManagerHelper.read(in);
    }

    public void _write(OutputStream out) {
       NlsSecurityManagerHelper.write(out, this.value);
    }

    public TypeCode _type() {
        return NlsSecurityManagerHelper.type();
    }
}
