/*
 * Part of the stand-in for the product servers (see ProductServerHost): the document loader
 * (CATV4LoadModelIDL) of a CATIA V4 server. There is no CAD kernel here: no document, session or
 * assembly branch can be loaded, and each request answers with the return code of a load that
 * failed.
 */
package com.lanvebex.standin;

import com.lanvebex.catweb.base.catlet.model.AssemblyBranchIDL;
import com.lanvebex.catweb.base.catlet.model.CDMDocumentIDL;
import com.lanvebex.catweb.base.catlet.model.DocumentIDL;
import com.lanvebex.catweb.base.catlet.model.SizeComputation;
import com.lanvebex.catweb.base.catlet.model._CATV4LoadModelIDLImplBase;

import org.omg.CORBA.IntHolder;
import org.omg.CORBA.ShortHolder;

public class CATV4LoadModelIDLImpl extends _CATV4LoadModelIDLImplBase
{
    /** Return code of a load that failed: nothing can be loaded here. */
    static final int NOT_LOADED = 1;

    public void loadDocument(String documentName, IntHolder documentId, IntHolder status)
    {
        documentId.value = 0;
        status.value = NOT_LOADED;
    }

    public void loadDeclarativeDocument(String documentName, String declarativeType, String declarativeData, IntHolder documentId, IntHolder status)
    {
        documentId.value = 0;
        status.value = NOT_LOADED;
    }

    public void loadSession(String sessionName, IntHolder sessionId, ShortHolder status)
    {
        sessionId.value = 0;
        status.value = NOT_LOADED;
    }

    public void loadDeclarativeSession(String sessionName, String declarativeType, String declarativeData, IntHolder sessionId, ShortHolder status)
    {
        sessionId.value = 0;
        status.value = NOT_LOADED;
    }

    public DocumentIDL[] getDocumentsInSession(int sessionId, ShortHolder status)
    {
        status.value = NOT_LOADED;
        return new DocumentIDL[0];
    }

    public void loadCDMDocument(CDMDocumentIDL document, IntHolder documentId, IntHolder status)
    {
        documentId.value = 0;
        status.value = NOT_LOADED;
    }

    public void loadAssemblyBranch(AssemblyBranchIDL assemblyBranch, IntHolder documentId, IntHolder status)
    {
        documentId.value = 0;
        status.value = NOT_LOADED;
    }

    /** Nothing is loaded, so there is nothing to unload. */
    public void unloadDocument(int documentId, int sessionId)
    {
    }

    public void unloadSession()
    {
    }

    /** No element of a loaded document: no path. */
    public int[] getJelePath(int[] path, int documentId)
    {
        return new int[0];
    }

    public int[] getNumElePath(int[] path, int documentId)
    {
        return new int[0];
    }

    public void mergerDraft(boolean mergerXDraft)
    {
    }

    public void setSizeComputation(SizeComputation sizeComputation)
    {
    }
}
