/*
 * Declares commitChanges, which takes and returns a short, and rollbackChanges; both can throw
 * operationCancelled.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryPackage.operationCancelled;

public interface Classicvpm1_TransactionMgr
    extends org.omg.CORBA.Object
{

    public abstract short commitChanges(short written)
        throws operationCancelled;

    public abstract void rollbackChanges()
        throws operationCancelled;

    public abstract Object _deref();
}
