/*
 * Wraps a CATSpecObject as a Rhino Scriptable so scripts can read and write its attributes and
 * call helper methods on it. Lookups in has and get check, in this order, the fixed names name,
 * type and prototype, then the spec object's attributes, then static methods on
 * JSBuzzObjectMethods, then static methods on a JS<class>Methods class found by reflection next to
 * the spec object's class. The static getSpecValue and setSpecValue pair converts attribute values
 * in both directions, and JSBuzzObjectList uses the same pair for list entries. A write to an
 * unknown name creates the attribute first and picks its type from the JavaScript value.
 */
package com.lanvebex.jscript.FeatureModeler;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;
import com.lanvebex.catweb.base.util.Trace;

import java.lang.reflect.Method;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.FunctionObject;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;

// exposes a CATSpecObject to javascript: name, type, prototype, attributes and methods
public class JSBuzzObject implements Scriptable {

  /**
   * Stays null if the static block cannot obtain a Trace; println and print then fall back to
   * standard output, gated by traceon.
   */
  private static Trace trace = null;
  /**
   * Read only while trace is null; once a Trace instance exists, it has no effect.
   */
  public static boolean traceon = false;
  
  static {
    // NoClassDefFoundError is caught on its own because it is an Error, not an Exception; without
    // it, a missing Trace class would make the initialization of JSBuzzObject itself fail.
    try {
      System.out.println("activating trace JSBuzzObject");
      trace = Trace.getInstance("JSBuzzObject");
      System.out.println("trace JSBuzzObject OK");
    }
    catch (NoClassDefFoundError e) {
      System.out.println("trace JSBuzzObject: ");
      e.printStackTrace();
      trace = null;
    }
    catch (Exception e) {
      System.out.println("trace JSBuzzObject: ");
      e.printStackTrace();
      trace = null;
    }
  }
  

  /**
   * Whenever a Trace instance exists, output goes to it regardless of traceon.
   */
  protected static void println(String msg) {
    if (trace == null) {
      if (traceon) System.out.println(msg);
    }
    else {
      trace.println(msg);
    }
  }
  

  protected static void print(String msg) {
    if (trace == null) {
      if (traceon) System.out.print(msg);
    }
    else {
      trace.print(msg);
    }
  }

  // attribute type codes: 18 string, 7 real, 28 integer, 8 boolean, 23/26 spec object, 64 list
  static public Object getSpecValue(JSBuzzObject obj, CATSpecObject spec, CATISpecAttrKey key, byte type, int index) throws CATException {
    // Primitive codes are returned boxed. Callers here pass index 0 for single-valued attributes
    // and 1-based positions for list entries. Spec-object codes are wrapped in a new JSBuzzObject
    // with no prototype that shares obj's parent scope. Any other code, including the list code
    // 64, yields NOT_FOUND.
    if (type == 18) return spec.getString(key, index);
    if (type == 7) return new Double(spec.getDouble(key, index));
    if (type == 28) return new Integer(spec.getInteger(key, index));
    if (type == 8) return new Boolean(spec.getBoolean(key, index));
    if (type == 23 || type == 26) {
      // If getSpecObject gives null, the JSBuzzObject constructor raises a script error.
      CATSpecObject sub = (CATSpecObject) spec.getSpecObject(key, index);
      return new JSBuzzObject(sub, null, obj._parent);    
    }
    return NOT_FOUND;
  }

  static public void setSpecValue(JSBuzzObject obj, CATSpecObject spec, CATISpecAttrKey key, byte type, int index, Object value) throws CATException {
    // Values are converted by casting. Strings accept any object through toString. Numeric codes
    // need a Number, so writing 3.5 to an integer attribute stores 3 through intValue. Booleans
    // need a Boolean, and spec-object codes need a JSBuzzObject, whose wrapped spec is stored. A
    // value of the wrong Java type throws ClassCastException, and an unrecognised code writes
    // nothing.
    if (type == 18) spec.setString(key, value.toString(), index);
    else if (type == 7) spec.setDouble(key, ((Number) value).doubleValue(), index);
    else if (type == 28) spec.setInteger(key, ((Number) value).intValue(), index);
    else if (type == 8) spec.setBoolean(key, ((Boolean) value).booleanValue(), index);
    else if (type == 23 || type == 26) {
      spec.setSpecObject(key, ((JSBuzzObject) value)._spec, index);    
    }
  }

  // ====================================================================================

  protected CATSpecObject _spec = null;
  /**
   * Explicit prototype; when it is null, get("prototype") derives one from the spec object's
   * reference instead.
   */
  private Scriptable _prototype = null;
  /**
   * Handed on as parent scope to the wrappers and lists created for nested spec objects,
   * references and list attributes.
   */
  private Scriptable _parent = null;

  /**
   * Leaves _spec null; only the public constructor checks the spec for null.
   */
  protected JSBuzzObject() {
  }

  public JSBuzzObject(CATSpecObject spec, JSBuzzObject prototype, Scriptable parent) {
    // Rejected here because every property method dereferences _spec; reportRuntimeError turns the
    // failure into an error visible to the script.
    if (spec == null) throw Context.reportRuntimeError("arg must not be null");
    _spec = spec;
    _prototype = prototype;
    _parent = parent;
  }

  // --------------------------------------------------------------------------------

  public String getClassName() {
    return "JSBuzzObject";
  }

  /**
   * Rhino calls this to decide whether a name resolves on start, which is cast to JSBuzzObject and
   * so must be one. Returns true for the three built-in names, for any attribute the spec object
   * reports, and for any name matching a public method with the Rhino varargs signature (Context,
   * Scriptable, Object[], Function) on either method class.
   */
  public boolean has(String name, Scriptable start) {    
    println("JSBuzzObject::has " + name + " => " + start);

    JSBuzzObject target = (JSBuzzObject) start;

    if (name.equals("name")) {
      return true;
    }
    if (name.equals("type")) {
      return true;
    }
    if (name.equals("prototype")) {
      return true;
    }

    // then, check if attribute
    if (target._spec.testAttrName(name)) return true;


    // then, check if default method
    try {
      // getMethod throws NoSuchMethodException instead of returning null, so a miss lands in the
      // catch and the search goes on to the extension class.
      if (JSBuzzObjectMethods.class
        .getMethod(
          name,
          new Class[] {
            Context.class,
            Scriptable.class,
            Object[].class,
            Function.class }) != null)
        return true;
    }
    catch (Exception e) {
      println("\terror/warning: " + name + " impl not found");
    }
      
    // finally, check if method of the extension class JS<class>Methods
    try {
      // The extension class name comes from the runtime class of this wrapper's spec object: a
      // class a.b.Pad gives a.b.JSPadMethods.
      String className = _spec.getClass().getName();
      String packageName = className.substring(0, className.lastIndexOf("."));
      String primClassName = className.substring(className.lastIndexOf(".") + 1);
      String extClassName = packageName + ".JS" + primClassName + "Methods";
      Class extension = null;
      Method method = null;
      try {
        extension = Class.forName(extClassName);
      }
      catch (Exception e) {
        println("\tnot found extension: " + extClassName);
      }
      // A missing extension class leaves method null and returns false. A missing method makes
      // getMethod throw, which also ends in false below.
      if (extension != null)
        method = extension.getMethod(name, new Class[] { Context.class, Scriptable.class, Object[].class, Function.class });
      if (method == null) return false;
      return true;
    }
    catch (Exception e) {
      println("\terror/warning: " + name + " extension not found");
    }


    return false;
  }

  /**
   * Spec objects answer no integer indices; list attributes are reached through JSBuzzObjectList
   * instead.
   */
  public boolean has(int index, Scriptable start) {
    return false;
  }

  /**
   * Resolves names in the same order as has but returns values: built-ins first, then attribute
   * values, then callable wrappers for matching methods. Returns NOT_FOUND when nothing matches or
   * an attribute read fails, so Rhino treats the property as undefined.
   */
  public Object get(String name, Scriptable start) {
    println("JSBuzzObject::get " + name + " => " + start);

    JSBuzzObject target = (JSBuzzObject) start;

    if (name.equals("name")) {
      return target._spec.getName();
    }
    if (name.equals("type")) {
      return target._spec.getLateType();
    }
    if (name.equals("prototype")) {
      // The explicit prototype wins if set. Otherwise the spec object's reference is wrapped
      // afresh. A spec object that is its own reference returns the target wrapper itself, and one
      // with no reference gives NOT_FOUND.
      if (target._prototype != null)
        return target._prototype;
      CATISpecObject ref = target._spec.getReference();
      if (ref == target._spec) return target;
      if (ref == null) return NOT_FOUND;
      return new JSBuzzObject((CATSpecObject) ref, null, target._parent);
    }

    // 1st, check if attribute
    CATISpecAttrKey key = null;
    try {
      // A failing getAttrKey is treated like an absent attribute, so lookup falls through to the
      // method search.
      key = target._spec.getAttrKey(name);
    }
    catch (Exception e) {
      println("\terror/warning: attr not found on spec object");
    }

    if (key != null) {
      // List attributes (code 64) come back as a JSBuzzObjectList that reads and writes the spec
      // object on each indexed access, not as a copied array.
      if (key.getType() == 64) {
        JSBuzzObjectList res = new JSBuzzObjectList(this, target._spec, key);
        res.setParentScope(target._parent);
        return res;
      }
      try {
        // Single-valued attributes are read at index 0; an unsupported type code comes back as
        // NOT_FOUND from getSpecValue.
        return getSpecValue(this, target._spec, key, key.getType(), 0);
      }
      catch (Exception e) {
        println("\terror: while getting spec value");
        return NOT_FOUND;
      }
    }

    Method method = null;

    // then, check if default method
    try {
      // A default method hides an extension method of the same name, because the extension class
      // is only searched when this lookup fails.
      method = JSBuzzObjectMethods.class
        .getMethod(
          name,
          new Class[] {
            Context.class,
            Scriptable.class,
            Object[].class,
            Function.class });
    }
    catch (Exception e) {
      println("\terror/warning: " + name + " impl not found");
    }

    // finally, check if method of the extension class JS<class>Methods
    if (method == null) {
      try {
        String className = _spec.getClass().getName();
        String packageName = className.substring(0, className.lastIndexOf("."));
        String primClassName = className.substring(className.lastIndexOf(".") + 1);
        String extClassName = packageName + ".JS" + primClassName + "Methods";
        Class extension = null;
        try {
          extension = Class.forName(extClassName);
        }
        catch (Exception e) {
          println("\tnot found extension: " + extClassName);
        }
        if (extension != null)
          method = extension.getMethod(name, new Class[] { Context.class, Scriptable.class, Object[].class, Function.class });
      }
      catch (Exception e) {
        println("\terror/warning: " + name + " extension not found");
      }
    }

    if (method != null) {
      // Wraps the reflected method so the script can call it, with the target as the function's
      // parent scope.
      Scriptable fun = new FunctionObject("JSBuzzObject::" + name, method, this);
      fun.setParentScope(target);
      return fun;
    }

    return NOT_FOUND;
  }

  public Object get(int index, Scriptable start) {
    return NOT_FOUND;
  }

  /**
   * Writes a script value into the spec object, first creating the attribute when has reports the
   * name unknown. The attribute type comes from the value: Number gives 7, String 18, Boolean 8
   * and JSBuzzObject 23. A NativeArray gives a list (64) whose element type is taken from its
   * first element. A null value or an unsupported type raises a script error.
   */
  public void put(String name, Scriptable start, Object value) {
    if (value == null) {
      println("JSBuzzObject::put " + name);
      println("\terror: value is null");
      throw Context.reportRuntimeError("no value to put");
    }
    println("JSBuzzObject::put " + name + " => " + start + " valuetype=" + value.getClass().getName());

    JSBuzzObject target = (JSBuzzObject) start;

    // 1st, add the attribute if missing
    try {
      if (!has(name, start)) {
        if (value instanceof Number) {
          // Every Number becomes a real attribute, so assigning 3 to a new name creates a real,
          // not an integer.
          target._spec.addAttribute(name, (byte) 7, (byte) 0, (byte) 4, (byte) 16);
        }
        else if (value instanceof String) {
          target._spec.addAttribute(name, (byte) 18, (byte) 0, (byte) 4, (byte) 16);
        }
        else if (value instanceof Boolean) {
          target._spec.addAttribute(name, (byte) 8, (byte) 0, (byte) 4, (byte) 16);
        }
        else if (value instanceof JSBuzzObject) {
          target._spec.addAttribute(name, (byte) 23, (byte) 0, (byte) 4, (byte) 16);
        }
        else if (value instanceof NativeArray) {
          Scriptable ba = (Scriptable) value;
          // Only element 0 sets the list's element type. An empty array raises an error, and so
          // does a Boolean first element.
          Object va = ba.get(0, ba);
          if (va == NOT_FOUND) {
            println("\terror: no value in array");
            throw Context.reportRuntimeError("\tno value in array");
          }
          else if (va instanceof Number) {
            target._spec.addAttribute(name, (byte) 64, (byte) 7, (byte) 4, (byte) 16);
          }
          else if (va instanceof String) {
            target._spec.addAttribute(name, (byte) 64, (byte) 18, (byte) 4, (byte) 16);
          }
          else if (va instanceof JSBuzzObject) {
            target._spec.addAttribute(name, (byte) 64, (byte) 23, (byte) 4, (byte) 16);
          }
          else {
            println("\terror: array attribut not found");
            throw Context.reportRuntimeError("can not add attribute");
          }
        }
        else {
          println("\terror: attribut not found");
          throw Context.reportRuntimeError("can not add attribute");
        }
      }
    }
    catch (EvaluatorException e) {
      throw e;
    }
    catch (Exception e) {
      e.printStackTrace();
    }

    Object spec_value = null;
    CATISpecAttrKey key = null;
    try {
      key = target._spec.getAttrKey(name);
    }
    catch (Exception e) {
      println("\terror: not found on spec object");
      throw Context.reportRuntimeError("can not set attribute (not found)");
    }

    if (key != null) {
      try {
        // List elements are read from index 0 up to the first missing one and stored at 1-based
        // positions, so [4, 5] writes 4 at 1 and 5 at 2. This loop leaves entries past the array's
        // length as they are, and a non-array value for a list attribute writes nothing.
        if (key.getType() == 64) {
          if (value instanceof NativeArray) {
            Scriptable ba = (Scriptable) value;
            for (int i=0; ;i++) {
              spec_value = ba.get(i, ba);
              if (spec_value == NOT_FOUND) break;
              setSpecValue(this, target._spec, key, key.getListType(), i + 1, spec_value);
            }
          }
        }
        else {
          // Single values go to index 0; a value of the wrong Java type surfaces as the script
          // error below.
          setSpecValue(this, target._spec, key, key.getType(), 0, value);
        }
      }
      catch (Exception e) {
        println("\terror: while setting spec value");
        throw Context.reportRuntimeError("can not set attribute value");
      }
      spec_value = null;
    }
  }

  /**
   * Indexed writes and both deletes do nothing, so scripts cannot remove attributes.
   */
  public void put(int index, Scriptable start, Object value) {
  }

  public void delete(String name) {
  }

  public void delete(int index) {
  }

  public Scriptable getPrototype() {
    println("JSBuzzObject::getPrototype() " + this + " " + _prototype);
    return _prototype;
  }

  public void setPrototype(Scriptable prototype) {
    println("JSBuzzObject::setPrototype() " + prototype);
    _prototype = prototype;
  }

  public Scriptable getParentScope() {
    println("JSBuzzObject::getParentScope() " + this + _parent);
    return _parent;
  }

  public void setParentScope(Scriptable parent) {
    println("JSBuzzObject::setParentScope() " + parent);
    _parent = parent;
  }

  /**
   * Ids are "name" followed by each attribute name; type, prototype and methods are not listed, so
   * a for-in loop sees only these.
   */
  public Object[] getIds() {
    println("JSBuzzObject::getIds ");
    CATISpecAttrKey[] keys = _spec.listAttrKeys();
    if (keys != null)  {
      Object[] res = new Object[keys.length + 1];
      res[0] = "name";
      for (int i=0; i<keys.length; i++) {
        res[i+1] = keys[i].getName();
        print("  " + res[i+1]);
      }
      println("");
      return res;    
    }
    else {
      return new Object[] { "name" };
    }
  }

  /**
   * A null hint is treated as String. The Number hint gives the spec object's hash code, so
   * arithmetic on a wrapper uses that number. Unknown hints give NOT_FOUND.
   */
  public Object getDefaultValue(Class typeHint) {
    if (typeHint == null) typeHint = String.class;
    if (typeHint == String.class) {
      return "[JSBuzzObject (" + _spec.toString() + ">" + _spec.getName() + ")]";
    }
    if (typeHint == Number.class) {
      return new Integer(_spec.hashCode());
    }
    if (typeHint == Scriptable.class) {
      return this;
    }
    if (typeHint == Boolean.class) {
      return new Boolean(_spec != null);
    }
    return NOT_FOUND;
  }

  /**
   * Backs instanceof: returns true when this wrapper appears anywhere on value's prototype chain,
   * compared with equals, starting from value's prototype rather than value itself.
   */
  public boolean hasInstance(Scriptable value) {
    Scriptable proto = value.getPrototype();
    while (proto != null) {
      if (proto.equals(this)) return true;
      proto = proto.getPrototype();
    }
    return false;
  }

}
