/*
 * Declares remote operations that load documents and sessions, list a session's documents, unload
 * them, translate between element paths, and get or set the active jmodelo. Results of the load
 * calls come back through IntHolder and ShortHolder arguments, which the caller supplies and reads
 * after the call returns.
 */
package com.lanvebex.catweb.catlet.model;

public interface CATV4LoadModelIDL extends org.omg.CORBA.Object{
    /**
     * The callee fills document and rc, and the caller reads their value fields afterwards.
     */
    public void loadDocument(String docName, org.omg.CORBA.IntHolder document, org.omg.CORBA.IntHolder rc) ;
    public void loadDeclarativeDocument(String domaine, String docLst,
                                        String docName, org.omg.CORBA.IntHolder document, org.omg.CORBA.IntHolder rc) ;
    /**
     * Session loads report status in a ShortHolder, whereas document loads use an IntHolder.
     */
    public void loadSession(String sessName, org.omg.CORBA.IntHolder session, org.omg.CORBA.ShortHolder rc) ;
    public void loadDeclarativeSession(String domaine, String docLst,
                                       String sessName, org.omg.CORBA.IntHolder session, org.omg.CORBA.ShortHolder rc) ;
    public DocumentIDL[] getDocumentsInSession(int jsession, org.omg.CORBA.ShortHolder rc) ;
    public void loadCDMDocument(CDMDocumentIDL coreDocId,
                                org.omg.CORBA.IntHolder document, org.omg.CORBA.IntHolder rc) ;
    public void loadAssemblyBranch(AssemblyBranchIDL rootAssObjectId,
                                   org.omg.CORBA.IntHolder document, org.omg.CORBA.IntHolder rc) ;
    /**
     * rc is a plain int passed by value here and in the path and setActiveJmodelo calls, so no
     * status comes back to the caller through it.
     */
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
