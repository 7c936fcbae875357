/*
 * Presents an inner ENOVIDataObject under a different web type, forwarding names, attributes,
 * relationships and interfaces to it. The static createFrom factories read the type's
 * "V5XObjectClass" attribute alias as a class name and call its public (ENOVIDataObject,
 * ENOVIType, ENOVILogonToken) constructor by reflection. createNew first builds a base instance
 * from the "V5XBaseWebType" alias, then wraps it the same way. UUIDs are prefixed with "V5X-" and
 * the web type, and the inner UUID can be recovered through getInternalObjectUUID.
 */
package com.lanvebex.enovwebsrvr.ews0wrapper;

import com.lanvebex.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.lanvebex.enovwebsrvr.ews0infra.infra.CacheManager;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVAttributeType;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVBaseDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebRelationships;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObjectContainer;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType;

import java.lang.reflect.Constructor;
import java.util.Vector;

public class V5XtendedDataObject extends ENOVBaseDataObject implements ENOVIDataObject, ENOVIDataObjectContainer
{
    public static final String V5XTENDED_DRIVER_NAME = "V5X";

    /**
     * Inner object that receives the forwarded calls.
     */
    protected ENOVIDataObject _data;
    protected String _type;

    /**
     * Class objects for the reflective constructor's parameter types; class$ fills them on first
     * use, and they are then reused.
     */
    static Class class$com$lanvebex$enovwebsrvr$ews0infra$interfaces$ENOVIDataObject = null;
    static Class class$com$lanvebex$enovwebsrvr$ews0infra$interfaces$ENOVIType = null;
    static Class class$com$lanvebex$enovwebsrvr$ews0infra$interfaces$ENOVILogonToken = null;

    public static ENOVIDataObject createFrom(ENOVIDataObject instance, String type, ENOVTypeMask mask, ENOVILogonToken token) {
        // Resolves the type name with the given mask, then uses the ENOVIType overload.
        return createFrom(instance, ENOVTypeFactory.getTypeEngine(token).getType(type, mask), token);
    }

    public static ENOVIDataObject createFrom(ENOVIDataObject instance, ENOVIType type, ENOVILogonToken token) {
        ENOVIDataObject result = null;
        try {
            // The implementing class is named by the alias of the type's "V5XObjectClass"
            // attribute and must declare a public constructor taking exactly the three interface
            // types.
            Constructor c = Class.forName( (type.getAttribute("V5XObjectClass")).getAlias() ).getConstructor(
                new Class[] {
                class$com$lanvebex$enovwebsrvr$ews0infra$interfaces$ENOVIDataObject == null ? (class$com$lanvebex$enovwebsrvr$ews0infra$interfaces$ENOVIDataObject = class$("com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject")) : class$com$lanvebex$enovwebsrvr$ews0infra$interfaces$ENOVIDataObject,
                class$com$lanvebex$enovwebsrvr$ews0infra$interfaces$ENOVIType == null ? (class$com$lanvebex$enovwebsrvr$ews0infra$interfaces$ENOVIType = class$("com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType")) : class$com$lanvebex$enovwebsrvr$ews0infra$interfaces$ENOVIType,
                class$com$lanvebex$enovwebsrvr$ews0infra$interfaces$ENOVILogonToken == null ? (class$com$lanvebex$enovwebsrvr$ews0infra$interfaces$ENOVILogonToken = class$("com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken")) : class$com$lanvebex$enovwebsrvr$ews0infra$interfaces$ENOVILogonToken
            });
            // Any reflective failure, including a throwing constructor, is logged and yields null
            // rather than an exception.
            result = (ENOVIDataObject)c.newInstance(new Object[] { instance, type, token });

        } catch (Exception e) {
            System.err.println("Error trying to create " + type.getWebTypeName() + " from " + instance.getObjectType() + " instance.");
            e.printStackTrace();
        }

        return result;
    }


    public static ENOVIDataObject[] createFrom(Vector v, String type, ENOVTypeMask mask, ENOVILogonToken token) {
        return createFrom(v, ENOVTypeFactory.getTypeEngine(token).getType(type, mask), token);
    }

    public static ENOVIDataObject[] createFrom(Vector v, ENOVIType type, ENOVILogonToken token) {
        // copyInto throws ArrayStoreException if any Vector element is not an ENOVIDataObject.
        ENOVIDataObject[] instances = new ENOVIDataObject[v.size()];
        v.copyInto(instances);
        return createFrom(instances, type, token);
    }

    public static ENOVIDataObject[] createFrom(ENOVIDataObject[] instances, String type, ENOVTypeMask mask, ENOVILogonToken token) {
        return createFrom(instances, ENOVTypeFactory.getTypeEngine(token).getType(type, mask), token);
    }

    public static ENOVIDataObject[] createFrom(ENOVIDataObject[] instances, ENOVIType type, ENOVILogonToken token) {
        ENOVIDataObject[] results = new ENOVIDataObject[instances.length];
        // Slots are set to null first so that, on failure, unfilled positions are clearly empty.
        for (int i = 0; i < results.length; i++)
            results[i] = null;
        try {
            Constructor c = Class.forName( (type.getAttribute("V5XObjectClass")).getAlias() ).getConstructor(
                new Class[] {
                class$com$lanvebex$enovwebsrvr$ews0infra$interfaces$ENOVIDataObject == null ? (class$com$lanvebex$enovwebsrvr$ews0infra$interfaces$ENOVIDataObject = class$("com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject")) : class$com$lanvebex$enovwebsrvr$ews0infra$interfaces$ENOVIDataObject,
                class$com$lanvebex$enovwebsrvr$ews0infra$interfaces$ENOVIType == null ? (class$com$lanvebex$enovwebsrvr$ews0infra$interfaces$ENOVIType = class$("com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIType")) : class$com$lanvebex$enovwebsrvr$ews0infra$interfaces$ENOVIType,
                class$com$lanvebex$enovwebsrvr$ews0infra$interfaces$ENOVILogonToken == null ? (class$com$lanvebex$enovwebsrvr$ews0infra$interfaces$ENOVILogonToken = class$("com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken")) : class$com$lanvebex$enovwebsrvr$ews0infra$interfaces$ENOVILogonToken
            });
            // The constructor is looked up once for the batch. An exception stops the loop: if
            // index 2 of 5 fails, slots 0 and 1 keep their objects and slots 2 to 4 stay null.
            for (int i = 0; i < instances.length; i++)
                results[i] = (ENOVIDataObject)c.newInstance(new Object[] { instances[i], type, token });
        } catch (Exception e) {
            System.err.println("Error trying to create " + type.getWebTypeName() + " from " + instances[0].getObjectType() + " instance.");
            e.printStackTrace();
        }
        return results;
    }

    public static ENOVIDataObject createNew(String type, ENOVTypeMask mask, ENOVILogonToken token) {
        return createNew(ENOVTypeFactory.getTypeEngine(token).getType(type, mask), token);
    }

    public static ENOVIDataObject createNew(ENOVIType t, ENOVILogonToken token) {
        ENOVIDataObject result = null;
        try {
            // The base instance comes from the type engine using the "V5XBaseWebType" alias; a
            // null instance gives a null result without an error message.
            String baseWebType = (t.getAttribute("V5XBaseWebType")).getAlias();
            ENOVIDataObject data = ENOVTypeFactory.getTypeEngine(token).createInstance(baseWebType);
            if (null != data) {
                result = createFrom(data, t, token);
            }
        } catch (Exception e) {
            System.err.println("Error trying to create new instance of " + t.getWebTypeName());
            e.printStackTrace();
        }

        return result;
    }

    // Constructor caches 'in' the logon token.
    public V5XtendedDataObject(ENOVIDataObject data, ENOVIType type, ENOVILogonToken token) {
	// The web type name is passed up as this object's type, not the inner object's type.
	super(type.getWebTypeName(), type,
	      token);

	// The inner object must be an ENOVBaseDataObject; any other ENOVIDataObject throws
	// ClassCastException here.
	_data = (ENOVBaseDataObject)data;

        CacheManager cache = token.getCacheManager();
        if (null != cache) {
	    // Only read-mask wrappers are cached; wrappers for other masks are never registered.
	    if (type.getMask().equals(ENOVTypeMask.READ_MASK)) {
                cache.add(this, type.getMask());
            }
	}
    }

    public V5XtendedDataObject(ENOVIDataObject data, String type, ENOVTypeMask mask, ENOVILogonToken token) {
        // Resolves the type with the given mask, then runs the main constructor.
        this(data, ENOVTypeFactory.getTypeEngine(token).getType(type, mask), token);
    }

    public ENOVIDataObject getInternalDataObject() {
        return _data;
    }

    public String getObjectUUID() {
        // Web type "Doc" over inner UUID "X1" gives "V5X-Doc-X1".
        return "V5X-" + _webType + "-" + _data.getObjectUUID();
    }

    public String getInternalObjectUUID() {
        // Nested containers are unwrapped recursively, so a wrapper around a wrapper around a base
        // object returns the base object's UUID.
        if (_data instanceof ENOVIDataObjectContainer) {
            return ((ENOVIDataObjectContainer)_data).getInternalObjectUUID();
        } else {
            return _data.getObjectUUID();
        }
    }

    public String getObjectName()
    {
	return _data.getObjectName();
    }

    public Object getAttrValue(ENOVIAttribute attr)
    {
	// Forwards by attribute ID to the inner object's name-keyed getter, with no type or external
	// conversion here.
	return _data.getAttrValue(attr.getID());
    }

    public boolean setAttrValue(ENOVIAttribute attr, Object value)
    {
	return _data.setAttrValue(attr.getID(), value);
    }

    protected ENOVIDataObject[] getAttributeObjects(String scriptableName,
						    String attributeName)
    {
	// Always empty, never null.
	return new ENOVIDataObject[0];
    }

    protected ENOVIDataObject[] getRelatedObjects(ENOVWebRelationships rel, String transform) {
        ENOVIDataObject[] related = null;
        // Invalid transforms give an empty array; method transforms are handled by the base class,
        // and all others are forwarded to the inner object.
        if (rel.isValid(transform)) {
            if (rel.isMethod(transform)) {
                related = super.getRelatedObjects(rel, transform);
            } else {
                related = _data.getRelatedObjects(transform);
            }

        } else {
            related = new ENOVIDataObject[0];
        }
        return related;
    }

    public Object getAdHocAttrValue(String name, ENOVAttributeType type) {
        return _data.getAdHocAttrValue(name, type);
    }

    public void setAdHocAttrValue(String name, Object value) {
        _data.setAdHocAttrValue(name, value);
    }

    public Object getInterface()
    {
	// The wrapper's own interface takes precedence; the inner object is asked only when that is
	// null.
	Object data = super.getInterface();
	if (null == data)
	    data = _data.getInterface();
	return data;
    }

    public Object getInterface(Class interfaceClass)
    {
	// Same precedence as the no-argument form: the wrapper first, then the inner object.
	Object data = super.getInterface(interfaceClass);
	if (null == data)
	    data = _data.getInterface(interfaceClass);
	return data;
    }

    static Class class$(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // NoClassDefFoundError is an Error, so the catch (Exception) blocks in createFrom do
            // not catch it, and it reaches their callers.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
