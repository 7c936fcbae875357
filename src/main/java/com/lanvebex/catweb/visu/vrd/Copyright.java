/*
 * Holds one public static notice string, built by joining two literals.
 */
package com.lanvebex.catweb.visu.vrd;

public class Copyright {
   public static String copyright =  "(c) Copyright Acme Software 1996-1999, all rights reserved. "+
                                     "Licensed Material - Program Property of Acme Software";
}
