/*
 * Exposes a session and its documents to scripts as a host object implementing Scriptable. The
 * only data property is "name". Any other property name is looked up by reflection as a public
 * method of JSSessionObjectMethods with the (Context, Scriptable, Object[], Function) signature
 * and returned as a FunctionObject, so a handler added there becomes visible to scripts without
 * changes here. Writes are logged and dropped, indexed access finds nothing, and getIds is empty.
 * The root document is wrapped in a Repodoc in _documents, which JSBuzzObjectMethods.instanciate
 * reads at index 0 to find containers by name.
 */
package com.lanvebex.jscript.FeatureModeler;

import com.lanvebex.CATContainerModule.CATIContainer;
import com.lanvebex.CATContainerModule.CATSpecContainer;
import com.lanvebex.CATDocumentModule.CATDocument;
import com.lanvebex.FeatureModeler.CATSystemModule.CATSession;
import com.lanvebex.catweb.base.util.Trace;

import java.util.Vector;

import org.mozilla.javascript.FunctionObject;
import org.mozilla.javascript.Scriptable;

public class JSSessionObject implements Scriptable {

    /**
     * Set by the static initializer. While it stays null, print and println write to standard
     * output only when traceon is true.
     */
    private static Trace trace = null;
    public static boolean traceon = false;

    static {
	// Both linkage errors and ordinary exceptions are caught, so a missing trace facility leaves
	// trace null instead of stopping the class from loading.
	try {
	    System.out.println("activating trace JSSessionObject");
	    JSSessionObject.trace = Trace.getInstance("JSSessionObject");
	    System.out.println("trace JSSessionObject OK");
	} catch (NoClassDefFoundError exc) {
	    System.out.println("trace JSSessionObject: ");
	    exc.printStackTrace();
	    JSSessionObject.trace = null;
	} catch (Exception exc) {
	    System.out.println("trace JSSessionObject: ");
	    exc.printStackTrace();
	    JSSessionObject.trace = null;
	} 

    }
    protected static void println(String s) {
	if (trace == null) {
	    if (traceon)
		System.out.println(s);
	}
	else
	    trace.println(s);
    }

    protected static void print(String s) {
	if (trace == null) {
	    if (traceon)
		System.out.print(s);
	}
	else
	    trace.print(s);
    }

    /**
     *	a class used as an intermediate to traverse containment hierarchy
     */
    public class Repodoc {
	protected Repodoc(String name, CATDocument doc) {
	    this.name = name;
	    this.document = doc;
	} 
	
	/**
	 * Linear search over the document's containers that returns the first whose name equals the
	 * argument exactly, or null if none does. Each container is cast to CATSpecContainer to read
	 * its name.
	 */
	protected CATIContainer getChild(String name) {
	    CATIContainer[] childs = document.listContainers();
	    for (int e=0;e<childs.length;e++)
		if (((CATSpecContainer)childs[e]).getName().equals(name))
		    return childs[e];
	    return null;
	}

	protected CATIContainer[] getAllChildren() {
	    // Copies the containers into a new array. Each one is cast to CATSpecContainer on the way,
	    // so a container of another type throws ClassCastException.
	    Vector objs = new Vector();
	    CATIContainer[] childs = document.listContainers();
	    for (int e=0;e<childs.length;e++)
		objs.addElement((CATSpecContainer)childs[e]);
	    CATIContainer[] children = new CATIContainer[objs.size()];
	    for (int e=0;e<children.length;e++)
		children[e] =  (CATIContainer)objs.elementAt(e);
	    return children;
	}

	protected String[] getChildren() {
	    // Returns the container names in the order listContainers gives them.
	    Vector objs = new Vector();
	    CATIContainer[] childs = document.listContainers();
	    for (int e=0;e<childs.length;e++)
		objs.addElement(((CATSpecContainer)childs[e]).getName());
	    String[] children = new String[objs.size()];
	    for (int e=0;e<children.length;e++)
		children[e] =  (String)objs.elementAt(e);
	    return children;
	}

	protected void addChild(String name) {
	   document . createApplicativeContainer(name,null);
	}

	String name = null;
	CATDocument document = null;
    }
  
	
    /**
     * Leaves _session null and _documents empty. A string conversion through getDefaultValue or a
     * three-argument instanciate needs both to be filled first.
     */
    protected JSSessionObject() { }

    public JSSessionObject(CATSession session, CATDocument rootdoc,Scriptable scope) {
	_name = "JSSession";
	_session = session;
	// The root document becomes element 0 under the name "rootdoc", and instanciate depends on
	// that position.
	_documents.addElement(new Repodoc("rootdoc",rootdoc));
	_prototype = null; 
	_parent= scope;
    } 
	
    public String getClassName() {
	return "JSSessionObject";
    }
    
    public boolean has(String name, Scriptable start) {
	println("JSSessionObject::has " + name);
	JSSessionObject jobj = (JSSessionObject)start;
	if (name.equals("name")) {
	    return true;
	}
	else {
	    // name is a method 
	    boolean found = true;
	    // getMethod throws NoSuchMethodException when no handler matches, and the catch turns that
	    // into false. The classes used for the lookup are loaded once and cached in the static
	    // fields.
	    try {
		java.lang.reflect.Method method = ((sessionObjectMethodsClass==null) ? (sessionObjectMethodsClass=loadClass("com.lanvebex.jscript.FeatureModeler.JSSessionObjectMethods")):sessionObjectMethodsClass).getMethod(name,
											 (contextClass==null) ? (contextClass=loadClass("org.mozilla.javascript.Context")):contextClass,
											 (scriptableClass==null) ? (scriptableClass=loadClass("org.mozilla.javascript.Scriptable")):scriptableClass,
											 (objectArrayClass==null) ? (objectArrayClass=loadClass("[Ljava.lang.Object;")):objectArrayClass,
											 (functionClass==null) ? (functionClass=loadClass("org.mozilla.javascript.Function")):functionClass);
		if (method == null)
		    found = false;
		return found;
	    } catch (Exception exc) {
		println("\terror/warning: " + name + " impl not found");
		return false;
	    }
	}
    }
    
    public boolean has(int index, Scriptable start) {
	return false;
    }

    
    public Object get(String name, Scriptable start) {
	println("JSSessionObject::get " + name);
	JSSessionObject jobj = (JSSessionObject)start;
	if (name.equals("name")) {
	    return _name;
	}
	else {
	    // name is a method
	    java.lang.reflect.Method method = null; 
	    // Same lookup as in has. On failure method stays null and NOT_FOUND is returned, which
	    // Rhino treats as an absent property.
	    try {
		method = ((sessionObjectMethodsClass==null) ? (sessionObjectMethodsClass=loadClass("com.lanvebex.jscript.FeatureModeler.JSSessionObjectMethods")):sessionObjectMethodsClass).getMethod(name,
											 (contextClass==null) ? (contextClass=loadClass("org.mozilla.javascript.Context")):contextClass,
											 (scriptableClass==null) ? (scriptableClass=loadClass("org.mozilla.javascript.Scriptable")):scriptableClass,
											 (objectArrayClass==null) ? (objectArrayClass=loadClass("[Ljava.lang.Object;")):objectArrayClass,
											 (functionClass==null) ? (functionClass=loadClass("org.mozilla.javascript.Function")):functionClass);
	    } catch (Exception exc) {
		println("\terror/warning: " + name + " impl not found");
	    }
	    if (method != null) {
		// A new FunctionObject is built on every read, with this object as its scope and the
		// lookup start as its parent scope, so repeated reads return distinct function objects.
		Scriptable method_obj = new FunctionObject("JSSessionObject::"+name,method,this);
		method_obj.setParentScope(start);
		return method_obj;
	    } else
		return NOT_FOUND;
	}
    }

    public Object get(int index, Scriptable start) {
	return NOT_FOUND;
    }

    /** 
     * sets the value of a property
     * 
     * @param name (String) the name of the property 
     * @param start (Object) the object where to set the property: the prototype in case of 'is a' relationship or 'this'
     * @param val (Object) the object to set
     */
    public void put(String name, Scriptable start, Object val) {
	// The value is only logged and never stored, so script assignments to a session change nothing
	// and "name" keeps its value.
	println("JSSessionObject::put " + name + " => "+ start + " valuetype=" + val.getClass().getName());
	JSSessionObject jobj = (JSSessionObject)start;
    }
    public void put(int index, Scriptable start, Object val) {
	return;
    }

    public void delete(String name) {
    }
    public void delete(int index) {
    }
    public Scriptable getPrototype() {
	return this._prototype;
    }
    public void setPrototype(Scriptable prototype) {
	this._prototype = prototype;
    }
    public Scriptable getParentScope() {
	return this._parent;
    }
    public void setParentScope(Scriptable parent) {
	this._parent = parent;
    }
    public Object[] getIds() {
	println("JSSessionObject::getIds ");
	// Empty, so enumerating a session in a script yields no properties.
	return new Object[0];
    }
    public Object getDefaultValue(Class typeHint) {
	// A missing hint counts as String. A String hint gives text with the session and the name,
	// Number gives the session's hash code, Scriptable returns this, Boolean tells whether a
	// session is set, and any other hint gets NOT_FOUND.
	if (typeHint==null)
	    typeHint = (stringClass==null) ? (stringClass=loadClass("java.lang.String")):stringClass;
	println("JSSessionObject::getDefaultValue " + typeHint.getName());
	if (typeHint==((stringClass==null) ? (stringClass=loadClass("java.lang.String")):stringClass)) {
	    return "[JSSessionObject (" + _session.toString() + ">" + _name + ")]";
	}
	else if (typeHint==((numberClass==null) ? (numberClass=loadClass("java.lang.Number")):numberClass)) {
	    return new Integer(_session.hashCode());
	}
	else if (typeHint==((scriptableClass==null) ? (scriptableClass=loadClass("org.mozilla.javascript.Scriptable")):scriptableClass)) {
	    return this;
	}
	else if (typeHint==((booleanClass==null) ? (booleanClass=loadClass("java.lang.Boolean")):booleanClass)) {
	    return new Boolean(_session!=null);
	}
	else  //  Object.class
	    return NOT_FOUND;
    }
    public boolean hasInstance(Scriptable instance) {
	// Walks the instance's prototype chain and answers true as soon as an element equals this
	// object, or false at the end of the chain.
	Scriptable proto = instance.getPrototype();
	while (proto != null) {
	    if (proto.equals(this))
		return true;
	    proto = proto.getPrototype();
	}
	return false;
    }
    
    /**
     * Same wrapper as in JSBuzzObjectMethods, so the lazy class lookups can sit inside expressions
     * without a try block.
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
     * Class caches shared by all instances, each loaded on first use in has, get or
     * getDefaultValue.
     */
    static Class contextClass=null,scriptableClass=null,objectArrayClass=null,functionClass=null,sessionObjectMethodsClass=null,stringClass=null,numberClass=null,booleanClass=null;

    protected CATSession  _session   = null;
    protected String  _name = null;
    protected Vector<Repodoc> _documents = new Vector<Repodoc>(); // for now only one document
    private Scriptable _prototype = null;
    private Scriptable _parent = null;
    

}
