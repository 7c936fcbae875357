/*
 * Adds no behaviour to the application driver's tokenizer; vpm3DVIAServices.firstToken uses it
 * under this package's name.
 */
package com.lanvebex.catweb.cdmaBOM.utils;

/**
 * The command-line tokenizer of the VPM services: splits a command line on blanks, a quoted
 * string ("like this") making a single token. Same behaviour as the application drivers' one.
 */
public class CommandTokenizer extends com.lanvebex.catweb.ApplicationDriver.CommandTokenizer
{
    public CommandTokenizer(String inp)
    {
        super(inp);
    }
}
