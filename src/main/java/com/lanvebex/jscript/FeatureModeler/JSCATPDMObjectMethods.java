/*
 * Script handler that returns the ID of the CATPDMObject wrapped by a JSBuzzObject receiver and
 * rejects any arguments with a runtime error.
 */
package com.lanvebex.jscript.FeatureModeler;

import com.lanvebex.vpm.infra.CATPDMObject;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

public class JSCATPDMObjectMethods {
    public JSCATPDMObjectMethods() {
    }

    public static Object id(Context lctx,Scriptable scope,Object[] args,Function fun) {
	System.out.print("CATPDMObjectJSMethods::id " + lctx + " this=" + scope + " args=[");
	for (int e=0;e<args.length;e++)
	    System.out.print(args[e] + ",");
	System.out.println("] ");

	if (args.length != 0) {
	    System.out.println("error: wrong nb params");
	    throw Context.reportRuntimeError("name not valuated");

	}
	// The wrapped spec must really be a CATPDMObject; otherwise this cast throws
	// ClassCastException.
	return ((CATPDMObject)((JSBuzzObject)scope)._spec).getID();
    }
	 

}
