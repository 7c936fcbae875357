/*
 * Base class for spec objects whose attributes are described by three parallel arrays from the
 * subclass: names, pairs of type bytes, and a key cache. addAttributes registers each name. The
 * typed getters and setters map an attribute position to its key. The first time a position is
 * used, they look the key up by name and store it in its cache slot. Every accessor turns any
 * failure into a NoSuchElementException.
 */
package com.lanvebex.FeatureModeler.CATAdapterModule;

import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecAttrKey;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATISpecObject;
import com.lanvebex.FeatureModeler.CATSpecObjectModule.CATSpecObject;

import java.util.NoSuchElementException;

public abstract class CATSpecAdapter extends CATSpecObject {
	/**
	 * Each name i is registered with types[i][0] and types[i][1], so types needs a row of at least
	 * two bytes per name. An exception at any index ends the loop quietly, and later names stay
	 * unregistered.
	 */
	public void addAttributes() {
		String[] names = getAttrNames();
		byte[][] types = getAttrTypes();
		int count = names.length;
		try {
			for (int i = 0; i < count; i++) {
				addAttribute(names[i], 
					      types[i][0], 
					      types[i][1], 
					      (byte) 16,
					      (byte) 4);
			}
		} catch(Exception e) {
		}
	}
	
	protected abstract byte[][] getAttrTypes();
	protected abstract String[] getAttrNames();
	/**
	 * Accessors store looked-up keys back into this array, so the cache lasts across calls only
	 * when the subclass returns the same array each time.
	 */
	protected abstract CATISpecAttrKey[] getAttrKeys();
	
	protected String getStringAttr(int attr) {
	    try {
		String[] names = getAttrNames();
		CATISpecAttrKey[] keys = getAttrKeys();
		// A position outside the arrays, or a failed lookup, lands in the catch below; the rethrow
		// keeps only the message, not the cause.
		if (keys[attr] == null) 
		    keys[attr] = getAttrKey(names[attr]);
		return getString(keys[attr], -1);
	    } catch(Exception e) {
		throw new NoSuchElementException(e.getMessage());
	    }
	}
	
	protected void setStringAttr(int attr, String value) {
	    try {
		String[] names = getAttrNames();
		CATISpecAttrKey[] keys = getAttrKeys();
		if (keys[attr] == null) 
		    keys[attr] = getAttrKey(names[attr]);
		setString(keys[attr], value, -1);
	    } catch(Exception e) {
		throw new NoSuchElementException(e.getMessage());
	    }
	}

	protected int getIntegerAttr(int attr) {
	    try {
		String[] names = getAttrNames();
		CATISpecAttrKey[] keys = getAttrKeys();
		if (keys[attr] == null) 
		    keys[attr] = getAttrKey(names[attr]);
		return getInteger(keys[attr], -1);
	    } catch(Exception e) {
		throw new NoSuchElementException(e.getMessage());
	    }
	}
	
	protected void setIntegerAttr(int attr, int value) {
	    try {
		String[] names = getAttrNames();
		CATISpecAttrKey[] keys = getAttrKeys();
		if (keys[attr] == null) 
		    keys[attr] = getAttrKey(names[attr]);
		setInteger(keys[attr], value, -1);
	    } catch(Exception e) {
		throw new NoSuchElementException(e.getMessage());
	    }
	}
	
	protected CATISpecObject getSpecObjectAttr(int attr, int index) {
	    try {
		String[] names = getAttrNames();
		CATISpecAttrKey[] keys = getAttrKeys();
		if (keys[attr] == null) 
		    keys[attr] = getAttrKey(names[attr]);
		return getSpecObject(keys[attr], index);
	    } catch(Exception e) {
		throw new NoSuchElementException(e.getMessage());
	    }
	}
	
	protected void setSpecObjectAttr(int attr, CATISpecObject value, int index) {
	    try {
		String[] names = getAttrNames();
		CATISpecAttrKey[] keys = getAttrKeys();
		if (keys[attr] == null) 
		    keys[attr] = getAttrKey(names[attr]);
		setSpecObject(keys[attr], value, index);
	    } catch(Exception e) {
		throw new NoSuchElementException(e.getMessage());
	    }
	}
}
