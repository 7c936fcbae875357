/*
 * Presents one list-valued attribute of a spec object to JavaScript as an array-like object
 * indexed from 0. Each indexed read or write maps to the spec object's 1-based list positions
 * through JSBuzzObject.getSpecValue and setSpecValue, using the key's list element type. Size is
 * read from getListSize on each call, so the view follows the current list.
 */
package com.lanvebex.jscript.FeatureModeler;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class JSBuzzObjectList extends ScriptableObject {

  /**
   * Passed to getSpecValue, which takes from it the parent scope for list elements that are spec
   * objects.
   */
  protected JSBuzzObject _buzz = null;
  protected CATSpecObject _spec = null;
  protected CATISpecAttrKey _key = null;

  public JSBuzzObjectList(JSBuzzObject buzz, CATSpecObject spec, CATISpecAttrKey key) {
    _spec = spec;
    _key = key;
    _buzz = buzz;
  }

  public String getClassName() {
    return "JSBuzzObjectList";
  }

  public boolean has(int index, Scriptable start) {
    JSBuzzObject.println("JSBuzzObjectList::has " + index + " => " + start);
    int size=0;
    try {
      // A failing size lookup counts as an empty list, so every index is reported absent.
      size = _spec.getListSize(_key);
    }
    catch (Exception e) {}
    if (0 <= index && index < size) return true;
    return false;
  }

  public void put(int index, Scriptable target, Object value) {
    JSBuzzObject.println("JSBuzzObjectList::put " + index + " => " + target + " valuetype=" + (value == null ? "null" : value.getClass().getName()));
    try {
      // Script index 0 maps to list position 1. When the write fails, the value is kept in
      // ScriptableObject's own slots instead, so the script can read it back but the spec object
      // does not hold it.
      JSBuzzObject.setSpecValue(_buzz, _spec, _key, _key.getListType(), index + 1, value);
    }
    catch (Exception e) {
      JSBuzzObject.println("\terror: while setting attr value: " + e);
      super.put(index, target, value);
    }
  }
  
  public Object get(int index, Scriptable start) {
    JSBuzzObject.println("JSBuzzObjectList::get " + index + " => " + start);
    try {
      // Results of NOT_FOUND, including those for unsupported element types, fall back to
      // ScriptableObject's own slots, where failed puts were kept; an exception returns NOT_FOUND
      // directly.
      Object o = JSBuzzObject.getSpecValue(_buzz, _spec, _key, _key.getListType(), index + 1);
      if (o != NOT_FOUND) return o;
    }
    catch (Exception e) {
      JSBuzzObject.println("\terror: while getting attr value: " + e);
      return NOT_FOUND;
    }
    return super.get(index, start);    
  }
  
  public Object[] getIds() {
    JSBuzzObject.println("JSBuzzObjectList::getIds ");
    int size=0;
    try {
      size = _spec.getListSize(_key);
    }
    catch (Exception e) {}
    // Ids run from 0 to size - 1, so a three-entry list gives 0, 1, 2.
    Object[] res = new Object[size];
    for (int i=0; i<res.length; i++) {
      res[i] = new Integer(i);
      JSBuzzObject.print("  " + i);
    }
    JSBuzzObject.println("");
    return res;    
  }


  /**
   * String conversion puts each element's toString inside the brackets, so entries 1.0 and 2.0
   * give "[JSBuzzObjectList ( 1.0, 2.0,)]", and a failed read gives empty brackets. Number gives
   * the list size and Boolean whether the list is non-empty; a failing size lookup for either
   * falls through to NOT_FOUND.
   */
  public Object getDefaultValue(Class typeHint) {
    if (typeHint == null) typeHint = String.class;
    if (typeHint == String.class) {
      Object[] os = null;
      try {
        os = new Object[_spec.getListSize(_key)];
        for (int i = 0; i < os.length; i++) {
          os[i] = JSBuzzObject.getSpecValue(_buzz, _spec, _key, _key.getListType(), i+1);
        }
      }
      catch (Exception e) {
        JSBuzzObject.println("\terror: while getting attr value list: " + e);
        os = null;
      }
      String res = "[JSBuzzObjectList (";
      if (os == null) return res + ")]";
      for(int i=0; i<os.length; i++) {
        res = res + " " + os[i].toString() + ",";
      }
      res = res + ")]";
      return res;
    }
    if (typeHint == Number.class) {
      try {
        return new Integer(_spec.getListSize(_key));
      }
      catch (Exception e) {
        JSBuzzObject.println("\terror: while getting attr value list: " + e);
      }
    }
    if (typeHint == Scriptable.class) {
      return this;
    }
    if (typeHint == Boolean.class) {
      try {
        return new Boolean(_spec.getListSize(_key) > 0);
      }
      catch (Exception e) {
        JSBuzzObject.println("\terror: while getting attr value list: " + e);
      }
    }
    return NOT_FOUND;
  }

}
