/*
 * Loads attribute metadata for object types from the attribute filter model obtained via
 * VPMNLSAFMFactory and caches it in a Hashtable keyed by type plus mode. getObjectMetadata checks
 * the cache, loads on a miss and stores the result; the one-argument form uses mode "read".
 * getInstance lazily creates one shared instance, but the constructor is only protected, and
 * EnoviaSortFilterModel creates its own instance with new, so each of those models keeps a
 * separate cache.
 */
package com.lanvebex.enovia.variant.base.sorting;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.NLSSupport.model.VPMNLSAFMFactory;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.DescriptionIDL;

import java.util.Hashtable;

public class ObjectMetadataModel {
	/////////////////////////////////////////////////////////////////
	//	Class Data
	/////////////////////////////////////////////////////////////////
	protected static ObjectMetadataModel inst = null;

	/////////////////////////////////////////////////////////////////
	//	Class Methods
	/////////////////////////////////////////////////////////////////
	/**
	 *	Returns the singleton instance of this class.
	 */
	protected static ObjectMetadataModel getInstance() {
		if (inst == null) {
			inst = new ObjectMetadataModel();
		}

		return inst;
	}

	/////////////////////////////////////////////////////////////////
	//	Instance Data
	/////////////////////////////////////////////////////////////////
	private Trace trace = Trace.getInstance("ObjectMetadataModel");
	private Hashtable objectTable = new Hashtable();

	/////////////////////////////////////////////////////////////////
	//	Construction
	/////////////////////////////////////////////////////////////////
	protected ObjectMetadataModel () {
	}

	/////////////////////////////////////////////////////////////////
	//	Public Methods
	/////////////////////////////////////////////////////////////////
	public ObjectMetadata getObjectMetadata(String type) {
		return getObjectMetadata(type, "read");
	}

	public ObjectMetadata getObjectMetadata(String type, String mode) {
		// The key is plain concatenation, so type "ab" with mode "c" and type "a" with mode "bc"
		// both map to "abc".
		String key = type + mode;
		ObjectMetadata om = (ObjectMetadata) objectTable.get(key);

		if (om == null) {
			om = loadObjectMetadata(type, mode);

			// loadObjectMetadata as shown never returns null, so every loaded result is cached.
			if (om != null) {
				objectTable.put(key, om);
			}
		}

		return om;
	}

	/////////////////////////////////////////////////////////////////
	//	Helper Methods
	/////////////////////////////////////////////////////////////////
	private ObjectMetadata loadObjectMetadata(String name, String mode) {
		// The query names the type as its only simple object, with name and alias both set to the
		// type. The returned array goes straight into ObjectMetadata, whose getType reads its last
		// entry.
		CompoundQueryObject queryObject = new CompoundQueryObject();
		queryObject.name = name;
		queryObject.alias = name;
		queryObject.NameOfModeler = "--";
		queryObject.simpleObjects = new String[1];
		queryObject.simpleObjects[0] = name;

		DescriptionIDL[] descr = VPMNLSAFMFactory.getAttributeFilterModel().getAttributeList(queryObject, mode);

		return new ObjectMetadata(descr);
	}
}
