/*
 * Script-visible trace object: Rhino lookups of print or println return fresh function objects,
 * and any other name yields null. The Java methods write to a settable stream, System.err by
 * default.
 */
package com.lanvebex.jscript;

import java.io.PrintStream;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class JSTrace
	extends ScriptableObject
{
	String _tracename = null;
	PrintStream _out = System.err;
	
	public JSTrace(){
	}
	
	public JSTrace(String tracename) {
		this._tracename = tracename;
	}
	
	public void setPrintStream(PrintStream out) {
		_out = out;
	}

	public String getClassName() {
		return "JSTrace";
	}
	
	public Object get(String name, Scriptable start) {
		if (name.equals("print"))  return new JSTracePrint(); 
		else if (name.equals("println"))  return new JSTracePrintln();
		else return null;
	}
	
	public void println(String msg) {
		_out.println(_tracename + ": " + msg);
	}
	
	public void println() {
		_out.println();     		
	}
	
	/**
	 * Writes only the name prefix, so a following print(msg) continues on the same line.
	 */
	public void print() {
		_out.print(_tracename + ": ");
	}
	
	public void print(String msg) {
		_out.print(msg);
	}
}
