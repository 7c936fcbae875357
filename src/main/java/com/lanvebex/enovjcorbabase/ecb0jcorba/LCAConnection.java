package com.lanvebex.enovjcorbabase.ecb0jcorba;

/**
 * LCAConnection.java
 *
 *
 *
 *           IDL interface     :  LCAConnection
 *          Repository Id     :  IDL:LCAConnection:1.0
 ***********************************************************************/

 public interface LCAConnection 
    extends org.omg.CORBA.Object
 {


  /**
   * Sends the XML file name and byte stream and returns the resulting bytes.
   */
  byte[] Put ( String xmlFile , byte[] LCAStream );

  Object _deref();
 } // interface LCAConnection
