package com.lanvebex.enovwebxnodewrapper.enovwxnodeinfra.xmltype;

import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVBaseTypeObject;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType;

import java.util.Enumeration;
import java.util.Vector;

/**
 * ENOVI class providing masked access to an xml type definition
 *
 */
public class ENOVWebXmlTypeMask extends ENOVBaseTypeObject implements ENOVIType {
	ENOVWebXmlTypeDefinition _type;
	ENOVTypeMask _mask;
	Vector _maskedAttrs;

	public ENOVWebXmlTypeMask(String typeName, ENOVWebXmlTypeDefinition type, ENOVTypeMask mask) {
		_webTypeName = typeName;
		_type = type;
		_mask = mask;
		_maskedAttrs = null;
	}

	/**
	 * Provide the type attributes wrapped with this mask. */
	public Enumeration getAttributes() {
		// Wrapped attributes are built on first call and cached, so attributes added to the
		// definition afterwards are not seen by this mask.
		if (_maskedAttrs==null) {
			_maskedAttrs = new Vector();
			Enumeration unmasked = _type.getAttributes();
			while(unmasked.hasMoreElements()) {
				ENOVWebXmlTypeAttribute attr = (ENOVWebXmlTypeAttribute)unmasked.nextElement();
				_maskedAttrs.addElement(new ENOVWebXmlTypeMaskedAttribute(attr,_mask));
			}
		}
		return _maskedAttrs.elements();
	}

/**
 * Present the modeler name of the type.
 */
public String getModelerName() {
	return _type.getModelerName();
}

	/**
	 * Present the internal name of type (a String). */
public String	getName() {
	return _type.getName();
}
/**
 * Present the alias of type (a String). */
	public String	getAlias() {
	return _type.getAlias();
}
	/**
	 * Present the name of query driver to be used with type (a String). */
	public String getQueryDriverName() {
		return _type.getQueryDriverName();
	}

	/**
	 * Present the mask applied in current view. */
	public ENOVTypeMask getMask() {
		return _mask;
	}
	/**
	 * Present the name of query driver used on this type
	 */
	public String getQueryDriver() {
		return _type.getQueryDriverName();
	}
}
