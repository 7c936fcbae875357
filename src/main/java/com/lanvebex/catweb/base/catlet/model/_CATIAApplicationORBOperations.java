/*
 * Adds document, window, size, quit and printer-list operations on top of the base operation set.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.IntHolder;

public interface _CATIAApplicationORBOperations extends _CATIABaseORBOperations
{
	public int getDocuments( CATIADocumentsORBHolder out );
	public int getActiveDocument( CATIADocumentORBHolder out );
	public int getWindows( CATIAWindowsORBHolder out );
	public int getActiveWindow( CATIAWindowORBHolder out );
	/**
	 * Width and height getters return the value through an IntHolder and the status as the int
	 * result.
	 */
	public int getWidth( IntHolder full_width );
	public int setWidth( int full_width );
	public int getHeight( IntHolder full_height );
	public int setHeight( int full_height );
	public int quit( );
	public com.lanvebex.catweb.base.catlet.model.PrinterIDL[] getListOfPrinters( );
} // interface _CATIAApplicationORBOperations
