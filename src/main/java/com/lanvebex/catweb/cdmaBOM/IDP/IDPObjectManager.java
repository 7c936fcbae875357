/*
 * Keeps one process-wide Hashtable of IDP objects keyed by ID, and creates, finds and removes them
 * by numeric type. makeObject returns the existing entry for an ID or builds a new one for the
 * three supported types, and every lookup checks that the stored type matches the one requested.
 * Part IDs and leaves become parts through the same table, so one ID always gives the same
 * IDPPart, and no method here removes parts. A second fixed table maps the type IDs 10 to 21 to
 * callable classes, and only its session and query result view slots are filled.
 */
package com.lanvebex.catweb.cdmaBOM.IDP;

import com.lanvebex.catweb.databackend.dataType.PELeaf;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class IDPObjectManager {
	protected static IDPObject makeObject(String id, int type, IDPCallable catlet, IDPEventPoster poster,
			String driverID) {
		// An existing entry is returned unchanged, and its catlet, poster and driver ID are not
		// replaced by the new arguments.
		IDPObject obj = (IDPObject) objtab.get(id);
		if (obj == null) {
			switch (type) {
			case IDPObjectManager.CdpPartType:
				obj = new IDPPart(id, type);
				break;
			case IDPObjectManager.CdpProductStructureViewType:
				obj = new IDPProductStructureView(id, type, catlet, poster, driverID);
				break;
			case IDPObjectManager.CdpQueryResultViewType:
				obj = new IDPQueryResultView(id, type, catlet, poster, driverID);
				break;
			// Only parts, product structure views and query result views can be created. Any other
			// type throws before anything is stored.
			default:
				throw new RuntimeException("Unsupported IDP object type: " + type);
			}
			objtab.put(id, obj);
		} else if (type != obj.getObjectType())
			throw new RuntimeException("IDP object type has changed from " + type + " to " + obj.getObjectType());
		return obj;
	}

	protected static void unmakeObject(String id, int type) {
		IDPObject obj = (IDPObject) objtab.get(id);
		// Removing an unknown ID does nothing, but a known ID stored under another type throws and
		// stays in the table.
		if (obj == null)
			return;
		if (type != obj.getObjectType())
			throw new RuntimeException("IDP object type has changed from " + type + " to " + obj.getObjectType());
		objtab.remove(id);
	}

	public static IDPPart newPart(String id) {
		return (IDPPart) makeObject(id, CdpPartType, null, null, null);
	}

	public static IDPQueryResultView newQueryResultView(String id, IDPCallable catlet, IDPEventPoster poster,
			String driverID, int viewID) {
		IDPQueryResultView qv = (IDPQueryResultView) makeObject(id, CdpQueryResultViewType, catlet, poster, driverID);
		// The view ID is set on every call, so asking again for an existing ID overwrites its view
		// ID.
		qv.setViewID(viewID);
		return qv;
	}

	public static void disposeQueryResultView(String id) {
		unmakeObject(id, CdpQueryResultViewType);
	}

	public static IDPProductStructureView newProductStructrureView(String id, IDPCallable catlet,
			IDPEventPoster poster, String driverID, String rootPartID) {
		IDPProductStructureView psv = (IDPProductStructureView) makeObject(id, CdpProductStructureViewType, catlet,
				poster, driverID);
		// The root part is also reset on every call, and newPart creates it or reuses it.
		psv.setRootPart(rootPartID);
		return psv;
	}

	public static void disposeProductStructureView(String id) {
		unmakeObject(id, CdpProductStructureViewType);
	}

	public static IDPProductStructureView findProductStructureView(String id) {
		return (IDPProductStructureView) findObject(CdpProductStructureViewType, id);
	}

	public static IDPCallable findClass(int classID) {
		// Types 10 to 21 index the table starting from 0, so the session type 18 maps to slot 8.
		// IDs outside that range give null.
		return (classID < CdpFirstType || classID > CdpLastType) ? null : classtab[classID - CdpFirstType];
	}

	public static IDPObject findObject(int classID, String id) {
		// An unknown ID returns null instead of throwing.
		IDPObject obj = (IDPObject) objtab.get(id);
		if (obj != null && classID != obj.getObjectType())
			throw new RuntimeException("IDP object type has changed from " + classID + " to " + obj.getObjectType());
		return obj;
	}

	public static IDPObject[] findObjects(int type) {
		// Hashtable enumeration order is unspecified, so the order of the returned array is not
		// stable between calls.
		ArrayList<IDPObject> list = new ArrayList<IDPObject>(objtab.size());
		Enumeration e = objtab.elements();
		for (; e.hasMoreElements();) {
			IDPObject obj = (IDPObject) e.nextElement();
			if (obj.getObjectType() == type)
				list.add(obj);
		}

		IDPObject[] objects = new IDPObject[list.size()];
		for (int i = 0; i < list.size(); ++i)
			objects[i] = list.get(i);

		return objects;
	}

	public static IDPObject[] toObjects(String[] partIDs) {
		// Null or empty input returns null, not an empty array.
		IDPObject[] objects = null;
		if (partIDs != null && partIDs.length > 0) {
			int nParts = partIDs.length;
			objects = new IDPObject[nParts];
			for (int i = 0; i < nParts; ++i)
				objects[i] = IDPObjectManager.newPart(partIDs[i]);
		}
		return objects;
	}

	public static IDPObject[] toObjects(PELeaf[] leaves) {
		IDPObject[] objects = null;
		if (leaves != null && leaves.length > 0) {
			int nParts = leaves.length;
			objects = new IDPObject[nParts];
			for (int i = 0; i < nParts; ++i)
				objects[i] = IDPObjectManager.newPart(leaves[i].getUuid().toFullString());
		}
		return objects;
	}

	// valid class type range
	private static final int CdpFirstType = 10;
	public static final int CdpPartType = 10;
	public static final int CdpAssemblyType = 11;
	public static final int CdpPartRepresentationType = 12;
	public static final int CdpActionType = 13;
	public static final int CdpOrganizationType = 14;
	public static final int CdpUserType = 15;
	public static final int CdpRoleType = 16;
	public static final int CdpContextType = 17;
	public static final int CdpSessionType = 18;
	public static final int CdpProductStructureViewType = 19;
	public static final int CdpQueryResultViewType = 20;
	public static final int CdpFeatureType = 21;

	/**
	 * CdpFirstType and CdpLastType bound findClass, so classtab must hold one slot for each type
	 * between them, 12 in all, in the same order as the constants.
	 */
	private static final int CdpLastType = 21;

	// IDPObject hashtable
	// objtab is a hashtable of objects, and the key is the id
	private static Hashtable objtab = new Hashtable();
	// classes corresponding to the classIDs
	private static IDPCallable[] classtab = { null, // part
			null, // assembly
			null, // part representation
			null, // action
			null, // organization
			null, // user
			null, // role
			null, // context
			new IDPSessionClass(), // session
			null, // product structure view
			new IDPQueryResultViewClass(), // query result view
			null, // feature
	};
};
