/*
 * Holds one CATITPSDocumentORB reference in value, null unless one is given to the constructor. It
 * implements Streamable by handing _read, _write and _type to CATITPSDocumentORBHelper, so the
 * reference can travel through a stream or an Any.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import org.omg.CORBA.TypeCode;

/**
 * <p>Holder class for <em>CATITPSDocumentORB</em> interface.</p> 
 */
public final class CATITPSDocumentORBHolder implements org.omg.CORBA.portable.Streamable {

public CATITPSDocumentORB value;

public CATITPSDocumentORBHolder() {
     this.value = null;
}

public CATITPSDocumentORBHolder(CATITPSDocumentORB initial) {
     this.value = initial;
}

public void _read(org.omg.CORBA.portable.InputStream _is_p) {
    this.value = CATITPSDocumentORBHelper.read(_is_p);
}

public void _write(org.omg.CORBA.portable.OutputStream _os_p) {
	CATITPSDocumentORBHelper.write(_os_p,this.value);
}

public TypeCode _type() {
    return CATITPSDocumentORBHelper.type();
}

}
