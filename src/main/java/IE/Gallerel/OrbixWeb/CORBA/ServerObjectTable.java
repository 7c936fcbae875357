package IE.Gallerel.OrbixWeb.CORBA;

import IE.Gallerel.OrbixWeb.IIOP.IOR;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.StringHolder;

/**
 * Class to manage a Table of active server objects within
 * a servers process. These are objects which have reference
 * BaseObject/ ObjectRef facet, which refers onto an
 * implementation object (DynamicImplementation) facet.
 * This table is usefull for matching requests for active
 * objects to existing object ServerObjectMgr. It keeps 
 * track of any user created object entries themselves and 
 * keeps track of entries for the anonymous marker support.
 *
 * @see ServerObjectMgr
 */

public class ServerObjectTable 
{
    /**
     * @private 
     */
    Hashtable objectTable;
    /**
     * @private 
     */
    BOA       boa;
    
    /**
     * Constructor.
     */
    public ServerObjectTable(BOA b) {
        boa = b;
        // Capacity and load factor come from the ORB configuration.
        objectTable = new Hashtable(boa.orb().config().
                            get_OBJECT_TABLE_SIZE(),
                            boa.orb().config().
                            get_OBJECT_TABLE_LOAD_FACTOR());
    }
    
    /**
     * Clean up all objects in object table. Do before shutting
     * down server.
     */
    public synchronized void cleanUp() {
        
        // One manager is stored under its marker key and possibly several anonymous keys, so the
        // enumeration can reach it more than once. The loop ends on NoSuchElementException.
        Enumeration sm = objectTable.elements();
        ServerObjectMgr cobm = null;
        
        try {
            while (true) {
                cobm = (ServerObjectMgr)sm.nextElement();
                ((BaseObject)cobm.getObj())._save(0);
                remove(cobm);
            }
        } catch (NoSuchElementException ignored) {}
        
        objectTable.clear();
        
        System.gc();
    }
    
    /**
     * Internally used to change the marker of an object already in 
     * an active state.
     * @param oldmrkr marker of the object from which we are changing marker.
     * @param mrkr this is the new marker for the object.
     * @private
     */
    protected synchronized short changeObjectMarker(String type,String oldmrkr,String mrkr) {
        // Returns -1 if the new marker is already used for this type, 0 if no object is found
        // under the old marker, and 1 once the object is re-recorded under the new marker.
        if (boa.diagOn()) 
            boa.log("changeObjectMarker (type=\""+type+"\")", true);
        
        String lookup, xtype = type;

        // One trailing NUL is dropped, so "bank::account\0" and "bank::account" map to the same
        // key. record, consultByMarker and remove apply the same trim.
        int len = xtype.length();
        if (len > 0 && xtype.charAt(len - 1) == '\0')
            xtype = xtype.substring(0, len - 1);
    
        // A marker key is marker + "::" + type. For example, marker "a1" with type "bank::account"
        // gives "a1::bank::account". Anonymous keys are ":" + type.
        lookup = new String(mrkr+":"+mangleInterfaceType(xtype));
        
        ServerObjectMgr sobm = (ServerObjectMgr)objectTable.get(lookup);
        
        if (sobm != null) {
            if (boa.diagOn()) 
                boa.log("updating local object failed: marker already in use", false);
            return (short)-1;
        }
        
        sobm = findObject(oldmrkr, type);
        
        if (sobm == null) {
            if (boa.diagOn()) 
                boa.log("updating local object : object not local", false);
            return (short)0;
        }
        
        if (boa.diagOn()) 
            boa.log("updating local object : removing old object record", false);
        
        // The old entries must go while the old marker is still set, since removal looks entries
        // up by marker.
        remove(oldmrkr,type); 
        
        if (boa.doUseLoaders()) {
            if (boa.diagOn()) 
                boa.log("changing server object marker to \""+mrkr+"\"", false);

            StringHolder smode = new StringHolder(mrkr);
            // When rename returns true, the loader's substituted marker replaces the requested
            // one.
            if (sobm.getObj()._loader().rename(sobm.getObj(), smode)) 
                mrkr = smode.value;
        }
        
        ((BaseObject)sobm.getObj())._updateMarker(mrkr);
        
        sobm.marker.value = mrkr;
        
        record(sobm);
        
        return (short)1;
    }
    
    /**
     * get an object by marker and type.
     * If no marker is specified then retrieve the object via the
     * "Anonymous Bind Support Entry" for the type.
     *
     * @param mrkr the marker name if one exists that has been recorded
     *         for the object, ie registered earlier.
     * @param type This is the type of the object, ie the IDL interface,
     * such as bank::account
     */
    public ServerObjectMgr findObject(String mrkr, String type) {
        // A null or empty marker means anonymous bind, which returns the first object recorded for
        // the type.
        ServerObjectMgr sobm = null;

        if (mrkr != null && !mrkr.equals("")) {
            sobm = consultByMarker(mrkr, type);
        } else {
            // use special entry in object table for anonymous bind
            sobm = consultByType(type);
            if(sobm == null)
                if(boa.diagOn())
                    boa.log("anonymous bind failed on type '" + type
                            + "'", false);
        }
        return sobm;
    }
    
    /**
     * Record ServerObjectMgr in object table.
     * <p>
     * Besides the entry by marker and type, special entries are made
     * for Anonymous Bind Support for each of the object's types if no
     * entry for that type exists yet, so that findObject(..) can 
     * retrieve the entry again given only a type.
     * 
     * @param sobm ServerObject manager object that we are 
     *        inserting into the object table.
     *
     */
    public synchronized void record(ServerObjectMgr sobm) {
        // Recording the same manager twice is a no-op. A different manager with the same marker
        // and type raises BAD_PARAM 12228.
        String mrkr = sobm.getMarker();
        String type = sobm.getInterfaceType();

        if (boa.diagOn()) 
            boa.log("Recording object "+mrkr+" of type "+type, false);

        String lookup, xtype = type;

        int len = xtype.length();
        if (len > 0 && xtype.charAt(len - 1) == '\0')
            xtype = xtype.substring(0, len - 1);
    
        lookup = new String(mrkr+":"+mangleInterfaceType(xtype));
        
        ServerObjectMgr cobm = (ServerObjectMgr)objectTable.get(lookup);
        
        if (cobm == sobm) return;
        
        if (cobm != null) 
            throw ExceptionHelper.new_BAD_PARAM
                ("object marker already in use : "+mrkr,
                12228, CompletionStatus.COMPLETED_NO);
        
        objectTable.put(lookup, sobm);
        
        // Anonymous entries are only added where none exist, so the first object recorded for each
        // type keeps the entry.
        String ids[] = sobm.getImplObj()._ids();
        String id = null;
        
        for (int i = 0; i < ids.length; i++) {
             id = ids[i];
             String ym = mangleTypeID(id);
             ServerObjectMgr yobm = (ServerObjectMgr)objectTable.get(ym);
             
            /* 
             * Record object for ANonymous bind support
             */

             if (yobm == null) {
                if (boa.diagOn()) 
                    boa.log("recording object for anonymous bind for type \""+id+"\"", true);
                
                objectTable.put(ym, sobm);
	    }
	}

        /* 
         * Now do the same for the actual interface name 
         * the user passes in without the sceenscoped pragma prefix
         * and without the pragma version and declared interface
         * ID. If we didn't do this we would only have entries for teh fully
         * qualified name.   
         */
        
        ids = sobm.getImplObjIntNames();
        
        for (int i = 0; i < ids.length; i++) {   
             id = mangleInterfaceType(ids[i]);
             
             ServerObjectMgr yobm = (ServerObjectMgr)objectTable.get(id);

             if (yobm == null) {
                if (boa.diagOn())
                    boa.log("recording object for anonymous bind for type without" +
			" pragma prefix\"" + id + "\"",true);
                
                objectTable.put(id, sobm);
	     }
        }
        
        id = null;
        
        // record with CORBA::Object for anonymous bind
        if (objectTable.get(":CORBA_Object") == null) {
            objectTable.put(":CORBA_Object", sobm);
        }
    }
    
    public ServerObjectMgr consultByMarker(String mrkr, String type) {
        if (boa.diagOn()) 
            boa.log("consulting object table by marker \""+mrkr+"\"", false);
        
        String lookup, xtype = type;
        
        int len = xtype.length();
        if (len > 0 && xtype.charAt(len - 1) == '\0')
            xtype = xtype.substring(0, len - 1);
    
        lookup = new String(mrkr+":"+mangleInterfaceType(xtype));
        
        ServerObjectMgr sobm = (ServerObjectMgr)objectTable.get(lookup);
        
        /* 
         * If no entry was found by marker, fall back to the
         * anonymous bind support entry for the type, which must
         * carry the same marker.
         */
        
        if (sobm == null) {
            // The anonymous entry is accepted only if it carries the requested marker. For
            // example, an object recorded as "bank::account" with marker "a1" is found for "a1"
            // and "account" through its ":account" entry.
            sobm = consultByType(xtype);
            
            if(sobm == null)
                return sobm;
            else { 
                if (!mrkr.equals(sobm.getMarker()))
                    return null;
            }
            
            // now fall through here...
        }
        
        /* 
         * Found the correct entry, return to caller
         */
        
        if (sobm.getInterfaceType().equals(xtype)) return sobm;
        
        /* 
         * else 
         * Anonymous Bind Case, 
         * - return immediately only if the user specified the type
         *  "CORBA_Object" to bind().
         * - Else we MUST follow this logic.
         */

        if (xtype.equals("CORBA_Object"))
            return sobm;
            
        /* 
         * Make sure that the object matches the type which has been
         * asked for. checks for 
         * - compound type, 
         * - simple type 
         */
        
        String xids[] = sobm.getImplObj()._ids();
        // xnames[i] is the short form of xids[i], so one index covers both spellings.
        String xnames[] = sobm.getImplObjIntNames();
        
        boolean found = false;
        
        for (int i = 0; !found && i < xids.length; i++)
            if (xtype.equals(IOR.toOrbixType(xids[i])) || xtype.equals(xnames[i])) { 
                found = true;
                break;
            }
        
        if (!found) {
            if (boa.diagOn()) 
                boa.log("target object \""+mrkr+"\""+
                    " not compatible with type \""+type+"\"", false);

            return null;
        }
        
        return sobm;
    }
    
    public ServerObjectMgr consultByType(String type) {
        if (boa.diagOn()) 
            boa.log("consulting object table by type \""+type+"\"", true);
            
        String lookup = mangleInterfaceType(type);
        ServerObjectMgr sobm = (ServerObjectMgr)objectTable.get(lookup);
        
        return sobm;
    }
    
    public void reSize(int delta) {
    }
    
    /**
     * A manager stored under several keys gets changeImplementation once per key.
     */
    public synchronized void reOrganise(String imp) {
        Enumeration sm = objectTable.elements();
        while (sm.hasMoreElements()) {
            ServerObjectMgr sobm = (ServerObjectMgr)sm.nextElement();
            if (sobm != null) 
                sobm.changeImplementation(imp);
        }
    }
    
    /**
     *
     * @private
     */
    public void remove(ServerObjectMgr sobm) {
        // Uses the current marker, so call it before marker.value changes.
        remove(sobm.getMarker(), sobm.getInterfaceType());
    }

    /**
     *
     * @private
     */
    public synchronized void remove(String mrkr, String type) {
        String ym, id;
        
        ServerObjectMgr xobm = null;

        String xtype = type;
    
        int len = xtype.length();
        if (len > 0 && xtype.charAt(len - 1) == '\0')
            xtype = xtype.substring(0, len - 1);
    
        String xkey = new String(mrkr+":"+mangleInterfaceType(xtype));

        // Anonymous entries are dropped only if they hold this same servant, compared by identity.
        // Entries owned by another object of the type stay, and no replacement is chosen.
        ServerObjectMgr sobm = (ServerObjectMgr)objectTable.get(xkey);
        objectTable.remove(xkey);

        if (sobm != null) {
            if (boa.diagOn()) 
                boa.log("removed object with marker "+mrkr, false);

            // The flag is cleared on any removal, including the temporary one during a marker
            // change.
            sobm._isConnected = false;
            
            /* 
             * handle anonymous bind support
             */
            
            String ids[] = sobm.getImplObj()._ids();
            
            for (int i = 0; i < ids.length; i++) {
                id = ids[i];
                ym = mangleTypeID(id);

                xobm = (ServerObjectMgr)objectTable.get(ym);
                if (xobm != null && xobm.getImplObj() == sobm.getImplObj()) {
                    if (boa.diagOn()) 
                        boa.log("removed anonymous bind support for interface " +
			    id, true);
                    objectTable.remove(ym);
                }
            }

            /* 
             * Now do the same for the actual interface name 
             * the user passes in without the sceenscoped pragma prefix
             * and without the pragma version and declared interface
             * ID. If we didn't do this we would only have entries for teh fully
             * qualified name.   
             */

            ids = sobm.getImplObjIntNames();

            for (int i = 0; i < ids.length; i++) {
                id = mangleInterfaceType(ids[i]);

                xobm = (ServerObjectMgr)objectTable.get(id);
                if (xobm != null && xobm.getImplObj() == sobm.getImplObj()) {
                    if (boa.diagOn())
                        boa.log("removed anonymous bind support for" + 
			    " interface without pragma prefix" +
                            id, true);

                    objectTable.remove(id);
		}
            }

            id = null;

            xobm = (ServerObjectMgr)objectTable.get(":CORBA_Object");
            if (xobm != null && xobm.getImplObj() == sobm.getImplObj()) {
                objectTable.remove(":CORBA_Object");
            }
        }
    }
    
    /**
     * @private
     */
    public String mangleTypeID(String type) {
        return mangleInterfaceType(IOR.toOrbixType(type));
    }
    
    /**
     * @private
     */
    public String mangleInterfaceType(String type) {
        return ":" + type;
    }
    
    /**
     * Check if ServerObjectTable is Empty
     */
    public boolean isEmpty() {
        return objectTable.isEmpty();
    }
    
    /**
     * Returns a Vector of BaseObjects for serer objects of specified
     * implementation type. If a specified implementation doesn't 
     * exit, then an empty vector is returned.        
     */
    public Vector serverObjects(String imp) {
        // A null imp matches every object. A manager stored under several keys is added once per
        // key, so the Vector may hold duplicates.
        Vector no = new Vector(objectTable.size());
        Enumeration sm = objectTable.elements();

        while (sm.hasMoreElements()) {
            ServerObjectMgr sobm = (ServerObjectMgr)sm.nextElement();
            if (sobm != null && (imp == null || 
                sobm.getObj()._implementation().equals(imp)))
                no.addElement(sobm.getObj());
        }
        return no;
    }
    
    @Override
    public String toString() {
        return objectTable.toString();
    }
}
