/*
 * Extends CATFactoryIDL with a single create operation that returns an EnvironmentDictionaryMgr.
 */
package com.lanvebex.catweb.cdmaBOM;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;
import com.lanvebex.catweb.cdmaBOM.Classicvpm1_EnvironmentDictionaryMgr.EnvironmentDictionaryMgr;

public interface Classicvpm1_EnvironmentDictionaryFactory extends CATFactoryIDL {
    // methodes	

    EnvironmentDictionaryMgr create();

    Object _deref();

}
