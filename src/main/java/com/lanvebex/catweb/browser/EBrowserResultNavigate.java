package com.lanvebex.catweb.browser;

/**
 * Agent de synchronisation (Object Synchronization design pattern).
 */

public class EBrowserResultNavigate
{


    /**
     * Null stands for "no result yet", so put(null) can never wake a waiting get().
     */
    Object _result = null;


    public EBrowserResultNavigate()
    {

        super();

    }


    /********************************************************/
    /* Get a result (result job)                            */
    /********************************************************/
    public synchronized Object get()
    {

        // on attend ...
        while (_result == null)
        {
            // The 10 ms timeout means get() checks again even when no notify arrives; interrupts
            // are ignored, so get() blocks until a non-null result is put.
            try {wait(10);} catch (InterruptedException ie) {}
        }

        Object l_result = _result;

        // notification de la fin ...
        notifyAll();

        return l_result;
    }


    /********************************************************/
    /* Put a result (result job)                            */
    /********************************************************/
    public synchronized void put(Object s)
    {

        // seul le premier resultat est retenu
        if (_result == null)
        {

            _result = s;

            // Wakes any thread parked in get(); later calls are ignored, so the first result stays
            // for good.
            notifyAll(); // si get() en standby !

        }

    }


}
