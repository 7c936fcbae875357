/*
 * Keeps NLSObjects in a list model sorted by display name through insertion, and rejects any
 * object whose name compares equal to one already present.
 */
package com.lanvebex.vpm1.psnfilter.model;

import java.util.Enumeration;

import javax.swing.DefaultListModel;

public class NLSObjectListModel extends DefaultListModel {
    public NLSObjectListModel()
    {
    	super() ;
    }
    
    public void setObjects(NLSObject[] objects)
    {
    	clear() ;
    	for (int i = 0 ; i < objects.length ; i++) addNewElement(objects[i]) ;
    }
   
    /**
     * Scans to the first element that sorts after object. For example, inserting "B" into [A, C]
     * stops at C and returns 1. Returns -1 for null or for a name that is already present.
     */
    public int addNewElement(NLSObject object)
    {
    	if (object == null) return -1 ;
    	int index = 0 ;
    	int offset = getSize() ;
    	for ( ; index < offset ; index++)
    	{
            int order = object.compareTo((NLSObject)elementAt(index)) ;
            if (order == 0) return -1 ;	// Already in the list
            if (order < 0) break ;
    	}
    		
        insertElementAt(object, index) ;
        return index ;
    }

	/**
	 * Renames the elements without re-sorting them.
	 */
	public void localize(NLSMapper mapper)
	{
		Enumeration objects = elements() ;
		while (objects.hasMoreElements())
			((NLSObject)objects.nextElement()).localize(mapper) ;
	}
    
    /**
     * Finds by id, not by name or identity, and returns -1 when absent.
     */
    public int indexOf(NLSObject object)
    {
    	for (int i = 0 ; i < getSize() ; i++)
    	{
    		if (((NLSObject)elementAt(i)).hasSameID(object)) 
    			return i ;
    	}
    	return -1 ;
    }
 }
