/*
 * Declares a factory whose create call returns a VPM_Catweb2QueryNLS.QueryManagerNLS, and declares
 * _deref.
 */
package com.lanvebex.catweb.cdmaBOM;

public interface VPM_Catweb2QueryManagerFactoryNLS extends com.lanvebex.catweb.base.catlet.model.CATFactoryIDL
{
 com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.QueryManagerNLS create();
 public java.lang.Object _deref();
}
