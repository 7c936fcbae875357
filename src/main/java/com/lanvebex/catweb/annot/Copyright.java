package com.lanvebex.catweb.annot;

/**
 * Static field for the copyright notice.
 */
public class Copyright
{
 /**
  * Public, static and not final, so any class can read or reassign this notice.
  */
 public static String copyright = "(c) Copyright Acme Software" + " 1996-1999, all rights reserved." + " Licensed Material - Program Property of" + " Acme Software";
} // end of class Copyright
