/*
 * Carries a CATIAPathElementORB array in value as a Streamable, for example when
 * CATLISTCATPathElementORBHelper.insert places it in an Any. _read, _write and _type go to that
 * helper, so the array travels as an unbounded sequence.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;

/**
 * <p>Holder class for <em>CATIAPathElementORB[] (CATLISTCATPathElementORB)</em> structure.</p>
 */
public final class CATLISTCATPathElementORBHolder implements org.omg.CORBA.portable.Streamable {

public CATIAPathElementORB[] value;

public CATLISTCATPathElementORBHolder() {
     this.value = null;
}

public CATLISTCATPathElementORBHolder(CATIAPathElementORB[] initial) {
     this.value = initial;
}

public void _read(org.omg.CORBA.portable.InputStream _is_p) {
    this.value = CATLISTCATPathElementORBHelper.read(_is_p);
}

public void _write(org.omg.CORBA.portable.OutputStream _os_p) {
	CATLISTCATPathElementORBHelper.write(_os_p,this.value);
}

public TypeCode _type() {
    return CATLISTCATPathElementORBHelper.type();
}

}
