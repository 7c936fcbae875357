/*
 * A combo model that places a title entry at the top after each load and selects it.
 */
package com.lanvebex.vpm1.psnfilter.model;

public class NLSObjectComboModelWithTitle extends NLSObjectComboModel 
{
	public NLSObjectComboModelWithTitle(String title)
	{
		super() ;
		_title = new NLSObject(title) ;
	}
	
	public void setObjects(NLSObject[] objects)
    {
    	super.setObjects(objects) ;
    	// Clearing the selection first makes setSelectedItem(_title) fire a change instead of
    	// being skipped as a reselection.
    	_selectedItem = null ;
    	// The title is inserted directly at index 0, bypassing sorting.
    	insertElementAt(_title, 0) ;
        setSelectedItem(_title) ;
    }
	
	public void localize(NLSMapper mapper)
	{
		_title.localize(mapper) ;
	}
	
	protected NLSObject _title ;
}
