/*
 * Wraps one page of query result objects so callers can reach them by row index or by id string.
 * The constructor computes a portal UID for each object with the session. It then keeps two
 * lookups: an array of UIDs in the same order as the objects, and a table from each UID's string
 * form to its object. getObjectID turns a row index into that id string, and the attribute getters
 * use the id to find the object and read its attributes.
 */
package com.lanvebex.pprnblcabase.utils.pprsearch;

import com.lanvebex.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.lanvebex.PPRNBbase.uid.PortalUID;
import com.lanvebex.PPRNBbase.uid.PortalUIDServices;
import com.lanvebex.PPRNBregistry.services.naming.PPRObjectNameServices;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.lanvebex.pprnblcabase.utils.LCAJPortalUtils;

import java.util.Hashtable;

/**
 * enovia implementation of PPRQueryObjectsIF
 */
public class PPRQueryObjectsImpl implements PPRQueryObjectsIF {

    // misc attributes
    protected CATSession _session;

    /**
     * _objList and _pUidList are parallel, so index i in each refers to the same row, and the keys
     * of _objHash are the toString of each entry in _pUidList.
     */
    protected ENOVIDataObject[] _objList;
    protected PortalUID[] _pUidList;
    protected Hashtable _objHash;


    /**
     * constructor
     */
    public PPRQueryObjectsImpl(CATSession cs, ENOVIDataObject[] objs)
    {
        _session = cs;
        _objList = objs;

        // build uid list and uid/object hashtable
        _pUidList = new PortalUID[_objList.length];
        _objHash = new Hashtable();

        // objs must not be null, because its length is read above. An empty array gives an empty
        // list and an empty table. If two objects yield the same UID string, the later one
        // replaces the earlier one in the table, while both stay in the list.
        for (int i = 0; i < _pUidList.length; i++) {
            _pUidList[i] = LCAJPortalUtils.getPortalUID(_session, _objList[i]);
            _objHash.put(_pUidList[i].toString(), _objList[i]);
        }
    }

    // =====================================================================
    //  PPRQueryObjectsIF implementation
    // =====================================================================
    public String getObjectID(int rowId)
    {
        // rowId is an index into this page's array and must be from 0 to getObjectsCount()-1, or
        // an ArrayIndexOutOfBoundsException is thrown.
        return _pUidList[rowId].toString();
    }

    public Object getObjectAttributeValue(String objectid, String attrName) 
    {
        // sanity check
        if (objectid == null) {
            // Returning early avoids passing a null key to Hashtable.get, which would throw
            // NullPointerException.
            return null;
        }

        // retrieve corresponding object
        ENOVIDataObject obj = (ENOVIDataObject)_objHash.get(objectid);
        if (obj == null) {
            return null;
        }

        // retrieve attribute value
        Object value = obj.getAttrValue(attrName);

        // convert this value into appropriate object
        if (value instanceof String) {

            // check for enovia expected uid format
            String strval = (String)value;
            // A string in UID format is replaced by the name of the object it points to, resolved
            // through the session. Any other string is read again through getAttrString, so the
            // caller gets the object's string form of the value.
            if (PortalUID.isUIDFormat(strval)) {
                // resolve the uid into the object name
                PortalUID pUid = PortalUIDServices.convertToUID(strval);
                value = PPRObjectNameServices.getObjectName(_session, pUid);
            }
            else {
                value = obj.getAttrString(attrName);
            }
        }

        // A byte array is decoded as UTF-8, and a decoding failure yields an empty string instead
        // of an exception. Values that are neither strings nor byte arrays are returned as they
        // came.
        if (value instanceof byte[]) {
            byte[] utfbytes = (byte[])value;
            try {
                value = new String(utfbytes, "utf-8");            
            }
            catch (Exception ex) {
                value = "";
            }
        }
        return value;
    }

   public String getObjectAttributeDisplayValue(String objectid, String attrName) 
    {
        // sanity check
        if (objectid == null) {
            return null;
        }

        // retrieve corresponding object
        ENOVIDataObject obj = (ENOVIDataObject)_objHash.get(objectid);
        if (obj == null) {
            return null;
        }

        // retrieve attribute value
        return obj.getAttrString(attrName);
    }

    /**
     * The count is the length of the wrapped array, so it is also the number of valid row indices
     * for getObjectID.
     */
    public int getObjectsCount()
    {
        return _objList.length;
    }

}
