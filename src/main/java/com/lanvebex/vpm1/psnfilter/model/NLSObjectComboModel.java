/*
 * A combo box model over the sorted, duplicate-free list of NLSObjectListModel that tracks one
 * selected item. Loading objects selects the first object passed in, which after sorting need not
 * be at index 0.
 */
package com.lanvebex.vpm1.psnfilter.model;

import javax.swing.ComboBoxModel;

public class NLSObjectComboModel extends NLSObjectListModel implements ComboBoxModel {
    public NLSObjectComboModel()
    {
    	super() ;
    	_selectedItem = null ;
    }
    
    public NLSObjectComboModel(NLSObject[] objects)
    {
    	this() ;    	
    	setObjects(objects) ;
    }
    
    public void setObjects(NLSObject[] objects)
    {
    	_selectedItem = null ;
    	super.setObjects(objects) ;
    	// objects[0] is always inserted, because the list is empty when it is added.
    	if (objects.length > 0) _selectedItem = objects[0] ;
    }
   
    /**
     * Ignores items not in the list and reselection of the current item, so listeners hear only
     * real changes. The -1, -1 range is Swing's signal for a selection change.
     */
    public void setSelectedItem(Object anItem)
    {
    	if (contains(anItem) && (_selectedItem != anItem))
    	{
            _selectedItem = (NLSObject)anItem;
            fireContentsChanged(this, -1, -1);
    	}
    }
    
    public Object getSelectedItem()
    {
        return _selectedItem;
    }
      
    protected NLSObject _selectedItem ;
 }
