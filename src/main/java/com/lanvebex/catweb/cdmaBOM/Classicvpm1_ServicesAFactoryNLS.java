/*
 * Declares the factory with only create plus getters for the NLS data and uuid manager references,
 * alongside _deref.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;

public interface Classicvpm1_ServicesAFactoryNLS
    extends CATFactoryIDL
{

    public abstract void create();

    public abstract Classicvpm1_DataMgrNLS getDataMgr();

    public abstract Classicvpm1_UuidMgrNLS getUuidMgr();

    public abstract Object _deref();
}
