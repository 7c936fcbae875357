/*
 * Same dispatch as the print function, sent to the line-ending methods of the JSTrace the script
 * calls it on.
 */
package com.lanvebex.jscript;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

/**
 * Script function <code>println</code> of a JSTrace: <code>trace.println()</code> ends the
 * line, <code>trace.println(msg)</code> writes the trace name, the message (as text) and an
 * end of line.
 */
public class JSTracePrintln
	extends BaseFunction
{
	public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		if (!(thisObj instanceof JSTrace))
			throw Context.reportRuntimeError("println must be called on a JSTrace");
		// Only the first argument is used: println(1, 2) prints 1, converted by JavaScript rules
		// rather than by the Java toString.
		JSTrace trace = (JSTrace) thisObj;
		if (args == null || args.length == 0)
			trace.println();
		else
			trace.println(Context.toString(args[0]));
		return Context.getUndefinedValue();
	}
}
