/*
 * Bridges Java code to JavaScript objects of the Rhino engine run by the page's scripter.
 * getWindow finds the scripting root for an applet's page. Each accessor then enters a Context
 * through the shared scripter, runs one Rhino property or call operation on the wrapped
 * Scriptable, and exits in a finally block so the thread's context is released even on error.
 * Arguments pass through unwrapArg or unwrapArgs before they reach Rhino, and results pass through
 * wrapResult before they reach Java, so JSObject and Applet values can cross in both directions.
 */
package netscape.javascript;

import ice.pilots.applet.ThePilot;
import ice.scripters.js.TheScripter;
import ice.storm.Viewport;

import java.applet.Applet;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.JavaScriptException;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.Wrapper;

public class JSObject {
	
    /**
     * Returns an initial JSObject for use in calling into the
     * page context containing the given applet.
     */
    public static JSObject getWindow(Applet applet) {
	// Each early null return means the applet has no pilot, no ECMAScript scripter or no viewport,
	// so callers must check the result for null.
	ThePilot pilot = ThePilot.getAppletPilot(applet);
	if (pilot == null)
	    return null;
	TheScripter constructor = (TheScripter)
	    pilot.getStorm().getScripter("ECMAScript");
	if (constructor == null)
	    return null;
	Viewport viewport = pilot.getPilotViewport();
	if (viewport == null) return null;
	Viewport parent = viewport.getParent();
	// A viewport with a parent is replaced by that parent, going up one level only, so the window
	// object comes from the enclosing viewport.
	if (parent != null) viewport = parent;
	Scriptable win = constructor.getViewportWrapper(viewport);
	return new JSObject(constructor, win);
    }
	
	
    /**
     * Constructs a JSObject to wrap a native JS object.
     */
    public JSObject(TheScripter scripter, Scriptable obj) {
	_scripter = scripter;
	_object = obj;
    }
	
    /**
     * Retrieves a named member of a JSObject.
     */
    public Object getMember(String name) {
	// enterContext must come before every Rhino call in this class, and the Context.exit in
	// finally pairs with it.
	_scripter.enterContext();
	try {
	    return wrapResult(ScriptableObject.getProperty(_object, name));
	} finally {
	    Context.exit();
	}
    }
	
    /**
     * Retrieves an indexed member of a JSObject.
     */
    public Object getSlot(int slot) {
	_scripter.enterContext();
	try {
	    return wrapResult(ScriptableObject.getProperty(_object,slot));
	} finally {
	    Context.exit();
	}
    }
	
    /**
     * Sets a named member of a JSObject.
     */
    public void setMember(String name, Object value) {
	_scripter.enterContext();
	try {
	    value = unwrapArg(value);
	    ScriptableObject.putProperty(_object, name, value);
	} finally {
	    Context.exit();
	}
    }
	
    /**
     * Sets an indexed member of a JSObject.
     */
    public void setSlot(int slot, Object value) {
	_scripter.enterContext();
	try {
	    value = unwrapArg(value);
	    ScriptableObject.putProperty(_object, slot, value);
	} finally {
	    Context.exit();
	}
    }
	
    /**
     * Removes a named member of a JSObject.
     */
    public void removeMember(String name) {
	_scripter.enterContext();
	try {
	    ScriptableObject.deleteProperty(_object, name);
	} finally {
	    Context.exit();
	}
    }
	
    /**
     * Calls a JavaScript method in the context of the browser.
     */
    public Object call(String methodName, Object[] args) {
	_scripter.enterContext();
	try {
	    args = unwrapArgs(args);
	    try {
		return wrapResult(ScriptableObject.callMethod(_object,
							      methodName,
							      args));
	    } catch (JavaScriptException jsx) {
		// Script-level exceptions are rethrown as the unchecked JSException, with the original
		// kept as the wrapped exception.
		throw new JSException(jsx);
	    }
	} finally {
	    Context.exit();
	}
    }
	
    /**
     * Evaluates JavaScript in the context of the browser.
     */
    public Object eval(String js) {
	Context cx = _scripter.enterContext();
	try {
	    return wrapResult(cx.evaluateString(_object, js,
						"JSObject", 0, null));
	} catch (JavaScriptException jsx) {
	    throw new JSException(jsx);
	} finally {
	    Context.exit();
	}
    }
	
    public String toString() {
	return _object.toString();
    }
	
    private Object wrapResult(Object val) {
	// Undefined becomes null, and a Scriptable that wraps an Applet yields the applet itself. Any
	// other Scriptable is wrapped in a new JSObject that shares this scripter. Other values, such
	// as strings and numbers, are returned as Rhino produced them.
	if (val == Undefined.instance) {
	    val = null;
	} else if (val instanceof Scriptable) {
	    boolean unwrapped = false;
	    if (val instanceof Wrapper) {
		Object obj = ((Wrapper)val).unwrap();
		if (obj instanceof Applet) {
		    val = obj;
		    unwrapped = true;
		}
	    }
	    if (!unwrapped) {
		val = new JSObject(_scripter, (Scriptable)val);
	    }
	}
	return val;
    }
	
    private Object unwrapArg(Object arg) {
	if (arg instanceof JSObject) {
	    // Reverses wrapResult: a JSObject gives back its Scriptable, and an Applet is wrapped as a
	    // NativeJavaObject in the top-level scope of this object.
	    arg = ((JSObject)arg)._object;
	} else if (arg instanceof Applet) {
	    Scriptable scope = ScriptableObject.getTopLevelScope(_object);
	    arg = new NativeJavaObject(scope, arg, (Class) null);
	}
	return arg;
    }
	
    /**
     * Null args become Rhino's empty argument array. The caller's array is cloned only once, when
     * the first element actually changes, so an array that needs no conversion is returned as is
     * and never modified.
     */
    private Object[] unwrapArgs(Object[] args) {
	if (args != null) {
	    boolean copied = false;
	    // Walks the indices from length-1 down to 0, so a length of 3 visits 2, 1 and 0.
	    for (int i = args.length; i-- != 0; ) {
		Object arg = args[i];
		Object newArg = unwrapArg(arg);
		if (newArg != arg) {
		    if (!copied) {
			args = (Object[]) args.clone();
			copied = true;
		    }
		    args[i] = newArg;
		}
	    }
	} else {
	    args = ScriptRuntime.emptyArgs;
	}
	return args;
    }
	
    TheScripter _scripter;
    Scriptable _object;
}
