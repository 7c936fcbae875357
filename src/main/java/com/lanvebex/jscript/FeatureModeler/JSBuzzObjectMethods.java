/*
 * Static handlers that scripts call on a JSBuzzObject to create a new spec, to add, unset or
 * remove one of its attributes, or to remove the spec itself. Each handler casts its second
 * parameter, the script receiver, to JSBuzzObject to reach the wrapped spec, so calling one on any
 * other object throws a ClassCastException. Each handler first logs its name and arguments. It
 * then checks the argument count and raises a script runtime error on a mismatch. In the attribute
 * and removal handlers, exceptions from the spec calls are printed and swallowed, and those
 * handlers return null.
 */
package com.lanvebex.jscript.FeatureModeler;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

/**
 *	implements the JS methods for JSBuzzObject
 */
public class JSBuzzObjectMethods {
    public JSBuzzObjectMethods() {
    }

    /**
     * instanciate
     * instanciates a new spec in a container 
     
     * @param name (String) the name of the spec to instanciate
     * @param docID (JSSessionObject) the session that contains the doc
     * @param containerID (String) the name of the container to instanciate in
     */
    public static Object instanciate(Context lctx,Scriptable	scope,Object[]	args,Function	fun) {
	JSBuzzObject.print("JSBuzzObjectMethods::instanciate " + lctx + " this=" + scope + " args=[");
	for (int e=0;e<args.length;e++)
	    JSBuzzObject.print(args[e] + ",");
	JSBuzzObject.println("] ");

	// With one argument the new spec goes into the same container as the calling spec. With three,
	// args[1] must be a JSSessionObject and args[2] names a container of that session's first
	// document, the root document its constructor stored at index 0.
	if (args.length == 1) {
	    String rpart = args[0].toString();	
	    CATSpecObject rpartobject = (CATSpecObject)((JSBuzzObject)scope)._spec.instanciate(rpart,((JSBuzzObject)scope)._spec.getContainer());
	    // The result is wrapped in a new JSBuzzObject built from the calling object and that
	    // object's parent scope.
	    return new JSBuzzObject(rpartobject,(JSBuzzObject)scope,((JSBuzzObject)scope).getParentScope());		
	}
	else if (args.length == 3) {
	    String rpart = args[0].toString();	
	    JSSessionObject session = (JSSessionObject)args[1];
	    String container = args[2].toString();	
	    CATISpecObject spec = ((JSBuzzObject)scope)._spec;
	    // Containers are matched by exact name, and getChild returns null when none matches, which
	    // the else branch below turns into a script error.
	    CATIContainer parent = session._documents.elementAt(0).getChild(container);
	    if (parent != null) {
		CATSpecObject rpartobject = (CATSpecObject)spec.instanciate(rpart,parent);
		return new JSBuzzObject(rpartobject,(JSBuzzObject)scope,((JSBuzzObject)scope).getParentScope());		
	    }
	    else {
		JSBuzzObject.println("\terror: container not found");
		throw Context.reportRuntimeError("errors in arguiments");
	    }   
	}
	else {
	    JSBuzzObject.println("\terror: wrong nb params");
	    throw Context.reportRuntimeError("name not valuated");
	}   
    }

   /**
     * addAttr
     * Add an attribute to the feature.
 
     * @param attr the name of the attribute
     * @param attrType the type (one of the actual  Kind)
     */
    public static Object addAttr(Context lctx,Scriptable scope,Object[] args,Function fun) {
	JSBuzzObject.print("JSBuzzObjectMethods::addAttr " + lctx + " this=" + scope + " args=[");
	for (int e=0;e<args.length;e++)
	    JSBuzzObject.print(args[e] + ",");
	JSBuzzObject.println("] ");
	if (args.length == 2) {
	    String attr = args[0].toString();	
	    String attrtype = args[1].toString();	
	    CATSpecObject spec = ((JSBuzzObject)scope)._spec;
	    // kind 
	    byte kind = (byte)0;
	    // umTypeKind is the sub kind passed to addAttribute. It keeps the list marker 64 only when
	    // the type string contains "tk_list"; otherwise it becomes 0.
	    byte umTypeKind=(byte)64;
	    if (attrtype.indexOf("tk_list") >= 0) {
		umTypeKind = (byte)64;
	    }
	    else
		umTypeKind=(byte)0;
	    // The kind is resolved by reflection: every public field of CATAttrKind whose name starts
	    // with "tk_" and occurs anywhere in the type string is a candidate, and the first in the
	    // order getFields returns sets kind. If none matches, kind stays 0. A getByte failure is
	    // printed and the loop moves on to the next field. The class is loaded once and cached in
	    // attrKindClass.
	    java.lang.reflect.Field flds[]=((attrKindClass==null) ? (attrKindClass=loadClass("com.lanvebex.FeatureModeler.CATSystemModule.CATAttrKind")):attrKindClass).getFields();
	    for(int e=0;e<flds.length;e++)
		if (flds[e].getName().startsWith("tk_") && attrtype.indexOf(flds[e].getName()) >= 0) {
		    try {
			kind = flds[e].getByte(null);
			break;
		    } catch (Exception exc) {exc.printStackTrace();}
		} 
	    // a list attribute carries its element kind as sub kind
	    if (umTypeKind == (byte)64) {
		// For a list, the resolved kind moves into the sub kind and kind becomes 64. A matched
		// kind k therefore gives addAttribute(attr, 64, k, ...), while a non-list type gives (k,
		// 0).
		umTypeKind = kind;
		kind = (byte)64;
	    }
		
	    try {
		// A failure here is printed and swallowed, so the script gets null whether or not the
		// attribute was added.
		spec.addAttribute(attr,kind,umTypeKind,(byte)0x4,(byte)0x10);
	    } catch (Exception exc) {exc.printStackTrace();}
	}
	else {
	    JSBuzzObject.println("\terror: wrong nb params");
	    throw Context.reportRuntimeError("name not valuated");
	} 
	return null;	 
    }
   
   /**
     * unsetAttr
     * Unsets the attribute.
     */
    public static Object unsetAttr(Context lctx,Scriptable scope,Object[] args,Function fun) {
	JSBuzzObject.print("JSBuzzObjectMethods::unsetAttr " + lctx + " this=" + scope + " args=[");
	for (int e=0;e<args.length;e++)
	    JSBuzzObject.print(args[e] + ",");
	JSBuzzObject.println("] ");
	
	if (args.length == 1) {
	    String attr = args[0].toString();	
	    CATSpecObject spec = ((JSBuzzObject)scope)._spec;
	    
	    try {
		// The attribute is addressed by the key getAttrKey returns for its name. Any exception
		// from either call is printed, and the method still returns null.
		spec.unsetAttributeValue(spec.getAttrKey(attr));
	    } catch (Exception exc) {exc.printStackTrace();}
	}
	else {
	    JSBuzzObject.println("\terror: wrong nb params");
	    throw Context.reportRuntimeError("name not valuated");
	} 
	return null;	 
    }

   /**
     * removeAttr
     * Remove the attribute (the feature does not have that attribute any more).
     */
    public static Object removeAttr(Context lctx,Scriptable scope,Object[] args,Function fun) {
	JSBuzzObject.print("JSBuzzObjectMethods::removeAttr " + lctx + " this=" + scope + " args=[");
	for (int e=0;e<args.length;e++)
	    JSBuzzObject.print(args[e] + ",");
	JSBuzzObject.println("] ");
	
	if (args.length == 1) {
	    String attr = args[0].toString();	
	    CATSpecObject spec = ((JSBuzzObject)scope)._spec;
	    
	    try {
		// As in unsetAttr, the name is first turned into a key, and any exception is printed
		// rather than passed to the script.
		spec.removeAttribute(spec.getAttrKey(attr));
	    } catch (Exception exc) {exc.printStackTrace();}	    
	}
	else {
	    JSBuzzObject.println("\terror: wrong nb params");
	    throw Context.reportRuntimeError("name not valuated");
	} 
	return null;	 
    }
    
   /**
     * remove
     * Remove the feature.

     */
    public static Object remove(Context lctx,Scriptable scope,Object[] args,Function fun) {
	JSBuzzObject.print("JSBuzzObjectMethods::remove " + lctx + " this=" + scope + " args=[");
	for (int e=0;e<args.length;e++)
	    JSBuzzObject.print(args[e] + ",");
	JSBuzzObject.println("] ");
	
	// Takes no arguments; passing any argument is a count error.
	if (args.length == 0) {
	    CATSpecObject spec = ((JSBuzzObject)scope)._spec;
	    
	    try {
		spec.remove();
	    } catch (Exception exc) {exc.printStackTrace();}
	}
	else {
	    JSBuzzObject.println("\terror: wrong nb params");
	    throw Context.reportRuntimeError("name not valuated");
	} 
	return null;	 
    }

    /**
     * Turns ClassNotFoundException into the unchecked NoClassDefFoundError, so the lazy lookup can
     * sit inside an expression without a try block.
     */
    static java.lang.Class loadClass(String cname) {
	java.lang.Class clz = null;
	try {
	    clz = java.lang.Class.forName(cname);
	} catch (ClassNotFoundException exc) {
	    throw new NoClassDefFoundError(exc.getMessage());
	}
	return clz;
    }

    /**
     * Filled on the first addAttr call and reused afterwards.
     */
    static Class attrKindClass=null;

}
