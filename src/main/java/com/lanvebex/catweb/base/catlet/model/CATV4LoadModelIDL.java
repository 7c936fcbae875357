/*
 * Remote interface for loading documents, sessions, CDM documents and assembly branches, unloading
 * them, querying paths and changing settings. Most load methods return two results through
 * IntHolder out arguments. The session loaders also report a short status through a ShortHolder,
 * as does getDocumentsInSession, which returns its documents as a DocumentIDL array.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.IntHolder;
import org.omg.CORBA.ShortHolder;

public abstract interface CATV4LoadModelIDL extends org.omg.CORBA.Object
{
  public abstract void loadDocument(String document, IntHolder result1, IntHolder result2);

  public abstract void loadDeclarativeDocument(String document, String arg1, String arg2, IntHolder result1, IntHolder result2);

  public abstract void loadSession(String session, IntHolder result, ShortHolder status);

  public abstract void loadDeclarativeSession(String session, String arg1, String arg2, IntHolder result, ShortHolder status);

  public abstract DocumentIDL[] getDocumentsInSession(int session, ShortHolder status);

  public abstract void loadCDMDocument(CDMDocumentIDL document, IntHolder result1, IntHolder result2);

  public abstract void loadAssemblyBranch(AssemblyBranchIDL branch, IntHolder result1, IntHolder result2);

  public abstract void unloadDocument(int arg1, int arg2);

  public abstract void unloadSession();

  public abstract int[] getJelePath(int[] path, int count);

  public abstract int[] getNumElePath(int[] path, int count);

  public abstract void mergerDraft(boolean merge);

  public abstract void setSizeComputation(SizeComputation sizeComputation);

  public abstract Object _deref();
}
