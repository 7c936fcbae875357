package com.lanvebex.catweb.cdmaBOM.IDP;

/**
 *
 * <B>Role</B><BR>
 * Interface definition for IDP generic event queue/dispatcher objects.
 *
 */
public  interface   IDPEventPoster {

    /**
     * <B>postEvent</B> posts an event described by a format and its parameters.
     *
     */
    public void  postEvent( String format, String params );

}
