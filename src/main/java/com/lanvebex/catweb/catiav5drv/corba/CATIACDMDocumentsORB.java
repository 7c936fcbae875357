/*
 * Adds openCDM to the documents interface. It takes credentials as byte arrays and location
 * details as NlsString values, and passes a document out through a CATIADocumentORBHolder
 * alongside its int result.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public interface CATIACDMDocumentsORB extends CATIADocumentsORB
{
	public abstract int openCDM(final byte[] username, final byte[] password, final com.lanvebex.catweb.base.util.NlsString rootDirPath, final com.lanvebex.catweb.base.util.NlsString hostName, final com.lanvebex.catweb.base.util.NlsString docLocationPath, final com.lanvebex.catweb.base.util.NlsString portName, final CATIADocumentORBHolder document);

	public abstract Object _deref();
}
