/*
 * Stands in for a configuration specification that is known either by category and spec name or by
 * alias, scoped by a byte uid. The full spec is fetched from CfgMngSpecifications only when a
 * value not held locally is asked for. The first getFullSpec call fixes the outcome for the
 * object's life, including a null result. Identity getters answer from local fields where they can
 * and otherwise delegate to the loaded spec. The level accessors expose category and spec-or-alias
 * as a two-level comparison key.
 */
package com.lanvebex.vpm.config.objects;

import com.lanvebex.vpm.config.interfaces.CfgItfSpecification;
import com.lanvebex.vpm.config.services.CfgMngSpecifications;
import com.lanvebex.vpm.xswing.ComparableString;
import com.lanvebex.vpm.xswing.ItfComparable;

import java.util.Vector;

public class LazySpecification implements CfgItfSpecification {
	
	private String _catName = null;
	private String _specName = null;
	private String _alias = null;
	/**
	 * Passed to every retrieval as the lookup scope; no method here changes it after construction.
	 */
	byte [] _CVuid;
	byte [] _spec_uid = null;
	private String _displayedName = null;
	/**
	 * Set once a lookup has run, even if it found nothing, so a null result is never retried.
	 */
	private boolean _specLoaded = false;
	private CfgItfSpecification _loadedSpec = null;

	/**
	 * Exactly one of these two flags is set true, depending on which constructor was used.
	 */
	private boolean _definedByAlias = false;
	private boolean _definedByName = false;	
	private boolean isNot = false;

	/**
	 * Name-defined form. The displayed name is fixed here, e.g. category "A" and spec "B" give
	 * "A|B".
	 */
	public LazySpecification(String catName, String specName, byte [] cvUid) {
		_catName = catName;
		_specName = specName;
		_displayedName = catName+"|"+specName;
		_definedByName = true;
		_CVuid = cvUid;
	}	
	
	/**
	 * Alias-defined form. The category stays null until the full spec is loaded through
	 * getCatName.
	 */
	public LazySpecification(String alias, byte [] cvUid) {
		_alias = alias;
		_displayedName = _alias;
		_definedByAlias = true;		
		_CVuid = cvUid;
	}

	public byte[] getSpecUUID() {
		return _spec_uid;
	}	
	
	public void setSpecUUID(byte[] specUuid) {
		_spec_uid = specUuid;
	}
	
	/**
	 * Loads the full specification on the first call and caches it.
	 * 
	 * @return CfgItfSpecification
	 */
	public CfgItfSpecification getFullSpec() {
		if(_specLoaded) return _loadedSpec;
		if(_definedByAlias) {
			Vector<Object> tmp = new Vector<Object>();
			// Only the first match of the alias lookup is used; an empty or failed lookup leaves the
			// spec null.
			Vector<?> found = CfgMngSpecifications.retrieve(_CVuid, _alias);
			_loadedSpec = (found == null || found.isEmpty()) ? null : (CfgItfSpecification)(found.elementAt(0));
			_specLoaded = true; 
		} 
		else {
			// Name-defined specs are looked up directly by category and spec name, and whatever
			// comes back, null included, is cached.
			_loadedSpec = CfgMngSpecifications.retrieve(_CVuid, _catName, _specName);
			_specLoaded = true;
		}
		
		return _loadedSpec;
	}
		
	public void setCatName(String catName) {
		_catName = catName;
	}
	/**
	 * A missing or empty category name (always the case for alias-defined specs) is filled from
	 * the full spec, when one is found, and kept.
	 */
	public String getCatName() {
		if (_catName == null || _catName.equals("")) {
			CfgItfSpecification full = getFullSpec();
			if (full != null) _catName = full.getCatName();
		}
		return _catName;
	}
	public String getCatDesc() {
		return getFullSpec().getCatDesc();
	}
	public String getDisplayedName() {
		return _displayedName;
	}
	public String getSpecName() {
		// Name-defined specs answer without a lookup. Alias-defined ones need the full spec and
		// give null if none was found.
		if (_definedByName) return _specName;
		CfgItfSpecification full = getFullSpec();
		return full == null ? null : full.getSpecName();
	}
	public String getSpecDesc() {
		return getFullSpec().getCatDesc();
	}	

	public String getAlias() {
		// Alias-defined specs answer locally. Name-defined ones read the alias from the full spec.
		if (_definedByAlias) return _alias;
		return getFullSpec().getAlias();
	}

	public boolean getBooleanValue() {
		return false;
	}
		
	/**
	 * Kinds 0 and 2 build category|spec, which can trigger a lookup through getCatName or
	 * getSpecName. Kind 1 gives the alias, and 3 or any other value gives the displayed name.
	 */
	public String toString(int kind) {
		String result = null;
		switch (kind) {
			case 0 :
				result = getCatName() +"|"+getSpecName();
				break;
			case 1 :
				result = getAlias();
				break;
			case 2 :
				result = getCatName() +"|"+getSpecName();
				break;
			case 3 :
				result = getDisplayedName();;
				break;
			default :
				result = this.toString();
		}
		return result;		
	}	

	public String toString() {
		return getDisplayedName();
	}

	public int getLevelCount() {
		return 2;
	}
	
	/**
	 * Level 0 is the category and level 1 is the spec name or alias. Any other level compares as
	 * an empty string.
	 */
	public ItfComparable getLevelElement(int level) {
		String result = "";
		if (level == 0) result = getCatName();
		else if (level == 1) {
			if (_definedByName) result = getSpecName();
			else result = getAlias();
		}

		return new ComparableString(result);
	}
	
	public Object getLevelIdentifier(int level) {
		return null;
	}	
	
	/**
	 * Uses the same kind-to-text mapping as toString(int).
	 */
	public String getCatSpecName(int kind) {
		String result = null;
		switch (kind) {
			case 0 :
				result = getCatName() +"|"+getSpecName();
				break;
			case 1 :
				result = getAlias();
				break;
			case 2 :
				result = getCatName() +"|"+getSpecName();
				break;
			case 3 :
				result = getDisplayedName();;
				break;
			default :
				result = this.toString();
		}
		return result;						
	}
	
	/**
	 * Stores a negation flag for callers; it plays no part in lookup or naming here.
	 */
	public void setNot(boolean _NOT) {
		isNot = _NOT;		
	}
	
	public boolean getNot() {
		return isNot;		
	}	
	
	public boolean isDefinedByName(){
		return _definedByName;	
	}
	
}
