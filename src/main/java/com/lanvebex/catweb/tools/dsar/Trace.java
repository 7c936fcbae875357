/*
 * Static trace helpers that write to System.err. Each is guarded by the compile-time constant on,
 * which is false, so as written every call prints nothing.
 */
package com.lanvebex.catweb.tools.dsar;

/**
 *
 * Java emulation of CATTrace
 *
 */
public final class Trace {
    public static final boolean on = false ;
    public static boolean displayName = true;



    /**
     * Prints the PLNtools: prefix only before the first traced output, then clears displayName so
     * later output carries no prefix.
     */
    private static void printName() {
        if( displayName ) {
            System.err.print( "PLNtools:" ) ;
        }
        displayName = false;
    }


    public static void println(String value) {
        if(on) {
            printName() ;
            System.err.println( value ) ;
        }
    }


    public static void println(Object value) {
        if(on) {
            printName() ;
            System.err.println( value ) ;
        }
    }


    public static void print(Object value) {
        if(on) {
            printName() ;
            System.err.print( value ) ;
        }
    }


    public static void print(String value) {
        if(on) {
            printName() ;
            System.err.print( value ) ;
        }
    }


    /**
     * Output goes through Throwable.printStackTrace, which also writes to System.err.
     */
    public static void printStackTrace(Throwable throwable) {
        if(on) {
            printName() ;
            throwable.printStackTrace() ;
        }
    }
} // Trace
