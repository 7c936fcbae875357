/*
 * Declares queries for a type under a parent node identifier: a result set bounded by a
 * QueryContext, a result count, and whether paged queries are supported.
 */
package com.lanvebex.catweb.databackend.dataType;

public interface QueryDataIF 
{
	public abstract boolean isQueryPerPageSupported(PEType ptype);
	public abstract PEResultSet QueryEx(Object context,PEType aPEType,String aParentNodeUUID, QueryContext queryContext);
	public abstract int CountResultEx(Object context, PEType aPEType,String aParentNodeUUID);
}
