package com.lanvebex.catweb.remote.model;

/**
 * Class containing the copyright
 */
public class Copyright {
    /**
     * Plain text that is never used by the code itself.
     */
    public static String copyright = "(c) Copyright Acme Software 1996-1999, all rights reserved. Licensed Material - Program Property of Acme Software";
}
