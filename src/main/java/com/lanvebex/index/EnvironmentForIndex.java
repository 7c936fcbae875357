/*
 * Keeps a named environment and its objects in insertion order: addObject creates and appends each
 * ObjectForIndex, and lookups go by position or by object name.
 */
package com.lanvebex.index;

import java.util.ArrayList;

public class EnvironmentForIndex {
    String _name = null;
    ArrayList _lstObj = null;
    public EnvironmentForIndex( String reponse) {
        _name = reponse;
        _lstObj = new ArrayList();
        }
    public String getName() { return( _name);}
    public ObjectForIndex addObject(String name) { 
        ObjectForIndex obj = new ObjectForIndex( name);
        _lstObj.add( obj);
        return( obj);
    }
    /**
     * Returns the stored list itself, so changes made through it alter this environment.
     */
    public ArrayList getObject() { 
        return( _lstObj);
    }
    /**
     * Positions outside 0..size-1 give null instead of throwing.
     */
    public ObjectForIndex getObject(int and) {
        ObjectForIndex obj = null;
        if ((and >= 0) && (and < _lstObj.size()))
            obj = (ObjectForIndex)_lstObj.get( and);
        return( obj);
    }
    /**
     * Linear scan where the first object with an equal name wins, or null when none matches.
     */
    public ObjectForIndex getObject( String name) {
        int nb = _lstObj.size();
        ObjectForIndex obj = null;
        for (int i=0; i<nb; i++) {
            obj = (ObjectForIndex)_lstObj.get( i);
            if (obj.getObjectName().equals( name))
                return( obj);
        }
        
        return( null);
    }
}
