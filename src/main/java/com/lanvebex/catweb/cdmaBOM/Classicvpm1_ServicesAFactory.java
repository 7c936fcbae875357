/*
 * Declares the factory interface that creates a session with create and then hands out the lock,
 * data, uuid, transaction, BOMWhere, input-list and object-life manager references, each typed to
 * its own Classicvpm1_ interface.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;

public interface Classicvpm1_ServicesAFactory
    extends CATFactoryIDL
{

    public abstract void create();

    public abstract Classicvpm1_ObjectLifeMgr getObjectLifeMgr();

    public abstract Classicvpm1_LockMgr getLockMgr();

    public abstract Classicvpm1_DataMgr getDataMgr();

    public abstract Classicvpm1_UuidMgr getUuidMgr();

    public abstract Classicvpm1_TransactionMgr getTransactionMgr();

    public abstract Classicvpm1_BOMWhereMgr getBOMWhereMgr();

    public abstract Classicvpm1_InputListMgr getInputListMgr();

    public abstract Object _deref();
}
