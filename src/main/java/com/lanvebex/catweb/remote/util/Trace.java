package com.lanvebex.catweb.remote.util;

/**
 * Trace management utility for Remote 3D.
 * 
 * Remote 3D traces are managed differently according to the kind of call
 * you use.
 * 
 * -- under compil-time control, ie: "if ( Trace.on) "
 * the trace is active only if this compilation-time variable is set to true
 * and not compiled otherwise.
 * 
 * -- under dynamic control, tracing process is active if both the local
 * flag and the global dynamic trace are active.
 *   
 * @see 		Copyright
 * @see			com.lanvebex.catweb.tools.trace.Trace
 */

public final class Trace {

 /**
 * Compilation time value
 */ public static final boolean on = false;
 /**
 * Rule name
 */   private static final String name = "REMOTE 3D";
 /**
 * True if there was no compile-time substitution. You can use this
 * test to prevent large log messages from being constructed.
 */ public static final boolean compiled_on = false;
 
 /**
 * Dynamic value
 */   
	public static boolean dynamic_on(){
		// Dynamic output needs both the local d_on flag and the global tools trace switch. Because
		// d_on is tested first, the global switch is not queried while local tracing is off.
		return d_on&&com.lanvebex.catweb.tools.trace.Trace.dynamic_on();
	}

 /**
 * Internal flag, used to activate the tracing process.
 */  private static boolean d_on = false;
   
   /**
	 * Updates the flag. When d_on is set to true, the tracing process is
	 * activated, but depends also on the global dynamic trace value.
	 * @param on New flag value 
	 */   
  public static void set(boolean on) {
  	// This changes only the local flag. Output still depends on the global dynamic trace being on.
  	d_on=on;
  }   
 
 /**
  * Allow to trace the stack with a print stacktrace.
  * If the Trace object was disabled at compile time, this method does
  * nothing.
  *
  */
  public final static void printStackTrace(Throwable theThr) { if (on) theThr.printStackTrace(); }

 /**
 * Allows to trace a boolean with a print statement.
 * If the Trace object was disabled at compile time, this method does
 * nothing. 
 */   
  public final static void print(boolean b) {            if (on) System.out.print(new Boolean(b).toString());}
 
 /**
 * Allows to trace a char with a print statement.
 * If the Trace object was disabled at compile time, this method does
 * nothing. 
 */   
  public final static void print(char c) {            if (on) System.out.print(c);}
 
 /**
 * Allows to trace an int with a print statement.
 * If the Trace object was disabled at compile time, this method does
 * nothing. 
 */	
  public final static void print(int i) {            if (on) System.out.print(new Integer(i).toString());}
 
 /**
 * Allows to trace a long with a print statement.
 * If the Trace object was disabled at compile time, this method does
 * nothing. 
 */	
  public final static void print(long l) {           if (on) System.out.print(new Long(l).toString());}

 /**
 * Allows to trace a float with a print statement.
 * If the Trace object was disabled at compile time, this method does
 * nothing. 
 */  
  public final static void print(float f) {          if (on) System.out.print(new Float(f).toString());}
 
 /**
 * Allows to trace a double with a print statement.
 * If the Trace object was disabled at compile time, this method does
 * nothing. 
 */  
  public final static void print(double d) {         if (on) System.out.print(new Double(d).toString());}
 
 /**
 * Allows to trace a char[] array with a print statement.
 * If the Trace object was disabled at compile time, this method does
 * nothing. 
 */   
  public final static void print(char[] s) {         if (on) System.out.print(s); }
 
 /**
 * Allows to trace a String with a print statement.
 * If the Trace object was disabled at compile time, this method does
 * nothing. 
 */   
  public final static void print(String s) {         if (on) System.out.print(s); }
 
 /**
 * Allows to trace an object with a print statement.
 * If the Trace object was disabled at compile time, this method does
 * nothing. 
 */	
  public final static void print(Object o) {         if (on) System.out.print(o.toString()); }   


 /**
 * Allows to trace a boolean with a println statement.
 * If the Trace object was disabled at compile time, this method does
 * nothing. 
 */   
  public final static void println(boolean b){       if (on) System.out.println(new Boolean(b).toString());}
 
 /**
 * Allows to trace a char with a println statement.
 * If the Trace object was disabled at compile time, this method does
 * nothing. 
 */   
  public final static void println(char c){            if (on) System.out.println(c);}
 
 /**
 * Allows to trace an int with a println statement.
 * If the Trace object was disabled at compile time, this method does
 * nothing. 
 */	
  public final static void println(int i){            if (on) System.out.println(new Integer(i).toString());}
 
 /**
 * Allows to trace a long with a println statement.
 * If the Trace object was disabled at compile time, this method does
 * nothing. 
 */	
  public final static void println(long l){           if (on) System.out.println(new Long(l).toString());}

 /**
 * Allows to trace a float with a println statement.
 * If the Trace object was disabled at compile time, this method does
 * nothing. 
 */  
  public final static void println(float f){          if (on) System.out.println(new Float(f).toString());}
 
 /**
 * Allows to trace a double with a println statement.
 * If the Trace object was disabled at compile time, this method does
 * nothing. 
 */  
  public final static void println(double d){         if (on) System.out.println(new Double(d).toString());}
 
 /**
 * Allows to trace a char[] with a println statement.
 * If the Trace object was disabled at compile time, this method does
 * nothing. 
 */   
  public final static void println(char[] s){         if (on) System.out.println(s); }
 
 /**
 * Allows to trace a String with a println statement.
 * If the Trace object was disabled at compile time, this method does
 * nothing. 
 */   
  public final static void println(String s){         if (on) System.out.println(s); }
 
 /**
 * Allows to trace an object with a println statement.
 * If the Trace object was disabled at compile time, this method does
 * nothing. 
 */	
  public final static void println(Object o){         if (on) System.out.println(o.toString()); }   

 /**
 * Allows to trace a boolean with a print statement.
 * This method is always present in the code but will be active only
 * when dynamic tracing is on.
 */   
  public final static void dprint(boolean b) {            if(dynamic_on())com.lanvebex.catweb.tools.trace.Trace._print(name,b);}
 
 /**
 * Allows to trace a char with a print statement.
 * This method is always present in the code but will be active only
 * when dynamic tracing is on.
 */   
  public final static void dprint(char c) {            if(dynamic_on())com.lanvebex.catweb.tools.trace.Trace._print(name,c);}
 
 /**
 * Allows to trace an int with a print statement.
 * This method is always present in the code but will be active only
 * when dynamic tracing is on.
 */	
  public final static void dprint(int i) {            if(dynamic_on())com.lanvebex.catweb.tools.trace.Trace._print(name,i);}
 
 /**
 * Allows to trace a long with a print statement.
 * This method is always present in the code but will be active only
 * when dynamic tracing is on.
 */	
  public final static void dprint(long l) {           if(dynamic_on())com.lanvebex.catweb.tools.trace.Trace._print(name,l);}

 /**
 * Allows to trace a float with a print statement.
 * This method is always present in the code but will be active only
 * when dynamic tracing is on.
 */  
  public final static void dprint(float f) {          if(dynamic_on())com.lanvebex.catweb.tools.trace.Trace._print(name,f);}
 
 /**
 * Allows to trace a double with a print statement.
 * This method is always present in the code but will be active only
 * when dynamic tracing is on.
 */  
  public final static void dprint(double d) {         if(dynamic_on())com.lanvebex.catweb.tools.trace.Trace._print(name,d);}
 
 /**
 * Allows to trace a char[] with a print statement.
 * This method is always present in the code but will be active only
 * when dynamic tracing is on.
 */   
  public final static void dprint(char[] s) {         if(dynamic_on())com.lanvebex.catweb.tools.trace.Trace._print(name,s); }
 
 /**
 * Allows to trace a String with a print statement.
 * This method is always present in the code but will be active only
 * when dynamic tracing is on.
 */   
  public final static void dprint(String s) {         if(dynamic_on())com.lanvebex.catweb.tools.trace.Trace._print(name,s); }
 
 /**
 * Allows to trace an object with a print statement.
 * This method is always present in the code but will be active only
 * when dynamic tracing is on.
 */	
  public final static void dprint(Object o) {         if(dynamic_on())com.lanvebex.catweb.tools.trace.Trace._print(name,o); }   


 /**
 * Allows to trace a boolean with a println statement.
 * This method is always present in the code but will be active only
 * when dynamic tracing is on.
 */   
  public final static void dprintln(boolean b){        if(dynamic_on())com.lanvebex.catweb.tools.trace.Trace._println(name,b);}
 
 /**
 * Allows to trace a char with a println statement.
 * This method is always present in the code but will be active only
 * when dynamic tracing is on.
 */   
  public final static void dprintln(char c){          if(dynamic_on())com.lanvebex.catweb.tools.trace.Trace._println(name,c);}
 
 /**
 * Allows to trace an int with a println statement.
 * This method is always present in the code but will be active only
 * when dynamic tracing is on.
 */	
  public final static void dprintln(int i){           if(dynamic_on())com.lanvebex.catweb.tools.trace.Trace._println(name,i);}
 
 /**
 * Allows to trace a long with a println statement.
 * This method is always present in the code but will be active only
 * when dynamic tracing is on.
 */	
  public final static void dprintln(long l){          if(dynamic_on())com.lanvebex.catweb.tools.trace.Trace._println(name,l);}

 /**
 * Allows to trace a float with a println statement.
 * This method is always present in the code but will be active only
 * when dynamic tracing is on.
 */  
  public final static void dprintln(float f){         if(dynamic_on())com.lanvebex.catweb.tools.trace.Trace._println(name,f);}
 
 /**
 * Allows to trace a double with a println statement.
 * This method is always present in the code but will be active only
 * when dynamic tracing is on.
 */  
  public final static void dprintln(double d){        if(dynamic_on())com.lanvebex.catweb.tools.trace.Trace._println(name,d);}
 
 /**
 * Allows to trace a char[] with a println statement.
 * This method is always present in the code but will be active only
 * when dynamic tracing is on.
 */   
  public final static void dprintln(char[] s){        if(dynamic_on())com.lanvebex.catweb.tools.trace.Trace._println(name,s); }
 
 /**
 * Allows to trace a String with a println statement.
 * This method is always present in the code but will be active only
 * when dynamic tracing is on.
 */   
  public final static void dprintln(String s){        if(dynamic_on())com.lanvebex.catweb.tools.trace.Trace._println(name,s); }
 
 /**
 * Allows to trace an object with a println statement.
 * This method is always present in the code but will be active only
 * when dynamic tracing is on.
 */	
  public final static void dprintln(Object o){        if(dynamic_on())com.lanvebex.catweb.tools.trace.Trace._println(name,o); } 

}
