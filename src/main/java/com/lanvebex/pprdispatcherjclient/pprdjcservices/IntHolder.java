package com.lanvebex.pprdispatcherjclient.pprdjcservices;

/**
 * Mutable int, used as a reference count stored in tables.
 */
public class IntHolder {

    /**
     * The value.
     */
    public int _intValue = 0;
}
