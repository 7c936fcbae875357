/*
 * Keeps one shared DataSession, built on first use through PortableRuntimeManager, holding two
 * tables: objectDic maps names to arbitrary objects (DataServices is stored under "DataServices"),
 * and driverDic maps a key to a flat Vector of alternating type and value strings.
 * resetDataSession drops the shared reference, so the next getDataSession call builds a fresh
 * instance and the old tables are no longer reachable through it.
 */
package com.lanvebex.catweb.databackend.session;

import com.lanvebex.catweb.databackend.dataType.Context;
import com.lanvebex.catweb.databackend.resourcemanager.DataServices;
import com.lanvebex.catweb.portableRuntime.PortableRuntimeManager;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Session-wide store of named objects and of per-driver (key, value) pairs.
 */
public class DataSession extends Context {

    private Hashtable objectDic = null;
    private Hashtable driverDic = null;

    public DataSession() {
        objectDic = new Hashtable();
        driverDic = new Hashtable();
    }

    /**
     * Shared instance, created lazily by getDataSession.
     */
    private static DataSession ds_session = null;

    public static DataSession getDataSession(Object context) {
        if (ds_session == null)
            ds_session = createDataSession(null);
        return ds_session;
    }

    public static void resetDataSession() {
        ds_session = null;
    }

    public static DataSession createDataSession(Object context) {
        Object aDS = PortableRuntimeManager.initiate("DataSession", context);
        // Any result that is not a DataSession yields null, so callers of getDataSession can
        // receive null.
        if (aDS instanceof DataSession)
            return (DataSession) aDS;
        return null;
    }

    // Values are stored in a flat Vector as alternating type, value entries.
    public void registerValueForDriver(String aKey, String aType, String aValue) {
        if ((aType != null) && (aValue != null)) {
            Vector values = null;
            if (this.driverDic.containsKey(aKey)) {
                values = (Vector) (this.driverDic.get(aKey));
            } else {
                values = new Vector(0);
                this.driverDic.put(aKey, values);
            }
            // A type already present is not added again, so the first value registered for it
            // stays: registering (k,"A","1") then (k,"A","2") leaves [A,1].
            if (values.indexOf(aType) == -1) {
                values.addElement(aType);
                values.addElement(aValue);
            }
        }

    }

    public String[] getAllKeysFor(String key) {

        if (this.driverDic.containsKey(key)) {
            Vector values = (Vector) (this.driverDic.get(key));
            int count = values.size();
            // Types sit at even indexes, so [A,1,B,2] gives keys [A,B]; an unknown key gives null
            // rather than an empty array.
            String[] keys = new String[count / 2];
            for (int i = 0; i < (count / 2); i++) {
                keys[i] = (String) values.elementAt(2 * i);
            }
            return keys;
        } else {
            return null;
        }
    }

    public boolean containsKey(String aKey, String aType) {

        // Values are never stored as null, so this is true exactly when the type is registered
        // under the key.
        if (getValueForKey(aKey, aType) != null)
            return true;
        else
            return false;
    }

    public String getValueForKey(String aKey, String aType) {

        if (this.driverDic.containsKey(aKey)) {
            Vector values = (Vector) (this.driverDic.get(aKey));
            // indexOf also searches the odd slots, so matches on stored values are skipped.
            int num = values.indexOf(aType);
            // An odd num is a value slot, so the search resumes after it until it reaches an even
            // (type) slot or -1.
            while (num != -1 && (num & 1) != 0)
                num = values.indexOf(aType, num + 1);
            if (num != -1)
                return (String) values.elementAt(num + 1);
        }

        return null;
    }

    public void setDataServices(DataServices aDS) {
        this.setObject("DataServices", aDS);
    }

    public DataServices getDataServices() {
        return (DataServices) getObject("DataServices");
    }

    public void setObject(String key, Object object) {
        if (key != null) {
            // A null object is ignored rather than clearing the entry; removeObject is the only
            // way to delete one.
            if (object != null)
                this.objectDic.put(key, object);
        }
    }

    public Object getObject(String key) {
        Object object = null;
        if (key != null) {
            if (this.objectDic.containsKey(key))
                object = this.objectDic.get(key);
        }
        return object;
    }

    public Object removeObject(String key) {
        Object object = null;
        if (key != null) {
            object = this.objectDic.remove(key);
        }
        return object;
    }

}
