/*
 * CORBA object interface: boolean check of a code, string lookup by name.
 */
package com.lanvebex.catweb.misc.license;

public interface CATLicenseIDL extends org.omg.CORBA.Object { 
    public boolean checkLicense(String licenseCode); 

    public String getUserVariable(String varName);
    
    public Object _deref();
}
