/*
 * Root of the chain that the dispatch, base, camera and application operation interfaces extend.
 */
package com.lanvebex.catweb.base.catlet.model;

public interface _CATBaseUnknownORBOperations
{
	public int QueryInterfaceORB( java.lang.String iid, CATBaseUnknownORBHolder out );
} // interface _CATBaseUnknownORBOperations
