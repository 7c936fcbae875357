/*
 * Declares commit and rollback operations, where a cancelled remote operation surfaces as
 * operationCancelled.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelled;

/**
 * Generated from IDL interface "Classicvpm1_TransactionMgr".
 **/

public interface _Classicvpm1_TransactionMgrOperations
{
    /**
     * Sends mode as an IDL short and returns the server's short result.
     */
    public short commitChanges(short mode) throws operationCancelled;
    public void rollbackChanges() throws operationCancelled;
} // interface _Classicvpm1_TransactionMgrOperations
