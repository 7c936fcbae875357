/*
 * Factory interface like Classicvpm1_CSBFactory, but create returns a
 * Classicvpm1_CSBMgrNLS.CSBMgrNLS reference.
 */
package com.lanvebex.catweb.cdmaBOM;

public interface Classicvpm1_CSBFactoryNLS
        extends com.lanvebex.catweb.base.catlet.model.CATFactoryIDL {
    public abstract com.lanvebex.catweb.cdmaBOM.Classicvpm1_CSBMgrNLS.CSBMgrNLS create();

    public abstract java.lang.Object _deref();
}
