/*
 * Wraps a named Trace so that each printed line is indented by one dot per open printlnIn block
 * and carries elapsed-time tags. The indent depth, the time of the last timed line and a reference
 * time, set by the first getInstance or by start, are static, so all instances share one nesting
 * and one clock. printlnIn and printlnOut must be paired to keep the indent right.
 */
package com.lanvebex.vpm.infra;

import com.lanvebex.catweb.base.util.Trace;

import java.util.Date;

/**
 *  Trace that indents nested calls and adds timing information
 */
public class ENOVTrace {
    private Trace LocalTrace = null;
    /**
     * An unmatched printlnOut drives it below zero, which prints no dots.
     */
    private static int leftShift = 0;
    private static boolean initinter = false;
    private static long inter = 0;
    private static long begin = 0;
    private long end = 0;
    private long delta = 0;
    private long delta2 = 0;

private ENOVTrace(Trace ltrace) {
    super();
    LocalTrace = ltrace;
}

/**
 *  @return boolean
 */
public boolean getActive()
//is the trace active
{
  return LocalTrace.getActive();
}

public void setActive( boolean active )
//active or desactive the trace
{
  LocalTrace.setActive(active);
}

public static ENOVTrace getInstance(String localid)
{
        Trace ltrace = Trace.getInstance(localid);
    ENOVTrace lenoTrace = new ENOVTrace(ltrace);
      // Only the first getInstance sets the reference time; later instances leave it alone so
      // running intervals are not reset.
      if (!initinter) 
      {
	      inter = (new Date()).getTime();	    	
	      initinter = true;
      }
      return lenoTrace;
}

public void start() 
{
  inter = (new Date()).getTime();
}

/**
 *  @return java.lang.String
 */
private String getLeftShift() {
    String res = new String();
    for (int i = 0; i < leftShift; i++) res = res.concat(".");

    return res;
}

public void printlnIn( String s )
{
  // Not timed, so begin does not move and the next timed line measures from before this block
  // opened.
  println( s.concat(" {"), false, false );
  leftShift++;
}

public void printlnOut( )
{
  // Decremented first so the closing brace lines up with its opening line; the brace carries both
  // the time since the last timed line and the time since the reference.
  leftShift--;
  println( "}", true, true);
}

public void println(String s) 
{
  println( s, true, false );
}

/**
 *  @param s java.lang.String
 */
private void println(String s, boolean withTimeDelta, boolean withTimeInter ) {
     String res = getLeftShift();
     if (s != null)
	res = res.concat(s);
            end = (new Date()).getTime();
     // Example: with begin at 1000 and a timed line at 1250, the line ends with "  [250 ms]" and
     // begin becomes 1250; the first line ever printed sets begin to its own time, so it shows 0
     // ms.
     if (begin == 0)
     	 begin = end;
     if ( withTimeDelta ) 
     {
	     delta = end - begin;
       res = res.concat("  [" + delta + " ms]");
       begin = end;
     }
     if ( withTimeInter ) 
     {
	     delta2 = end - inter;
       res = res.concat(" [delta : " + delta2+ " ms]");
     }
   LocalTrace.println(res);
}
}
