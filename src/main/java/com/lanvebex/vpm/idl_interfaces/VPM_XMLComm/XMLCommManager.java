/*
 * Remote interface whose Get and Put each take and return a byte array.
 */
package com.lanvebex.vpm.idl_interfaces.VPM_XMLComm;

public interface XMLCommManager extends org.omg.CORBA.Object {
  byte[] Get(byte[] aYourSelection) ;
  byte[] Put(byte[] aYourSelection) ;

    Object _deref();
  }
