/*
 * Declares the remote document operations: _deref, and getSets, which returns an array of sets.
 */
package com.lanvebex.catweb.catiav5drv.corba;

/**
 * <p>Interface for <em>CATITPSDocumentORB</em> object.</p> 
 */

public interface CATITPSDocumentORB extends  CATBaseUnknownORB{

java.lang.Object _deref();


CATITPSSetORB[] getSets()
;

}
