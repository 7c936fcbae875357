/*
 * Common operations of the remote objects: application and parent lookup, reading and writing the
 * name, and item lookup by id, each returning an int status.
 */
package com.lanvebex.catweb.base.catlet.model;

import org.omg.CORBA.StringHolder;

public interface _CATIABaseORBOperations extends _CATBaseDispatchORBOperations
{
	public int getApplication( CATIAApplicationORBHolder out );
	public int getParent( CATBaseDispatchORBHolder out );
	public int getName( StringHolder name );
	public int setName( java.lang.String name );
	public int getItem( java.lang.String item_id, CATBaseDispatchORBHolder out );
} // interface _CATIABaseORBOperations
