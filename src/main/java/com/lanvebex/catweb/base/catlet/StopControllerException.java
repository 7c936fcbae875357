package com.lanvebex.catweb.base.catlet;

/****************************************************************************
 Purpose: An alternate way to stop the Controller from an Action.
 *****************************************************************************/

public class StopControllerException extends Exception {


    /**
     * Thrown from an Action to stop the Controller without reporting an error.
     */
    public StopControllerException () {}

    public StopControllerException(String s) {
        super(s);
    }

}
