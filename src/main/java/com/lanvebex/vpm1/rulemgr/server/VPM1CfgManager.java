package com.lanvebex.vpm1.rulemgr.server;

import com.lanvebex.catweb.cdmaBOM.basicUuid;
import com.lanvebex.catweb.databackend.dataType.PELeaf;

import java.util.HashMap;

//------------------------------------------------------------------------------
/**
 * Manages the VPM1Cfg dictionaries.
 * <br><br>
 * The dictionaries are kept in memory, keyed by the UUID of their part.
 */
//------------------------------------------------------------------------------

public class VPM1CfgManager {

//------------------------------------------------------------------------------
/**
 * Gets a dictionary.
 *
 * @param dicref the part of the dictionary
 * @param create true to create the dictionary if it does not exist yet
 * @return the dictionary, or null if it does not exist and is not created
 **/
//------------------------------------------------------------------------------

	protected static VPM1CfgDictionary getDictionary(PELeaf dicref, boolean create) {
		VPM1CfgDictionary dic = null;
		String partUUID = dicref.getUuid().toFullString();

		// The cache is keyed by the full UUID string of the part and has no synchronization.
		if (_dictab.containsKey(partUUID)) {
			dic = (VPM1CfgDictionary) _dictab.get(partUUID); //dictionary already instantiated, it is cached
		}
		else if (create) {

			/*
			 * the dictionary is not in the cache: create it.
			 */

			dic = new VPM1CfgDictionary(dicref.getName(), partUUID, dicref == _corpDicSurrogate);
			_dictab.put(partUUID, dic);
		}

		return dic;
	}

//------------------------------------------------------------------------------
/**
 * Returns the corporate dictionary.
 * @return the corporate dictionary, or null if not created yet.
 **/
//------------------------------------------------------------------------------

	public static VPM1CfgDictionary getCorpDictionary() {
		// Never creates the dictionary; null is returned until something calls getDictionary with
		// create set to true.
		return getDictionary(_corpDicSurrogate, false);
	}

//------------------------------------------------------------------------------
/**
 * Returns the surrogate of the corporate dictionary.
 * @return the corporate pseudo part.
 **/
//------------------------------------------------------------------------------

	public static PELeaf getCorpSurrogate() {
		return _corpDicSurrogate;
	}

	private static HashMap  _dictab = new HashMap();
	private static PELeaf   _corpDicSurrogate = new PELeaf(
			new basicUuid("Corporate"),
			"Corporate");
}

//------------------------------------------------------------------------------
// End of VPM1CfgManager.java
//------------------------------------------------------------------------------
