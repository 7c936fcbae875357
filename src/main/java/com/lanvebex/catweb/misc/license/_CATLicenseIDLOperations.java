package com.lanvebex.catweb.misc.license;

/**
 * Operations of the license object, called remotely through the stub.
 */
public interface _CATLicenseIDLOperations
{
	// for checking a Licence
  boolean checkLicense(final String aLicenseName);
  
	// for reading a user defined variable
  String getUserVariable(final String aUserVariable);
}
