/*
 * Gives the BASE part of the program its own trace channel: the dprint and dprintln overloads pass
 * a value, tagged with the name BASE, to the shared Trace class. They do so only when a local
 * switch and Trace's global dynamic switch are both on. The local switch is changed through set
 * and read through dynamic_on, so callers can silence this channel without touching the global
 * one. The print, println and printStackTrace overloads accept the same argument types but have
 * empty bodies.
 */
package com.lanvebex.catweb.base;

import com.lanvebex.catweb.tools.trace.Trace;

public final class CATTrace
{
   public static final boolean   on                               = true;
   /**
    * Tag passed as the first argument of every Trace._print and Trace._println call made by the
    * dprint and dprintln overloads.
    */
   private static final String   name                             = "BASE";
   
   public static final boolean compiled_on                        = false;
   /**
    * True only when this class's own switch d_on and the global Trace.dynamic_on() are both true;
    * either one false silences every dprint and dprintln call.
    */
   public static boolean         dynamic_on()                     { return ( d_on  && Trace.dynamic_on () ); }
        /**
         * Starts true, so until set(false) is called the output depends only on the global Trace
         * switch; it is a plain static field with no synchronization.
         */
        private static boolean        d_on                        = true;
        /**
         * Changes only the local switch, so set(true) does not enable output while
         * Trace.dynamic_on() returns false.
         */
        public  static  void	set( boolean trace_flag )
                        {	        d_on = trace_flag;   }
                        
   //                               -----------------------------
   // API
   //                               -----------------------------
   public static final   void printStackTrace( Throwable err ) { }

   /**
    * These overloads discard their argument whatever the switches say; only the dprint and
    * dprintln families reach Trace.
    */
   public static final   void print ( boolean     value ) { }
   public static final   void print ( char        value ) { }
   public static final   void print ( int         value ) { }
   public static final   void print ( long        value ) { }
   public static final   void print ( float       value ) { }
   public static final   void print ( double      value ) { }
   public static final   void print ( char[]      value ) { }
   public static final   void print ( String      value ) { }
   public static final   void print ( Object      value ) { }

   public static final   void println ( boolean     value ) { }
   public static final   void println ( char        value ) { }
   public static final   void println ( int         value ) { }
   public static final   void println ( long        value ) { }
   public static final   void println ( float       value ) { }
   public static final   void println ( double      value ) { }
   public static final   void println ( char[]      value ) { }
   public static final   void println ( String      value ) { }
   public static final   void println ( Object      value ) { }
   
   /**
    * Each dprint overload checks dynamic_on() again on every call, so a change made through set or
    * through the Trace switch takes effect on the next call; the overload is chosen by the
    * argument's static type, so a char stays a char when forwarded.
    */
   public static final   void dprint(boolean value ) {if ( dynamic_on() )            Trace._print   ( name, value ); }
   public static final   void dprint(char value )    {if ( dynamic_on() )            Trace._print   ( name, value ); }
   public static final   void dprint(int value )     {if ( dynamic_on() )            Trace._print   ( name, value ); }
   public static final   void dprint(long value )    {if ( dynamic_on() )            Trace._print   ( name, value ); }
   public static final   void dprint(float value )   {if ( dynamic_on() )            Trace._print   ( name, value ); }
   public static final   void dprint(double value )  {if ( dynamic_on() )            Trace._print   ( name, value ); }
   public static final   void dprint(char[] value )  {if ( dynamic_on() )            Trace._print   ( name, value ); }
   public static final   void dprint(String value )  {if ( dynamic_on() )            Trace._print   ( name, value ); }
   public static final   void dprint(Object value )  {if ( dynamic_on() )            Trace._print   ( name, value ); }

   /**
    * Same gate as dprint, but the value is forwarded to Trace._println.
    */
   public static final   void dprintln(boolean value ) {if ( dynamic_on() )          Trace._println ( name, value ); }
   public static final   void dprintln(char value )    {if ( dynamic_on() )          Trace._println ( name, value ); }
   public static final   void dprintln(int value )     {if ( dynamic_on() )          Trace._println ( name, value ); }
   public static final   void dprintln(long value )    {if ( dynamic_on() )          Trace._println ( name, value ); }
   public static final   void dprintln(float value )   {if ( dynamic_on() )          Trace._println ( name, value ); }
   public static final   void dprintln(double value )  {if ( dynamic_on() )          Trace._println ( name, value ); }
   public static final   void dprintln(char[] value )  {if ( dynamic_on() )          Trace._println ( name, value ); }
   public static final   void dprintln(String value )  {if ( dynamic_on() )          Trace._println ( name, value ); }
   public static final   void dprintln(Object value )  {if ( dynamic_on() )          Trace._println ( name, value ); }
   
}
