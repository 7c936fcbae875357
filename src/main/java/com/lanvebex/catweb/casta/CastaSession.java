/*
 * Holds per-session string values and arbitrary objects in two separate tables, plus a DataSession
 * that is fetched once and then reused.
 */
package com.lanvebex.catweb.casta;

import com.lanvebex.catweb.databackend.session.DataSession;

import java.util.Enumeration;
import java.util.Hashtable;

public class CastaSession {
    private Hashtable valueDic = null;
    private Hashtable objectDic = null;
    private DataSession dataSession = null;
    public CastaSession()
    {
      valueDic = new Hashtable();
      objectDic = new Hashtable();
      // Called here so the DataSession is obtained when the session is built rather than on first
      // use.
      getDataSession();
    }
    
    public void setValue(String aKey, String aValue) {
      // A null key or value is ignored rather than stored, since Hashtable rejects nulls; getValue
      // and getObject likewise return null for a null or unknown key.
      if(aKey!=null && aValue!=null)
      {
        valueDic.put(aKey, aValue);
      }
    }
    
    public String getValue(String aKey) {
      String returned = null;
      if(aKey!=null && valueDic.containsKey(aKey))
      {
        returned = (String)valueDic.get(aKey);
      }
      return returned;
    }

    public DataSession getDataSession() {
        if(dataSession== null)
        {
          dataSession = DataSession.getDataSession(null);
        }
        return dataSession;
    }
    
    public void setObject(String aKey, Object aObject) {
      if(aKey!=null && aObject!=null)
      {
        objectDic.put(aKey, aObject);
      }
    }
    
    public Object getObject(String aKey) {
      Object returned = null;
      if(aKey!=null && objectDic.containsKey(aKey))
      {
        returned = objectDic.get(aKey);
      }
      return returned;
    }

    /**
     * Both enumerations return keys, not the stored values.
     */
    public Enumeration objects() {
      return objectDic.keys();
    }

    public Enumeration values() {
      return valueDic.keys();
    }
    public String removeValue(String aKey) {
        return (String)valueDic.remove(aKey);
    }

}
