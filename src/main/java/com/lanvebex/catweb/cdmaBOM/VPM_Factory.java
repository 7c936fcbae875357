/*
 * A CORBA object interface that adds just one method, _deref.
 */
package com.lanvebex.catweb.cdmaBOM;

public interface VPM_Factory extends org.omg.CORBA.Object
{
 public java.lang.Object _deref();
}
