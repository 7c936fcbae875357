/*
 * Tracks selected objects in the order they were added, in single or multiple selection mode, with
 * multiple as the default. In single mode each addition replaces the whole selection, and the last
 * object added is the lead.
 */
package com.lanvebex.enovia.WorkItems.catlet.model;

import java.util.Vector;

public class	GraphSelectionModel
{
	public static final int		SINGLE_SELECTION = 1,
					MULTI_SELECTION = 2;

	private java.util.Vector	selection;

	private int			mode;

	// constructors
	public	GraphSelectionModel()
	{
		this(MULTI_SELECTION);
	}

	public	GraphSelectionModel(int mode)
	{
		this.mode = mode;
		selection = new java.util.Vector(2);
	}

	public void setSelectionode(int mode)
	{
		// Switching to a different mode clears the selection, so a multiple selection never
		// carries into single mode; passing the current mode keeps it.
		if(this.mode == mode)
	       return ;
		this.mode = mode;
		clearSelection();
	}

	public void clearSelection()
	{
		selection.removeAllElements();
	}

	public boolean isSelected(Object object)
	{
		return selection.indexOf(object) != -1;
	}

	public void addSelection(Object object)
	{
        if(mode == SINGLE_SELECTION)
            setSelection(object);
         else
			selection.addElement(object);
	}

	public void setSelection(Object object)
	{
	    clearSelection();
		selection.addElement(object);
	}

	public void removeSelection(Object object)
	{
		selection.removeElement(object);
	}

	public Object[] getSelection()
	{
		// A new array on each call; an empty selection yields length zero.
		Object object[] = new Object[selection.size()];
		selection.copyInto(object);
		return object;
	}

	public Object getLeadSelection()
	{
		if(selection.size() == 0)
			return null;
		else
			return selection.elementAt(selection.size() - 1);
    }


}
