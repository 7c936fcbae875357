/*
 * Holds one CATIV4HyperlinkORB reference in value, null unless one is given to the constructor. It
 * implements Streamable by handing _read, _write and _type to CATIV4HyperlinkORBHelper, so it can
 * carry the reference through a stream or an Any.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;

/**
 * <p>Holder class for <em>CATIV4HyperlinkORB</em> interface.</p> 
 */
public final class CATIV4HyperlinkORBHolder implements org.omg.CORBA.portable.Streamable {

public CATIV4HyperlinkORB value;

public CATIV4HyperlinkORBHolder() {
     this.value = null;
}

public CATIV4HyperlinkORBHolder(CATIV4HyperlinkORB initial) {
     this.value = initial;
}

public void _read(org.omg.CORBA.portable.InputStream _is_p) {
    this.value = CATIV4HyperlinkORBHelper.read(_is_p);
}

public void _write(org.omg.CORBA.portable.OutputStream _os_p) {
	CATIV4HyperlinkORBHelper.write(_os_p,this.value);
}

public TypeCode _type() {
    return CATIV4HyperlinkORBHelper.type();
}

}
