/*
 * Provides a static tracing facade for the project module that prefixes every message with a fixed
 * tag and hands it to the shared tools Trace class. print and println always write. dprint and
 * dprintln first check a runtime switch that starts enabled and can be changed with set, so this
 * tracing can be silenced without touching call sites.
 */
package com.lanvebex.catweb.project.catlet;

import com.lanvebex.catweb.tools.trace.Trace;

public final class ProjectTrace
{
	static public final boolean on = true;
	/**
	 * Tag passed as the first argument of every Trace call, so output from this module carries a
	 * common prefix.
	 */
	static private final java.lang.String name = "Project-=> ";
	static public final boolean compiled_on = true;

	static public boolean dynamic_on() 	{ return d_on; }

/**
 * Runtime switch read by every dprint and dprintln overload; it starts true, so this tracing stays
 * on until set(false) is called.
 */
static private boolean d_on = true;

	static public void set(boolean value) { d_on = value; }

/**
 * Stack traces carry the same tag as ordinary messages.
 */
static public final void printStackTrace(java.lang.Throwable throwable) 
	{ Trace._printStackTrace(name, throwable); }  

/**
 * Each print overload forwards its argument unchanged to Trace._print, and the println overloads
 * do the same through Trace._println.
 */
static public final void print(boolean value)
	{ Trace._print(name, value); }
static public final void print(char value)
	{ Trace._print(name, value); }
static public final void print(int value)
	{ Trace._print(name, value); }
static public final void print(long value)
	{ Trace._print(name, value); }
static public final void print(float value)
	{ Trace._print(name, value); }
static public final void print(double value)
	{ Trace._print(name, value); }
static public final void print(char[] value)
	{ Trace._print(name, value); }
static public final void print(java.lang.String value)
	{ Trace._print(name, value); }
static public final void print(java.lang.Object value)
	{ Trace._print(name, value); }
    
static public final void println(boolean value)
	{ Trace._println(name, value); }
static public final void println(char value)
	{ Trace._println(name, value); }
static public final void println(int value)
	{ Trace._println(name, value); }
static public final void println(long value)
	{ Trace._println(name, value); }
static public final void println(float value)
	{ Trace._println(name, value); }
static public final void println(double value)
	{ Trace._println(name, value); }
static public final void println(char[] value)
	{ Trace._println(name, value); }
static public final void println(java.lang.String value)
	{ Trace._println(name, value); }
static public final void println(java.lang.Object value)
	{ Trace._println(name, value); }

/**
 * The d-variants test the switch on every call and then delegate to the matching print overload,
 * so they do nothing while the switch is off.
 */
static public final void dprint(boolean value)
    { if ( dynamic_on() ) print(value); } 
static public final void dprint(char value)
    { if ( dynamic_on() ) print(value); } 
static public final void dprint(int value)
    { if ( dynamic_on() ) print(value); } 
static public final void dprint(long value)
    { if ( dynamic_on() ) print(value); } 
static public final void dprint(float value)
    { if ( dynamic_on() ) print(value); } 
static public final void dprint(double value)
    { if ( dynamic_on() ) print(value); } 
static public final void dprint(char[] value)
    { if ( dynamic_on() ) print(value); } 
static public final void dprint(java.lang.String value)
    { if ( dynamic_on() ) print(value); } 
static public final void dprint(java.lang.Object value)
    { if ( dynamic_on() ) print(value); } 

/**
 * Same gating as dprint, but delegating to println.
 */
static public final void dprintln(boolean value)
    { if ( dynamic_on() ) println(value); } 
static public final void dprintln(char value)
    { if ( dynamic_on() ) println(value); }
static public final void dprintln(int value)
    { if ( dynamic_on() ) println(value); }
static public final void dprintln(long value)
    { if ( dynamic_on() ) println(value); }
static public final void dprintln(float value)
    { if ( dynamic_on() ) println(value); }
static public final void dprintln(double value)
    { if ( dynamic_on() ) println(value); }
static public final void dprintln(char[] value)
    { if ( dynamic_on() ) println(value); }
static public final void dprintln(java.lang.String value)
    { if ( dynamic_on() ) println(value); } 
static public final void dprintln(java.lang.Object value)
    { if ( dynamic_on() ) println(value); } 

 }
