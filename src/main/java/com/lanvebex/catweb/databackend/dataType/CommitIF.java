/*
 * Declares a commit of a PETransaction, with the outcome written into the supplied PETsResult
 * instead of returned.
 */
package com.lanvebex.catweb.databackend.dataType;

public interface CommitIF {
	public void commitTransaction(PETransaction inTransaction, PETsResult outResult, Context inContext);
}
