package com.lanvebex.catweb.misc.license;

import com.lanvebex.catweb.base.catlet.model._CATFactoryIDLOperations;

/**
 * Operations side of the factory interface; the stub below implements it over CORBA dynamic
 * invocation.
 */
public interface _CATLicenseFactoryIDLOperations extends _CATFactoryIDLOperations
{
	// Factory method to instantiate a new CATLicense instance
  CATLicenseIDL create();
}
