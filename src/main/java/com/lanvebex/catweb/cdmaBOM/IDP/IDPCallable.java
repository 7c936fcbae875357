package com.lanvebex.catweb.cdmaBOM.IDP;

/**
 *
 * <B>Role</B><BR>
 * Interface definition for IDP generic callable objects.
 *
 */
public  interface   IDPCallable  {

    /**
     * <B>execute</B> handles a remote procedure call received through the monitor.
     *
     */
    public void  execute( IDPRPC                monitor, IDPObjectWithEvent  eventTarget );

}
