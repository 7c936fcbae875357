/*
 * Rhino function object that passes a script call on to the JSTrace it is called on, converting
 * the first argument with the JavaScript string conversion.
 */
package com.lanvebex.jscript;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

/**
 * Script function <code>print</code> of a JSTrace: <code>trace.print()</code> writes the
 * trace name prefix, <code>trace.print(msg)</code> writes the message (as text) without end of
 * line.
 */
public class JSTracePrint
	extends BaseFunction
{
	public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
		// A detached call such as var p = trace.print; p() has a this that is not a JSTrace and
		// raises a script error.
		if (!(thisObj instanceof JSTrace))
			throw Context.reportRuntimeError("print must be called on a JSTrace");
		JSTrace trace = (JSTrace) thisObj;
		if (args == null || args.length == 0)
			trace.print();
		else
			trace.print(Context.toString(args[0]));
		return Context.getUndefinedValue();
	}
}
