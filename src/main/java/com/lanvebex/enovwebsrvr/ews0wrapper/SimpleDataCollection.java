/*
 * Holds an ordered Vector of ENOVSimpleDataObject wrappers sharing one type name and logon token.
 * The setENOVI* setters wrap each raw ENOVISimpleDataObject with the collection's token, which
 * also registers it in the cache. The setENOV* setters store the elements they are given as they
 * are. Every setter first empties the current contents, so it replaces the collection rather than
 * extending it.
 */
package com.lanvebex.enovwebsrvr.ews0wrapper;

import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVISimpleDataObject;

import java.util.Enumeration;
import java.util.Vector;

public class SimpleDataCollection {

    protected ENOVILogonToken _token = null;
    protected String _type = null;
    /**
     * getObjects copies these into an ENOVIDataObject array, so any element that is not an
     * ENOVIDataObject makes that copy throw ArrayStoreException.
     */
    protected Vector _objects = null;

    public SimpleDataCollection(String type, ENOVILogonToken token) {
	_type = type;

	_token = token;
	_objects = new Vector();
    }

    public SimpleDataCollection(String type, Enumeration eObjects, ENOVILogonToken token) {
	_type = type;

	_token = token;
	_objects = new Vector();
	if (null != eObjects) {
	    setENOVISimpleDataObjects(eObjects);
	}
    }

    public SimpleDataCollection(String type,
                                     ENOVISimpleDataObject[] objects,
                                     ENOVILogonToken token) {
        _type = type;
	_token = token;

        _objects = new Vector();
        if( null != objects ) {
            setENOVISimpleDataObjects(objects);
        }
    }

    public ENOVSimpleDataObject appendObject(ENOVISimpleDataObject object) {
	// The wrapper uses the collection's token, and its constructor adds it to that token's cache.
	ENOVSimpleDataObject result = new ENOVSimpleDataObject(object, _token);
	_objects.addElement(result);
	return result;
    }

    public void appendObject(ENOVSimpleDataObject object) {
	_objects.addElement(object);
    }

    public ENOVIDataObject[] getObjects() {
        ENOVIDataObject[] returnArray =
                new ENOVIDataObject[_objects.size() ];
        // Returns a fresh array; changing it does not change the collection.
        _objects.copyInto(returnArray);
        return returnArray;
    }

    public String getType() {
        return _type;
    }

    public void removeObject(ENOVSimpleDataObject object) {
	// Removes only the first element that equals the argument; nothing happens if none matches.
	_objects.removeElement(object);
    }

    public void removeObject(ENOVIDataObject object) {
	// Throws ClassCastException if the object is not an ENOVSimpleDataObject.
	removeObject((ENOVSimpleDataObject)object);
    }

    public void setENOVISimpleDataObjects(Enumeration eObjects) {
	// setSize(0) clears the list; a null enumeration leaves it empty.
	_objects.setSize(0);
	if (null != eObjects) {
	    while (eObjects.hasMoreElements()) {
		// Each element must be an ENOVISimpleDataObject, otherwise the cast throws partway through
		// and the elements added so far remain.
		ENOVISimpleDataObject object = (ENOVISimpleDataObject)eObjects.nextElement();
		_objects.addElement(new ENOVSimpleDataObject(object, _token));
	    }
	}
    }

    public void setENOVISimpleDataObjects(Vector objects) {
	_objects.setSize(0);
	if (null != objects) {
	    for (int i = 0; i < objects.size(); i++) {
		ENOVISimpleDataObject object = (ENOVISimpleDataObject)objects.elementAt(i);
		_objects.addElement(new ENOVSimpleDataObject(object, _token));
	    }
	}
    }

    public void setENOVISimpleDataObjects(ENOVISimpleDataObject[] objects) {
	_objects.setSize(0);
	if (null != objects) {
	    for (int i = 0; i < objects.length; i++) {
		_objects.addElement(new ENOVSimpleDataObject(objects[i], _token));
	    }
	}
    }

    /**
     * Elements are stored without wrapping or cache registration.
     */
    public void setENOVSimpleDataObjects(Enumeration eObjects) {
	_objects.setSize(0);
	if (null != eObjects) {
	    while (eObjects.hasMoreElements()) {
		_objects.addElement(eObjects.nextElement());
	    }
	}
    }

    public void setENOVSimpleDataObjects(Vector objects) {
	_objects.setSize(0);
	if (null != objects) {
	    // Replaces the list with a shallow copy, so later changes to the caller's Vector do not
	    // affect this collection.
	    _objects = (Vector)objects.clone();
	}
    }

    /**
     * Raw objects are stored as given, without wrapping.
     */
    public void setENOVSimpleDataObjects(ENOVISimpleDataObject[] objects) {
	_objects.setSize(0);
	if (null != objects) {
	    for (int i = 0; i < objects.length; i++) {
		_objects.addElement(objects[i]);
	    }
	}
    }


}
