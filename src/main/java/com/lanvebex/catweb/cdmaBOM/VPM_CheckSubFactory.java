/*
 * Declares a factory whose create call returns a VPM_CheckSub.CheckSubManager, plus _deref.
 */
package com.lanvebex.catweb.cdmaBOM;

public interface VPM_CheckSubFactory extends com.lanvebex.catweb.base.catlet.model.CATFactoryIDL
{
 com.lanvebex.catweb.cdmaBOM.VPM_CheckSub.CheckSubManager create();
 public java.lang.Object _deref();
}
