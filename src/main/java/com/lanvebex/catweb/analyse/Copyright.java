package com.lanvebex.catweb.analyse;

/**
* The class <CODE>Copyright</CODE> holds the copyright statement.
*/

public class Copyright 
{
/**
 * Constant text only; nothing in these files reads it.
 */
static public String copyright = "(c) Copyright Dassault Systemes 1996-1999, all rights reserved. Licensed Material - Program Property of Dassault Systemes";
}
