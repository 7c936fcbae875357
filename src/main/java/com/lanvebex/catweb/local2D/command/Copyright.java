package com.lanvebex.catweb.local2D.command;

/**
 * Holds the notice text as a public static field, so it can be read without creating an instance.
 */
public class Copyright {

    public static String copyright = "(c) Copyright Dassault Systemes 1996-1999, all rights reserved. Licensed Material - Program Property of Dassault Systemes";

}
