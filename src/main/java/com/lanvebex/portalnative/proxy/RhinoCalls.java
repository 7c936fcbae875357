/*
 * Runs a PAC script in a new Rhino context and returns what its FindProxyForURL gives for a URL.
 * The script cannot see Java classes; the PACFunctions methods named in JS_FUNCTIONS and the
 * shExpMatch of JS_SCRIPT are installed before it runs. Any error, or a script without
 * FindProxyForURL, yields null.
 */
package com.lanvebex.portalnative.proxy;

import java.net.URL;

import org.mozilla.javascript.ClassShutter;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.ScriptableObject;

/**
 * Utility that uses Rhino to parse PAC script.
 *
 */
public class RhinoCalls {

	/**
	 * Class object for PACFunctions, filled by classForName on first use and reused afterwards.
	 */
	static Class pacFunctionsClass;
	public static String findProxyForURL(URL url, String script)
	{		
		try 
		{
			Context cx = Context.enter();
			try
			{
				// PAC scripts only need the PAC functions, no Java classes
				cx.setClassShutter(new ClassShutter() {
					public boolean visibleToScripts(String fullClassName) {
						return false;
					}
				});
				ScriptableObject globalScope = (ScriptableObject) cx.initStandardObjects(null);
				// The functions are added as non-enumerable properties of the global scope.
				globalScope.defineFunctionProperties(PACFunctions.JS_FUNCTIONS,
						pacFunctionsClass == null ? (pacFunctionsClass = classForName("com.lanvebex.portalnative.proxy.PACFunctions")) : pacFunctionsClass,
								ScriptableObject.DONTENUM);
			
				//execute additional script defining shExpMatch
				String JS_utils = PACFunctions.JS_SCRIPT;
				if (JS_utils != null)
					cx.evaluateString(globalScope, JS_utils, "additional", 1, null);
			
				cx.evaluateString(globalScope, script, "AutoProxy", 1, null);
				Object fObj = globalScope.get("FindProxyForURL", globalScope);
				if (fObj instanceof Function) {
					Function f = (Function)fObj;
					
					// Call the function with 2 parameters
					String url_s = url.toString();
					String host = url.getHost();
					Object[] a = new Object[]{url_s, host};
					// FindProxyForURL receives the full URL text and its host, and its result is
					// converted to a JavaScript string.
					return Context.toString(f.call(cx, globalScope, globalScope, a));
				} else {
					if (ProxyConfiguration.debugMode)
						System.out.println(" - javascript function 'FindProxyForURL' is undefined.");
					return null;
				}
			}
			finally
			{
				// Releases the context entered above, including when evaluation throws.
				Context.exit();
			}
		}
		catch (Throwable t)
		{
			if (ProxyConfiguration.debugMode)
			{
				System.out.println("ProxyConfiguration.findProxyForURL() ERROR:");
				t.printStackTrace();
			}
			return null;
		}
	}
	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError, which the Throwable catch in
	 * findProxyForURL turns into a null result.
	 */
	static Class classForName(String name) {
		try { return Class.forName(name); }
		catch (ClassNotFoundException e) { throw new NoClassDefFoundError(e.getMessage()); }
	}
}
