/*
 * Holds integer codes 1 to 4 for the ways the program can run, plus one mutable global,
 * RUNNING_MODE. That global starts at MODE_APPLICATION, and because it is public, static and not
 * final, any code can reassign it at run time.
 */
package com.lanvebex.catweb.runmode;

public class RunningMode
{

  /*************************************************************
  *                        Constants                           *
  *************************************************************/
  static public final int MODE_APPLICATION = 1 ;
  static public final int MODE_HTTPAPPLI   = 2 ;
  static public final int MODE_NOMAD       = 3 ;
  static public final int MODE_APPLET      = 4 ;
  /*************************************************************
  *                        ATTRIBUTES                          *
  *************************************************************/
  static public int RUNNING_MODE = MODE_APPLICATION ;

}
