/*
 * Boxes one CATIProductORB reference in the public value field so it can act as a Streamable, for
 * example as an out parameter. _read, _write and _type all delegate to CATIProductORBHelper, so
 * holder and helper stay in step.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;

/**
 * <p>Holder class for <em>CATIProductORB</em> interface.</p> 
 */
public final class CATIProductORBHolder implements org.omg.CORBA.portable.Streamable {

public CATIProductORB value;

public CATIProductORBHolder() {
     this.value = null;
}

public CATIProductORBHolder(CATIProductORB initial) {
     this.value = initial;
}

public void _read(org.omg.CORBA.portable.InputStream _is_p) {
    this.value = CATIProductORBHelper.read(_is_p);
}

public void _write(org.omg.CORBA.portable.OutputStream _os_p) {
	CATIProductORBHelper.write(_os_p,this.value);
}

public TypeCode _type() {
    return CATIProductORBHelper.type();
}

}
