/*
 * Adds one remote operation, getCompressedGeometry, to the CATBaseUnknownORB base, alongside the
 * _deref declaration that implementations must provide.
 */
package com.lanvebex.catweb.catiav5drv.corba;

/**
 * <p>Interface for <em>CATITPSSetORB</em> object: one tolerancing set of a document, reached through
 * QueryInterfaceORB("CATITPSSetORBInt", ...).</p>
 */

public interface CATITPSSetORB extends  CATBaseUnknownORB{

java.lang.Object _deref();


/**
 * Returns a streamer on the compressed geometry of this set; its file name is the local cache.
 */
com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDL getCompressedGeometry()
;

}
