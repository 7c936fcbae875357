/*
 * Shared helpers for the script engines. Logging goes to a named Trace when one could be created
 * at class load, and otherwise to System.out while traceon is set. The helpers also evaluate
 * script text against a given Context and scope, and publish Java objects (a session with its
 * document, a spec object, a tracer) as named properties of a scope.
 */
package com.lanvebex.jscript;

import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.FeatureModeler.CATSystemModule.CATSession;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.jscript.FeatureModeler.JSBuzzObject;
import com.lanvebex.jscript.FeatureModeler.JSSessionObject;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

public class JSUtils {

	private static Trace trace = null;

	public static boolean traceon = true;

	static {
		try {
			System.out.println("activating trace JSUtils");
			trace = Trace.getInstance("JSUtils");
			System.out.println("trace JSUtils OK");
		}catch (NoClassDefFoundError e) {
			System.out.println("trace JSUtils: ");
			e.printStackTrace();
			trace = null;
		}catch (Exception e) {
			System.out.println("trace JSUtils: ");
			e.printStackTrace();
			trace = null;
		}
	}

	protected static void println(String s) {
		if (trace == null) {
			if (traceon) System.out.println(s);
		} else {
			trace.println(s);
		}
	}

	protected static void print(String s) {
		if (trace == null) {
			if (traceon) System.out.print(s);
		} else {
			trace.print(s);
		}
	}

	public static boolean evaluate(String jscript, Context context, Scriptable scope) {
		try {
			println("RUNNING jscript ");
			Object res = context.evaluateString(scope, jscript, "<cmd>", 1, "");
			println("RUN OK => " + Context.toString(res));
			// Only a Boolean result counts: a script ending in 1 or "true" gives false, as does
			// any exception.
			if (!(res instanceof Boolean)) return false;
			return ((Boolean)res).booleanValue();
		} catch (Exception e) {
			println("error running jscript: ");
			e.printStackTrace();
			return false;
		}
	}

	public static String evaluateExpression(String jscript, Context context, Scriptable scope) {
		try {
			Object res = context.evaluateString(scope, jscript, "<cmd>", 1, "");
			return Context.toString(res);
		} catch (Exception e) {
			println("error running jscript: ");
			e.printStackTrace();
			// Failures are returned as text starting with "error: " instead of being thrown.
			return "error: " + e.toString();
		}
	}

	public static void addSessionAndDoc(String name, CATSession session, CATDocument doc, Scriptable scope) {
		scope.put(name, scope, new JSSessionObject(session, doc, scope));
	}

	public static void addSpecObject(String initName, CATISpecObject cds_spec, Scriptable scope) {
		JSBuzzObject js_buzzobj = new JSBuzzObject((CATSpecObject)cds_spec, null, scope);
		// Without a given name, the property is named after the spec object's own name.
		if (initName == null) initName = cds_spec.getName();
		scope.put(initName, scope, js_buzzobj);
	}

	public static void addTracer(String name, String trace_name, Scriptable scope) {
		scope.put(name, scope, new JSTrace(trace_name));
	}
}
