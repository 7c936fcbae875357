/*
 * Routes the OpenGL renderer's debug output through two gates. The print, println and
 * printStackTrace methods write to standard output only when the compile-time constant on is true.
 * The dprint and dprintln methods test dynamic_on at each call and, when it holds, pass the value
 * to the shared tools trace tagged with name. The runtime gate needs both the local flag set
 * through set and the package-wide trace switch.
 */
package com.lanvebex.catweb.visu.vrd.ogl;

public final class DTrace
{
	// compile-time flag
		public static final boolean on = false;
		/**
		 * Tag passed with every dynamic message so the shared trace can tell which module produced
		 * it.
		 */
		private static final String name = "VISU:VRD:OGLVrd";

		public static final boolean compiled_on = false;
		
		/**
		 * True only when set(true) has been called here and the package-level Trace also reports
		 * its dynamic switch on; either one false silences every dprint and dprintln call.
		 */
		public static boolean dynamic_on ()
		{   boolean dFlag = d_on && com.lanvebex.catweb.visu.vrd.Trace.dynamic_on();
			return (dFlag);

		}

		/**
		 * Local runtime switch, false until set is called; being static, it applies to every
		 * caller in the process.
		 */
		private static boolean d_on = false;
		/**
		 * Takes effect on the next dprint or dprintln, since dynamic_on reads the flag each time;
		 * it has no effect on the compile-time constant on.
		 */
		public  static void set(boolean on) 
		{
			d_on = on;
		}

		/**
		 * Guarded by the constant on, like the print methods below, so with on false the body does
		 * nothing.
		 */
		public static final void printStackTrace(Throwable t)
			{  if (on) t.printStackTrace(); }
		/**
		 * The print overloads mirror those of System.out, so each primitive, array or object
		 * argument reaches the matching System.out method unchanged.
		 */
		public static final void print( boolean 	x)
			{ if (on) {System.out.print(x);} }
		public static final void print( char 	x)
			{ if (on) {System.out.print(x);} }
		public static final void print( int 	x)
			{ if (on) {System.out.print(x);} }
		public static final void print( long 	x)
			{ if (on) {System.out.print(x);} }
		public static final void print( float 	x)
			{ if (on) {System.out.print(x);} }
		public static final void print( double 	x)
			{ if (on) {System.out.print(x);} }
		public static final void print( char[] 	x)
			{ if (on) {System.out.print(x);} }
		public static final void print( String 	x)
			{ if (on) {System.out.print(x);} }
		public static final void print( Object 	x)
			{ if (on) {System.out.print(x);} }
		/**
		 * Same pattern as print, ending the line through System.out.println.
		 */
		public static final void println( boolean 	x)
			{ if (on) {System.out.println(x);} }
		public static final void println( char 	x)
			{ if (on) {System.out.println(x);} }
		public static final void println( int 	x)
			{ if (on) {System.out.println(x);} }
		public static final void println( long 	x)
			{ if (on) {System.out.println(x);} }
		public static final void println( float 	x)
			{ if (on) {System.out.println(x);} }
		public static final void println( double 	x)
			{ if (on) {System.out.println(x);} }
		public static final void println( char[] 	x)
			{ if (on) {System.out.println(x);} }
		public static final void println( String 	x)
			{ if (on) {System.out.println(x);} }
		public static final void println( Object 	x)
			{ if (on) {System.out.println(x);} }
		/**
		 * Each dprint re-evaluates dynamic_on, so tracing can be switched while running; the value
		 * goes to the tools trace's _print with name as the tag.
		 */
		public static final void dprint( boolean 	x)
			{ if (dynamic_on()) {com.lanvebex.catweb.tools.trace.Trace._print(name, x);} }
		public static final void dprint( char 	x)
			{ if (dynamic_on()) {com.lanvebex.catweb.tools.trace.Trace._print(name, x);} }
		public static final void dprint( int 	x)
			{ if (dynamic_on()) {com.lanvebex.catweb.tools.trace.Trace._print(name, x);} }
		public static final void dprint( long 	x)
			{ if (dynamic_on()) {com.lanvebex.catweb.tools.trace.Trace._print(name, x);} }
		public static final void dprint( float 	x)
			{ if (dynamic_on()) {com.lanvebex.catweb.tools.trace.Trace._print(name, x);} }
		public static final void dprint( double 	x)
			{ if (dynamic_on()) {com.lanvebex.catweb.tools.trace.Trace._print(name, x);} }
		public static final void dprint( char[] 	x)
			{ if (dynamic_on()) {com.lanvebex.catweb.tools.trace.Trace._print(name, x);} }
		public static final void dprint( String 	x)
			{ if (dynamic_on()) {com.lanvebex.catweb.tools.trace.Trace._print(name, x);} }
		public static final void dprint( Object 	x)
			{ if (dynamic_on()) {com.lanvebex.catweb.tools.trace.Trace._print(name, x);} }
		/**
		 * Same gate as dprint, but forwarded to the tools trace's _println.
		 */
		public static final void dprintln( boolean 	x)
			{ if (dynamic_on()) {com.lanvebex.catweb.tools.trace.Trace._println(name, x);} }
		public static final void dprintln( char 	x)
			{ if (dynamic_on()) {com.lanvebex.catweb.tools.trace.Trace._println(name, x);} }
		public static final void dprintln( int 	x)
			{ if (dynamic_on()) {com.lanvebex.catweb.tools.trace.Trace._println(name, x);} }
		public static final void dprintln( long 	x)
			{ if (dynamic_on()) {com.lanvebex.catweb.tools.trace.Trace._println(name, x);} }
		public static final void dprintln( float 	x)
			{ if (dynamic_on()) {com.lanvebex.catweb.tools.trace.Trace._println(name, x);} }
		public static final void dprintln( double 	x)
			{ if (dynamic_on()) {com.lanvebex.catweb.tools.trace.Trace._println(name, x);} }
		public static final void dprintln( char[] 	x)
			{ if (dynamic_on()) {com.lanvebex.catweb.tools.trace.Trace._println(name, x);} }
		public static final void dprintln( String 	x)
			{ if (dynamic_on()) {com.lanvebex.catweb.tools.trace.Trace._println(name, x);} }
		public static final void dprintln( Object 	x)
			{ if (dynamic_on()) {com.lanvebex.catweb.tools.trace.Trace._println(name, x);} }
	};
