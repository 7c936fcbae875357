/*
 * Caches objects in one static table shared by the whole process, keyed by a reference string. get
 * returns the cached object or, on a miss, pulls the uuid out of the reference, asks the data
 * driver manager for that uuid and caches the first result. refresh always queries and overwrites
 * the cached entry. put, remove and cleanup edit the table directly.
 */
package com.lanvebex.catweb.databackend.resourcemanager;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.defaultUuidImpl;
import com.lanvebex.catweb.databackend.dataType.returnValue;

import java.util.Hashtable;

public class dataObjectStore {
	/**
	 * Raw Hashtable, so it rejects null keys and values; a failed query is never stored here.
	 */
	private static Hashtable directory = new Hashtable();
	private static Trace trace = Trace.getInstance("Casta.Infrastructure");

	public static Object get(String reference) {
		Object instance = directory.get(reference);
		if (instance == null) {
			// Only references carrying "?Uuid=" can be fetched: for "obj?Uuid=ab12" the uuid taken
			// is "ab12", and without the marker a cache miss returns null.
			int ptr = reference.indexOf("?Uuid=");
			if (ptr == -1) return null;
			String internUuid = reference.substring(ptr + "?Uuid=".length());
			defaultUuidImpl intUUID = new defaultUuidImpl("Default", internUuid);

			DataDriverManager dm = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");
			returnValue rv = dm.queryObjectbyUuid(intUUID, "ACTION", "Classic VPM1", null);
			// On a non-zero error code nothing is cached, so the next get for the same reference
			// runs the query again.
			if (rv.getErrorCode() != 0) {
				trace.println("Error in dataObjectStore.get: " + rv.getStatus());
				return null;
			}
			instance = rv.getReturnValues()[0];
			directory.put(reference, instance);
		}

		return instance;
	}

	public static Object refresh(String reference) {
		Object instance = null;

		trace.println("######## ON ENTRE DANS LA FONCTION REFRESH DE DATAOBJECTSTORE #########");

		int ptr = reference.indexOf("?Uuid=");
		if (ptr == -1) return null;
		String internUuid = reference.substring(ptr + "?Uuid=".length());
		defaultUuidImpl intUUID = new defaultUuidImpl("Default", internUuid);

		DataDriverManager dm = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");
		returnValue rv = dm.queryObjectbyUuid(intUUID, "ACTION", "Classic VPM1", null);
		if (rv.getErrorCode() != 0) {
			trace.println("Error in dataObjectStore.get: " + rv.getStatus());
			return null;
		}
		PELeaf leaf = rv.getReturnValues()[0];
		directory.put(reference, leaf);

		return leaf;
	}

	public static void put(String reference, Object instance) {
		directory.put(reference, instance);
	}

	public static void remove(String reference) {
		directory.remove(reference);
	}

	public static void cleanup() {
		directory.clear();
	}

}
