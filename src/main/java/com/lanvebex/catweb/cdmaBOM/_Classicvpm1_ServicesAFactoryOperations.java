/*
 * Declares the factory operations. Apart from create, the stub sends each getter with no arguments
 * and reads the returned manager reference through that manager's holder.
 */
package com.lanvebex.catweb.cdmaBOM;

/**
 * Generated from IDL interface "Classicvpm1_ServicesAFactory".
 **/

public interface _Classicvpm1_ServicesAFactoryOperations
    extends com.lanvebex.catweb.base.catlet.model._CATFactoryIDLOperations
{
    /**
     * The stub sends no arguments and reads no result.
     */
    public void create();
    public Classicvpm1_ObjectLifeMgr getObjectLifeMgr();
    public Classicvpm1_LockMgr getLockMgr();
    public Classicvpm1_DataMgr getDataMgr();
    public Classicvpm1_UuidMgr getUuidMgr();
    public Classicvpm1_TransactionMgr getTransactionMgr();
    public Classicvpm1_BOMWhereMgr getBOMWhereMgr();
    public Classicvpm1_InputListMgr getInputListMgr();
} // interface _Classicvpm1_ServicesAFactoryOperations
