/*
 * Wraps a raw ENOVISimpleDataObject as an ENOVIDataObject with a READ_MASK type, an identity
 * string and a display name, all fixed in the constructor. When the source has no UUID attribute,
 * it builds one of the form "XML-<type>-<hex>" that carries the object's whole XML content, and
 * ENOVSimpleDataResolutionObject parses that form. Attribute reads go through getAttr, which turns
 * a missing value or a read failure into null. Typed reads then convert string values by
 * ENOVAttributeType, and writes report failure as false or drop it.
 */
package com.lanvebex.enovwebsrvr.ews0wrapper;

import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.CacheManager;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVAttributeType;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVBaseDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.infra.SimpleXmlNode;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVISimpleDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.lanvebex.enovwebsrvr.ews0infra.utils.HexUtils;

import java.util.Date;

public class ENOVSimpleDataObject extends ENOVBaseDataObject implements ENOVIDataObject {
    /**
     * Wrapped source object; every attribute read and write is delegated to it.
     */
    protected ENOVISimpleDataObject _data;
    protected String _name = null;
    /**
     * Either the source's UUID attribute or a synthesized "XML-" key; it stays null if
     * synthesizing throws.
     */
    protected String _uuid = null;

    public ENOVSimpleDataObject(ENOVISimpleDataObject base,
				ENOVILogonToken token)
    {
        // The type is resolved through the token's type engine with READ_MASK, so this wrapper is
        // always a read view.
        super(base.getObjectType(),
	      ENOVTypeFactory.getTypeEngine(token).getType(base.getObjectType(), ENOVTypeMask.READ_MASK),
	      token);

	_data = base;
	// The cast assumes the UUID attribute, when present, is a String.
	_uuid = (String)_data.getAttrValue("UUID");
	if (_uuid == null) {
	    try {
		// The source's string form is parsed again so its zipped bytes can be embedded in the
		// UUID; for type "Part" the result starts "XML-Part-" followed by the hex of those bytes,
		// which lets the object be rebuilt from the UUID alone.
		SimpleXmlNode root = SimpleXmlNode.createNode(_data.toString());
		if (root != null) {
		    _uuid =
			"XML-" +
			base.getObjectType() + "-" +
			HexUtils.encodeBytes(root.toZipBytes());
		} else
		    _uuid = _data.toString();
	    } catch (Exception e) {
		// On failure _uuid stays null, so getObjectUUID returns null for this object.
		e.printStackTrace();
	    }
	}
	// Name falls back to the object type, so _name is never null after construction.
	_name = (String)_data.getAttrValue("Name");
        if (_name == null) {
            _name = _data.getObjectType();
        }

	// Registration happens last, after _uuid and _name are set, so the cache sees a complete
	// object; a null cache manager skips it.
	CacheManager cache = token.getCacheManager();
	if (null != cache) {
	    cache.add(this, ENOVTypeMask.READ_MASK);
	}
    }

    public String getObjectUUID()
    {
	return _uuid;
    }

    public ENOVIType getType()
    {
	return _type;
    }

    public String getObjectName()
    {
	return getWebTypeObjectName(_name);
    }

    /**
     * Exceptions from the source are swallowed, so a failed read and an absent value both log and
     * return null. A missing attribute definition is only logged, and the raw value is still
     * returned. External conversion applies only when requested and a definition exists, and it
     * works on the value's toString.
     */
    private Object getAttr(String attributeName, ENOVIAttribute attr, boolean getExternal)
    {
	Object returnValue = null;
	try {
	    returnValue = _data.getAttrValue(attributeName);
	} catch (Exception e) { }

	if (null == returnValue) {
	    System.out.println("getAttr: Error: No attr value for " + attributeName);
	    return null;
	}

	if (null == attr) {
	    System.out.println("getAttr: Info: No attr definition for " + attributeName + " on type " + _type.getName() + "(" + _type.getAlias() + ")");
	}

	if (getExternal && (null != attr)) {
	    returnValue = attr.getExternalValue(returnValue.toString());
	}

	return returnValue;
    }

    public String getAttrString(String attrName)
    {
	// An unknown name makes getAttribute's result null, and the overload below then returns null.
	return getAttrString(getAttribute(attrName));
    }

    public String getAttrString(ENOVIAttribute attr)
    {
	// Requests the external form, so string reads return the definition's external value rather
	// than the stored one.
	Object probableResult = (attr != null ? getAttr(attr.getID(), attr, true) : null);
	return (null != probableResult ? probableResult.toString() : null);
    }

    /**
     * Always a one-element array; that element may be null.
     */
    public String[] getAttrStrings(ENOVIAttribute attr)
    {
	return new String[] {
	    getAttrString(attr)
	};
    }

    public Object getAttrValue(ENOVIAttribute attr)
    {
        // Reads the stored, not external, value; attr must be non-null. Only String values are
        // converted: with INTEGER_TYPE, "42" becomes Integer 42. A malformed number throws
        // NumberFormatException to the caller, while a bad DATE_TYPE string is caught and stays a
        // String.
        Object data = getAttr(attr.getID(), attr, false);
        if (data instanceof String) {
            stringToObject(data.toString(), attr.getType());
            if (attr.getType() != ENOVAttributeType.STRING_TYPE) {
                if (attr.getType() == ENOVAttributeType.BOOLEAN_TYPE) {
                    data = new Boolean(data.toString());
                } else if (attr.getType() == ENOVAttributeType.INTEGER_TYPE) {
                    data = new Integer(data.toString());
                } else if (attr.getType() == ENOVAttributeType.FLOAT_TYPE) {
                    data = new Double(data.toString());
                } else if (attr.getType() == ENOVAttributeType.DATE_TYPE) {
                    try {
                        if (!(data instanceof Date)) {
                            // Strings are read as epoch milliseconds, e.g. "0" gives the epoch
                            // start.
                            data = new Date(Long.parseLong( data.toString()));
                        }
                    } catch (Exception e) {}
                }
            }
        }
        return data;
    }

    public boolean setAttrValue(ENOVIAttribute attr, Object value)
    {
	// Returns false only when the source's setter throws.
	boolean bRC = true;
	try {
	    _data.setAttrValue(attr.getID(), value);
	} catch (Exception e) { bRC = false; }
	return bRC;
    }

    protected ENOVIDataObject[] getAttributeObjects(String scriptableName,
						    String attributeName)
    {
	// The result is always an empty array, never null.
	ENOVIDataObject[] results = null;

        if (results == null)
	    results = new ENOVIDataObject[0];

	return results;
    }


    public Object getAdHocAttrValue(String name, ENOVAttributeType type) {
        Object for_return = _data.getAttrValue(name);
        // Non-String values, null included, pass through unchanged; strings are converted by
        // stringToObject.
        return !(for_return instanceof String) ? for_return : stringToObject(for_return.toString(), type);
    }

    /**
     * Returns null for a null value, an unlisted type or a parse failure; "x" as INTEGER_TYPE
     * gives null, and "yes" as BOOLEAN_TYPE gives false because Boolean(String) is true only for
     * "true", ignoring case.
     */
    private static Object stringToObject(String value, ENOVAttributeType type) {
        if (value == null) return null;
        Object for_return = null;
        try {
            if (type == ENOVAttributeType.STRING_TYPE) {
                for_return = value;
            } else if (type == ENOVAttributeType.BOOLEAN_TYPE) {
                for_return = new Boolean(value);
            } else if (type == ENOVAttributeType.INTEGER_TYPE) {
                for_return = new Integer(value);
            } else if (type == ENOVAttributeType.FLOAT_TYPE) {
                for_return = new Double(value);
            } else if (type == ENOVAttributeType.DATE_TYPE) {
                for_return = new Date(Long.parseLong(value));
            }
        } catch (Exception e) {
            // DO NOTHING
        }
        return for_return;
    }

    public void setAdHocAttrValue(String name, Object value) {
        try {
            // Failures are swallowed; callers get no signal.
            _data.setAttrValue(name, value);
        } catch (Exception e) {
        }
    }

}
