/*
 * Client view of a remote object: sendBuffer sends one ENOVIA_PlugInBuffer and returns a reply
 * buffer, or raises ENOVIA_PlugException.
 */
package com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugInCommunication;

public interface PlugInCommunication
    extends org.omg.CORBA.Object
{
   public ENOVIA_PlugInBuffer sendBuffer (ENOVIA_PlugInBuffer buffer)
       throws com.lanvebex.vpm.idl_interfaces.ENOVIA_PlugErrorManager.ENOVIA_PlugException;

   public Object _deref ();

}
