/*
 * Remote CORBA interface with one operation, switchTo, which takes a client id and a
 * DataServerLocation, returns a DataServerLocation and hands back a client id through a
 * ClientIdHolder.
 */
package com.lanvebex.enovservercontrol.client.ENOVServerControl;

public interface ServerControl

    extends org.omg.CORBA.Object {

    /**
     * Failures arrive as ENOVServerException with the Error records in error_stack; the returned
     * id is read from out_clientId.value after the call.
     */
    public   
    com.lanvebex.enovservercontrol.client.ENOVServerControl.DataServerLocation switchTo(

        byte[] clientId,
        com.lanvebex.enovservercontrol.client.ENOVServerControl.DataServerLocation DataServerLocation,
        com.lanvebex.enovservercontrol.client.ENOVServerControl.ClientIdHolder out_clientId
        )
        throws com.lanvebex.enovservercontrol.client.ENOVServerControl.ENOVServerException;

public Object _deref();
}
