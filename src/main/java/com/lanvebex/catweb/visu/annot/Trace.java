/*
 * Static trace helpers for this package that forward values, tagged with a fixed name, to the
 * tools-level trace printer. print and println are gated by the constants on and compiled_on, so
 * with compiled_on false they produce no output. dprint and dprintln are gated at run time by
 * dynamic_on, which needs both the local switch changed through set and the visu-level Trace
 * switch. printStackTrace needs compiled_on and dynamic_on together.
 */
package com.lanvebex.catweb.visu.annot;

public final class Trace {
  // -- CONFIG --
  public static final boolean on = true;
  /**
   * This tag is passed as the first argument on every forwarded call and labels the output of this
   * package.
   */
  private static final String name = "VISU:ANNOT";
  /**
   * This is the master gate for print, println and printStackTrace; while it is false those calls
   * return without output, which also silences the exceptions caught in AnnotationsLayer.dump and
   * restore.
   */
  public static final boolean compiled_on = false;
  /**
   * True only when the local d_on flag (initialised from on and changed by set) and the visu
   * package's Trace.dynamic_on() both hold; set(false) silences this package's dynamic output
   * without touching the package-level switch.
   */
  public static boolean dynamic_on() { return d_on && com.lanvebex.catweb.visu.Trace.dynamic_on(); }
  // this is an example of how you can add dynamicity in your trace
  private static boolean d_on = on;
  // set is the first function to add to get dynamic trace
  public static void set( boolean b ){ d_on = b; }
  // ----------

  public static final void printStackTrace( Throwable t ){
    // Unlike print, on is not tested here; output needs compiled_on and the dynamic switch
    // together.
    if( compiled_on ) if( dynamic_on() ) t.printStackTrace();
  }
  /**
   * The print overloads differ only in parameter type and forward to _print, and both constant
   * flags must be true before anything is output.
   */
  public static final void print( boolean value ){
    if( on ) if( compiled_on ) com.lanvebex.catweb.tools.trace.Trace._print( name , value );
  }
  public static final void print( char value ){
    if( on ) if( compiled_on ) com.lanvebex.catweb.tools.trace.Trace._print( name , value );
  }
  public static final void print( int value ){
    if( on ) if( compiled_on ) com.lanvebex.catweb.tools.trace.Trace._print( name , value );
  }
  public static final void print( long value ){
    if( on ) if( compiled_on ) com.lanvebex.catweb.tools.trace.Trace._print( name , value );
  }
  public static final void print( float value ){
    if( on ) if( compiled_on ) com.lanvebex.catweb.tools.trace.Trace._print( name , value );
  }
  public static final void print( double value ){
    if( on ) if( compiled_on ) com.lanvebex.catweb.tools.trace.Trace._print( name , value );
  }
  public static final void print( char[] value ){
    if( on ) if( compiled_on ) com.lanvebex.catweb.tools.trace.Trace._print( name , value );
  }
  public static final void print( String value ){
    if( on ) if( compiled_on ) com.lanvebex.catweb.tools.trace.Trace._print( name , value );
  }
  public static final void print( Object value ){
    if( on ) if( compiled_on ) com.lanvebex.catweb.tools.trace.Trace._print( name , value );
  }
  /**
   * The println overloads mirror print but forward to _println.
   */
  public static final void println( boolean value ){
    if( on ) if( compiled_on ) com.lanvebex.catweb.tools.trace.Trace._println( name , value );
  }
  public static final void println( char value ){
    if( on ) if( compiled_on ) com.lanvebex.catweb.tools.trace.Trace._println( name , value );
  }
  public static final void println( int value ){
    if( on ) if( compiled_on ) com.lanvebex.catweb.tools.trace.Trace._println( name , value );
  }
  public static final void println( long value ){
    if( on ) if( compiled_on ) com.lanvebex.catweb.tools.trace.Trace._println( name , value );
  }
  public static final void println( float value ){
    if( on ) if( compiled_on ) com.lanvebex.catweb.tools.trace.Trace._println( name , value );
  }
  public static final void println( double value ){
    if( on ) if( compiled_on ) com.lanvebex.catweb.tools.trace.Trace._println( name , value );
  }
  public static final void println( char[] value ){
    if( on ) if( compiled_on ) com.lanvebex.catweb.tools.trace.Trace._println( name , value );
  }
  public static final void println( String value ){
    if( on ) if( compiled_on ) com.lanvebex.catweb.tools.trace.Trace._println( name , value );
  }
  public static final void println( Object value ){
    if( on ) if( compiled_on ) com.lanvebex.catweb.tools.trace.Trace._println( name , value );
  }
  
  /**
   * The dprint overloads ignore on and compiled_on and check only dynamic_on(), which is evaluated
   * on every call, so output can be toggled while running.
   */
  public static final void dprint( boolean value ){
    if( dynamic_on() ) com.lanvebex.catweb.tools.trace.Trace._print( name , value );
  }
  public static final void dprint( char value ){
    if( dynamic_on() ) com.lanvebex.catweb.tools.trace.Trace._print( name , value );
  }
  public static final void dprint( int value ){
    if( dynamic_on() ) com.lanvebex.catweb.tools.trace.Trace._print( name , value );
  }
  public static final void dprint( long value ){
    if( dynamic_on() ) com.lanvebex.catweb.tools.trace.Trace._print( name , value );
  }
  public static final void dprint( float value ){
    if( dynamic_on() ) com.lanvebex.catweb.tools.trace.Trace._print( name , value );
  }
  public static final void dprint( double value ){
    if( dynamic_on() ) com.lanvebex.catweb.tools.trace.Trace._print( name , value );
  }
  public static final void dprint( char[] value ){
    if( dynamic_on() ) com.lanvebex.catweb.tools.trace.Trace._print( name , value );
  }
  public static final void dprint( String value ){
    if( dynamic_on() ) com.lanvebex.catweb.tools.trace.Trace._print( name , value );
  }
  public static final void dprint( Object value ){
    if( dynamic_on() ) com.lanvebex.catweb.tools.trace.Trace._print( name , value );
  }
  /**
   * The dprintln overloads apply the same run-time check and forward to _println.
   */
  public static final void dprintln( boolean value ){
    if( dynamic_on() ) com.lanvebex.catweb.tools.trace.Trace._println( name , value );
  }
  public static final void dprintln( char value ){
    if( dynamic_on() ) com.lanvebex.catweb.tools.trace.Trace._println( name , value );
  }
  public static final void dprintln( int value ){
    if( dynamic_on() ) com.lanvebex.catweb.tools.trace.Trace._println( name , value );
  }
  public static final void dprintln( long value ){
    if( dynamic_on() ) com.lanvebex.catweb.tools.trace.Trace._println( name , value );
  }
  public static final void dprintln( float value ){
    if( dynamic_on() ) com.lanvebex.catweb.tools.trace.Trace._println( name , value );
  }
  public static final void dprintln( double value ){
    if( dynamic_on() ) com.lanvebex.catweb.tools.trace.Trace._println( name , value );
  }
  public static final void dprintln( char[] value ){
    if( dynamic_on() ) com.lanvebex.catweb.tools.trace.Trace._println( name , value );
  }
  public static final void dprintln( String value ){
    if( dynamic_on() ) com.lanvebex.catweb.tools.trace.Trace._println( name , value );
  }
  public static final void dprintln( Object value ){
    if( dynamic_on() ) com.lanvebex.catweb.tools.trace.Trace._println( name , value );
  }
  
}
