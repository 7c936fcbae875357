/*
 * Prints timestamped trace lines and exception reports to standard output, with verbosity
 * controlled by the system properties "logLevel" and "showException". Both settings are read
 * lazily by the first call that finds its own field still at -1, and that call sets both fields at
 * once. Exception reporting always ends by passing a user-facing message to
 * CommonSupport.sendNonAckMessage.
 */
package com.lanvebex.enovia.trace;

import com.lanvebex.catweb.base.util.CommonSupport;

import java.util.Date;

public class EnovLogger
{   
   /**
    * -1 means the properties have not been read yet; after init() each field holds the parsed
    * property, or 0 when the property is absent.
    */
   private static int logLevel = -1;
   private static int showException = -1;
   
   private static void init()
   {
      //get system variables for debugging
      String temp1 = System.getProperty("logLevel");
      String temp2 = System.getProperty("showException");

      // A non-numeric property value makes Integer.parseInt throw NumberFormatException out of
      // whichever logging call triggered init().
      logLevel = (temp1 == null ? 0 : Integer.parseInt(temp1));
      showException = (temp2 == null ? 0 : Integer.parseInt(temp2));
   }
   
   public static void log(Object clazz, int level, String text)
   {
      if (logLevel == -1) init();
      
      // Lower levels are more important: with -DlogLevel=3, calls at levels 0 to 3 print and level
      // 4 is dropped; with no property, only level 0 prints.
      if (level <= logLevel)
      {
         System.out.println("[" + new Date() + "] "
                          + "(" + level + ") "
                          + clazz.getClass().getName() + ": " + text);
      }
   }

   public static boolean okToPrint(int level)
   {
      if (logLevel == -1) init();
      
      return (level <= logLevel);
   }

   public static void exception(Object clazz, Exception e)
   {
      e.printStackTrace();
      exception(clazz, e, "Please Try Again Later");
   }
   
   public static void exception(Object clazz, Exception e, String msg)
   {
      if (showException == -1) init();
      
      if (showException == 1)
      {
         System.out.println("[" + new Date() + "] "
                          + clazz.getClass().getName() + ": " 
                          + e.getMessage());
         e.printStackTrace();
      }
      
      // The message is sent whatever showException is set to; only the console detail depends on
      // showException being exactly 1.
      CommonSupport.sendNonAckMessage(1, msg);
   }
}
