/*
 * Mirrors CATV4LoadModelIDL operation for operation, but takes names as NlsString and uses the Nls
 * variants of the document, CDM document and assembly branch types. The int-based path, unload and
 * jmodelo operations keep the same signatures, including rc passed by value.
 */
package com.lanvebex.catweb.catlet.model;

import com.lanvebex.catweb.base.util.NlsString;

public interface CATV4LoadModelNlsIDL extends org.omg.CORBA.Object{
    public void loadDocument(NlsString docName, org.omg.CORBA.IntHolder document, org.omg.CORBA.IntHolder rc) ;
    public void loadDeclarativeDocument(NlsString domaine, NlsString docLst,
                                        NlsString docName, org.omg.CORBA.IntHolder document, org.omg.CORBA.IntHolder rc) ;
    public void loadSession(NlsString sessName, org.omg.CORBA.IntHolder session, org.omg.CORBA.ShortHolder rc) ;
    public void loadDeclarativeSession(NlsString domaine, NlsString docLst,
                                       NlsString sessName, org.omg.CORBA.IntHolder session, org.omg.CORBA.ShortHolder rc) ;
    /**
     * Returns the session's documents as DocumentNlsIDL values, with the status placed in the
     * ShortHolder as in the session load calls.
     */
    public DocumentNlsIDL[] getDocumentsInSession(int jsession, org.omg.CORBA.ShortHolder rc) ;
    public void loadCDMDocument(CDMDocumentNlsIDL coreDocId,
                                org.omg.CORBA.IntHolder document, org.omg.CORBA.IntHolder rc) ;
    public void loadAssemblyBranch(AssemblyBranchNlsIDL rootAssObjectId,
                                   org.omg.CORBA.IntHolder document, org.omg.CORBA.IntHolder rc) ;
    public void unloadDocument(int jdocument, int rc) ;
    public void unloadSession() ;
    public int[] getJelePath(int[] numEle, int rc) ;
    public int[] getNumElePath(int[] jElt, int rc) ;
    public void mergerDraft(boolean integer) ;
    public void setSizeComputation(SizeComputation rhs) ;
    public int getActiveJmodelo() ;
    public int setActiveJmodelo(int jmodelo, int rc) ;
    public java.lang.Object _deref() ;
}
