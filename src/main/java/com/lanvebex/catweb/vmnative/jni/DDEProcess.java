package com.lanvebex.catweb.vmnative.jni;

import java.io.IOException;

/**
 * Starts an external process through native code and waits until it is idle.
 */
public final class DDEProcess
{

   /**
    * Runs the process and waits until it is idle for input.
    */
   public static native boolean execAndWaitForInputIdle(String title);

   /***
    * Execute the command comp then return after the process is fully started and fully inactive
    */
   public static void execAndWaitForInputIdle(String[] comp) throws IOException
   {
      // The arguments are joined with single spaces, and an argument containing a space or tab is
      // wrapped in double quotes. For example, {"a", "b c"} becomes "a \"b c\"".
      StringBuffer tit = new StringBuffer("");
      for(int i=0; i<comp.length; i++)
      {
         if(i>0) tit.append(" ");
         tit.append(quoteArg(comp[i]));
      }
      boolean ok = execAndWaitForInputIdle(tit.toString());
      // A false result from native code becomes an IOException naming the command line.
      if(!ok)
      {
	 throw new IOException("ERROR Creating Process " + tit);
      }
   }

   private static String quoteArg(String a)
   {
      if((a.indexOf(' ') < 0 && a.indexOf('\t') < 0) || a.indexOf('"') >= 0) return a;
      StringBuffer q = new StringBuffer("\"").append(a);
      for(int j=a.length()-1; j>=0 && a.charAt(j)=='\\'; j--) q.append('\\');
      return q.append('"').toString();
   }
};
