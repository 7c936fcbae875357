/*
 * Declares a factory whose create call returns a VPM_Catweb2Query.QueryManager, plus _deref.
 */
package com.lanvebex.catweb.cdmaBOM;

public interface VPM_Catweb2QueryManagerFactory extends com.lanvebex.catweb.base.catlet.model.CATFactoryIDL
{
 com.lanvebex.catweb.cdmaBOM.VPM_Catweb2Query.QueryManager create();
 public java.lang.Object _deref();
}
