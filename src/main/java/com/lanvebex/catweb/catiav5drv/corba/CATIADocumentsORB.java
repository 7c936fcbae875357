/*
 * Declares the remote document collection: add, item, open and openNls each return an int and
 * deliver the resulting document through a CATIADocumentORBHolder, and item takes its index as a
 * CORBA Any.
 */
package com.lanvebex.catweb.catiav5drv.corba;

import com.lanvebex.catweb.base.util.NlsString;

import org.omg.CORBA.Any;

public interface CATIADocumentsORB  extends
    CATIACollectionORB {
    public abstract int add(String _p9_InterfaceName,CATIADocumentORBHolder _p9_Document);
    public abstract int item(Any _p9_Index,CATIADocumentORBHolder _p9_Document);
    public abstract int open(String _p9_IFSPathName,CATIADocumentORBHolder _p9_Document);
    public abstract int openNls(NlsString _p9_IFSPathName,CATIADocumentORBHolder _p9_Document);
    public abstract Object _deref();
}
