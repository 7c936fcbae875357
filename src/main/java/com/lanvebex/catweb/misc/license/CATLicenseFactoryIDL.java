/*
 * Factory interface whose create() returns a CATLicenseIDL, extending CATFactoryIDL.
 */
package com.lanvebex.catweb.misc.license;

import com.lanvebex.catweb.base.catlet.model.CATFactoryIDL;

public interface CATLicenseFactoryIDL extends CATFactoryIDL { 
    public CATLicenseIDL create(); 

    public Object _deref();
}
