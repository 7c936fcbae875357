/*
 * Declares application-level operations layered on those inherited from CATIABaseORB. Getters
 * return an int and hand their result back through a holder argument, setters take the value
 * directly, and the two printer queries return arrays.
 */
package com.lanvebex.catweb.catiav5drv.corba;

public interface CATIAApplicationORB extends CATIABaseORB
{
	public abstract int getDocuments(final CATIADocumentsORBHolder documents);

	public abstract int getActiveDocument(final CATIADocumentORBHolder activeDocument);

	public abstract int getWindows(final CATIAWindowsORBHolder windows);

	public abstract int getActiveWindow(final CATIAWindowORBHolder window);

	public abstract int getWidth(final org.omg.CORBA.IntHolder winWidth);

	public abstract int setWidth(final int winWidth);

	public abstract int getHeight(final org.omg.CORBA.IntHolder winHeight);

	public abstract int setHeight(final int winHeight);

	public abstract int quit();

	public abstract PrinterIDL[] getListOfPrinters();

	public abstract PrinterIDLNls[] getListOfPrintersNls();

	public abstract Object _deref();
}
