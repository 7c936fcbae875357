/*
 * Wraps a portal identifier as a data object whose web type comes from the identifier, and loads
 * the real underlying data object lazily, only when attributes, interfaces or relations are asked
 * for. loadObject is the single loading point: it fetches the object through the session held by
 * the logon token, then replaces _puid with the identifier returned by resetPortalUID, so
 * getPortalUID can return a different identifier after the first load. Ad hoc attributes are read
 * from the identifier's parameters first and from the loaded object only as a fallback, but are
 * written only to the identifier.
 */
package com.lanvebex.pprnblcabase.utils.pprobject;

import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVAttributeType;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVBaseDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebRelationships;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObjectContainer;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.utils.LCACATSessionWrapper;
import com.lanvebex.pprnblcabase.utils.LCAJDialogUtils;
import com.lanvebex.pprnblcabase.utils.LCAJPortalUtils;

import java.util.Hashtable;

public class ENOVPortalUIDDataObject extends ENOVBaseDataObject implements ENOVIDataObject, ENOVIDataObjectContainer {

	protected PortalUID _puid;
	private ENOVIDataObject _data;

	/**
	 * Most identifiers give their own type, but a "CollectorNode" stands for another object, so
	 * its type is read from the "ObjectType" parameter; with no parameters the result is null.
	 */
	private static final String getENOVIAWebType(PortalUID puid) {
		String webtype = puid.getType();
		if (webtype.equals("CollectorNode")) {
			Hashtable params = puid.extractParameters();
			webtype = params == null ? null : (String) params.get("ObjectType");
		}
		return webtype;
	}

	public ENOVPortalUIDDataObject(PortalUID puid, CATSession session) {
		this(puid, LCAJDialogUtils.getLogonToken(session));
	}

	public ENOVPortalUIDDataObject(PortalUID puid, ENOVILogonToken token) {
		// The type name is computed twice because the super call must come first and cannot reuse
		// a local; both the name and its definition come from the read mask of the token's type
		// engine.
		super(getENOVIAWebType(puid), ENOVTypeFactory.getTypeEngine(token).getType(getENOVIAWebType(puid), ENOVTypeMask.READ_MASK), token);
		_puid = puid;
		_data = null;
	}

	// Intended for methods not generally supported by the base data object
	// interface
	public ENOVIDataObject getInternalDataObject() {
		return loadObject();
	}

	public PortalUID getPortalUID() {
		return _puid;
	}

	public String getObjectUUID() {
		return _puid == null ? null : _puid.getID();
	}

	public String getInternalObjectUUID() {
		String internalID = getObjectUUID(); // suppose it is a BO id
		// Only IDs whose fourth character is '-' trigger a load: for "abc-123" the loaded object,
		// if it is a container, supplies its own internal UUID, while "abcd123" or a short ID like
		// "ab" is returned unchanged.
		if (internalID != null && internalID.length() > 3 && internalID.charAt(3) == '-') {
			ENOVIDataObject object = getInternalDataObject();
			if (object instanceof ENOVIDataObjectContainer) {
				internalID = ((ENOVIDataObjectContainer) object).getInternalObjectUUID();
			}
		}
		return internalID;
	}

	public String getObjectName() {
		return getWebTypeObjectName(LCAJPortalUtils.getPortalUIDAlias(_puid));
	}

	public Object getInterface() {
		loadObject();
		return _data == null ? null : _data.getInterface();
	}

	public Object getInterface(Class interfaceClass) {
		// Interfaces the web type does not declare give null; those with an implementation class
		// known to the base class are served there, and the rest are asked of the loaded object.
		if (_webTypeDef.supportsInterface(interfaceClass.getName())) {
			if (getItfImplClass(interfaceClass.getName()) != null) {
				// Handled in super
				return super.getInterface(interfaceClass);
			} else {
				loadObject();
				return _data == null ? null : _data.getInterface(interfaceClass);
			}
		} else {
			return null;
		}
	}

	public Object getAttrValue(ENOVIAttribute attr) {
		loadObject();
		return _data == null ? null : _data.getAttrValue(attr);
	}

	protected ENOVIDataObject loadObject() {
		// The load runs only while nothing has been loaded, so a failed load that leaves _data
		// null is retried on every later call; a null identifier never loads.
		if (_data == null && _puid != null) {
			// The token's settings must be an LCACATSessionWrapper, otherwise this cast throws
			// ClassCastException.
			CATSession session = ((LCACATSessionWrapper) _token.getSettings()).getCATSessionObject();
			_data = LCAJDialogUtils.getDataObject(session, _puid.getID());
			_puid = LCAJPortalUtils.resetPortalUID(session, _puid, _data);
		}
		return _data;
	}

	public boolean setAttrValue(ENOVIAttribute attr, Object value) {
		loadObject();
		// The loaded object is updated by attribute ID; false is returned when nothing could be
		// loaded.
		return _data == null ? false : _data.setAttrValue(attr.getID(), value);
	}

	protected ENOVIDataObject[] getRelatedObjects(ENOVWebRelationships webtype, String relname) {
		ENOVIDataObject[] objects = null;
		// Names that are not valid relationships, or that are declared as methods, are resolved by
		// the base class; true relationships go to the loaded object, giving an empty array when
		// it is missing.
		if (!webtype.isValid(relname) || webtype.isMethod(relname)) {
			objects = super.getRelatedObjects(webtype, relname);
		} else {
			loadObject();
			objects = _data == null ? new ENOVIDataObject[0] : _data.getRelatedObjects(relname);
		}
		return objects;
	}

	// Not supported in lowlevel web type
	protected ENOVIDataObject[] getAttributeObjects(String attrID, String relname) {
		return new ENOVIDataObject[0];
	}

	// Ad hoc attribut values got from the associated puid
	public Object getAdHocAttrValue(String name, ENOVAttributeType atype) {
		if (_puid == null) {
			return null;
		}
		// Parameters carried by the identifier win, so the object is loaded only when the name is
		// absent there.
		Hashtable parms = _puid.extractParameters();
		Object value = parms == null ? null : parms.get(name);
		if (value == null) {
			loadObject();
			value = _data == null ? null : _data.getAdHocAttrValue(name, atype);
		}
		return value;
	}

	public void setAdHocAttrValue(String name, Object value) {
		// Null values or a missing identifier are only reported on standard error; stored values
		// become their toString text, so getAdHocAttrValue later returns a String for them.
		if (value == null) {
			System.err.println("AdHocAttrValue is null!");
		} else if (_puid == null) {
			System.err.println("PortalUID is null!");
		} else {
			_puid.addParameter(name, value.toString());
		}
	}

	// Overridden to get right equivalence between data object and related puid
	public boolean equals(Object object) {
		// Against any data object, equality compares this identifier's ID with the other's UUID;
		// other objects fall back to the base rule.
		if (object instanceof ENOVIDataObject) {
			if (_puid == null) {
				return false;
			} else {
				return _puid.getID().equals(((ENOVIDataObject) object).getObjectUUID());
			}
		} else {
			return super.equals(object);
		}
	}

}
