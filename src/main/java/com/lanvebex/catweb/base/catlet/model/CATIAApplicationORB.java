/*
 * Remote application object. Getters fill the holder passed in and setters take the new value,
 * each returning an int, while getListOfPrinters() returns its PrinterIDL array directly.
 * Documents and windows come back through holders typed to their own interfaces, and it inherits
 * the name, parent and item accessors of CATIABaseORB.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.IntHolder;

public interface CATIAApplicationORB
  extends CATIABaseORB
{

  public abstract int getDocuments(CATIADocumentsORBHolder newMember);

  public abstract int getActiveDocument(CATIADocumentORBHolder newMember);

  public abstract int getWindows(CATIAWindowsORBHolder newMember);

  public abstract int getActiveWindow(CATIAWindowORBHolder newMember);

  public abstract int getWidth(IntHolder newMember);

  public abstract int setWidth(int newMember);

  public abstract int getHeight(IntHolder newMember);

  public abstract int setHeight(int newMember);

  public abstract int quit();

  public abstract PrinterIDL[] getListOfPrinters();

  public abstract Object _deref();
} // CATIAApplicationORB
