/*
 * Wraps a single CATITPSSetORB reference, null by default, as a Streamable so it can be passed
 * where a holder is needed. Reading, writing and the TypeCode all come from CATITPSSetORBHelper.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;

/**
 * <p>Holder class for <em>CATITPSSetORB</em> interface.</p> 
 */
public final class CATITPSSetORBHolder implements org.omg.CORBA.portable.Streamable {

public CATITPSSetORB value;

public CATITPSSetORBHolder() {
     this.value = null;
}

public CATITPSSetORBHolder(CATITPSSetORB initial) {
     this.value = initial;
}

public void _read(org.omg.CORBA.portable.InputStream _is_p) {
    this.value = CATITPSSetORBHelper.read(_is_p);
}

public void _write(org.omg.CORBA.portable.OutputStream _os_p) {
	CATITPSSetORBHelper.write(_os_p,this.value);
}

public TypeCode _type() {
    return CATITPSSetORBHelper.type();
}

}
