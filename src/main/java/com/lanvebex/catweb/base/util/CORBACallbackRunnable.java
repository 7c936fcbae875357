package com.lanvebex.catweb.base.util;

import IE.Gallerel.OrbixWeb._CORBA;

/**
 * Runs the Orbix event processing loop, so that CORBA callbacks
 * get processed. It is meant to be run in a separate thread.
*/
public class CORBACallbackRunnable implements Runnable
{
    private Trace trace = Trace.getInstance( "CORBACallbacks" );

    /**
     * Blocks in the Orbix event loop, so it must run on its own thread. A CORBA system exception
     * ends the loop and the thread.
     */
    public void run()
    {
        trace.println( "CORBA Callback thread starting" );
        try
        {
            _CORBA.Orbix.processEvents(-1);
        }
        catch ( org.omg.CORBA.SystemException obj_err )
        {
            trace.println( "Got an exception" );
            if ( trace.getActive() ) obj_err.printStackTrace();
        }
        trace.println( "CORBA Callback thread ending" );
    }

}
