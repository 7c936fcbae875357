package com.lanvebex.vpm.infra;

import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecBadTypeException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoSuchDefinitionException;
import com.lanvebex.FeatureModeler.CATExceptionModule.CATSpecNoValueSetException;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

import java.util.Hashtable;

/**
 * The PACommand class is used to define a Portal command
 *
 */
public class PACommand extends CATSpecObject {
		
	/**
	 * Instance fields, so every command holds its own copy of these key names.
	 */
	public final String plugIn_key = "_plugIn";
	public final String interface_key = "_interface";
	
	/**
	 * Caches keys by name; filled lazily by findKey and never cleared.
	 */
	Hashtable _keys = null;
		
	public PACommand (){
		_keys = new Hashtable(3);
	}
	/**
	 * Gets the plugIn of the command
	 * @return the plugIn of the command
	 */
	public String getPlugInName(){
		CATISpecAttrKey attr = findKey(plugIn_key);
		try {
			// An unset value gives null quietly; a missing definition or a wrong type is also
			// printed.
			return getString(attr,0);
		} catch (CATSpecNoValueSetException e) {
		} catch (CATSpecNoSuchDefinitionException e) {
			e.printStackTrace();
		} catch (CATSpecBadTypeException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Gets the interface of the command
	 * @return the interface of the command
	 */
	public String getInterface(){
		CATISpecAttrKey attr = findKey(interface_key);
		try {
			return getString(attr,0);
		} catch (CATSpecNoValueSetException e) {
		} catch (CATSpecNoSuchDefinitionException e) {
			e.printStackTrace();
		} catch (CATSpecBadTypeException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Gets the method name of the command
	 * @return the method name of the command
	 */
	public String getMethodName(){
		// Always empty, so both dispatch paths in PADriver receive "" as the method name.
		return "";
	}
	
	/**
	 * Find the key in cache
	 * @param name
	 * @return the attribute key
	 */
	private final CATISpecAttrKey findKey(String name){
		// A name not found is not cached, so every later call scans the key list again.
		CATISpecAttrKey key = (CATISpecAttrKey) _keys.get(name);
		if (key==null){
			CATISpecAttrKey[] listAttr = this.listAttrKeys();
			// Throws NullPointerException if the object has no key list.
			int nbAttr = listAttr.length;
			boolean found = false;
			for (int i=0; i<nbAttr && !found; i++){
				if (listAttr[i].getName().equals(name)) {
					key = listAttr[i];
					_keys.put(name,key);
					found = true;
				}
			}
			
		}
		return key;
	}
	
	
}
